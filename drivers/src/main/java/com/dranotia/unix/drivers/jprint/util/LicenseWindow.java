/*
 * Shows a license text file in a frame, in one of two modes chosen by the showAccept flag. In
 * accept mode a check box enables the Agree button, and the whole process ends with exit code 0 on
 * Agree or 99 on a confirmed Disagree. In view-only mode a single OK button just disposes the
 * frame. The constructor builds the layout and loads the file, actionPerformed and the key
 * listeners turn button presses into those outcomes, and rejectLicenseAgreement handles both
 * Disagree and window closing. main builds the license path from the path and label bundles and
 * exits with code 77 if either the path bundle or the license file cannot be read.
 */
package com.dranotia.unix.drivers.jprint.util;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

/** This class provides a window for displaying, reading and accepting the End-user
 *  License Agreement.
 *
 */
public class LicenseWindow extends JFrame implements ActionListener
{
    /**
     * The constructor's final setBounds call uses these fixed sizes, replacing the size computed
     * by pack(), and centers the frame with them.
     */
    final int WIN_W = 620;
    final int WIN_H = 480;
    JTextPane textPane;
    private final JButton accept;
    private final JButton reject;
    private final JCheckBox acceptBox;
    private File file;
    /**
     * The rejection path and actionPerformed read this to tell accept mode from view-only mode.
     */
    private boolean showAccept;

    private static ResourceBundle prb;


    /** Constructor.
    *
    *   @param  licenseFile path of the file containing the license text
    *   @param  showAccept if true display two buttons...accept and reject,
    *                       if false, display one OK button
    *
    **/
    public LicenseWindow(String licenseFile, boolean showAccept)
    {
        // Stored first because listeners registered below consult it once they fire.
        this.showAccept = showAccept;

        // Get localized strings
        ResourceBundle prb;
        prb = NlsMgr.getBundle("props.LabelScan");

        // Closing is routed through rejectLicenseAgreement instead of the default close, so in
        // accept mode the title-bar close asks for the same confirmation as Disagree.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                rejectLicenseAgreement();
            }
        });

        setTitle(prb.getString("Label.LicenseWindow.License"));

        // Set up text pane containing license text
        textPane = new JTextPane();

        // The content type and charset must be set before setPage so the file is read as plain
        // text in the bundle's character set.
        String textPaneType = "text/plain; charset="+prb.getString("URL.CharacterSet");
        textPane.setContentType(textPaneType);

        try
        {
            // The path is appended to "file:", so "/opt/app/LICENSE.txt" becomes
            // "file:/opt/app/LICENSE.txt".
            textPane.setPage("file:" + licenseFile);
        }

        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this,
                    prb.getString("Label.LicenseWindow.FileNotFound"),
                    prb.getString("Label.LicenseWindow.FileNotFound2"),
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("License Agreement File Missing.");
            System.out.println("FILE: " + licenseFile);
            // Exit code 77 marks an unreadable license file, the same code main uses for an
            // unreadable path bundle.
            System.exit(77);
        }
        // The listener saves the text when the middle button is pressed and writes it back on
        // click and release, which undoes any change a middle-button action makes.
        textPane.addMouseListener(new LicenseWindowMouseListener());
        textPane.setEditable(false);
        textPane.setEnabled(false);

        JLabel space = new JLabel(" ");


        JPanel titlePane = new JPanel();
        titlePane.setLayout(new BorderLayout());

        JPanel labelPane = new JPanel();
        labelPane.setLayout(new BoxLayout(labelPane, BoxLayout.Y_AXIS));
        JLabel l1 = new JLabel(prb.getString("Label.Scan.Title"));
        l1.setFont(new Font("Helvetica", Font.BOLD, 18));
        JLabel l2 = new JLabel(" " + prb.getString("Label.LicenseWindow.EndUserLicense"));
        labelPane.add(l1);
        labelPane.add(l2);

        // getJarImage ends the process with code 5 if the image is not on the class path, so
        // construction can stop here.
        ImageIcon logo =  new ImageLoader().getJarImage("graphics/TaskBarIcon.gif");
        JLabel imageLabel = new JLabel(logo, SwingConstants.RIGHT);

        titlePane.add(labelPane, BorderLayout.WEST);
        titlePane.add(imageLabel, BorderLayout.EAST);
        titlePane.add(space, BorderLayout.SOUTH);

        JTextArea rlabel;

        // Instructional label
        if (showAccept)
             rlabel = new JTextArea(prb.getString("Label.LicenseWindow.ToContinueCheck") + "\n");
        else
             rlabel = new JTextArea(prb.getString("Label.LicenseWindow.ToContinue") + "\n");

        // The instruction is a wrapping, read-only, unfocusable JTextArea with the frame's
        // background, so it looks like a label but wraps long text.
        rlabel.setLineWrap(true);
        rlabel.setWrapStyleWord(true);
        rlabel.setEditable(false);
        rlabel.setBackground(this.getBackground());
        rlabel.setFocusable(false);

        // Set up accept check box and label
        JPanel checkBoxPane = new JPanel();
        checkBoxPane.setLayout(new FlowLayout());
        acceptBox = new JCheckBox();
        acceptBox.addActionListener(this);
        acceptBox.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // If the enter key is pressed, toggle the state of the check box.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    // setSelected does not fire an ActionEvent, so Agree's enabled state is
                    // updated here directly instead of through actionPerformed.
                    if (acceptBox.isSelected())
                    {
                        acceptBox.setSelected(false);
                        accept.setEnabled(false);
                    }
                    else
                    {
                        acceptBox.setSelected(true);
                        accept.setEnabled(true);
                    }
                }
            }
        });

        JLabel acceptLabel = new JLabel(prb.getString("Label.LicenseWindow.AcceptTerms"));
        checkBoxPane.add(acceptBox);
        checkBoxPane.add(acceptLabel);


        // Create the Accept button (or in the case where the scan is launched to view
        // license, create an OK button).
	if (showAccept)
	{
	        // In accept mode Agree starts disabled and only the check box can enable it.
	        accept = new JButton(prb.getString("Label.Common.Agree"));
	        accept.setEnabled(false);
        	accept.addActionListener(this);
	        accept.addKeyListener(new KeyAdapter() {
        	    public void keyPressed(KeyEvent e) {
                	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	                    // Enter on Agree gives the same result as clicking it: a message and exit
	                    // code 0.
	                    System.out.println("License Agreement Accepted.");
        	            System.exit(0);
	                }
        	    }
	        });
	}
	else
	{
	        // In view-only mode OK is enabled at once and only closes the frame, without ending
	        // the process.
	        accept = new JButton(prb.getString("Label.Common.OK"));
	        accept.setEnabled(true);
        	accept.addActionListener(this);
	        accept.addKeyListener(new KeyAdapter() {
        	    public void keyPressed(KeyEvent e) {
                	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	                   dispose();
        	        }
	            }
        	});
	}

        // Set up the Disagree/Decline button
        reject = new JButton(prb.getString("Label.Common.Disagree"));
        // Disagree is only added to the button panel in accept mode, so in practice its listeners
        // can only fire there.
        reject.addActionListener(this);
        reject.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    rejectLicenseAgreement();
                }
            }
        });

        // Add buttons to a panel
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout());
        buttonPane.add(accept);
        if (showAccept)
        	buttonPane.add(reject);

        JPanel contentPane = (JPanel)getContentPane();
        // Margins are 30 pixels at the top, left and right and 10 at the bottom.
        contentPane.setBorder(new EmptyBorder(30, 30, 10, 30));
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        contentPane.add(titlePane);
        contentPane.add(space);
        contentPane.add(rlabel);
        contentPane.add(new JScrollPane(textPane));
        // The check box panel only appears in accept mode, where it is needed to enable Agree.
        if (showAccept)
		contentPane.add(checkBoxPane);
	else
		contentPane.add(space);
        contentPane.add(buttonPane);
        setContentPane(contentPane);
        // pack() lays out the components, and the setBounds call below then replaces the packed
        // size with the fixed one.
        pack();

        // Center the window on the screen
        Dimension screen =  Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1024 by 768 screen the frame is placed at x = (1024 - 620) / 2 = 202 and y = (768 -
        // 480) / 2 = 144.
        if (screen != null)
            setBounds((screen.width - WIN_W)/2,(screen.height - WIN_H)/2,
                       WIN_W, WIN_H);
    }

    private void rejectLicenseAgreement() 
    {
        // In view-only mode closing the window or rejecting needs no confirmation and just
        // disposes the frame.
        if (!showAccept) // Simply ok, if no rejection
        {
            dispose();
            return;
        }

        String confirmMsg = prb.getString("Label.LicenseWindow.ChosenCancel") +
             prb.getString("Label.LicenseWindow.Cancel") + "\n\n";


        // The YES_NO_CANCEL option type is overridden by setOptions below, which leaves only the
        // two custom buttons.
        JOptionPane pane = new JOptionPane(
                confirmMsg,
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION,
                null, null, null);
        final JDialog userDialog = pane.createDialog(this,
                prb.getString("Label.LicenseWindow.Canceled"));

        // Yes ends the process with exit code 99, and No hides the dialog so the user goes back to
        // the license window.
        JButton[] options = new JButton[]{
                new JButton(prb.getString("Label.JavaScan.Common.Yes")),
                new JButton(prb.getString("Label.JavaScan.Common.No"))
        };

        options[0].addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // If the enter key is pressed, exit.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    System.out.println("License Agreement was not accepted.");
                    System.exit(99);
                }
        }});
        options[0].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                System.out.println("License Agreement was not accepted.");
                System.exit(99);
        }});

        options[1].addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // If the enter key is pressed, cancel.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Hiding the modal dialog makes show() below return and leaves the license
                    // window open.
                    userDialog.hide();
                }
            }});
        options[1].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userDialog.hide();
        }});

        pane.setOptions(options);
        rootPane.setDefaultButton(options[0]);
        // The dialog comes from createDialog, which makes it modal, so this call blocks until No
        // hides it or Yes ends the process.
        userDialog.show();
    }

    /** Restores the license text after a middle mouse button action on the text pane. */
    class LicenseWindowMouseListener extends MouseAdapter {
        /**
         * Holds the text captured at the last middle-button press and stays null until the first
         * such press.
         */
        String tmpTxt = null;

        public void mouseClicked(MouseEvent e) {
            int mask = e.getModifiers();
            // BUTTON2_MASK selects the middle mouse button, and other buttons are left to the
            // default handling.
            if ((mask & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                textPane.setText(tmpTxt);
                e.consume();
            }
        }

        public void mouseReleased(MouseEvent e) {
            int mask = e.getModifiers();
            if ((mask & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                e.consume();
                textPane.setText(tmpTxt);
            }
        }

        public void mousePressed(MouseEvent e) {
            int mask = e.getModifiers();
            if ((mask & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                tmpTxt = textPane.getText();
                e.consume();
            }
        }
                
    }

    /** Handles the accept, reject and check box actions.
      *
      *   @param  e action event
      *
      **/
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Agree ends the process with code 0, but in view-only mode the same button is OK and only
        // disposes the frame.
        if (source == accept) {
		if (!showAccept) 
		{
		    dispose();
		    return;
		}
                System.out.println("License Agreement Accepted.");
                System.exit(0);
        }
        if (source == reject) {
            rejectLicenseAgreement();
        }
        // Keeps Agree enabled exactly while the box is checked, whether by mouse click or space
        // bar.
        if (source == acceptBox) {
            if (acceptBox.isSelected())
                accept.setEnabled(true);
            else
                accept.setEnabled(false);
        }
    }

    /** Shows the license window.
     *
     *   @param  args "false" as first argument to only view the license
     *
     **/
    public static void main(String [] args)
     {
        ResourceBundle pathPrb = null;
	ResourceBundle genProps = null;
	String userUniqueFileDir = null;
             // Sets the static bundle that rejectLicenseAgreement reads, before any window is
             // created.
             prb = NlsMgr.getBundle("props.LabelScan");
		// If the first arg is "false", simply view license,
		// else it is for agreeing on license
		boolean showAccept = true;
		// Only a first argument of exactly "false" selects view-only mode; no argument or any
		// other value gives accept mode.
		if (args.length > 0 && args[0].equals("false"))
			showAccept = false;


        try {
             pathPrb = NlsMgr.getBundle("props.path");
        }
        catch (Exception e) {
            // The error message names the properties file that could not be loaded.
            Object[] eArgs = {"path.properties"};
           String eMessage =
                MessageFormat.format(prb.getString("Label.Common.ApplicationErrorPropFileReadError"), eArgs);
            JOptionPane.showMessageDialog(null,
                                          eMessage,
                                          prb.getString("Label.Common.ApplicationError"),
                                          JOptionPane.WARNING_MESSAGE);
            System.out.println(eMessage + "\n" + e);
            System.exit(77);
        }

	// No separator is inserted, so the path.install value and the license file name must form a
	// valid path when joined directly.
	String licenseFile = pathPrb.getString("path.install") + prb.getString("URL.LicenseFile");
       	LicenseWindow license = new LicenseWindow(licenseFile, showAccept);
        // Sets left-to-right or right-to-left layout to match the frame's locale before it is
        // shown.
        license.applyComponentOrientation(ComponentOrientation.getOrientation(
					license.getLocale()));
    	// The frame is only made visible here, and the listeners then decide whether it closes or
    	// the process exits.
    	license.show();
   }
}
