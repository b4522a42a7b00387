package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.setup.Setup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class SetupAction extends AbstractAction
{
    private JFrame parent;

    /**
     * Constructor that sets the menu name and icon and parent.
     *
     * @see javax.swing.Icon

     * @see javax.swing.JFrame
     */

    public SetupAction(String name, Icon icon, JFrame parent)
    {
	// Call super with the menu name and icon
	super(name,icon);

	// Set parent frame
	this.parent = parent;
    }

    /**
     * Method that is called when the setup option is selected.
     *
     */

    public void actionPerformed(ActionEvent event)
    {
	// A fresh Setup window is built on each selection rather than reused.
	new Setup(parent, false).setVisible(true);
    }
}
