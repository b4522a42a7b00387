/*
 * Clicks the Help button of a HelpPanel and waits for a dialog that offers a button labelled
 * standin. It selects that button and Launch in a single event-thread task, then waits for
 * browser.log under JPRINT_STATE. The test checks that the log names the user guide page and that
 * an executable browser file exists under ~/.jscan.
 */
package com.dranotia.unix.drivers.jscan.scan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

/** The status window's Help: the browser choice dialog, then the user guide in that browser. */
public class HelpTest {

    /**
     * Depth-first search returning the first button, in component order, whose text equals the
     * given text exactly; null if none.
     */
    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void helpLetsTheUserChooseABrowserAndOpensTheGuide() throws Exception {
        File log = new File(System.getenv("JPRINT_STATE"), "browser.log");
        // A log left by an earlier run would satisfy the existence wait, so it is removed first.
        log.delete();
        // The Help button is taken to be the panel's first child.
        final JButton help = (JButton) new HelpPanel(true).getComponent(0);
        javax.swing.SwingUtilities.invokeLater(() -> help.doClick());
        JDialog dialog = null;
        // Up to 100 polls of 100 ms; a dialog only counts once it is showing and holds the standin
        // button.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && button((JDialog) w, "standin") != null)
                    dialog = (JDialog) w;
        }
        assertNotNull(dialog);
        final JDialog choice = dialog;
        // Both clicks run in one event-thread task, so the choice is made before Launch reads it.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            button(choice, "standin").doClick();
            button(choice, "Launch").doClick();
        });
        // The browser writes its log asynchronously, so the test waits up to about 10 seconds for
        // it.
        for (int i = 0; i < 100 && !log.exists(); i++)
            Thread.sleep(100);
        assertTrue(new String(Files.readAllBytes(log.toPath())).indexOf("stubs/doc/jscan_guide.html") >= 0);
        assertTrue(new File(System.getProperty("user.home"), ".jscan/browser").canExecute());
    }
}
