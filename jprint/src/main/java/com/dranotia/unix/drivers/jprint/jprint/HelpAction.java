package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a user guide under the install path in the browser: the driver guide (URL.UsersGuide),
 * or the guide whose path is given.
 */
public class HelpAction extends AbstractAction {

    private JPrintProperties props;
    private String guide;
    private ResourceBundle prb = NlsMgr.getBundle( "props.LabelMain" );

    public HelpAction( String name, Icon icon, JPrintProperties props ) {
	this( name, icon, props, null );
	guide = prb.getString( "URL.UsersGuide" );
    }

    public HelpAction( String name, Icon icon, JPrintProperties props, String guide ) {
	super( name, icon );
	this.props = props;
	this.guide = guide;
    }

    public void actionPerformed( ActionEvent e ) {
	// launch the browser on a separate thread
	new Thread(new Runnable() {
            public void run() {
		SystemAction cmd = new SystemAction();
		cmd.execute( props.getProperty("command.path")+"browser " +
                             props.getProperty("install.path") + guide, false );
		// A failure is shown on the event dispatch thread.
		if(cmd.getExitValue() != 0)
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    browser_warning();
			}
		    });
	    }
	}).start();
    }
    private void browser_warning() {
        JOptionPane.showMessageDialog(null, prb.getString( "Label.Common.WebBrowserFailed" ),prb.getString( "Label.Common.WebBrowserError"), JOptionPane.WARNING_MESSAGE);
    }
}
