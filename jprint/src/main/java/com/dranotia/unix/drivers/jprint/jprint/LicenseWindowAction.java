package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 *  This action causes the license agreement window to appear.  The window
 *  appears with only the OK button.
 */
public class LicenseWindowAction extends AbstractAction {

	// Parent window, used for window manager tracking.
	private JFrame parent;

	/**
	 * parent becomes the owner of each dialog this action opens.
	 */
	public LicenseWindowAction(String name, Icon icon, JFrame parent) {
		super(name, icon);
		this.parent = parent;
	}

	/**
	 * 	Causes the license agreement window to appear.
	 */
	public void actionPerformed(ActionEvent e) {
		ResourceBundle	pathRB = null;
		String			licenseFile = null;

		// Read file path information from properties file into a ResourceBundle.
		pathRB = NlsMgr.getBundle("props.path");

		// Resources from properties.
		ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");

		// Set path plus filename of license agreement.
		licenseFile =
			pathRB.getString("path.install") + prb.getString("URL.LicenseFile");
	
        // Create and display the license agreement window.
        LicenseWindow licenseAgreement =
            new LicenseWindow(parent, licenseFile, false);
        // false shows only OK, and closing disposes instead of exiting, so the application keeps
        // running after the dialog closes.
        licenseAgreement.show();
	}
}
