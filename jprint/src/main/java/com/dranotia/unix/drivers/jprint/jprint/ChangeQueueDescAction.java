/*
 * Opens the description editor for one queue; the parent frame, queue name and printer model are
 * bound at construction, so each action instance serves a single queue.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.ChangeQueueDesc;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * ChangeQueueDescAction
 * Opens the window for changing a queue description.
*/

public class ChangeQueueDescAction extends AbstractAction{

    private JFrame parent;
    private String qName;
    private PrinterModel printerModel;
    
    public ChangeQueueDescAction(String actionName, Icon twScrew, 
				 JFrame parent, PrinterModel printerModel,
				 String qName){
	super(actionName,twScrew);
	this.parent=parent;	
	this.qName=qName;	
	this.printerModel=printerModel;
    }
    /**
     * Each invocation constructs a fresh ChangeQueueDesc from the stored values; this action keeps
     * no reference to it.
     */
    public void actionPerformed(ActionEvent ev){        
        //open the ChangeQueueDesc window 
	new ChangeQueueDesc(parent, qName, printerModel);
    }    
}
