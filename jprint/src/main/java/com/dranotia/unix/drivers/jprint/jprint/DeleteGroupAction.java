/*
 * Removes queue groups on request. If the bound name equals the localized All Printers label, it
 * opens a RemoveGroup dialog over the whole group manager. Otherwise it asks the user to confirm
 * the one named group, then removes that group from the manager and fires the change.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.GroupManager;
import com.dranotia.unix.drivers.jprint.queue.QueueGroup;
import com.dranotia.unix.drivers.jprint.queue.RemoveGroup;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * DeleteGroupAction
*/

public class DeleteGroupAction extends AbstractAction{

    private JFrame parent;
    /**
     * Fixed at construction and compared against the localized All Printers label to choose the
     * path.
     */
    private String name;
    private GroupManager groupManager;
    private ResourceBundle prb;  
    
    public DeleteGroupAction(String actionName, Icon twScrew, 
			     JFrame parent, String name, 
			     GroupManager groupManager){
	super(actionName,twScrew);
	this.name=name;
	this.parent=parent;
	this.groupManager=groupManager;
	// The All Printers label comes from this bundle, so the comparison follows the current locale.
	prb = NlsMgr.getBundle("props.LabelMain");          	
    }
    public void actionPerformed(ActionEvent ev){	
        
        //All Printers group selected: open the group removal dialog
        if(name.equals(prb.getString("Label.Common.AllPrinters"))){
            new RemoveGroup(parent, groupManager);        
        } else {
            //open the removeGroup criteria dialog
            RemoveGroup rg=new RemoveGroup(parent);
          
            //get positive OK
            if(rg.confirm(name)){
                //update backend
                QueueGroup qg=groupManager.removeGroup(name);
                //fire a remove-group change (34) for model, tree and view update
                groupManager.fireChange(34, qg);
            }
            // The confirmation dialog is disposed whether or not the user confirmed.
            rg.dispose();
        }
        
    }
}
