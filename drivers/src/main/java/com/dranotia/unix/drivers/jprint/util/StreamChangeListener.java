package com.dranotia.unix.drivers.jprint.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Listener notified of each line read from a stream.
 *
 */
public interface StreamChangeListener extends ChangeListener {

    /** streamStateChanged
     *
     * @param e
     * @param s the line read
     */
    public void streamStateChanged(ChangeEvent e, String s);
}
