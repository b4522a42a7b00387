package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *  LicenseWindow enables the viewing of a user installed text file containing the
 *  agreement between an application end-user and an application vendor. Depending
 *  on settings showAccept provides a check-box which must be checked before the
 *  Agree button will be enabled.
 */
public class LicenseWindow extends JDialog implements ActionListener
{
    // Defines for the main frame dimensions.
    final int		WIN_W = 620;
    /**
     * The dialog is always this size: setBounds at the end of the constructor overrides the size
     * that pack() computes.
     */
    final int		WIN_H = 480;

    JTextPane        textPane;
    private JButton  accept;
    private JButton  reject;
    private JCheckBox acceptBox;
    private File     file;
    private boolean  showAccept;

    /**
     * Static, so main can load it before any window exists. Every constructor loads it again.
     */
    private static ResourceBundle  prb;

    /**
     * Builds a modal agreement dialog. When showAccept is true, Agree stays disabled until the box
     * is ticked, and every outcome ends in System.exit. When false, only OK is shown, and closing
     * just disposes.
     */
    public LicenseWindow(JFrame parent, String fileName, boolean showAccept)
    {	// Super class constructor call (javadoc).
	    // Modal, so show() blocks the caller until the dialog is disposed or the process exits.
	    super(parent, true);
        this.showAccept = showAccept;

        // Resources from properties.
		prb = NlsMgr.getBundle("props.LabelMain");
		
	    // Window close cancels this window.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);	// 0
        // Closing from the title bar takes the same path as Disagree, so in sign-off mode the user
        // is asked to confirm.
        this.addWindowListener(new WindowAdapter()		    // Override windowClosing method.
        {
            public void windowClosing(WindowEvent e)
            {
                rejectLicenseAgreement();
            }
        });

        // Set window title.
        setTitle(prb.getString("Label.LicenseWindow.License"));

        // Create text pane.
        textPane = new JTextPane();

        // Set content type and character set for text pane.
        String strCharSet = "text/plain; charset="
			+ prb.getString("URL.CharacterSet");
        // Must come before setPage so the file is read in the configured character set.
        textPane.setContentType(strCharSet);

        // Get text file contents for scroll-able text pane.
        try
        {
            // fileName is appended to "file:" unchanged, so it must form a valid file URL.
            textPane.setPage("file:" + fileName);
        }
        catch(IOException e)
        {
            // Show message box notification of missing or corrupt Agreement file.
            int msgType = JOptionPane.WARNING_MESSAGE;
            JOptionPane.showMessageDialog(
                this,
                prb.getString("Label.LicenseWindow.FileNotFound"), 
                prb.getString("Label.LicenseWindow.FileNotFound2"), 
                msgType);

            // Display error for immediate startup troubleshooting.
            System.out.println("License Agreement File Missing.");
            System.out.println("FILE: " + fileName);
            // Exit code 77 tells the caller the agreement file could not be read; the dialog never
            // opens.
            System.exit(77);
        }

        // Attempt to make text pane less editable.
        textPane.addMouseListener(new LicenseWindowMouseListener(this));
        textPane.setEditable(false);
        textPane.setEnabled(false);

        // Establish containers for main content.
        JLabel          spacer = new JLabel(" ");
        JPanel          headerPanel = new JPanel();
        headerPanel.setLayout(new BorderLayout());

            // Put header title and header icon in the header panel.
            JPanel      titlePanel = new JPanel();
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
            JLabel      headerTitle = new JLabel(prb.getString("Label.JPrint.ApplicationTitle"));
            headerTitle.setFont(new Font("Helvetica", Font.BOLD, 18));
            JLabel      headerSubTitle = new JLabel(
                " " + prb.getString("Label.LicenseWindow.EndUserLicense"));
            titlePanel.add(headerTitle);
            titlePanel.add(headerSubTitle);
            ImageLoader imageLoader = new ImageLoader();
            ImageIcon   logoIcon = imageLoader.getJarImage("graphics/main_logo.48x48.jpg");
            JLabel      logoIconLabel = new JLabel(logoIcon, SwingConstants.RIGHT);
            headerPanel.add(titlePanel, BorderLayout.WEST);
            headerPanel.add(logoIconLabel, BorderLayout.EAST);
            headerPanel.add(spacer, BorderLayout.SOUTH);

        // Set volatile notice label.
        JTextArea   volatileNoticeLabel;
        if (showAccept == true)
        {
            volatileNoticeLabel = new JTextArea(
                prb.getString("Label.LicenseWindow.ToContinueCheck") + "\n");
        }
        else
        {
            volatileNoticeLabel = new JTextArea(
                prb.getString("Label.LicenseWindow.ToContinue") + "\n");
        }
        volatileNoticeLabel.setLineWrap(true);
        volatileNoticeLabel.setWrapStyleWord(true);
        volatileNoticeLabel.setEditable(false);
        // Taking the dialog's background makes the text area look like a plain label.
        volatileNoticeLabel.setBackground(getBackground());
        volatileNoticeLabel.setFocusable(false);

        // Accept terms panel and check box.
        final JPanel checkPanel = new JPanel();
        checkPanel.setLayout(new FlowLayout());
        acceptBox = new JCheckBox(prb.getString("Label.LicenseWindow.AcceptTerms"));
        acceptBox.addActionListener(this);
        checkPanel.add(acceptBox);

        // Accept button
    	if(showAccept == true)
	    {
            accept = new JButton(prb.getString("Label.Common.Agree"));
            // In sign-off mode Agree starts disabled; actionPerformed enables it only while
            // acceptBox is selected.
            accept.setEnabled(false);
            accept.addActionListener(this);
    	}
    	else
    	{
            accept = new JButton(prb.getString("Label.Common.OK"));
            accept.setEnabled(true);
            accept.addActionListener(this);
    	}

        // Reject button.
        reject = new JButton(prb.getString("Label.Common.Disagree"));
        reject.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(accept);
        // Disagree is offered only in sign-off mode. In info mode, OK and closing the window both
        // just dispose it.
        if (showAccept == true)
        {
            buttonPanel.add(reject);
        }

        // Main container for license viewer components.
        JPanel mainPanel = (JPanel) getContentPane();
        mainPanel.setBorder(new EmptyBorder(30, 30, 10, 30));
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(headerPanel);
        mainPanel.add(spacer);
        mainPanel.add(volatileNoticeLabel);
        mainPanel.add(new JScrollPane(textPane));
    	// In info mode the spacer takes the check box's place, so acceptBox is never shown.
    	if(showAccept == true)
	    {
            mainPanel.add(checkPanel);
    	}
    	else
    	{
            mainPanel.add(spacer);
    	}
        mainPanel.add(buttonPanel);

        // Set the main panel as the contents.
        setContentPane(mainPanel);

        // Set intelligent size, then center this window.
        pack();
        Dimension    dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen, left is (1920-620)/2 = 650 and top is (1080-480)/2 =
        // 300. A screen smaller than the window gives negative values.
        int          windowPosLeft = (dim.width - WIN_W) / 2; 
        int          windowPosTop  = (dim.height - WIN_H) / 2; 

        // Position and size the license agreement window.
        setBounds(windowPosLeft, windowPosTop, WIN_W, WIN_H);
    }

    // Reject License Agreement
    final void rejectLicenseAgreement()
    {
	    // Info mode has nothing to refuse, so closing just disposes.
	    if(showAccept == false)
	    {
	        // Cleanup and dispose of the window.
	        dispose();
	        return;
	    }

        // Set message box option selections.
        int msgSel;
        String message = prb.getString("Label.LicenseWindow.ChosenCancel");
        message = message + prb.getString("Label.LicenseWindow.Cancel") + "\n\n";
        String title   = prb.getString("Label.LicenseWindow.Canceled");
        int msgType    = JOptionPane.YES_NO_OPTION;
        int msgIcon    = JOptionPane.INFORMATION_MESSAGE;

        // Ask for confirmation before actually cancelling license agreement.
        msgSel = JOptionPane.showConfirmDialog(this, message, title, msgType, msgIcon);
        // Answering No, or closing the confirmation, leaves the agreement window open for another
        // choice.
        if (msgSel == JOptionPane.YES_OPTION)
        {
            System.out.println("License Agreement Not Accepted.");
            // Exit code 99 tells the caller the agreement was refused.
            System.exit(99);
        }
    }

    // Action Events
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
	
        if (source == accept)
        {
       	    // In info mode OK only closes the window; the process keeps running.
       	    if(showAccept == false)
	        {
	            // Cleanup and dispose of the window.
	            dispose();
	            return;
	        }

            // Acceptance is indicated to installer by exit code 0.
            System.out.println("License Agreement Accepted.");
            System.exit(0);
        }

        if (source == reject)
        {
            rejectLicenseAgreement();
        }

        if (source == acceptBox)
        {
            // Agree is enabled exactly while the box is ticked, including after it is unticked
            // again.
            if (acceptBox.isSelected())
            {
                accept.setEnabled(true);
            }
            else
            {
                accept.setEnabled(false);
            }
        }
    }

    // Main
    public static void main(String args[])
    {
        ResourceBundle  pathRB = null;
        String          licenseFile = null;
        JFrame          parentFrame = null;

        // Resources from properties.
		prb = NlsMgr.getBundle("props.LabelMain");
		
		// Detect whether this display is for info only or to get a signoff
        boolean showAccept = true;			// default is for sign-off
        
        // Only the exact argument "false" selects info-only mode. No argument, or any other value,
        // asks for sign-off.
        if(args.length > 0 && args[0].equals("false")) showAccept = false;
        
        // Read file path information from properties file into a ResourceBundle.
		try
		{
		    // Failing to load this bundle is reported and exits with 77, the same code as a
		    // missing license file. path.install is joined to URL.LicenseFile with no separator,
		    // so it must end with one.
		    pathRB = NlsMgr.getBundle("props.path");
		}
		catch (Exception e)
		{
		    // Complain about reading props error.
		    Object[] arguments = { "path.properties" };
            String   message = MessageFormat.format(
                prb.getString("Label.Common.ApplicationErrorPropFileReadError"), arguments);
	        int      msgType = JOptionPane.WARNING_MESSAGE;
			          JOptionPane.showMessageDialog(null, message, 
                prb.getString("Label.Common.ApplicationError"), 
                msgType);
		    System.out.println(message + "\n" + e);
		    System.exit(77);
		}

        // Set path plus filename of license agreement.
		licenseFile = 
		    pathRB.getString("path.install") +
		    prb.getString("URL.LicenseFile");

        // Create frame for window manager tracking (Unused but necessary).
        parentFrame = new JFrame();

        // Create and display the license agreement window.
        LicenseWindow     licenseAgreement =
            new LicenseWindow(parentFrame, licenseFile, showAccept);
        // Blocks while the modal dialog is up. In sign-off mode the dialog is never disposed, so
        // the process only ends through one of the exit codes; in info mode it ends after OK.
        licenseAgreement.show();
        System.exit(0);
    }

    /**
     * Class to attempt to prevent mouse modifications to text pane.
     */
    static class LicenseWindowMouseListener extends MouseAdapter {
        private final LicenseWindow	window;
        /**
         * Text captured at the last middle-button press; null until such a press happens.
         */
        String tmpTxt;
        LicenseWindowMouseListener(LicenseWindow window) {
            this.window = window;
            tmpTxt = null;
        }
        /**
         * On a middle-button click or release, the text saved at the press is put back, so a
         * middle-button paste cannot change the agreement.
         */
        public void mouseClicked(MouseEvent e) {
            if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
                window.textPane.setText(tmpTxt);
                e.consume();
            }
        }
        public void mouseReleased(MouseEvent e) {
            if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
                e.consume();
                window.textPane.setText(tmpTxt);
            }
        }

        public void mousePressed(MouseEvent e) {
            if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
                tmpTxt = window.textPane.getText();
                e.consume();
            }
        }
    } 
}
