/*
 * Callback for a command, its value and type, and the id of the option that sent it.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface ComponentListener extends ChangeListener {
	public void componentStateChanged(ChangeEvent e, String command, int i, String commandType, String commandId);
	
}
