/*
 * Opens a GroupDialog for one group. It keeps the parent frame, group name, root flag and
 * GroupManager given at construction and, when fired, sets the wait cursor on the parent's root
 * pane before building the dialog.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.GroupManager;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class GroupAction extends AbstractAction {
    private JFrame parent = null;
    private GroupManager groupManager;
    /**
     * The group the dialog opens for; the action's own label is the separate name passed to super.
     */
    private String   name;
    private boolean  root;

    public GroupAction( String name, Icon icon, JFrame parent, String groupName, GroupManager gm, boolean r) {
	super(name, icon);
	this.parent = parent;
	this.name   = groupName;
	this.root   = r;
	this.groupManager = gm;
    }

    public void actionPerformed( ActionEvent e ) {
	// parent must be non-null here, since its root pane receives the wait cursor.
	CursorToolkitOne.startWaitCursor( parent.getRootPane() );
	new GroupDialog( parent, name, root, groupManager );
    }
}
