package com.dranotia.unix.drivers.jprint.jprint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * This is the action that opens the About dialog.
 **/

public class AboutAction extends AbstractAction {
    
    private String label;
    private String version;
    private Icon icon=null;
    private JFrame parent=null;
    
    /**
    * Constructor
    * @param actionName action name
    * @param propLabel  properties label bundle name
    * @param propVersion properties version bundle name
    * @param twIcon  the icon of this action
    * @param parent parent of this dialog
    */
    public AboutAction(String actionName, String propLabel, 
                       String propVersion, Icon twIcon, JFrame parent) {
        // actionName and twIcon become the action's name and icon. The label and version arguments
        // are bundle names passed on to AboutDialog, not display text.
        super(actionName, twIcon);
        label=propLabel;
        icon=twIcon;
        version=propVersion;
        this.parent=parent;        
    }
    
    /**
    * Open the About Dialog.
    **/
    public void actionPerformed( ActionEvent event ){
        // A new modal dialog is built on each click. Its constructor shows it and does not return
        // until the dialog is closed.
        new AboutDialog(label, 
              version, parent);
    }    
}
