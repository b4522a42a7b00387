package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jscan.setup.Setup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 *
 * The SetupAction class implements the <code>AbstractAction</code> class
 * and displays the Setup dialog.
 *
 */
public class SetupAction extends AbstractAction {

    private JFrame parent;

    /**
     * Instantiate dialog for the GUI and set it visible.
     *
     * @param ae the action event  
     */    
    public void actionPerformed(ActionEvent ae) {
	Setup setupGUI = new Setup(parent, false);
	setupGUI.setVisible(true);
	setupGUI.requestFocus();
    }

}
