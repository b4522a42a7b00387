/*
 * Callback contract for printer changes, passing a mode code with either the affected queue or
 * only a printer name.
 */
package com.dranotia.unix.drivers.jprint.queue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface PrinterChangeListener extends ChangeListener
{
  public void printerStateChanged(ChangeEvent event, int mode, PrinterQueue queue);
  public void printerStateChanged(ChangeEvent event, int mode, String addedPrinter);
}
