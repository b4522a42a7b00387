package com.dranotia.unix.drivers.jprint.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Shows the wait cursor over a component while a long task runs. A root pane gets it on its
 * glass pane, which also keeps mouse clicks away from the window meanwhile.
 * Calls need not be balanced: stop may be called any number of times.
 */
public class CursorToolkitOne {

    private static final MouseAdapter clickBlocker = new MouseAdapter() {};

    public static void startWaitCursor(JComponent component) {
        Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        if (component instanceof JRootPane) {
            Component glassPane = ((JRootPane) component).getGlassPane();
            glassPane.removeMouseListener(clickBlocker);
            glassPane.addMouseListener(clickBlocker);
            glassPane.setCursor(wait);
            glassPane.setVisible(true);
        }
        else {
            component.setCursor(wait);
        }
    }

    public static void stopWaitCursor(JComponent component) {
        if (component instanceof JRootPane) {
            Component glassPane = ((JRootPane) component).getGlassPane();
            glassPane.removeMouseListener(clickBlocker);
            glassPane.setCursor(Cursor.getDefaultCursor());
            glassPane.setVisible(false);
        }
        else {
            component.setCursor(null);
        }
    }
}
