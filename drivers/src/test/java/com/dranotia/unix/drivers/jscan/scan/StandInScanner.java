package com.dranotia.unix.drivers.jscan.scan;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the stand-in scanner of stubs/scanner, and JScan as its users start it, in
 * processes of their own.
 */
public class StandInScanner {

    /**
     * When JPRINT_STATE is unset the parent is null, so the path is just "scanner", relative to
     * the working directory.
     */
    public static final File STATE = new File(System.getenv("JPRINT_STATE"), "scanner");
    private Process scanner;

    public StandInScanner(String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("java", "stubs/scanner/ScannerStandIn.java",
                "--state", STATE.getPath()));
        command.addAll(Arrays.asList(options));
        new File(STATE, "requests.log").delete();
        // The options must hold "--https", which means port 443, or "--port" followed by a number;
        // for example "--port", "8631" makes indexOf + 1 point at "8631". With neither, indexOf is
        // -1, get(0) is "java", and parseInt throws.
        int port = command.contains("--https") ? 443 : Integer.parseInt(command.get(command.indexOf("--port") + 1));
        scanner = new ProcessBuilder(command).inheritIO().start();
        // the scanner is up once its port takes a connection
        for (int i = 0; i < 600 && scanner.isAlive(); i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        // Reached when about 60 seconds of refused connections (600 tries × 100 ms) have passed,
        // or once the process has exited; the process is ended before throwing so it does not
        // outlive the test.
        stop();
        throw new IllegalStateException("the stand-in scanner did not start");
    }

    public String log() throws Exception {
        File f = new File(STATE, "requests.log");
        // Empty when the scanner has logged no request since this instance deleted the file.
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    public void stop() throws Exception {
        scanner.destroy();
        // Waiting for the exit lets a following start find the port free again.
        scanner.waitFor();
    }

    /**
     * Runs a JScan main class with the test's class path; each line is typed once JScan shows a
     * prompt (text on standard error that does not end its line). The process ends whatever the
     * outcome.
     */
    public static Result run(String mainClass, String arg, String... typed) throws Exception {
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "com.dranotia.unix.drivers.jscan." + mainClass, arg).start();
        StringBuffer out = new StringBuffer();
        StringBuffer err = new StringBuffer();
        Thread outReader = collect(p.getInputStream(), out);
        Thread errReader = collect(p.getErrorStream(), err);
        try {
            OutputStream in = p.getOutputStream();
            int seen = 0;
            for (String line : typed) {
                String before = "";
                // Waits for a prompt, which is new standard error text since the last typed line
                // that does not end its line and reads the same on two polls 100 ms apart. For
                // example, "Password: " seen twice in a row ends the wait. After 600 polls the
                // line is typed anyway.
                for (int i = 0; i < 600 && p.isAlive(); i++) {
                    String now = err.toString();
                    if (now.length() > seen && !now.endsWith("\n") && now.equals(before))
                        break;
                    before = now;
                    Thread.sleep(100);
                }
                // Once the process has exited, the remaining lines are not typed.
                if (!p.isAlive())
                    break;
                // Recording the length here means that text already answered can't count as the
                // next prompt.
                seen = err.length();
                in.write((line + "\n").getBytes());
                in.flush();
            }
            Result r = new Result();
            // -1 means no exit within 120 seconds; the finally block then kills the process.
            r.exit = p.waitFor(120, TimeUnit.SECONDS) ? p.exitValue() : -1;
            // The joins are bounded so that a stream that never closes can't hang the test.
            outReader.join(10000);
            errReader.join(10000);
            r.out = out.toString();
            r.err = err.toString();
            return r;
        } finally {
            p.destroyForcibly();
        }
    }

    /** Reads the stream into the buffer on a thread of its own. */
    private static Thread collect(final InputStream stream, final StringBuffer text) {
        Thread reader = new Thread(() -> {
            try (InputStreamReader r = new InputStreamReader(stream)) {
                char[] buf = new char[4096];
                // read returns -1 at end of stream, which ends the loop; an IOException ends the
                // thread quietly and keeps what was already read.
                for (int n; (n = r.read(buf)) > 0; )
                    text.append(buf, 0, n);
            } catch (java.io.IOException e) {
            }
        });
        // As a daemon thread, the reader never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        return reader;
    }

    public static class Result {
        public int exit;
        public String out;
        public String err;
        /**
         * Exit line, then standard output, then standard error, for readable assertion messages.
         */
        public String toString() {
            return "exit " + exit + "\n" + out + "\n" + err;
        }
    }
}
