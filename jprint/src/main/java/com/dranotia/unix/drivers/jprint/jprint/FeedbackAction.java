/*
 * Opens a feedback web page in a browser from a menu or button action. The command is the browser
 * program under the command.path property followed by the URL.Feedback text from the label bundle,
 * run off the event thread, and a non-zero exit brings up a warning dialog.
 */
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

public class FeedbackAction extends AbstractAction {

    private JPrintProperties props;
    private ResourceBundle prb = NlsMgr.getBundle( "props.LabelMain" );

    public FeedbackAction( String name, Icon icon, JPrintProperties props ) {
	super( name, icon );
	this.props = props;
    }

    public void actionPerformed( ActionEvent e ) {
	// launch the browser on a separate thread
	new Thread(new Runnable() {
            public void run() {
		SystemAction cmd = new SystemAction();
		// command.path is joined without a separator, so a value such as dir/ gives dir/browser, a
		// space, then the URL.
		cmd.execute( props.getProperty("command.path")+"browser " +
                             prb.getString( "URL.Feedback" ), false );
		// A non-zero exit is taken as failure to open the browser; the warning dialog is raised
		// on the event dispatch thread.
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
