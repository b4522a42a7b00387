/*
 * Installs a plugin through the Software Update dialog that UpdateAction opens, and then removes
 * it. Each step is checked in the dialog's table and in the plugin_manager listing. Windows opened
 * by the install are found by polling, since they appear after the chooser and the licence prompt.
 */
package com.dranotia.unix.drivers.jprint.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

import com.dranotia.unix.drivers.jprint.jprint.BackEnd;
import com.dranotia.unix.drivers.jprint.jprint.JPrint;
import com.dranotia.unix.drivers.jprint.jprint.UpdateAction;

/** Software Update from JPrint's File menu: install a plugin file, then remove it. */
public class PluginUITest {

    @Test
    public void pluginIsInstalledAfterItsLicenceAndRemovedAgain() throws Exception {
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        JPrint.main(new String[] { "true", "root", System.getProperty("user.home") });
        // The same PluginManager is given to UpdateAction and later asked hasPluginChanges, so the
        // check sees the instance the dialog used.
        PluginManager pm = new PluginManager(JPrint.getPrinterModel().getProperties(), false);
        BackEnd.click(new JButton(new UpdateAction("Update", null, new JFrame(), JPrint.getPrinterModel().getProperties(), pm)));
        final JDialog ui = BackEnd.dialogWith(JTable.class);
        JTable table = (JTable) BackEnd.find(ui, JTable.class);
        assertEquals(0, table.getRowCount());

        BackEnd.click(BackEnd.button(ui, "Install..."));
        BackEnd.choose(new File("stubs/plugins/demo_fonts.plg"));
        AbstractButton yes = null;
        // Every showing window other than the update dialog is searched for a Yes button, for up
        // to 5 seconds, to accept the plugin's licence.
        for (int i = 0; i < 50 && yes == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != ui && w instanceof Container)
                    yes = BackEnd.button((Container) w, "Yes");
        }
        assertNotNull(yes);
        BackEnd.click(yes);
        // The table is looked up again on each pass, for up to 5 seconds, in case the dialog has
        // replaced it after the install.
        for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
            Thread.sleep(100);
            table = (JTable) BackEnd.find(ui, JTable.class);
        }
        assertEquals("demo_fonts", table.getValueAt(0, 0));
        // The listing line starts with name:title:version:, here demo_fonts:Demo Fonts:1.0:.
        assertTrue(BackEnd.run("stubs/bin/plugin_manager -l -G").elementAt(0).toString().startsWith("demo_fonts:Demo Fonts:1.0:"));
        assertTrue(pm.hasPluginChanges());

        final JTable installed = table;
        // Remove acts on the selected row, after which both the table and the plugin listing are
        // empty.
        BackEnd.edt(() -> {
            installed.setRowSelectionInterval(0, 0);
            BackEnd.button(ui, "Remove").doClick();
        });
        assertEquals(0, ((JTable) BackEnd.find(ui, JTable.class)).getRowCount());
        assertEquals(0, BackEnd.run("stubs/bin/plugin_manager -l -G").size());
    }
}
