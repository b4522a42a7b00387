/*
 * Starts ProgressStatusWindowApp in a separate JVM with this classpath, pointed at a progress
 * file. After checking under /proc that the process has the file open, the test appends lines
 * ending in [END] and expects exit 0. A nonexistent path must end with status 1.
 */
package com.dranotia.unix.drivers.jscan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The progress window follows the last line of its file and closes at [END]. */
public class ProgressStatusWindowAppTest {

    @Test
    public void windowEndsAtTheEndLine() throws Exception {
        File progress = new File(System.getenv("JPRINT_STATE"), "progress.txt");
        progress.getParentFile().mkdirs();
        FileWriter w = new FileWriter(progress);
        w.write("Reading page 1\n");
        // Flushing puts the first line on disk before the child process reads the file.
        w.flush();
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "com.dranotia.unix.drivers.jscan.scan.ProgressStatusWindowApp", progress.getPath()).start();
        try {
            // Waits up to 60 seconds (600 × 100 ms), stopping early if the process dies or has
            // opened the file.
            for (int i = 0; i < 600 && p.isAlive() && !opened(p, progress); i++)
                Thread.sleep(100);
            // The process must still be running after reading a line that is not [END].
            assertTrue(p.isAlive());
            w.write("Reading page 2\n[END]\n");
            w.close();
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            // Keeps a hung window process from outliving the test; it has no effect once the
            // process has exited.
            p.destroyForcibly();
        }
    }

    /** Whether the process has the file open. */
    private static boolean opened(Process p, File file) throws Exception {
        // Each entry under /proc/<pid>/fd links to an open file, and canonical paths resolve the
        // links so they can be compared; listFiles gives null when the directory is absent.
        File[] fds = new File("/proc/" + p.pid() + "/fd").listFiles();
        for (int i = 0; fds != null && i < fds.length; i++)
            if (fds[i].getCanonicalPath().equals(file.getCanonicalPath()))
                return true;
        return false;
    }

    @Test
    public void aMissingFileEndsWithStatusOne() throws Exception {
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "com.dranotia.unix.drivers.jscan.scan.ProgressStatusWindowApp", "/nonexistent/progress").start();
        assertEquals(1, p.waitFor());
    }
}
