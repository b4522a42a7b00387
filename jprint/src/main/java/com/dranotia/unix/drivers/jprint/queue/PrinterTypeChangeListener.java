package com.dranotia.unix.drivers.jprint.queue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The PrinterTypeChangeListener to notify the QueueWizard change the
 * Printer info based on the printer type.
 *
 */

public interface PrinterTypeChangeListener extends ChangeListener{
    /**
     * Receives the event together with the PrinterInfo of the newly chosen printer type.
     */
    public void typeChanged(ChangeEvent e, PrinterInfo pInfo);
}
