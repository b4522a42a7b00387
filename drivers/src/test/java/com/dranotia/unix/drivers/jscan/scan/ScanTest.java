/*
 * Runs Scan in text mode through StandInScanner.run, passing '#'-separated key=value arguments,
 * against a StandInScanner started per test. Each test then checks the written files, the
 * scanner's request log and the profiles directory under StandInScanner.STATE. An empty profiles
 * directory at the end shows that the profile created for the job was removed again. Each scanner
 * is stopped in stopScanner. The last two tests call ShowScanMessage directly with no scanner.
 */
package com.dranotia.unix.drivers.jscan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** JScan in text mode against the stand-in scanner. */
public class ScanTest {

    /**
     * Shared output directory under JPRINT_STATE; the raw pages and every scan result are written
     * here.
     */
    private static File out = new File(System.getenv("JPRINT_STATE"), "scans");
    private static String page1;
    private static String page2;
    private StandInScanner scanner;

    @BeforeClass
    public static void pages() throws Exception {
        out.mkdirs();
        page1 = new File(out, "page1.rgb").getPath();
        page2 = new File(out, "page2.rgb").getPath();
        Files.write(new File(page1).toPath(), "first page".getBytes());
        Files.write(new File(page2).toPath(), "second page".getBytes());
    }

    @After
    public void stopScanner() throws Exception {
        // scanner stays null in tests that start none.
        if (scanner != null)
            scanner.stop();
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(out, name).toPath()));
    }

    private static String profiles() {
        // Comma-joined file names of the scanner's profiles; an empty string means no profile is
        // left.
        return String.join(",", new File(StandInScanner.STATE, "profiles").list());
    }

    @Test
    public void legacyScanReceivesEveryPageAndDeletesTheProfile() throws Exception {
        // The --rotate 90 setting reappears as ROTATE=90 in each page's .conf file.
        scanner = new StandInScanner("--port", "18081", "--rotate", "90", page1, page2);
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1:18081#profile-name=p1#user-name=bob"
                + "#filename=" + out.getAbsolutePath() + "/a.rgb#text-mode=1#local-ipaddress=127.0.0.1");
        assertEquals(r.toString(), 0, r.exit);
        assertEquals("first page", read("a.rgb"));
        // The second page gets a .1 suffix, and its page information goes to a.conf.1.
        assertEquals("second page", read("a.rgb.1"));
        // the page information of each raw page
        assertEquals("FAMILYID=21\nROTATE=90\n|FAMILYID=21\nROTATE=90\n", read("a.conf") + "|" + read("a.conf.1"));
        assertTrue(scanner.log(), scanner.log().indexOf("NAME=bob:p1&USERNAME=bob&PROFILENAME=p1") >= 0);
        // The SCANTYPE=4 request names the job's profile, and afterwards the profiles directory is
        // empty.
        assertTrue(scanner.log().indexOf("SCANTYPE=4&NAME=bob:p1") >= 0);
        assertEquals("", profiles());
    }

    @Test
    public void jsonScanChecksReadinessAndStartsAtOnce() throws Exception {
        scanner = new StandInScanner("--port", "18082", page1);
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1:18082#profile-name=p2#user-name=bob"
                + "#filename=" + out.getAbsolutePath() + "/j.pdf#text-mode=1#local-ipaddress=127.0.0.1#start-now=1"
                + "#json-profile={\"port\":11111,\"ip\":\"127.0.0.1:18082\",\"name\":\"bob:p2\",\"scanSource\":1}");
        assertEquals(r.toString(), 0, r.exit);
        assertEquals("first page", read("j.pdf"));
        String log = scanner.log();
        // The readiness GET must come before startScan in the request log.
        assertTrue(log, log.indexOf("GET /webservices/netscan/v1/info/scannerstatus") < log.indexOf("POST /webservices/netscan/v1/startScan"));
        // The port key is sent, but the value 11111 given in json-profile is not.
        assertTrue(log.indexOf("\"port\":") >= 0 && log.indexOf("11111") < 0);
        assertTrue(log.indexOf("DELETE /webservices/netscan/v1/profiles/bob:p2") >= 0);
        assertEquals("", profiles());
    }

    @Test
    public void aBusyScannerRefusesTheJsonProfile() throws Exception {
        scanner = new StandInScanner("--port", "18083", page1);
        // A profile belonging to another job makes the scanner busy.
        Files.write(new File(StandInScanner.STATE, "profiles/other:job").toPath(), "{}".getBytes());
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1:18083#profile-name=p3"
                + "#filename=" + out.getAbsolutePath() + "/b.pdf#text-mode=1#local-ipaddress=127.0.0.1#start-now=1"
                + "#json-profile={\"port\":11111,\"ip\":\"127.0.0.1:18083\",\"scanSource\":1}");
        // Removed before the assertions so that a failing assertion cannot leave it behind for
        // later tests.
        new File(StandInScanner.STATE, "profiles/other:job").delete();
        assertEquals(1, r.exit);
        assertFalse(scanner.log().indexOf("startScan") >= 0);
    }

    @Test
    public void credentialsAreAskedForUntilTheScannerTakesThem() throws Exception {
        scanner = new StandInScanner("--port", "18084", "--user", "alice:secret", page1);
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1:18084#profile-name=p4"
                + "#filename=" + out.getAbsolutePath() + "/c.pdf#text-mode=1#local-ipaddress=127.0.0.1",
                "alice", "wrong", "alice", "secret");
        assertEquals(r.toString(), 0, r.exit);
        assertEquals("first page", read("c.pdf"));
        assertTrue(scanner.log().indexOf("SCANTYPE=2") >= 0);
        // The prompt appears at least twice when its first and last positions differ.
        assertTrue(r.err, r.err.indexOf("asks for a user name") != r.err.lastIndexOf("asks for a user name"));
    }

    @Test
    public void unknownCertificateIsShownAndSavedOrRefused() throws Exception {
        scanner = new StandInScanner("--https", page1);
        File keystore = new File(System.getProperty("user.home"), ".jscan/keystore");
        // Without a saved keystore, the scanner's HTTPS certificate is unknown.
        keystore.delete();
        StandInScanner.Result refused = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1#profile-name=p5"
                + "#filename=" + out.getAbsolutePath() + "/s.pdf#text-mode=1#local-ipaddress=127.0.0.1", "N");
        // Answering N refuses the certificate: the run exits 1 before any SCANTYPE=2 request.
        assertEquals(refused.toString(), 1, refused.exit);
        assertFalse(scanner.log().indexOf("SCANTYPE=2") >= 0);
        StandInScanner.Result saved = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1#profile-name=p5"
                + "#filename=" + out.getAbsolutePath() + "/s.pdf#text-mode=1#local-ipaddress=127.0.0.1", "D");
        assertEquals(saved.toString(), 0, saved.exit);
        assertEquals("first page", read("s.pdf"));
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        ks.load(new java.io.FileInputStream(keystore), "changeit".toCharArray());
        assertTrue(ks.containsAlias("127.0.0.1-1"));
    }

    @Test
    public void deleteProfileModeDeletesTheProfileOnTheScanner() throws Exception {
        scanner = new StandInScanner("--port", "18085");
        // No user-name argument is given, so the profile is named after the current OS user.
        String user = System.getProperty("user.name");
        new File(StandInScanner.STATE, "profiles").mkdirs();
        Files.write(new File(StandInScanner.STATE, "profiles/" + user + ":old").toPath(), "x".getBytes());
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "ip-address=127.0.0.1:18085#profile-name=old"
                + "#delete-profile=1#text-mode=1#local-ipaddress=127.0.0.1");
        assertEquals(r.toString(), 0, r.exit);
        assertEquals("", profiles());
        assertFalse(r.err, r.err.indexOf("Exception") >= 0 || r.err.indexOf("unexpected error") >= 0);
    }

    @Test
    public void cancellingAWaitingScanDeletesTheProfile() throws Exception {
        // --delay 60 keeps the job waiting, and Scan runs as its own process so that it can be
        // terminated mid-scan.
        scanner = new StandInScanner("--port", "18086", "--delay", "60", page1);
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "com.dranotia.unix.drivers.jscan.scan.Scan", "ip-address=127.0.0.1:18086#profile-name=p6#user-name=bob"
                + "#filename=" + out.getAbsolutePath() + "/w.pdf#text-mode=1#local-ipaddress=127.0.0.1").start();
        try {
            // Waits up to 60 seconds for the job's profile to appear on the scanner.
            for (int i = 0; i < 600 && profiles().isEmpty(); i++)
                Thread.sleep(100);
            assertEquals("bob:p6", profiles());
            // Process.destroy asks for normal termination; Scan must then delete the profile and
            // exit with 1.
            p.destroy();
            assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(1, p.exitValue());
            assertTrue(scanner.log().indexOf("SCANTYPE=4&NAME=bob:p6") >= 0);
            assertEquals("", profiles());
        } finally {
            // Cleanup runs even if an assertion fails, so no process or profile leaks into other
            // tests.
            p.destroyForcibly();
            p.waitFor();
            for (File f : new File(StandInScanner.STATE, "profiles").listFiles())
                f.delete();
        }
    }

    @Test
    public void credentialHelperPrintsUserAndPassword() throws Exception {
        // An Authorization first argument makes Scan print the entered user and password as
        // user:password.
        StandInScanner.Result r = StandInScanner.run("scan.Scan", "Authorization#text-mode=1", "carol", "pw1");
        assertEquals(r.toString(), 0, r.exit);
        assertTrue(r.out, r.out.trim().endsWith("carol:pw1"));
    }

    @Test
    public void loopbackHostPicksTheLocalInterfaceFromLsinet() throws Exception {
        ShowScanMessage.setGUI(false);
        ShowScanMessage.setMessage("127.0.0.1");
        // With the GUI off, error 1 for a loopback address sets the local IP to that address.
        ShowScanMessage.processError(1);
        assertEquals("127.0.0.1", ShowScanMessage.getLocalIp());
    }

    @Test
    public void aWarningShowsItsTextInAWindow() throws Exception {
        ShowScanMessage.setGUI(true);
        ShowScanMessage.setMessage("127.0.0.1:18099");
        final int[] code = { -1 };
        // processError blocks while its dialog is showing, so it runs on a separate thread that
        // records the returned code.
        Thread warning = new Thread(() -> code[0] = ShowScanMessage.processError(2));
        warning.start();
        javax.swing.JDialog dialog = null;
        // Polls for up to about 10 seconds, and stops early if the warning thread ends without
        // showing a dialog.
        for (int i = 0; i < 100 && dialog == null && warning.isAlive(); i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog)
                    dialog = (javax.swing.JDialog) w;
        }
        try {
            assertTrue(dialog != null);
            javax.swing.JOptionPane pane = (javax.swing.JOptionPane) dialog.getContentPane().getComponent(0);
            // The message is a container whose first component is the label holding the text.
            String text = ((javax.swing.JLabel) ((java.awt.Container) pane.getMessage()).getComponent(0)).getText();
            assertTrue(text, text.indexOf("No valid scanner answers at 127.0.0.1:18099") >= 0);
        } finally {
            if (dialog != null) {
                final javax.swing.JDialog shown = dialog;
                // Hiding the dialog on the event thread lets processError return, whether or not
                // the assertions passed.
                javax.swing.SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
            }
        }
        warning.join(10000);
        assertEquals(2, code[0]);
    }
}
