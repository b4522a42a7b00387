package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class reads a printer queue from its configuration file.
 *
 */

public class QueueReader {

    /**
     * Get a PrintQueue object from Printer configuration file
     *
     * @param fname The name of file
     * @return PrinterQueue return PrinterQueue object so that we can display on the main window
     */
    public static PrinterQueue getPrinterQueue(String fname){

        // Reads lines of key=value pairs. A later occurrence of a key overrides an earlier one.
        StringTokenizer st;
        FileReader fr = null;
        BufferedReader br = null;
        String line;
        File qFile = new File(fname);
        PrinterQueue pq = new PrinterQueue();
        Hashtable opTable = new Hashtable();
        NlsMgr.getBundle("props.LabelMain");
        String key = null;

        // Read printer queue configuration file
        try {
            fr = new FileReader(qFile);
            try {
                br = new BufferedReader(fr);
                line = null;
                while ((line = br.readLine()) != null) {
                    // Splits on every '='. Blank lines give no tokens and are skipped. A line such
                    // as a=b=c=d gives two pairs, a to b and c to d, because the loop below takes
                    // tokens two at a time.
                    st = new StringTokenizer(line,"=");
                    while(st.hasMoreTokens()) {
                        // A key with no value is skipped.
                        key = st.nextToken();
                        if (!st.hasMoreTokens())
                            break;
                        if (key.equals("queue_name"))
                            pq.setQueueName(st.nextToken());
                        else if (key.equals("printer_desc"))
                            pq.setQueueDesc(st.nextToken());
                        else if (key.equals("printer_type"))
                            pq.setPrinterType(st.nextToken());
                        else if (key.equals("device_name"))
                            pq.setQueueDevice(st.nextToken());
                        else if (key.equals("pdd"))
                            pq.setFilename(st.nextToken());
                        else if (key.equals("ds_list"))
                            pq.setPrinterLanguage(st.nextToken());
                        else if (key.equals("locale")) {
                            // Skip locale here
                            key = st.nextToken();
                        }
                        else {
                            // All other key-value pairs are options
                            opTable.put(key, st.nextToken());
                        }
                    }
                }
                // Only reached when the whole file was read without an IOException. After a read
                // error, the options table is left unset.
                pq.setOptionsTable(opTable);
            }
            catch (IOException ie) {
                System.out.println (ie.getMessage());
            }
            finally {
                // Closing br also closes fr; the second close in the outer finally then has no
                // further effect.
                if (br != null)
                try { br.close(); br = null; } catch (IOException ie) {}
            }
        }
        catch (IOException ie) {
            // A missing or unreadable file ends up here. The error is printed and an empty
            // PrinterQueue is returned.
            System.out.println (ie.getMessage());
        }
        finally {
            if (fr != null)
                try { fr.close(); fr = null; } catch (IOException ie) {}
        }
        // Never null; fields missing from the file stay at their defaults.
        return pq;
    }

}
