/*
 * Callback for queue-class changes, given an action code and the class's old and new names.
 */
package com.dranotia.unix.drivers.jprint.queue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface ClassChangeListener
    extends ChangeListener
{
    public void classStateChanged(ChangeEvent e, int action, String old_class_name, String new_class_name);
}
