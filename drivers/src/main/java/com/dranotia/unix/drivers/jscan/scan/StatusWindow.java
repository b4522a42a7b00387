/*
 * Shows a fixed-size status frame while a submitted scan profile waits for its scan, and can print
 * the same submission message to the console. The constructor loads the label bundle, stores the
 * profile model in a static field, builds the absolutely positioned components, fills in their
 * text and shows the frame. Closing the window or confirming Cancel both lead to deleteProfile,
 * which asks the image server to drop the profile and then ends the process. Callers can update
 * the status line through setStatus and turn the Cancel button on or off through enableButton.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * StatusWindow is a helper class for showing the status window
 * after a new profile is submitted.  StatusWindow is shown when
 * the user is creating a new profile.
 *
 */
public class StatusWindow extends JFrame {

    private JPanel buttonPanel;
    private Box   boxButtonPanel;
    private JButton cancelBtn;
    private JLabel lbCongrats;
    private JLabel lbStatusTitle;
    private JLabel lbUpdate;
    private JPanel logoPanel;
    /**
     * Shared label bundle, loaded by both the constructor and cmdMessage so that the static
     * console helper works even if no window is ever built.
     */
    private static ResourceBundle prbLabels;
    /**
     * Profile of the most recently built window, shared by all instances; deleteProfile reads its
     * host, reserve name and Moja flag from here.
     */
    public static ProfileModel model;
    private HelpPanel pnlHelp;

    /**
     * StatusWindow constructor.
     * 
     * @param model the profile model
     */
    public StatusWindow(ProfileModel model) {

	prbLabels = NlsMgr.getBundle("props.LabelScan");

	StatusWindow.model = model;

	initComponents();

	// The shortcut is turned into a string first so MessageFormat applies no locale number
	// formatting; for example, shortcut 5, user ann and profile scan1 give the arguments "5" and
	// "ann scan1".
	Object [] mfObj = {""+model.getShortcutNumber(),
	                   model.getUserName() +" "+model.getProfileName() };

	String mfString = MessageFormat.format(prbLabels.getString("Label.StatusWindow.ProfileSubmitted"), mfObj); 
	lbCongrats.setText(mfString);
	lbStatusTitle.setText(prbLabels.getString("Label.Common.Status")+":"); 
	lbUpdate.setText(prbLabels.getString("Label.StatusWindow.WaitForScan")); 
	cancelBtn.setText(prbLabels.getString("Label.StatusWindow.CancelScanProfile"));
	
	// Because initComponents sets DO_NOTHING_ON_CLOSE, this listener alone decides what closing
	// does: the profile is deleted and the process exits only when ExitAction.handleClosing
	// returns true, otherwise the frame stays open.
	addWindowListener(new java.awt.event.WindowAdapter() {
	    public void windowClosing(java.awt.event.WindowEvent e) {
            ExitAction ea = new ExitAction(null, null, null);
            if (ea.handleClosing())
            {
        		deleteProfile();
            }

	    }
	});

	logoPanel.add(new JLabel(new ImageLoader().getJarImage("graphics/scanback.jpg")));
	this.setTitle(prbLabels.getString("Label.Scan.Title"));
	
	setIconImage(new ImageIcon(new ImageLoader().getClass().getResource("/graphics/TaskBarIcon.gif")).getImage());

	this.setResizable(false);
	// Runs after every component has been added, including the logo label, so the locale's
	// orientation reaches all of them.
	this.applyComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
	// The frame becomes visible as soon as it is constructed.
	this.setVisible(true);
    }

    /**
     * Displays the initial command line message.
     * @param shortcut the profile shortcut number
     * @param username the profile user name
     * @param profilename the profile name
     */
    public static void cmdMessage(int shortcut, String username, String profilename) {
    // Console counterpart of the constructor: it uses the same bundle key and the same two
    // arguments, prints to standard error with HTML tags stripped, then adds the Ctrl+C hint.
    prbLabels = NlsMgr.getBundle("props.LabelScan");	

                	System.err.println("****************************************************");
		    	Object [] mfObj = {""+ shortcut,  username+" "+ profilename  };
		    	String mfString = MessageFormat.format(prbLabels.getString("Label.StatusWindow.ProfileSubmitted"), mfObj);

			System.err.println(removeHtmlTags(mfString));
			System.err.println("\n"+prbLabels.getString("Label.StatusWindow.CtrlC"));
		    	System.err.println("***************************************************");	
	
    }
    
    /**
     * Removes the HTML tags from the given string.
     * @param mfString string with HTML tags
     * @return string with HTML tags removed
     */
    public static String removeHtmlTags(String mfString) { 

    // None of these patterns contain regex metacharacters, so each one is a literal,
    // case-sensitive match and other tags pass through unchanged; for example,
    // "<html>Done<br>OK</html>" becomes "Done", a newline, then "OK".
    mfString = mfString.replaceAll("<html>","");
    mfString = mfString.replaceAll("</html>","");
    mfString = mfString.replaceAll("<BR>","\n");
    mfString = mfString.replaceAll("<br>","\n");
    mfString = mfString.replaceAll("<pre>","\n");
    mfString = mfString.replaceAll("<PRE>","\n");
    mfString = mfString.replaceAll("<P>","\n");
    mfString = mfString.replaceAll("<p>","\n");
    mfString = mfString.replaceAll("</p>","");
    // The earlier "<p>" replacement needs those exact three characters, so this tag survives until
    // here, where it is removed rather than turned into a newline.
    mfString = mfString.replaceAll("<p align=Right>","");
    mfString = mfString.replaceAll("&nbsp;"," ");

    return (mfString);
    }
    
    /**
     * Initializes the components in the status window.
     */
    private void initComponents() {
    	buttonPanel = new JPanel();
        cancelBtn = new JButton();
        lbCongrats = new JLabel();
        lbStatusTitle = new JLabel();
        lbUpdate = new JLabel();
        logoPanel = new JPanel();
        pnlHelp = new HelpPanel(true);

        // With a null layout every component needs the explicit bounds set below, or it would have
        // zero size.
        getContentPane().setLayout(null);

        // Leaves the close decision to the window listener added in the constructor.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        cancelBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        cancelBtn.setText("Cancel");
        // Enter on the focused button and a normal click both open the same confirmation.
        cancelBtn.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    cancelBtnActionPerformed();
                }
            }
        });
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed();
            }
        });

        buttonPanel.setLayout(new BorderLayout());
        // The glue in front pushes Cancel to the trailing end of the row.
        boxButtonPanel = new Box(javax.swing.BoxLayout.LINE_AXIS); /* lays out in a line */
        boxButtonPanel.add(Box.createGlue());
        boxButtonPanel.add(cancelBtn);
        buttonPanel.add(boxButtonPanel);
        getContentPane().add(buttonPanel);

        getContentPane().add(pnlHelp);

        lbCongrats.setFont(new java.awt.Font("Dialog", 0, 12));
        lbCongrats.setText("Congratulations!");
        getContentPane().add(lbCongrats);

        lbStatusTitle.setText("Status:");
        getContentPane().add(lbStatusTitle);

        lbUpdate.setText("Waiting");
        getContentPane().add(lbUpdate);

        getContentPane().add(logoPanel);

        // Arabic locales get a mirrored arrangement: the logo sits on the right, help is placed
        // right of the buttons, and the labels shift left.
        if (getLocale().toString().startsWith("ar_")) {
            buttonPanel.setBounds(40, 475,  280, 35);
            pnlHelp.setBounds(320, 475,  120, 35);
            lbCongrats.setBounds(20, 20, 410, 380);
            lbStatusTitle.setBounds(320, 415, 100, 15);
            lbUpdate.setBounds(30, 435, 390, 15);
            logoPanel.setBounds(440, 20, 90, 289);
        } else {
            buttonPanel.setBounds(220, 475,  280, 35);
            pnlHelp.setBounds(100, 475,  120, 35);                        
            lbCongrats.setBounds(110, 20, 435, 380);
            lbStatusTitle.setBounds(110, 415, 100, 15);
            lbUpdate.setBounds(120, 435, 390, 15);
            logoPanel.setBounds(10, 20, 90, 289);
        }

        // Centres a 560 by 560 frame; on a 1920x1080 screen it lands at x=(1920-560)/2=680 and
        // y=(1080-560)/2=260.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (screenSize != null) {
            setBounds((screenSize.width - 560) / 2, (screenSize.height - 560) / 2, 560, 560);
        }
    }

    /**
     * Displays a cancel warning dialog.
     */
    private void cancelBtnActionPerformed() {

        // The pane's own OK/Cancel buttons are replaced below by localized Yes and No buttons
        // through setOptions.
        JOptionPane pane = new JOptionPane(prbLabels.getString("Label.StatusWindow.CancelWarning"), JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
        final JDialog userDialog = pane.createDialog(this, prbLabels.getString("Label.Scan.Title"));

        JButton[] options = new JButton[] {new JButton(prbLabels.getString("Label.JavaScan.Common.Yes")), new JButton(prbLabels.getString("Label.JavaScan.Common.No"))};

        // Yes deletes the profile, which ends the process, on either Enter or a click; No only
        // hides the dialog and returns to the status window.
        options[0].addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                	deleteProfile();
                }
            }
        });
        options[0].addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	deleteProfile();
            }
        });
        options[1].addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    userDialog.hide();
                }
            }
        });
        options[1].addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userDialog.hide();
            }
        });
        pane.setOptions(options);
        // Yes becomes the default button of this frame's root pane.
        rootPane.setDefaultButton(options[0]);
        // JOptionPane.createDialog gives a modal dialog, so this call blocks until a button hides
        // it or the process exits.
        userDialog.show();
    }

    /**
     * Deletes the current profile.
     */
    public void deleteProfile() {
    	setStatus("Canceling Scanning");

		String name = model.getReserveName();
		ImageServer imageListener = new ImageServer(model.getHost() , name);
		
		// Moja profiles use a separate delete call on the same server object.
		if(model.isMoja()) {
			imageListener.deleteProfileMoja();
		}
		else {
    		imageListener.deleteProfile();
		}

		imageListener = null;
		if (Debug.DEBUG) {
			Debug.TRACE(this, "\nExiting(1): in deleteProfile() method");
		}
		// Exits with status 1 whichever delete path ran, so this method never returns to its
		// caller.
		System.exit(1);
	        
    }

    /**
     * Any message text in the given string is 
     * displayed on the status window.
     * @param msg status text
     */
    public void setStatus(String msg) {
    	// Status messages are always drawn in blue and replace the previous text.
    	lbUpdate.setForeground(Color.BLUE);
    	lbUpdate.setText(msg);
    }

    /**
     * Set the cancel button enable.
     * @param flag a boolean flag for enable, true or false
     */
    public void enableButton(boolean flag) {
        // A disabled button fires no action events, so clicking cannot reach the cancel
        // confirmation.
        cancelBtn.setEnabled(flag);	
    }
    
}
