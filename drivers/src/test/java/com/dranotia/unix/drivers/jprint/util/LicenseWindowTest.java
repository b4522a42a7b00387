/*
 * Runs LicenseWindow.main on its own thread under a security manager that turns System.exit into a
 * recorded status and a thrown ExitTrap, so the JVM keeps running. Once the window shows, each
 * test clicks its buttons on the event thread and polls the shared status field until an exit code
 * arrives. The release method removes the manager after each test.
 */
package com.dranotia.unix.drivers.jprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** JScan's licence agreement in sign-off mode: Agree ends with 0, Disagree with 99. */
public class LicenseWindowTest {

    /**
     * Thrown from checkExit so that System.exit returns control to the caller instead of halting
     * the JVM; the status is kept for inspection.
     */
    static class ExitTrap extends SecurityException {
        int status;
        ExitTrap(int status) { this.status = status; }
    }

    /**
     * Written by whichever thread calls System.exit and read by the test thread, hence volatile;
     * -1 means no exit yet, and the polling loops wait while it is below zero.
     */
    private volatile int status = -1;

    @After
    public void release() {
        // Later tests and JUnit itself must be able to exit normally, so the trapping manager
        // cannot outlive the test.
        System.setSecurityManager(null);
    }

    /**
     * Depth-first search returning the first match in component order; a non-null text is compared
     * through AbstractButton.getText, so it only works with button types, while a null text
     * matches the first component of the type.
     */
    private static Component find(Container c, Class type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private LicenseWindow open() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps Swing working and lets release call
            // setSecurityManager(null).
            public void checkPermission(Permission perm) {}
            public void checkExit(int s) { status = s; throw new ExitTrap(s); }
        });
        // An exit triggered from a button click throws ExitTrap on the event thread; this handler
        // keeps that expected exception from being reported.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {});
        java.lang.reflect.Method main = LicenseWindow.class.getMethod("main", String[].class);
        new Thread(() -> {
            try { main.invoke(null, (Object) new String[0]); } catch (Exception e) {}
        }).start();
        // Polls every 100 ms for about 10 seconds; null is returned if no LicenseWindow is showing
        // by then.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof LicenseWindow && w.isShowing())
                    return (LicenseWindow) w;
        }
        return null;
    }

    @Test
    public void agreeingEndsWithZero() throws Exception {
        LicenseWindow window = open();
        final AbstractButton agree = (AbstractButton) find(window, AbstractButton.class, "Agree");
        final JCheckBox accept = (JCheckBox) find(window, JCheckBox.class, null);
        // invokeAndWait makes sure the checkbox is ticked before the Agree click is queued.
        SwingUtilities.invokeAndWait(() -> accept.doClick());
        // invokeLater is used because the click ends in System.exit, which throws ExitTrap on the
        // event thread; invokeAndWait would rethrow it here.
        SwingUtilities.invokeLater(() -> agree.doClick());
        for (int i = 0; i < 100 && status < 0; i++)
            Thread.sleep(100);
        assertEquals(0, status);
    }

    @Test
    public void disagreeingEndsWith99() throws Exception {
        LicenseWindow window = open();
        final AbstractButton disagree = (AbstractButton) find(window, AbstractButton.class, "Disagree");
        SwingUtilities.invokeLater(() -> disagree.doClick());
        String question = null;
        // Disagree opens a second window; each poll looks at every other showing window for a Yes
        // button while no exit status has arrived.
        for (int i = 0; i < 100 && status < 0; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                final AbstractButton yes = w.isShowing() && w != window && w instanceof Container
                        ? (AbstractButton) find((Container) w, AbstractButton.class, "Yes") : null;
                // Checking question keeps Yes from being clicked again while the dialog is still
                // listed on later polls.
                if (yes != null && question == null) {
                    question = ((JOptionPane) find((Container) w, JOptionPane.class, null)).getMessage().toString();
                    SwingUtilities.invokeLater(() -> yes.doClick());
                }
            }
        }
        assertEquals(99, status);
        assertTrue(question, question.indexOf(". Do you want to cancel?") >= 0);
    }
}
