/*
 * Shows a modal dialog around an existing NetworkDevice or LocalDevice panel, picked by the
 * target's simple class name, and gathers the edited values into a new Device. The constructor
 * builds the panel, the buttons and a logo footer, then calls show(), which for a modal dialog
 * blocks until the dialog is hidden. By the time the constructor returns, the user has pressed OK
 * or Cancel or has closed the window, and the caller then reads isCancel() and getDevice().
 * Privileged callers get Default, OK and Cancel; others get only OK, and the panel is switched to
 * user mode.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class DeviceDialog extends JDialog implements ActionListener {

	private WindowAdapter windowAdapter;
    public Device device;
    private JFrame _parent;
    private JButton okButton;
    private JButton cancelButton;
    private JButton defaultButton;
    private NetworkDevice networkDevice;
    private LocalDevice localDevice;

    private boolean isNetwork;
    private boolean isLocal;

	/**
	 * Cancel or closing the window sets this true, and OK or Default sets it false; it is
	 * package-visible, so code in this package can read it without isCancel().
	 */
	boolean isCancel;
    private ResourceBundle prb;
    private boolean privileged;

	/**
	 * p chooses the privileged button set; in either case the panel's device name field is made
	 * read-only.
	 */
	public DeviceDialog(JFrame parent, String title, Object target, boolean p) {
    	super(parent, true);

		this.privileged = p;
		prb = NlsMgr.getBundle("props.LabelMain");
        setTitle(title);

		windowAdapter = new WindowAdapter() {
            public void windowClosing(WindowEvent e){
                isCancel = true;
            }
        };

        addWindowListener(windowAdapter);

        // decide the panel kind from the simple class name of the target
        String className = target.getClass().getName();
        int lastDot = className.lastIndexOf(".");
        String newName = className.substring(lastDot + 1);

        // This is an exact match on the simple name, so a subclass of either panel matches neither
        // branch.
        if(newName.equals("NetworkDevice")) {
            networkDevice = (NetworkDevice)target;
			networkDevice.setDeviceNameEditable(false);
            isNetwork = true;
			isLocal = false;
        } else if(newName.equals("LocalDevice")) {
            localDevice = (LocalDevice)target;
			localDevice.setDeviceNameEditable(false);
            isLocal = true;
			isNetwork = false;
        }

        cancelButton = new JButton(prb.getString("Label.Common.Cancel"));
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(this);

        okButton = new JButton(prb.getString("Label.Common.OK"));
        okButton.setMnemonic('O');
        okButton.addActionListener(this);

        defaultButton = new JButton(prb.getString("Label.Common.Default"));
        defaultButton.setMnemonic('D');
        defaultButton.addActionListener(this);

		// Gives OK the same preferred size as Cancel, so the two buttons are equally wide.
		okButton.setPreferredSize(cancelButton.getPreferredSize());

        // Buttons Panel
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		if (privileged == true) {
			buttonsPanel.add(defaultButton);
        	buttonsPanel.add(okButton);
        	buttonsPanel.add(cancelButton);
		} else {
			// Any target that is not the network panel is treated as the local panel, both here
			// and when the box is filled below.
			if(isNetwork == true) {
		        networkDevice.setUserMode();
			} else {
            	localDevice.setUserMode();
			}
			buttonsPanel.add(okButton);
		}

        buttonsPanel.setBorder(new EmptyBorder(5, 0, 5, 0));

		// Footer panel
        JPanel footerPanel = new JPanel();
        ImageLoader il=  new ImageLoader();
        ImageIcon logoImage =  il.getJarImage("graphics/logo.gif");
        JLabel logoImageLabel = new JLabel(logoImage, JLabel.LEFT);
        footerPanel.setLayout(new BorderLayout());
		footerPanel.add(logoImageLabel, BorderLayout.WEST);
        footerPanel.add(buttonsPanel, BorderLayout.EAST);

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        Box box = Box.createVerticalBox();

        if(isNetwork == true) {
            box.add(networkDevice);
        } else {
            box.add(localDevice);
        }
        box.add(Box.createVerticalStrut(10));
        box.add(separator);


        // Separator and Footer panel
        box.add(Box.createVerticalStrut(10));
        box.add(footerPanel);

        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());
        contentPane.add(box, BorderLayout.CENTER);

        Point parentPoint = parent.getLocation();
        // Places the dialog 200 pixels right of and 50 pixels above the parent's corner; a parent
        // at (100, 300) puts it at (300, 250).
        setLocation((int)parentPoint.getX() + 200, (int)parentPoint.getY() - 50);

        // Closing hides the dialog, which ends the blocking show() call; the window listener has
        // already set isCancel by then.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        pack();
        show();
	}

	public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        // A fresh Device is made on every press, so after Cancel, or after a failed check,
        // getDevice() returns a Device that no panel filled.
        device = new Device();

        // setDevice copies the panel values only after verifyComponents passes.
        if(source == okButton) {

            if(isNetwork == true) {
                if(networkDevice.verifyComponents() == false) {
                    // invalid input, keep the dialog open
                    return;
                }
                networkDevice.setDevice(device);
            } else {
                if(localDevice.verifyComponents() == false) {
                    // invalid input, keep the dialog open
                    return;
                }
                localDevice.setDevice(device);
            }
            isCancel = false;
            setVisible(false);
        } else if(source == cancelButton) {
            isCancel = true;
            setVisible(false);
        } else if(source == defaultButton) {
            // Default resets the panel, fills the Device from the defaults and clears isCancel,
            // but the dialog stays open; a later Cancel sets isCancel back to true.
            if(isNetwork == true) {
                networkDevice.setDefault();
                networkDevice.setDevice(device);
            } else {
                localDevice.setDefault();
                localDevice.setDevice(device);
            }
            isCancel = false;
        }
    }

	/**
	 * Overridden to do nothing, so dispose() calls leave the dialog as it is. Closing the window
	 * hides it (HIDE_ON_CLOSE).
	 */
	public synchronized void dispose() {
	}

	/**
	 * This is null if no button was ever pressed, for example when the window was closed directly.
	 */
	public Device getDevice() {
        return device;
    }

    public boolean isCancel() {
        return isCancel;
    }
}
