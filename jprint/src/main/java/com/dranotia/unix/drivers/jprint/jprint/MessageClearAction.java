package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *  This action clears the Message panel
 */
public class MessageClearAction extends AbstractAction {

	//Parent panel, used for clearing data
	private static MessageView parent_ = null;

	/**
	 * parent_ is static, so the most recently constructed action sets the view for every instance.
	 * A null parent falls back to JPrint.getMessageView().
	 */
	public MessageClearAction(String name, Icon icon, Object parent) {
		super(name, icon);
		// Throws ClassCastException if parent is not a MessageView.
		parent_ = (MessageView)parent;
	}

	/**
	 * 	Causes the message panel to remove all entries.
	 */
	public void actionPerformed(ActionEvent e) {
		if (parent_ == null)
			parent_ = JPrint.getMessageView();
		parent_.clear();
	}
}
