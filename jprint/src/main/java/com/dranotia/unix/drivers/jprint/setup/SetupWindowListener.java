/*
 * When the window is closing, the owning Setup's handleClosing decides what happens: only if it
 * returns true does this listener log a line to standard error and call dispose(2), and otherwise
 * it does nothing.
 */
package com.dranotia.unix.drivers.jprint.setup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SetupWindowListener extends WindowAdapter {

    /**
     * Instance of the Setup owner.
     */
    private final Setup owner;

    SetupWindowListener(Setup owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        if (owner.handleClosing()) {
            System.err.println("Closing");
            owner.dispose(2);
        }
    }
}
