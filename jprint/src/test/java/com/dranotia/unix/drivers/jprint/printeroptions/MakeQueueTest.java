/*
 * Writes queue files with MakeQueue for file demolaser on device dev1, under
 * jprint/target/state/vir_queues relative to the working directory. Each file is read back, either
 * as Properties or through QueueReader. The tests check the defaults taken from the printer data,
 * and which overrides are kept and which are replaced.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.queue.QueueReader;

/** MakeQueue writes a queue file from the shipped printer XML. */
public class MakeQueueTest {

    /**
     * Makes the vir_queues folder, asserts that write() returned true, and loads
     * vir_queues/<queue>/.<queue> as Properties; for "mq1" that is vir_queues/mq1/.mq1.
     */
    private Properties write(String queue, Hashtable options) throws Exception {
        new File("jprint/target/state/vir_queues").mkdirs();
        assertTrue(new MakeQueue(queue, "desc", "demolaser", "dev1", "automatic_plus", options).write());
        Properties file = new Properties();
        FileInputStream in = new FileInputStream("jprint/target/state/vir_queues/" + queue + "/." + queue);
        file.load(in);
        in.close();
        return file;
    }

    @Test
    public void everyOptionGetsItsDefault() throws Exception {
        Properties file = write("mq1", new Hashtable());
        assertEquals("desc", file.getProperty("printer_desc"));
        // The file name demolaser is stored with .b added, and printer_type comes from the printer
        // data rather than the arguments.
        assertEquals("demolaser.b", file.getProperty("pdd"));
        assertEquals("Demo Laser 100", file.getProperty("printer_type"));
        assertEquals("letter", file.getProperty("ps_paper_size"));
        assertEquals("off", file.getProperty("ps_toner_saver"));
        assertEquals("none", file.getProperty("ps_duplex"));
        assertEquals("1", file.getProperty("ps_copies"));
        assertEquals("3", file.getProperty("ps_darkness"));
        assertEquals("job", file.getProperty("ps_job_name"));
        assertEquals("auto", file.getProperty("ps_tray"));
        assertEquals("3", file.getProperty("ps_level"));
        assertEquals("600", file.getProperty("pcl_resolution"));
        assertEquals("color", file.getProperty("iq_color"));
    }

    @Test
    public void overridesAreCheckedAgainstThePrinterData() throws Exception {
        // Worked case: long for duplex and 5 copies are kept, while the unknown tray becomes auto,
        // darkness 9 becomes 3 and "bad name!" becomes job, the defaults seen in the test above.
        Hashtable options = new Hashtable();
        options.put("ps_duplex", "long");
        options.put("ps_tray", "nosuchtray");
        options.put("ps_copies", "5");
        options.put("ps_darkness", "9");
        options.put("ps_job_name", "bad name!");
        Properties file = write("mq2", options);
        assertEquals("long", file.getProperty("ps_duplex"));
        assertEquals("auto", file.getProperty("ps_tray"));
        assertEquals("5", file.getProperty("ps_copies"));
        assertEquals("3", file.getProperty("ps_darkness"));
        assertEquals("job", file.getProperty("ps_job_name"));
    }

    @Test
    public void aQueueWithNoDescriptionIsReadWhole() throws Exception {
        new File("jprint/target/state/vir_queues").mkdirs();
        // The description is empty here; QueueReader still returns the file name as demolaser,
        // without the .b, and an options table with ps_duplex none.
        assertTrue(new MakeQueue("mq3", "", "demolaser", "dev1", "automatic_plus", new Hashtable()).write());
        PrinterQueue queue = QueueReader.getPrinterQueue("jprint/target/state/vir_queues/mq3/.mq3");
        assertEquals("demolaser", queue.getFilename());
        assertEquals("none", queue.getOptionsTable().get("ps_duplex"));
    }
}
