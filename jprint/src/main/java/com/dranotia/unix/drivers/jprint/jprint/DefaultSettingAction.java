/*
 * Clears the local-setting flag of one queue through the printer model; the queue name is fixed
 * when the action is created.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Turns off the local setting of a queue.*/

public class DefaultSettingAction extends AbstractAction{

    private JFrame parent;
    private PrinterModel printerModel;
    private String qName;
    
    public DefaultSettingAction(String actionName, Icon twScrew, 
				JFrame parent, PrinterModel printerModel,
				String qName){
	super(actionName,twScrew);
	this.parent=parent;
        this.printerModel = printerModel;
	this.qName = qName;
    }
    
    public void actionPerformed(ActionEvent ev){
	// Always passes false, so repeating the action leaves the flag off rather than toggling it.
	printerModel.setPrinterLocalSetting(qName, false);
    }
}
