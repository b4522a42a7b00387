/*
 * Runs the printer options dialog against a BackEnd holding one queue, with exits trapped and
 * System.out captured, so each test can read the dialog's final printed line and exit status.
 * open() starts PrinterPropertiesUI.main on its own thread. The tests press buttons through
 * BackEnd, and lastLine() waits for an exit status before reading the buffer. The last test builds
 * a TextInput and a JIntegerSpinner directly on the event thread to check input filtering, and to
 * check that a disabled spinner arrow starts no repeat timer.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.dranotia.unix.drivers.jprint.jprint.BackEnd;

/** The options dialog on its own: it prints the changed options, or "cancel". */
public class PrinterPropertiesUITest {

    /**
     * Collects everything the dialog prints. JUnit makes a new instance for each test method, so
     * every test starts with an empty buffer.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    @AfterClass
    public static void release() {
        // Removes any security manager left in place after all tests, so later test classes in the
        // same JVM run without it.
        System.setSecurityManager(null);
    }

    @Before
    public void queue() throws Exception {
        BackEnd.clear();
        BackEnd.addQueue("lp1", "lab1");
        // Minus one means "not exited yet"; lastLine polls until this turns non-negative.
        BackEnd.exitStatus = -1;
        BackEnd.trapExit();
        // Autoflush pushes each println into the buffer at once, because lastLine reads it from
        // the test thread while the dialog writes from another.
        System.setOut(new PrintStream(out, true));
    }

    private void open() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                // "lp1" matches the queue added in queue(), and "ps" is the prefix seen in printed
                // options such as "ps_duplex". The caught Exit lets the dialog's exit end this
                // thread quietly.
                try { PrinterPropertiesUI.main(new String[] { "lp1", "ps" }); } catch (BackEnd.Exit e) {}
            }
        }).start();
    }

    private String lastLine() throws Exception {
        // Waits at most 50 × 100 ms = 5 s; on timeout it reads whatever was printed so far.
        for (int i = 0; i < 50 && BackEnd.exitStatus < 0; i++)
            Thread.sleep(100);
        // split drops trailing empty strings, so a final newline still yields the last text line;
        // with nothing printed the result is a single empty string.
        String[] lines = out.toString().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void printPrintsTheChangedOptions() throws Exception {
        open();
        final javax.swing.AbstractButton shortEdge = BackEnd.button("Short edge");
        // The radio button is clicked on the event thread because Swing components must be changed
        // there.
        BackEnd.edt(() -> shortEdge.doClick());
        BackEnd.click(BackEnd.button("Print"));
        // Only the option changed from its default is printed; Print exits with 0 and Cancel with
        // 1.
        assertEquals("ps_duplex=short", lastLine());
        assertEquals(0, BackEnd.exitStatus);
    }

    @Test
    public void cancelPrintsCancel() throws Exception {
        open();
        BackEnd.click(BackEnd.button("Cancel"));
        assertEquals("cancel", lastLine());
        assertEquals(1, BackEnd.exitStatus);
    }

    @Test
    public void optionFieldsKeepToTheirLimits() throws Exception {
        BackEnd.edt(() -> {
            // a character of the exclude set is refused (the option id is not set here)
            TextInput text = new TextInput(false, false, null, null);
            text.setMaxInputLength(20);
            text.setIncludeCharsSet("abc-");
            text.setExcludeCharsSet("-");
            text.setDefault("a-b");
            text.init();
            // The default "a-b" holds the excluded "-", so nothing after "=" is expected; the part
            // before it reflects the unset option id.
            assertEquals("null=", text.getOption());
            // holding an arrow of a disabled spinner repeats nothing
            JIntegerSpinner spinner = new JIntegerSpinner(5, 1, 10, null, 1, false);
            spinner.setEnabled(false);
            AutoRepeatButton up = (AutoRepeatButton) spinner.getComponent(1);
            // Component 1 is taken to be the up arrow; a left-button press would normally start
            // its repeat timer.
            up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            // The state is read before stopping, and the timer is stopped before the assertion so
            // a failing case leaves nothing firing.
            boolean repeating = up.timer.isRunning();
            up.timer.stop();
            assertFalse(repeating);
        });
    }
}
