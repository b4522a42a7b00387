package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.QueueWizardDialog;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** AddQueueAction.java
    The AddQueueAction opens the Queue Wizard which adds printers
    to the printer queue.
   
    @see JPrint
*/

public class AddQueueAction extends AbstractAction {

    //private variables    
    private JFrame parent;
    private PrinterModel printerModel;
    private DeviceModel deviceModel;
    private ResourceBundle prb;
    private PluginManager pm;
  
  /**
  * Constructor
  * @param actionName a name for this action
  * @param twScrew an icon for this action
  * @param parent the JFrame that called this action
  * @param printerModel the printer model
  * @param deviceModel the device model
  * @param pm the plugin manager
  **/
  public AddQueueAction( String actionName, Icon twScrew,JFrame parent, 
			 PrinterModel printerModel, DeviceModel deviceModel, 
			 PluginManager pm ) {
    super(actionName,twScrew);
    this.parent = parent;
    this.printerModel = printerModel;
    this.deviceModel = deviceModel;
    this.pm = pm;  
    // The labels bundle is loaded once, at construction, and reused for every click.
    this.prb = NlsMgr.getBundle("props.LabelMain");          
  }
  
   /**
    * Open the QueueWizard dialog.
    **/
    public void actionPerformed( ActionEvent event ){
	
        //Exit the program if anything in the plugin directory has changed
        if (pm.hasPluginChanges()) {

            // When plugins have changed, the wizard is not opened on this click. Yes ends the
            // process with status 6. No fires a plugin change and returns.
            int id = JOptionPane.showConfirmDialog(
                         null,
                         prb.getString(
                             "Label.Plugin.RestartAppMessage4"),
                         prb.getString(
                             "Label.Common.AddPrinter"),
                         JOptionPane.YES_NO_OPTION);

            if (id == JOptionPane.YES_OPTION){
                System.exit(6);
            }

            //fire a change if we continue
            pm.fireChange();
        }

	else {

	    boolean execute = false;
	    // supportFor() decides whether the wizard opens. Values 1 and 3 open it directly, and 2
	    // opens it only after the user agrees to the print queue shutdown. Any other value opens
	    // nothing.
	    int supportType = printerModel.supportFor();
	
	    //start waiting for rest of this operation
	    CursorToolkitOne.startWaitCursor(this.parent.getRootPane());
	    
	    //support type 2 needs the user's confirmation first
	    if(supportType == 2 && okToContinue()) {
		execute = true;
	    }
	    else if(supportType == 1) {
		execute = true;
	    }
	    else if(supportType == 3) {
		execute = true;
	    }

	    // The wait cursor is stopped before the wizard is shown and again at the end. The final
	    // stop runs on every path, including when no wizard opened.
	    if (execute) {
		QueueWizardDialog addPrinterDialog = new QueueWizardDialog(
		    parent, printerModel, deviceModel);
		
		//stop waiting cursor
		CursorToolkitOne.stopWaitCursor(this.parent.getRootPane());
	    
		addPrinterDialog.setVisible(true);	
	    }
	
	    //stop waiting cursor
	    CursorToolkitOne.stopWaitCursor(this.parent.getRootPane());
	    
        }
    }
    
    
    /**
     * Ask the user to confirm that the print queue may be shut down.
     * @return whether the user answered yes
     */
    private boolean okToContinue() {
        // Only an explicit Yes returns true. Closing the box counts as no.
        return (JOptionPane.showConfirmDialog(null,
                                                 prb.getString(
                                                 "Label.AddQueueAction.PrintQueueShutdown"),
                                                 prb.getString(
                                                 "Label.Common.PrintQueueShutdownConf"),
                                                 JOptionPane.YES_NO_OPTION, 
                                                 JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION);   
    }    
    
}
