package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import com.dranotia.unix.drivers.jprint.device.MakeDevice;
import com.dranotia.unix.drivers.jprint.printeroptions.MakeQueue;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

/**
 * Test helper: the stand-in back end's state under jprint/target/state (JPRINT_STATE), and
 * the windows that JPrint shows.
 */
public class BackEnd {

    public static final String STATE = "jprint/target/state/";

    public static void clear() {
        run("rm -rf " + STATE + " " + System.getProperty("user.home") + "/.jprint");
    }

    public static Vector run(String command) {
        return new SystemAction().execute(command, false);
    }

    public static int exit(String command) {
        SystemAction action = new SystemAction();
        action.execute(command, false);
        return action.getExitValue();
    }

    /** A network device, and a queue on it made the way the product's tools make one. */
    public static void addQueue(String queue, String device) throws Exception {
        new File(STATE + "vir_devices").mkdirs();
        if (!new File(STATE + "vir_devices/" + device).exists())
            new MakeDevice(device, "network", "Lab laser", "lab-laser", "false", "0").writeVirtualDevice();
        run("stubs/bin/mkqueue -G -q " + queue + " -d " + device);
        new MakeQueue(queue, "desc", "demolaser", device, "automatic_plus", new Hashtable()).write();
    }

    /** The text of the message view. */
    public static String messages() {
        return ((JTextPane) find(JPrint.getMessageView(), JTextPane.class)).getText();
    }

    public static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits for a showing dialog whose content holds a component of the given type. */
    public static JDialog dialogWith(Class type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w] instanceof JDialog && windows[w].isShowing()
                        && find((JDialog) windows[w], type) != null)
                    return (JDialog) windows[w];
            Thread.sleep(100);
        }
        return null;
    }

    /** System.exit throws this while exits are trapped. */
    public static class Exit extends SecurityException {
        public final int status;
        Exit(int status) { super("exit " + status); this.status = status; }
    }

    public static volatile int exitStatus = -1;

    /** Turns System.exit into an Exit exception and records the status. */
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission perm) {}
            public void checkExit(int status) { exitStatus = status; throw new Exit(status); }
        });
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {}
        });
    }

    /** Clicks the button from the event thread, as a user would; a modal window that it opens does not hold up the test. */
    public static void click(final javax.swing.AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { button.doClick(); }
        });
    }

    /** Changes components on the event thread and waits for it, as Swing asks. */
    public static void edt(Runnable change) throws Exception {
        try {
            SwingUtilities.invokeAndWait(change);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        }
    }

    /** Waits for a showing window of this class. */
    public static Window window(Class type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (type.isInstance(windows[w]) && windows[w].isShowing())
                    return windows[w];
            Thread.sleep(100);
        }
        return null;
    }

    /** The n-th showing text field of the window. */
    public static javax.swing.JTextField field(Container c, int n) {
        Vector fields = new Vector();
        fields(c, fields);
        return (javax.swing.JTextField) fields.elementAt(n);
    }

    private static void fields(Container c, Vector into) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof javax.swing.JTextField && child.isShowing())
                into.add(child);
            else if (child instanceof Container)
                fields((Container) child, into);
        }
    }

    /** The item with this text in the window's menu bar. */
    public static javax.swing.JMenuItem menuBarItem(javax.swing.JFrame frame, String text) {
        javax.swing.JMenuBar bar = frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++)
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && text.equals(item.getText()))
                    return item;
            }
        return null;
    }

    /** The first button with this text in a showing window, waiting for it to appear. */
    public static javax.swing.AbstractButton button(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w].isShowing()) {
                    javax.swing.AbstractButton b = button(windows[w], text);
                    if (b != null)
                        return b;
                }
            Thread.sleep(100);
        }
        return null;
    }

    public static javax.swing.AbstractButton button(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof javax.swing.AbstractButton && child.isShowing()
                    && text.equals(((javax.swing.AbstractButton) child).getText()))
                return (javax.swing.AbstractButton) child;
            if (child instanceof Container) {
                javax.swing.AbstractButton found = button((Container) child, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Picks the file in the file chooser that is opening, on the event thread as a user would. */
    public static void choose(final File file) throws Exception {
        final javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) find(
                dialogWith(javax.swing.JFileChooser.class), javax.swing.JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file.getAbsoluteFile());
                chooser.approveSelection();
            }
        });
    }

    /** The item with this text in a popup menu that is not shown. */
    public static javax.swing.JMenuItem menuItem(javax.swing.JPopupMenu menu, String text) {
        for (int i = 0; i < menu.getComponentCount(); i++)
            if (menu.getComponent(i) instanceof javax.swing.JMenuItem
                    && text.equals(((javax.swing.JMenuItem) menu.getComponent(i)).getText()))
                return (javax.swing.JMenuItem) menu.getComponent(i);
        return null;
    }

    /** Lets the event thread finish what is queued. */
    public static void settle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }
}
