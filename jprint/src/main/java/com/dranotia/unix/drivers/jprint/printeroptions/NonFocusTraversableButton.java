/*
 * Swing button that reports itself as not focus traversable, so keyboard focus traversal skips it.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import javax.swing.Icon;
import javax.swing.JButton;

class NonFocusTraversableButton extends JButton {
	
	NonFocusTraversableButton() {
		super();
	}
	
	NonFocusTraversableButton(Icon icon) {
		super(icon);	
	}
	
	public boolean isFocusTraversable() {
		return false;
	}
}
