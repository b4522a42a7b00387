/*
 * Checks the exit status of three ways the programs end: Exit, the licence window, and the setup
 * wizard. Before each test every window is disposed, BackEnd.exitStatus is reset to -1 and
 * BackEnd.trapExit is called again. Each test calls the exiting code with a catch for
 * BackEnd.Exit. Programs that stay open for clicks run on their own thread, and the test polls for
 * the status to become non-negative.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.dranotia.unix.drivers.jprint.setup.Setup;

/** The programs' exits: Exit, the licence agreement and the setup wizard. */
public class ProgramsTest {

    /**
     * Clears the process-wide security manager once the class is done, so whatever trapExit put in
     * place does not outlast these tests.
     */
    @AfterClass
    public static void release() {
        System.setSecurityManager(null);
    }

    @Before
    public void trap() {
        for (java.awt.Window w : java.awt.Window.getWindows())
            w.dispose();
        // -1 means no exit seen yet; waitForExit and the setup loop poll until the status turns
        // non-negative.
        BackEnd.exitStatus = -1;
        BackEnd.trapExit();
    }

    /**
     * Polls up to 100 times 100 ms, about 10 seconds, and returns quietly on timeout, which leaves
     * the assertion to report -1.
     */
    private static void waitForExit() throws Exception {
        for (int i = 0; i < 100 && BackEnd.exitStatus < 0; i++)
            Thread.sleep(100);
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        try {
            new ExitAction("Exit", null, null, null).actionPerformed(null);
        } catch (BackEnd.Exit e) {
        }
        assertEquals(0, BackEnd.exitStatus);
    }

    @Test
    public void licenceIsAgreedToOnlyOnceTheBoxIsTicked() throws Exception {
        // LicenseWindow.main runs on its own thread because it stays open for the test to click,
        // and a BackEnd.Exit is caught on that thread.
        new Thread(() -> {
            try { LicenseWindow.main(new String[0]); } catch (BackEnd.Exit e) {}
        }).start();
        javax.swing.AbstractButton agree = BackEnd.button("Agree");
        assertNotNull(agree);
        assertTrue(!agree.isEnabled());
        final JCheckBox accept = (JCheckBox) BackEnd.find(javax.swing.SwingUtilities.getWindowAncestor(agree), JCheckBox.class);
        BackEnd.edt(() -> accept.doClick());
        BackEnd.click(agree);
        waitForExit();
        assertEquals(0, BackEnd.exitStatus);
        // shown for reading only, it ends after OK
        trap();
        new Thread(() -> {
            try { LicenseWindow.main(new String[] { "false" }); } catch (BackEnd.Exit e) {}
        }).start();
        BackEnd.click(BackEnd.button("OK"));
        waitForExit();
        assertEquals(0, BackEnd.exitStatus);
    }

    @Test
    public void setupInsideJPrintWritesTheSettingsAndOffersARestart() throws Exception {
        // JPRINT_SETTINGS locates the props folder, which is deleted so that setup starts without
        // app.properties.
        File settings = new File(System.getenv("JPRINT_SETTINGS"), "props");
        BackEnd.run("rm -rf " + settings);
        // no app.properties yet: the first run starts with PCL printing on, whatever CUPS says
        BackEnd.run("mkdir -p " + BackEnd.STATE + "setup");
        // The pcl state file says disable, so a ticked box below shows setup's own first-run
        // choice.
        Files.write(new File(BackEnd.STATE + "setup/pcl").toPath(), "disable\n".getBytes());
        final Setup setup = new Setup(new JFrame(), false);
        javax.swing.SwingUtilities.invokeLater(() -> setup.setVisible(true));
        final javax.swing.AbstractButton next = BackEnd.button("Next");
        boolean pcl = false;
        // Presses Next at most 10 times, until the button reads Finish, and records whether the
        // CUPS PCL box was selected on any page reached.
        for (int i = 0; i < 10 && next.getText().equals("Next"); i++) {
            BackEnd.edt(() -> next.doClick());
            javax.swing.AbstractButton box = BackEnd.button(setup, "CUPS PCL printing: enabled");
            pcl |= box != null && box.isSelected();
        }
        assertTrue(pcl);
        assertEquals("Finish", next.getText());
        BackEnd.click(next);
        // Yes to the restart of CUPS and to the restart offer, OK to the end of setup
        for (int i = 0; i < 100 && BackEnd.exitStatus < 0; i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                javax.swing.AbstractButton answer = w.isShowing() && w != setup ? BackEnd.button(w, "Yes") : null;
                if (w.isShowing() && w != setup && answer == null)
                    answer = BackEnd.button(w, "OK");
                if (answer != null)
                    BackEnd.click(answer);
            }
        }
        assertEquals(Setup.RESTART, BackEnd.exitStatus);
        String app = new String(Files.readAllBytes(new File(settings, "app.properties").toPath()));
        assertTrue(app, app.indexOf("app.papersize=ltr") >= 0 && app.indexOf("app.group=") >= 0);
        String gen = new String(Files.readAllBytes(new File(settings, "gen.properties").toPath()));
        // gen.properties must hold only gen.unique.user.dir= followed by digits, with trailing
        // whitespace allowed.
        assertTrue(gen, gen.matches("gen.unique.user.dir=\\d+\\s*"));
    }

    @Test
    public void setupCancelledOnItsOwnEndsWithCancel() throws Exception {
        new Thread(() -> {
            try { Setup.main(new String[0]); } catch (BackEnd.Exit e) {}
        }).start();
        BackEnd.click(BackEnd.button("Cancel"));
        BackEnd.click(BackEnd.button("Yes"));
        waitForExit();
        assertEquals(Setup.CANCEL, BackEnd.exitStatus);
    }
}
