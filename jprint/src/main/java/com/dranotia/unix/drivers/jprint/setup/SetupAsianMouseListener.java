/*
 * Mouse listener that forwards only mouse-entered events to the owning Setup's
 * btnAsianMouseEntered; other mouse events are ignored.
 */
package com.dranotia.unix.drivers.jprint.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SetupAsianMouseListener extends MouseAdapter {

  /**
   * Instance of the Setup owner.
   */
  private final Setup owner;

  SetupAsianMouseListener(Setup owner) {
    this.owner = owner;
  }

  public void mouseEntered(MouseEvent e) {
    owner.btnAsianMouseEntered(e);
  }
}
