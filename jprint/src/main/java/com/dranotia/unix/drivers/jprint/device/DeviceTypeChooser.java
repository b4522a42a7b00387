/*
 * Lets the user choose between a network printer and a locally attached one, and for a local
 * printer one port from a list the caller supplies. The choice is reported as an int through
 * getDeviceType(). The constructor turns each entry of types into a resource key for a port radio
 * button, and every port button stays disabled until the local choice is made. itemStateChanged
 * keeps deviceType in step with the selection: NETWORK for the network choice, or 2 plus the list
 * index for a port.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class DeviceTypeChooser extends JPanel implements ItemListener {
    final String NetworkAttachedPrinterDesc = "Label.DeviceTypeChooser.NetworkAttachedPrinterDesc";
    final String LocallyAttachedPrinterDesc = "Label.DeviceTypeChooser.LocallyAttachedPrinterDesc";
    private JRadioButton networkRadioButton;
    private JRadioButton localRadioButton;
    private JRadioButton[] local_radioButton;
    private int l_num;
    /**
     * Starts as DeviceConstants.NETWORK because the network button is created already selected.
     */
    private int deviceType;
    private ResourceBundle prb;

    /**
     * Each entry of types must be a key present in props.LabelMain, and types needs at least one
     * entry, because choosing local selects the first port button.
     */
    public DeviceTypeChooser(Vector types) {

        prb = NlsMgr.getBundle("props.LabelMain");

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel deviceTypePanel = new JPanel();
        deviceTypePanel.setLayout(gridbag);

        // Network and local share one group, so selecting one deselects the other and fires a
        // DESELECTED event, which itemStateChanged ignores.
        ButtonGroup networkRadioButtonGroup = new ButtonGroup();

        networkRadioButton = new JRadioButton(prb.getString("Label.DeviceTypeChooser.NetworkAttachedPrinter"), true);
        networkRadioButton.addItemListener(this);
        deviceType = DeviceConstants.NETWORK;
        networkRadioButtonGroup.add(networkRadioButton);
        Utils.gbc(c, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(networkRadioButton, c);
        deviceTypePanel.add(networkRadioButton);

		JPanel empty1Panel = new JPanel();
        Utils.gbc(c, 1, 2, 1, 1, 0, 0, 1, GridBagConstraints.CENTER);
        gridbag.setConstraints(empty1Panel, c);
        deviceTypePanel.add(empty1Panel);

        JLabel networkLabel = new JLabel(prb.getString("Label.DeviceTypeChooser.NetworkAttachedPrinterDesc"), null, JLabel.LEFT);
        Utils.gbc(c, 1, 3, 1, 3, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(networkLabel, c);
        deviceTypePanel.add(networkLabel);

        JLabel label0 = new JLabel(" ");
        Utils.gbc(c, 1, 6, 1, 2, 0, 0, 1, GridBagConstraints.CENTER);
        gridbag.setConstraints(label0, c);
        deviceTypePanel.add(label0);

        localRadioButton = new JRadioButton(prb.getString("Label.DeviceTypeChooser.LocallyAttachedPrinter"), false);
        localRadioButton.addItemListener(this);
        networkRadioButtonGroup.add(localRadioButton);
        Utils.gbc(c, 1, 8, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(localRadioButton, c);
        deviceTypePanel.add(localRadioButton);

		JPanel empty2Panel = new JPanel();
        Utils.gbc(c, 1, 9, 1, 1, 0, 0, 1, GridBagConstraints.CENTER);
        gridbag.setConstraints(empty2Panel, c);
        deviceTypePanel.add(empty2Panel);

        JLabel localLabel = new JLabel(prb.getString("Label.DeviceTypeChooser.LocallyAttachedPrinterDesc"), null, JLabel.LEFT);
        Utils.gbc(c, 1, 10, 1, 4, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(localLabel, c);
        deviceTypePanel.add(localLabel);

		JPanel portNumPanel = new JPanel();
        ButtonGroup portNumGroup = new ButtonGroup();

        l_num = types.size();

        local_radioButton = new JRadioButton[l_num];
       	// One column with a row for each port; the ports have their own button group, separate
       	// from the network and local group.
       	portNumPanel.setLayout(new GridLayout(l_num, 1));

        for (int i=0; i<l_num; i++) {
            local_radioButton[i] = new JRadioButton(prb.getString((String)(types.elementAt(i))));
            local_radioButton[i].addItemListener(this);
			// Disabled at first because the network choice starts selected.
			local_radioButton[i].setEnabled(false);
            portNumGroup.add(local_radioButton[i]);
            portNumPanel.add(local_radioButton[i]);
        }

		// The 30-pixel left inset places the ports under the local choice.
		portNumPanel.setBorder(new EmptyBorder(0, 30, 0, 0));
		Utils.gbc(c, 1, 14, 1, 4, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(portNumPanel, c);
        deviceTypePanel.add(portNumPanel);

        deviceTypePanel.setBorder(new EmptyBorder(20, 20, 0, 20));
        add(deviceTypePanel);

		setBorder(new BevelBorder(BevelBorder.RAISED));
    }
        public void itemStateChanged(ItemEvent e) {

            ItemSelectable itemSelected = e.getItemSelectable();

            // local port choices are numbered from 2 in list order
            if((itemSelected == localRadioButton) && (e.getStateChange() == ItemEvent.SELECTED)) {
				for (int i=0; i<l_num; i++) {
					local_radioButton[i].setEnabled(true);
				}
				// Selecting the first port can fire its own SELECTED event, which sets deviceType
				// to 0 + 2 before the next line sets 2 again.
				local_radioButton[0].setSelected(true);
                deviceType = 2;
            } else if((itemSelected == networkRadioButton) && (e.getStateChange() == ItemEvent.SELECTED)) {
				// Going back to network disables the ports but keeps the last chosen port
				// selected; a later local choice selects the first port again.
				for (int i=0; i<l_num; i++) {
					local_radioButton[i].setEnabled(false);
				}
                deviceType = DeviceConstants.NETWORK;
            } else {
				// Other events are port changes or deselections, and only a SELECTED port updates
				// deviceType; for example the third port, index 2, gives 4.
				for (int i=0; i<l_num; i++) {
					if((itemSelected == local_radioButton[i]) && (e.getStateChange() == ItemEvent.SELECTED)) {
                		deviceType = i + 2;
					}
				}
			}
        }

        /**
         * Returns whatever the last SELECTED event set, or NETWORK if nothing has changed since
         * construction.
         */
        public int getDeviceType() {
            return deviceType;
        }

	/**
	 * The body is empty, so calling dispose() on this panel has no effect.
	 */
	public synchronized void dispose() {
	}
}
