/*
 * Shows a localized label and a count of printer queues in a panel with a lowered bevel border.
 * The count is shared by all instances: printer state events raise or lower it by one, and group
 * events replace it with the group's own count. Only the PrinterQueue and QueueGroup forms of the
 * listener methods do anything.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.GroupChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.queue.QueueGroup;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;

/**
  A simple label that displays the total number of entries
  in the printer queue.
  @see com.dranotia.unix.drivers.jprint.queue.GroupChangeListener
  @see javax.swing.JLabel
 */

public class StatusBar extends JPanel implements GroupChangeListener, 
	PrinterChangeListener {

    private ResourceBundle prb;
    private JLabel label;
    private JLabel counter;
    /**
     * Static, so every StatusBar reads and changes the same count; the update code keeps it at
     * zero or above.
     */
    static int count;

    //Constructors
    public StatusBar() 
    {
	    super();
	    
	    prb   = NlsMgr.getBundle("props.LabelMain");

	label = new JLabel(prb.getString("Label.StatusBar.TotalPrinterQueues") + "  ", SwingConstants.RIGHT);
	counter = new JLabel("0", SwingConstants.LEFT);
	setLayout(new FlowLayout(FlowLayout.RIGHT));
	add(label);
	add(counter);
	setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    public void stateChanged(ChangeEvent e) {}

    public void printerStateChanged(ChangeEvent e, int state, String queue)
    {
    }

    public void printerStateChanged(ChangeEvent e, int state, PrinterQueue pq)
    {
	// States 0 and 2 add a queue; 1, 4 and 15 remove one
	switch (state) 
	{
		case 0:
		case 2:
			count++;
			if (count <= 0)
				count = 0;
	        counter.setText(String.valueOf(count));
		repaint();
            break;
		// State 1 has no break and its if is empty, so it falls through to the same decrement as
		// states 4 and 15.
		case 1:
		if (count > 0) 
		{
		}
		case 4:
		case 15:
			count--;
			// Clamps the count at zero, so a removal when nothing is counted leaves the counter at
			// 0.
			if (count <= 0)
				count = 0;
	        counter.setText(String.valueOf(count));
		repaint();
        default:
            break;            
	}
    }    

    public void groupStateChanged(ChangeEvent e, int state, String group) 
    {
    }

    // For Listener of the selected tab
public void groupStateChanged(ChangeEvent e, int state, QueueGroup qg) {

        // The count is copied from the group for every state, but the label text changes only for
        // states 33, 34 and 35.
        count = qg.getCount();

        switch (state) {
            case 33:
                counter.setText(String.valueOf(qg.getCount()));
                break;
            case 34:
                counter.setText(String.valueOf(qg.getCount()));
                break;
            case 35:
                counter.setText(String.valueOf(qg.getCount()));
                break;
        }
    }

    public void clear() {
    }
}
