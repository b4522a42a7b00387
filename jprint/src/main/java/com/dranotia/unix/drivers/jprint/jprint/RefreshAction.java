package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

//////////////////////////////////////////////////////////
/** Action for refreshing the queue tables. */
//////////////////////////////////////////////////////////

public class RefreshAction extends AbstractAction
{
    JFrame parent;
    PrinterModel model;

    /**
     * Constructor that sets the menu name and icon, parent and printer model.
     *
     * @see javax.swing.Icon
     * @see javax.swing.JFrame
     * @see PrinterModel
    */

    public RefreshAction(String name, Icon icon, JFrame parent, PrinterModel model)
    {
	super(name,icon);
	this.parent = parent;
	this.model = model;
    }

    /**
     * Method that is called when the refresh menu option is selected.
     *
     */

    public void actionPerformed(ActionEvent e)
    {
	// Disabled while the model refreshes so it cannot be triggered again mid-refresh. It stays
	// disabled if refresh throws.
	setEnabled(false);
	model.refresh();
	setEnabled(true);
    }
}
