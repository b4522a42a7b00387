/*
 * Builds a Swing panel that shows what was found on a network print device and, for adapters with
 * several ports, lets the user pick the port to print through. The constructor branches on the
 * numeric type to fill a two-column detail grid from the positional strings in data, then adds one
 * radio button per port, each reporting to this panel as its ItemListener. Button events and
 * setSelection write a port code into selectedPort, and setDevice copies that code into a Device
 * as its adapter port. The type field is read only to decide what the third button means, and it
 * is recorded only for the four-USB layout.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Acts as the ItemListener of each of its own radio buttons, so selectedPort follows user clicks
 * without the buttons being polled.
 */
public class AdapterDevice extends JPanel implements ItemListener {
        /**
         * Port codes kept in selectedPort and handed to Device.setAdapterPort: "1" to "4" name the
         * first to fourth port, while the serial port of a type 3 adapter is coded "9", not "3".
         */
        final String Port1 = "1";
        final String Port2 = "2";
        final String Port3 = "3";
        final String Port4 = "4";
        final String SerialPort = "9";
        /**
         * Built only for types 2, 3 and 44: the third button exists for types 3 and 44 and the
         * fourth only for 44, so the others stay null and any code reading them has to check.
         */
        private JRadioButton
                        port1_RadioButton,
                        port2_RadioButton,
                        port3_RadioButton,
                        port4_RadioButton;

        /**
         * Stays null for types 0, 1, 4 and any unlisted value because no button is created;
         * setDevice then skips the device.
         */
        private String selectedPort;
        private String label;
        /**
         * Assigned only in the type 44 branch; every other layout keeps the default 0, so the
         * port-three checks read the third button as the serial port.
         */
        private int type;

/*
 * Constructor method for this class
 * @params int type
 * @params Vector data
 * @params boolean isAddInDialog the flag to identify if this panel is called from AddDeviceDlg
 */
	private ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");
	/**
	 * Builds the panel in one pass. data must hold as many strings as the chosen type reads, or
	 * elementAt throws: 3 for types 0 and 1, 4 for type 2, 5 for type 3, 6 for type 44 and none
	 * for type 4. Index 0 is shown as the host, index 1 as the printer server, and later indexes
	 * one per port.
	 */
	public AdapterDevice(int  type, Vector data, boolean isAddInDialog) {
		// Left null when type matches none of the branches; it is only added inside the branches
		// that create it.
		JLabel messageLabel = null;

		// This one GridBagLayout lays out both m_panel and panelDetail; that works because it
		// stores constraints per component and each component is added to only one of the two
		// containers.
		GridBagLayout m_layout = new GridBagLayout();
		// Shared by every component: Utils.gbc refills it before each use and
		// GridBagLayout.setConstraints stores a copy, so refilling it does not move components
		// already placed.
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel m_panel = new JPanel();
		m_panel.setLayout(m_layout);
		// Only inside the add-device dialog: a padded panel holding a blank label is placed above
		// the details to give top spacing.
		if (isAddInDialog){
			JPanel m_borderpanel = new JPanel();
			m_borderpanel.setBorder(new EmptyBorder (10,10,0,10));
			JLabel blankline1 = new JLabel("  ");
			m_borderpanel.add(blankline1);
			Utils.gbc(constraints, 1, 1, 1, 2, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_borderpanel,constraints);
			m_panel.add(m_borderpanel);
		}

		// Holds the instruction text below the details; FlowLayout.LEADING keeps that text at the
		// start of the row.
		JPanel m_buttonPanel = new JPanel();
		m_buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		m_buttonPanel.setBorder(new EmptyBorder (10,0,5,0));

		JPanel panelDetail = new JPanel();
		panelDetail.setLayout(m_layout);

/**************************************************************************************************************************/
		// adapter with two parallel ports
		if (type == 2) {
			// Each row pairs a localized caption in the left column with the value from data in
			// the right column, indented by four spaces; every branch below repeats this pattern.
			JLabel m_label = new JLabel (prb.getString("Label.AdapterDevice.Host"));
			Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(0));
			Utils.gbc(constraints, 2, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.PrinterServer"));
			Utils.gbc(constraints, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(1));
			Utils.gbc(constraints, 2, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.ParallelPort1withColon"));
			Utils.gbc(constraints, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// Port entries pass through setUnknownPrinter so that a reported "Unknown Printer"
			// appears in the localized wording, whereas the host and server at indexes 0 and 1 are
			// shown as received.
			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(2)));
			Utils.gbc(constraints, 2, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.ParallelPort2withColon"));
			Utils.gbc(constraints, 1, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(3)));
			Utils.gbc(constraints, 2, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// The prompt asks for a port choice, matching the radio buttons this type receives
			// further down.
			messageLabel = new JLabel(prb.getString("Label.AdapterDevice.SelectAPortAndFinish"));
			messageLabel.setUI(new MultiLineLabel());
			m_buttonPanel.add(messageLabel);
        }

		// adapter with two parallel ports and a serial port
		else if (type == 3) {
			JLabel m_label = new JLabel (prb.getString("Label.AdapterDevice.Host"));
			Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(0));
			Utils.gbc(constraints, 2, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.PrinterServer"));
			Utils.gbc(constraints, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(1));
			Utils.gbc(constraints, 2, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.ParallelPort1withColon"));
			Utils.gbc(constraints, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+	setUnknownPrinter((String) data.elementAt(2)));
			Utils.gbc(constraints, 2, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.ParallelPort2withColon"));
			Utils.gbc(constraints, 1, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(3)));
			Utils.gbc(constraints, 2, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.SerialPortwithColon"));
			Utils.gbc(constraints, 1, 5, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// Index 4 holds the printer on the serial port, which becomes a fifth row only in this
			// layout.
			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(4)));
			Utils.gbc(constraints, 2, 5, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			messageLabel = new JLabel(prb.getString("Label.AdapterDevice.SelectAPortAndFinish"));
			messageLabel.setUI(new MultiLineLabel());
			m_buttonPanel.add(messageLabel);

        }

		// adapter with four USB ports
		else if (type == 44) {
			// Recorded so that itemStateChanged and setSelection treat the third button as Port3
			// rather than SerialPort.
			this.type = type;

			JLabel m_label = new JLabel (prb.getString("Label.AdapterDevice.Host"));
			Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(0));
			Utils.gbc(constraints, 2, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.PrinterServer"));
			Utils.gbc(constraints, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(1));
			Utils.gbc(constraints, 2, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// USB captions reuse the radio button texts with a colon appended, rather than
			// separate keys ending in withColon.
			m_label = new JLabel (prb.getString("Label.Port.USB1")+":");
			Utils.gbc(constraints, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+	setUnknownPrinter((String) data.elementAt(2)));
			Utils.gbc(constraints, 2, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.Port.USB2")+":");
			Utils.gbc(constraints, 1, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(3)));
			Utils.gbc(constraints, 2, 4, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.Port.USB3")+":");
			Utils.gbc(constraints, 1, 5, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+	setUnknownPrinter((String) data.elementAt(4)));
			Utils.gbc(constraints, 2, 5, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.Port.USB4")+":");
			Utils.gbc(constraints, 1, 6, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ setUnknownPrinter((String) data.elementAt(5)));
			Utils.gbc(constraints, 2, 6, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			messageLabel = new JLabel(prb.getString("Label.AdapterDevice.SelectAPortAndFinish"));
			messageLabel.setUI(new MultiLineLabel());
			m_buttonPanel.add(messageLabel);

		}

		// unknown device
		else if (type == 4) {
			// Reads nothing from data; the message and its prompt both go into panelDetail, so
			// m_buttonPanel stays empty for this type.
			JLabel m_label = new JLabel (prb.getString("Label.AdapterDevice.DeviceUnknown"));
			Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			JLabel blankline2 = new JLabel("   ");
			Utils.gbc(constraints, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(blankline2,constraints);
			panelDetail.add(blankline2);

			messageLabel = new JLabel(prb.getString("Label.AdapterDevice.ClickFinishOrChange"));
			messageLabel.setUI(new MultiLineLabel());
			Utils.gbc(constraints, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(messageLabel,constraints);
			panelDetail.add(messageLabel);
		}

		// single printer device
		else if (type == 0 || type == 1) {
			JLabel m_label = new JLabel (prb.getString("Label.AdapterDevice.Host"));
			Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(0));
			Utils.gbc(constraints, 2, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.PrinterServer"));
			Utils.gbc(constraints, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel("    "+ (String) data.elementAt(1));
			Utils.gbc(constraints, 2, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			m_label = new JLabel (prb.getString("Label.AdapterDevice.Printer"));
			Utils.gbc(constraints, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// The printer name at index 2 is shown as received, without the setUnknownPrinter
			// substitution that the adapter port rows use.
			m_label = new JLabel("    "+ (String) data.elementAt(2));
			Utils.gbc(constraints, 2, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(m_label,constraints);
			panelDetail.add(m_label);

			// Asks the user to finish or change, since this layout offers no port to choose.
			messageLabel = new JLabel(prb.getString("Label.AdapterDevice.ClickFinishOrChange"));
			messageLabel.setUI(new MultiLineLabel());
			m_buttonPanel.add(messageLabel);
		}

/**************************************************************************************************************************/
		Utils.gbc(constraints, 1, 3, 1, 3, 0, 0, 0, GridBagConstraints.WEST);
		// panelDetail is added whatever the branches put in it; for an unlisted type it goes in
		// empty.
		m_layout.setConstraints(panelDetail,constraints);
		m_panel.add(panelDetail);

		Utils.gbc(constraints, 1, 7, 1, 2, 0, 0, 0, GridBagConstraints.WEST);
		m_layout.setConstraints(m_buttonPanel,constraints);
		m_panel.add(m_buttonPanel);

		// Grouping makes the buttons mutually exclusive; a change of selection also fires a
		// DESELECTED event for the button that lost it, which itemStateChanged ignores.
		ButtonGroup group = new ButtonGroup();
        // Only the multi-port layouts get radio buttons; types 0, 1, 4 and unlisted values take
        // the else branch, which places blank labels instead.
        if (type == 2 || type == 3 || type == 44) {

			JLabel blankline = new JLabel(" ");
			Utils.gbc(constraints, 1, 8,  1, 2, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			m_layout.setConstraints(blankline,constraints);
			m_panel.add(blankline);

			if (type == 44) {
				port1_RadioButton = new JRadioButton(prb.getString("Label.Port.USB1"));
				port1_RadioButton.addItemListener(this);
				// The listener is attached before this call, so the resulting SELECTED event
				// already sets selectedPort to Port1; the assignment below makes that default
				// explicit.
				port1_RadioButton.setSelected(true);
				selectedPort = Port1;
				group.add(port1_RadioButton);
				Utils.gbc(constraints, 1, 10, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port1_RadioButton,constraints);
				m_panel.add(port1_RadioButton);

				port2_RadioButton = new JRadioButton(prb.getString("Label.Port.USB2"));
				port2_RadioButton.addItemListener(this);
				group.add(port2_RadioButton);
				Utils.gbc(constraints, 1, 11, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port2_RadioButton,constraints);
				m_panel.add(port2_RadioButton);

				port3_RadioButton = new JRadioButton(prb.getString("Label.Port.USB3"));
				port3_RadioButton.addItemListener(this);
				group.add(port3_RadioButton);
				Utils.gbc(constraints, 1, 12, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port3_RadioButton,constraints);
				m_panel.add(port3_RadioButton);

				port4_RadioButton = new JRadioButton(prb.getString("Label.Port.USB4"));
				port4_RadioButton.addItemListener(this);
				group.add(port4_RadioButton);
				Utils.gbc(constraints, 1, 13, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port4_RadioButton,constraints);
				m_panel.add(port4_RadioButton);
			} else {
				port1_RadioButton = new JRadioButton(prb.getString("Label.AdapterDevice.ParallelPort1"));
				port1_RadioButton.addItemListener(this);
				port1_RadioButton.setSelected(true);
				selectedPort = Port1;
				group.add(port1_RadioButton);
				Utils.gbc(constraints, 1, 10, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port1_RadioButton,constraints);
				m_panel.add(port1_RadioButton);

				port2_RadioButton = new JRadioButton(prb.getString("Label.AdapterDevice.ParallelPort2"));
				port2_RadioButton.addItemListener(this);
				group.add(port2_RadioButton);
				Utils.gbc(constraints, 1, 11, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port2_RadioButton,constraints);
				m_panel.add(port2_RadioButton);
			}

			// Type 3 adds the serial port as the third button, which itemStateChanged records as
			// SerialPort, "9".
			if (type == 3) {
				port3_RadioButton = new JRadioButton(prb.getString("Label.AdapterDevice.SerialPort"));
				port3_RadioButton.addItemListener(this);
				group.add(port3_RadioButton);
				Utils.gbc(constraints, 1, 12, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(port3_RadioButton,constraints);
				m_panel.add(port3_RadioButton);
			} else {
				// Runs for types 2 and 44, and the label receives the same Utils.gbc placement as
				// the third button.
				JLabel blankline01 = new JLabel(" ");
				Utils.gbc(constraints, 1, 12, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
				m_layout.setConstraints(blankline01,constraints);
				m_panel.add(blankline01);
			}

		} else {
			// These blank labels reuse the Utils.gbc placements of the spacer line and of the
			// second and third port buttons in the branch above.
			JLabel blankline = new JLabel(" ");
			Utils.gbc(constraints, 1, 8,  1, 2, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			m_layout.setConstraints(blankline,constraints);
			m_panel.add(blankline);

			JLabel blankline01 = new JLabel(" ");
			Utils.gbc(constraints, 1, 11, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(blankline01,constraints);
			m_panel.add(blankline01);

			JLabel blankline02 = new JLabel(" ");
			Utils.gbc(constraints, 1, 12, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
			m_layout.setConstraints(blankline02,constraints);
			m_panel.add(blankline02);
        }

/**************************************************************************************************************************/
		JLabel blankline2 = new JLabel(" ");
		Utils.gbc(constraints, 1, 14,  1, 2, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		m_layout.setConstraints(blankline2,constraints);
		m_panel.add(blankline2);

        JLabel blankline3 = new JLabel(" ");
		Utils.gbc(constraints, 1, 24, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
		m_layout.setConstraints(blankline3,constraints);
		m_panel.add(blankline3);

		if (isAddInDialog) {
			// Set before the header row is measured below, so the 20-pixel side insets are already
			// counted in m_panel's preferred width.
			m_panel.setBorder(new EmptyBorder (0,20,0,20));
		}

		// The header row is built last because its spacing depends on the finished preferred size
		// of m_panel.
		JLabel m_deviceLabel = new JLabel(prb.getString("Label.NetworkDevice.NetworkDevice"), JLabel.LEFT);
		JLabel m_deviceIcon = new JLabel (new ImageLoader().getJarImage("graphics/DialogAddDeviceNetwork.gif"),JLabel.RIGHT);
		JPanel m_iconPanel = new JPanel();
		m_iconPanel.setLayout(new BoxLayout(m_iconPanel, BoxLayout.X_AXIS));
		m_iconPanel.add(Box.createHorizontalStrut(15));
		m_iconPanel.add(m_deviceLabel);
		// Strut width is the panel width minus the caption and icon widths, which pushes the icon
		// to the right. Example: panel 400, caption 120, icon 48 give a strut of 232, so with the
		// 15-pixel lead the row measures 415.
		m_iconPanel.add(Box.createHorizontalStrut(
			m_panel.getPreferredSize().width - m_deviceLabel.getPreferredSize().width - m_deviceIcon.getPreferredSize().width));
		m_iconPanel.add(m_deviceIcon);

		// Stacks the header row, a separator and the content panel from top to bottom.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(m_iconPanel);
		add(new JSeparator());
		add(m_panel);
	}
/*
 * method to check whether radio button is selected or not
 */
        public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events change selectedPort. The third button maps to Port3 when
                // the type field is 44 and to SerialPort otherwise; for type 3 that field is still
                // 0, which gives "9".
                ItemSelectable source = e.getItemSelectable();
                if (source == port1_RadioButton && e.getStateChange() == ItemEvent.SELECTED){
                        selectedPort = Port1;
                }
                else if (source == port2_RadioButton && e.getStateChange() == ItemEvent.SELECTED){
                        selectedPort = Port2;
                }

                else if (source == port3_RadioButton && e.getStateChange() == ItemEvent.SELECTED){
                        if (type == 44) {
                                selectedPort = Port3;
                        } else {
                                selectedPort = SerialPort;
                        }
                }

                else if (source == port4_RadioButton && e.getStateChange() == ItemEvent.SELECTED){
                        selectedPort = Port4;
                }
        }
/*
 * method to set the selection for which port to be selected by default
 */

        public void setSelection (String  port) {
                // Needs port1_RadioButton, which exists only for types 2, 3 and 44. With no third
                // button (type 2), any value other than port 2 selects the first port on screen.
                if (port == null || port.equals(Port1))
                        port1_RadioButton.setSelected(true);
                else if (port.equals (Port2)) {
                        // setSelected fires itemStateChanged, which updates selectedPort at once;
                        // the read-back at the end then recomputes it from the buttons.
                        port2_RadioButton.setSelected(true);
                }
                else if (port3_RadioButton == null) {
                        port1_RadioButton.setSelected(true);
                }
                else if (port.equals (type == 44 ? Port3 : SerialPort)){
                        // Only the code that fits the adapter selects the third button: "3" for
                        // type 44, "9" for type 3. A code that no branch matches, such as "3" on a
                        // type 3 adapter, leaves the buttons as they were.
                        port3_RadioButton.setSelected(true);
                }
                else if (port.equals (Port4) && port4_RadioButton != null) {
                        // Example: on type 3, setSelection("9") selects the serial button, and the
                        // read-back below finds no first, second or fourth button selected, so
                        // selectedPort becomes "9".
                        port4_RadioButton.setSelected(true);
                }
                // The stored selection is read back from the buttons, so it always names the
                // port shown on screen.
                selectedPort = port1_RadioButton.isSelected() ? Port1 : port2_RadioButton.isSelected() ? Port2
                        : (port4_RadioButton != null && port4_RadioButton.isSelected()) ? Port4 : (type == 44 ? Port3 : SerialPort);
        }
        public String getSelection () {
                // Returns a code from the Port constants, or null when the layout has no port
                // buttons.
                return selectedPort;
        }
        public void setDevice (Device device){
                // When no port was chosen the device's adapter port is left untouched, so
                // single-printer and unknown-device layouts do not overwrite it.
                if (getSelection() != null) {
                        device.setAdapterPort (getSelection());
                }
        }
/*
 * method to check the name of the printer is unknown
 */

	public String setUnknownPrinter(String printer){
		// The comparison ignores case, so "UNKNOWN PRINTER" is replaced as well; any other name is
		// returned unchanged. printer must not be null, because equalsIgnoreCase is called on it.
		if (printer.equalsIgnoreCase ("Unknown Printer")) {
			printer = prb.getString("Label.PrinterModel.UnknownPrinter");
		}
		return printer;
	}
}
