/*
 * Callback for queue-group changes, given an action code and either the group's name or a
 * QueueGroup.
 */
package com.dranotia.unix.drivers.jprint.queue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface GroupChangeListener extends ChangeListener {
    public void groupStateChanged(ChangeEvent e, int action, String groupName);
    public void groupStateChanged(ChangeEvent e, int action, QueueGroup newGroup);
}
