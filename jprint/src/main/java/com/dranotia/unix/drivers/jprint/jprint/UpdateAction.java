/*
 * Opens the plugin update window for the plugin manager and properties given to the constructor.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.plugins.PluginUI;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

//////////////////////////////////////////////
/** Action for showing the plugin update window.

 @see PluginUI */
/////////////////////////////////////////////


public class UpdateAction extends AbstractAction
{
    private PluginUI pluginui;
    private PluginManager pm;
    
    private JFrame parent;
    private JPrintProperties props;    
    
    private ResourceBundle prb;
    
 public UpdateAction(String name, Icon icon, JFrame parent, JPrintProperties props,
        PluginManager pm)
    {
        super(name, icon);
        
        this.parent = parent;
        this.props = props;
        this.pm = pm;
        
        prb = NlsMgr.getBundle("props.LabelMain");
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // When the manager reports pending plugin changes, setRestartMsg is called first, so the
        // window is built after that state is set.
        if(pm.hasPluginChanges())
        {
            pm.setRestartMsg();
            
        }    
        // Each selection creates a new PluginUI, and pluginui then refers to the newest window.
        pluginui = new PluginUI(parent, props, pm);
        pluginui.show();
        
    }
}
