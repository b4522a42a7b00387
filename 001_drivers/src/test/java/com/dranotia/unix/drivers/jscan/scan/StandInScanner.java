package com.dranotia.unix.drivers.jscan.scan;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: starts the stand-in scanner of stubs/scanner, and JScan as its users start it, in
 * processes of their own.
 */
public class StandInScanner {

    public static final File STATE = new File(System.getenv("JPRINT_STATE"), "scanner");
    private Process scanner;

    public StandInScanner(String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("java", "stubs/scanner/ScannerStandIn.java",
                "--state", STATE.getPath()));
        command.addAll(Arrays.asList(options));
        new File(STATE, "requests.log").delete();
        scanner = new ProcessBuilder(command).inheritIO().start();
        for (int i = 0; i < 300 && log().indexOf("listening") < 0; i++)
            Thread.sleep(100);
    }

    public String log() throws Exception {
        File f = new File(STATE, "requests.log");
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    public void stop() throws Exception {
        scanner.destroy();
        scanner.waitFor();
    }

    /** Runs a JScan main class with the test's class path; the lines are typed at its prompts. */
    public static Result run(String mainClass, String arg, String... typed) throws Exception {
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "com.dranotia.unix.drivers.jscan." + mainClass, arg).start();
        OutputStream in = p.getOutputStream();
        for (String line : typed) {
            Thread.sleep(2500);
            if (!p.isAlive())
                break;
            in.write((line + "\n").getBytes());
            in.flush();
        }
        Result r = new Result();
        r.exit = p.waitFor();
        r.out = new String(p.getInputStream().readAllBytes());
        r.err = new String(p.getErrorStream().readAllBytes());
        return r;
    }

    public static class Result {
        public int exit;
        public String out;
        public String err;
        public String toString() {
            return "exit " + exit + "\n" + out + "\n" + err;
        }
    }
}
