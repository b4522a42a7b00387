/*
 * Provides a button that keeps firing its action while held down. Every action listener is
 * attached both to the button and to a Swing Timer, a press starts the timer and a release stops
 * it. The first repeat comes 200 ms after the press and later ones every 50 ms unless
 * setRepeatInterval changes that.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.Timer;

class AutoRepeatButton extends NonFocusTraversableButton {

    Timer timer = new Timer(50, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
    });

    public AutoRepeatButton(Icon icon) {
        super(icon);
        timer.setInitialDelay(200);
    }

    public AutoRepeatButton() {
        timer.setInitialDelay(200);
    }

    /**
     * A plain click reaches listeners through the button, while holding the button reaches them
     * again on each timer tick.
     */
    public void addActionListener(ActionListener listener) {
        super.addActionListener(listener);
        timer.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
        super.removeActionListener(listener);
        timer.removeActionListener(listener);
    }

    /**
     * Changes only the gap between repeats; the 200 ms initial delay stays.
     */
    public void setRepeatInterval(int speed) {
        timer.setDelay(speed);
    }

    public int getRepeatInterval() {
        return timer.getDelay();
    }

    /**
     * Only clicks reach the superclass. Press and release are handled here so that the press
     * starts the repeat timer and the release stops it. A press on a disabled button starts
     * nothing.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_CLICKED)
            super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
            model.setArmed(true);
            model.setPressed(true);
            repaint();
            timer.start();
        }
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            model.setPressed(false);
            repaint();
            timer.stop();
        }
    }
}
