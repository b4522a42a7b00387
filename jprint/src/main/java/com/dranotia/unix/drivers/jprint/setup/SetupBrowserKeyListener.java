/*
 * Key listener that passes each key-release event to the owning Setup's
 * txtbrowserSpecifyKeyReleased; other key events fall to KeyAdapter's empty methods.
 */
package com.dranotia.unix.drivers.jprint.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SetupBrowserKeyListener extends KeyAdapter {

    /**
     * Instance of the Setup owner.
     */
    private final Setup owner;

    SetupBrowserKeyListener(Setup owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.txtbrowserSpecifyKeyReleased(e);
    }
}
