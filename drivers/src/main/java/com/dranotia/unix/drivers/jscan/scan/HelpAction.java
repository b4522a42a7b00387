package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jscan.setup.Setup;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * This class is triggered whenever a Help button is pressed. It shows the Setup dialog and, if its exit code is set,
 * opens the installed Users Guide in a browser.
 *
 */
public class HelpAction extends AbstractAction
{
    private JFrame parent;
    private ResourceBundle labelsProps = NlsMgr.getBundle("props.LabelScan");
    private ResourceBundle pathProps = NlsMgr.getBundle("props.path");
    private launchBrowser browser = new launchBrowser();

    @Override
	public void actionPerformed(ActionEvent ae)
    {
    }
    
    /**
     * Method to start a new thread to launch the Users Guide
     */
    public void actionPerformed()
    {
        Setup setupGUI = new Setup(parent, false);
        setupGUI.setVisible(true);
        if (setupGUI.getExitCode())
        {
            launchBrowser(pathProps.getString("path.install") + labelsProps.getString("URL.UsersGuide"));
        }
    }
    
    /**
     * Method to launch a new thread using the runnable interface
     */
    private void launchBrowser(final String URL)
    {
        Thread thread = new Thread(new Runnable() {

            @Override
			public void run()
            {
                launchBrowser browser = new launchBrowser();
                browser.run(URL);
                
            }
        });
        thread.start();
    }
}
