package com.dranotia.unix.drivers.jprint.util;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only scrolling log; each DisplayStatus call appends one line.
 */
public class DisplayArea extends JScrollPane{

    private JTextArea textArea;

    /**
    * Construct a DisplayArea object
    */
    public DisplayArea()
    {
        textArea = new JTextArea();
        textArea.setEditable(false);
        setViewportView(textArea);
    }

    /**
    * Displays status information in a text area
    *
    * @param jobStatus String status information to display in main text area
    */
    public void DisplayStatus(String jobStatus)
    {
        textArea.append(jobStatus + "\n");
        // Jump to the bottom after appending so the newest line stays visible.
        JScrollBar bar = this.getVerticalScrollBar();
        if (bar != null) {
            bar.setValue(bar.getMaximum());
        }
    }
}
