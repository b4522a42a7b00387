package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * File > Exit and the window's close box: ends the program. The splash and refresh threads would
 * keep the JVM alive, so it exits explicitly.
 */
public class ExitAction extends AbstractAction {

    public ExitAction( String name, Icon icon, JFrame parent, PrinterModel model ) {
	super( name, icon );
    }

    public void actionPerformed( ActionEvent e ) {
	handleClosing();
    }

    public void handleClosing() {
	System.exit(0);
    }
}
