/*
 * Swing action with a label and icon; firing it calls JPrint's static changeView to switch the
 * display to view 1.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class IconViewAction extends AbstractAction
{
    public IconViewAction(String text, Icon icon)
    {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent e)
    {
        // switch to the icon view
        JPrint.changeView(1);
    }
}
