/*
 * Captures what JPrintSetup.main prints with no arguments by pointing System.out at a buffer,
 * restores the old stream, then checks that the captured text names JPrintSetup.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.dranotia.unix.drivers.jprint.setup.JPrintSetup;

public class JPrintSetupTest {

    @Test
    public void printsItsLine() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        JPrintSetup.main(new String[0]);
        System.setOut(old);
        assertTrue(out.toString().indexOf("JPrintSetup") >= 0);
    }
}
