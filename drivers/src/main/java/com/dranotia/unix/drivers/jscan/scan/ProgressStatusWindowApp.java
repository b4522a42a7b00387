package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

public class ProgressStatusWindowApp
{
    private static final String LABEL_TITLE = "Label.ProgressStatusWindow.Title";
    private static final String DEFAULT_LABEL_TITLE = "Scan Read Status";
    private static final String LABEL_TEXT = "Label.ProgressStatusWindow.ProgressText";
    private static final String DEFAULT_LABEL_TEXT = "Reading pages from scanner...";
    private static final String PROPERTIES_LABEL_SCAN = "props.LabelScan";

    /**
     * Any failure to load the bundle becomes a null return, and main treats null as fatal. The
     * fallback titles apply only to keys that resolve to themselves, not to a missing bundle.
     */
    private static ResourceBundle initResourceBundle()
    {
        ResourceBundle bundle = null;

        try
        {
            bundle = NlsMgr.getBundle(PROPERTIES_LABEL_SCAN);
        }
        catch(Throwable t)
        {
        }

        return(bundle);
    }

    /**
     * Returns null when the file cannot be opened; main then exits with status 1. Text is decoded
     * with the platform default charset.
     */
    private static BufferedReader initFileReader(String filename)
    {
        BufferedReader reader = null;

        try
        {
            FileInputStream fis = new FileInputStream(filename);
            reader = new BufferedReader(new InputStreamReader(fis));
        }
        catch(Throwable t)
        {
        }

        return(reader);
    }

    private static ProgressStatusWindow initWindow(ResourceBundle bundle)
    {
        String title = bundle.getString(LABEL_TITLE);
        String label = bundle.getString(LABEL_TEXT);

        // a lookup that returns its own key means there is no translation
        if(title.equals(LABEL_TITLE))
            title = DEFAULT_LABEL_TITLE;

        if(label.equals(LABEL_TEXT))
            label = DEFAULT_LABEL_TEXT;

        ProgressStatusWindow win = new ProgressStatusWindow(title, label);

        win.setResizable(false);
        win.start();

        return(win);
    }

    public static void main(String[] args)
    {
        // Only args[0] is read. Any further arguments are ignored.
        if(args.length < 1)
        {
            System.err.println("parameters: [input file]");

            System.exit(1);
        }

        // open the requested input file that will indicate current progress
        BufferedReader reader = initFileReader(args[0]);

        if(reader == null)
        {
            System.err.println("failed to initialize reader");

            System.exit(1);
        }

        // get resource bundle so we can place text into the status window
        // and potentially use internationalized descriptions
        ResourceBundle bundle = initResourceBundle();

        if(bundle == null)
        {
            System.err.println("failed to initialize bundle");

            System.exit(1);
        }

        // initialize a progress status window
        ProgressStatusWindow win = initWindow(bundle);

        if(win == null)
        {
            System.err.println("failed to initialize window");

            System.exit(1);
        }

        try
        {
            String inLine = null;

            // keep reading input from the specified progress input file until
            // the "[END]" marker is read; a NULL line only means that no new
            // input has been written to the file yet...
            while(true)
            {
                inLine = reader.readLine();

                if(inLine == null)
                    continue;

                // tell the progress status window to update its text contents
                // based on the last line of text read from the input file...
                if(inLine.equals("[END]"))
                    break;

                win.updateText(inLine);
            }
        }
        catch(Throwable t)
        {
        }

        // This is reached after "[END]" and also after any exception in the read loop, because
        // that catch discards it. The window is stopped before the reader is closed in both cases.
        win.stop();

        try
        {
            reader.close();
        }
        catch(Throwable t)
        {
        }
    }
}
