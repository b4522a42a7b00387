package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;

/** BusyIcon.java
    
    The BusyIcon is a JButton that displays the busy icon
    whenever the application is busy.
    
    @see JPrint
    */


public class BusyIcon extends JButton implements PrinterChangeListener
{
    /**
     * The busy image is loaded once and reused on every busy notification.
     */
    private Icon icon;

    /**
     * Constructor
     */
    public BusyIcon() {

        // A fixed 35x30 size keeps the button from resizing when the icon is added or removed.
        setPreferredSize(new Dimension(35,30));
   
        setBorder(new BevelBorder(BevelBorder.LOWERED));

        //get the busy image out of the jar file
        icon = new ImageLoader().getJarImage("graphics/StatusBusy.gif");  
        }     
    /**
    * Handle change Events
    * Stub to fulfill obligation of PrinterChangeListener
    */
    public void stateChanged(ChangeEvent e){
    }
    
    /**
     * Connection notifications do not affect the busy display.
     */
    public void printerStateChanged(ChangeEvent e,int connect,String printer){}
    /**
    * Handle change Events
    */
    public void printerStateChanged(ChangeEvent e, int newState, 
                                    PrinterQueue pq){
        
        //if busy (17), display the busy icon
        if (newState == 17) {
            // Only states 17 and 18 change the icon. Any other state leaves the current icon in
            // place.
            this.setIcon(icon);
            repaint();
            
        //if finished processing (18), remove icon
        } else if (newState == 18) {
            this.setIcon(null);
            repaint();
        }
    }
}
