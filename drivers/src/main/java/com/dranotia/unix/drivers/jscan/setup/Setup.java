/*
 * Shows a modal dialog that lists the web browsers reported by an external helper command and lets
 * the user pick one or give a program path, then checks and stores that choice as the default. The
 * constructor lays out fixed-position components and loads localized labels. It then calls
 * setBrowserList, which asks sBrowser for the browser list and the current default, builds one
 * radio button per browser and attaches the Other and Browse handlers. Every selection handler
 * writes the shared selectedBrowser field. Launch checks that value through sBrowser, then stores
 * it and closes. Callers read getExitCode after the dialog closes.
 */
package com.dranotia.unix.drivers.jscan.setup;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
* Setup window of Scan Driver Help.
*
* Has ability to list available browsers, choose default browser.
*  <p>
*  Uses sBrowser class to do actual work.
*
*/

public class Setup extends javax.swing.JDialog
{

    private JButton btnBrowseOtherBrowser;
    private JRadioButton btnBrowserOther;
    private JButton btnCancel;
    private JButton btnOk;
    private JLabel lblInstructions;
    private JPanel pnlBrowseOther;
    private JPanel pnlBrowser;
    private JPanel pnlBrowserList;
    private JPanel pnlButtons;
    private JScrollPane scrlBrowserChoises;
    private JTextField txtOtherBrowserPath;
    /**
     * Static, and reassigned by every Setup constructor before initComponentsText reads labels
     * from it.
     */
    private static ResourceBundle labelProps;
    /**
     * The value Launch acts on: a listed browser name, a path from the Other field, or
     * "empty_string" when the chosen value is blank. It stays null until a handler or
     * setBrowserList sets it.
     */
    private String selectedBrowser;
    /**
     * One instance serves both the listing done at construction and the checks done on Launch. Its
     * getRetval reflects only the last command it ran.
     */
    private sBrowser sbrowser = new sBrowser();
    /**
     * Becomes true only after a browser passes the check and setBrowser has been called. Cancel
     * resets it to false.
     */
    private boolean retVal = false;


    /** 
    * Creates the browser setup dialog.
    *
    *  @param parent    the parent frame
    *  @param modal    whether the dialog is modal
    *
    */
    public Setup(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // Must be loaded before initComponentsText, which reads every label from it.
        labelProps = NlsMgr.getBundle("props.LabelScan");
        initComponents();
        initComponentsText();

        int WIN_W = 440;
        int WIN_H = 340;
        
        // Replaces the size that pack() computed in initComponents. Since every component has
        // absolute bounds, the dialog needs this fixed size.
        setSize(WIN_W,WIN_H);
        
	// Runs after initComponents because it adds buttons to pnlBrowserList and attaches handlers to
	// the Other controls created there.
	setBrowserList();

        // Applied after the browser buttons exist, so a right-to-left locale mirrors them as well.
        applyComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

        // center the window
        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Centers the dialog on screen. Example: on a 1280x1024 screen the 440x340 dialog goes to
        // (420, 342).
        if ( dim != null ) {
            setLocation(  (dim.width - bounds.width)/2,
                        (dim.height - bounds.height)/2);
        }
    }

    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                // Standalone entry point that opens the dialog on the event thread with an empty
                // frame as parent, and ends the program once the dialog is closed.
                new Setup(new JFrame(), true).setVisible(true);
                System.exit(0);
            }
        });
    }


    /** 
    * Inquiry for user choices.
    *
    * @return     true if the default browser was set
    *             false otherwise
    *
    */
    public boolean getExitCode()
    {
        // Meaningful once the modal dialog has closed. It is true only when Launch passed the
        // check and stored the browser.
        return retVal;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        pnlBrowser = new JPanel();
        scrlBrowserChoises = new JScrollPane();
        pnlBrowserList = new JPanel();
        lblInstructions = new JLabel();
        pnlBrowseOther = new JPanel();
        txtOtherBrowserPath = new JTextField();
        btnBrowseOtherBrowser = new JButton();
        btnBrowserOther = new JRadioButton();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();
        // With no layout manager, each component is placed in fixed pixels by its setBounds call.
        getContentPane().setLayout(null);

        // 0 is DO_NOTHING_ON_CLOSE, so the window closes only through the windowClosing listener
        // below.
        setDefaultCloseOperation(0);
        setTitle("Dranotia Scan Drivers Help");
        setModal(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                handleClosing(evt);
            }
        }
        );
        pnlBrowser.setLayout(null);

        scrlBrowserChoises.setBorder(null);
        // Gives one column with as many rows as there are browsers. The scroll pane scrolls once
        // the list is taller than its 110-pixel height.
        pnlBrowserList.setLayout(new GridLayout(0, 1));

        scrlBrowserChoises.setViewportView(pnlBrowserList);

        pnlBrowser.add(scrlBrowserChoises);
        scrlBrowserChoises.setBounds(50, 50, 310, 110);

        // These English texts are replaced by localized strings in initComponentsText.
        lblInstructions.setText("<html>Select a web browser to view the user's guide.</html>");
        pnlBrowser.add(lblInstructions);
        lblInstructions.setBounds(20, 10, 340, 40);
        lblInstructions.getAccessibleContext().setAccessibleName("<html>Select a web browser from the list below Select a web browser from the list below</html>");

        pnlBrowseOther.setLayout(null);

        pnlBrowseOther.add(txtOtherBrowserPath);
        txtOtherBrowserPath.setBounds(30, 40, 150, 20);

        btnBrowseOtherBrowser.setText("Browse");
        pnlBrowseOther.add(btnBrowseOtherBrowser);
        btnBrowseOtherBrowser.setBounds(190, 40, 120, 20);

        btnBrowserOther.setText("Other");
        btnBrowserOther.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnBrowserOther.setMargin(new Insets(0, 0, 0, 0));
        
	pnlBrowseOther.add(btnBrowserOther);
        btnBrowserOther.setBounds(10, 10, 310, 15);

        pnlBrowser.add(pnlBrowseOther);
        pnlBrowseOther.setBounds(40, 160, 320, 70);

        getContentPane().add(pnlBrowser);
        pnlBrowser.setBounds(10, 10, 380, 240);

        pnlButtons.setLayout(new GridLayout(1, 0));

        btnOk.setText("Launch");
        btnOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOkActionPerformed();
            }
        }
        );
        // Enter on the focused button runs the same handler as a click.
        btnOk.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    btnOkActionPerformed();
            }
        }
        );
        
	pnlButtons.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed();
            }
        }
        );
        btnCancel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    btnCancelActionPerformed();
            }
        }
        );
        
	pnlButtons.add(btnCancel);

        getContentPane().add(pnlButtons);

        // For locale strings such as "ar_SA" the button row sits at the left. In each branch the
        // second setBounds call is the one that takes effect.
        if (getLocale().toString().startsWith("ar_"))
        {
            pnlButtons.setBounds(50, 260, 190, 25);
            pnlButtons.setBounds(40, 260, 200, 25);
        }
        else
        {
            pnlButtons.setBounds(200, 260, 190, 25);
            pnlButtons.setBounds(200, 260, 200, 25);
        }

        // The constructor's later setSize call overrides the size computed here.
        pack();
    }//GEN-END:initComponents

    /**
     * Replaces the default English texts with bundle strings. If a key is missing, getString
     * throws MissingResourceException and construction fails.
     */
    private void initComponentsText()
    {
        //GEN-BEGIN:initComponentsText
        setTitle(labelProps.getString("Label.SetupScreen.fronTitle2"));
        lblInstructions.setText(labelProps.getString("Label.SetupScreen.SelectWebBrowser2"));
        btnBrowseOtherBrowser.setText(labelProps.getString("Label.Common.Browse"));
        btnBrowserOther.setText(labelProps.getString("Label.Common.Other"));
        btnOk.setText(labelProps.getString("Label.Common.Launch"));
        btnCancel.setText(labelProps.getString("Label.Common.Cancel"));
        //GEN-END:initComponentsText
    }



    private void btnCancelActionPerformed()
    {//GEN-FIRST:event_btnCancelActionPerformed

        // Reports that no browser was stored, then closes.
        retVal = false;
        handleClosing();
    }//GEN-LAST:event_btnCancelActionPerformed



    private void handleClosing(WindowEvent evt)
    {//GEN-FIRST:event_handleClosing

        // Closing the window takes the same dispose path as Cancel but leaves retVal unchanged.
        handleClosing();
    }//GEN-LAST:event_handleClosing



    private boolean handleClosing()
    {//GEN-FIRST:event_handleClosingBtn


        // For a modal dialog, dispose also lets the setVisible call that opened it return.
        dispose();

        return getExitCode();
    }//GEN-LAST:event_handleClosingBtn



    private void btnOkActionPerformed()
    {//GEN-FIRST:event_btnOkActionPerformed

        // Tried in order. "none" removes the stored default and closes. A blank or null choice
        // shows an error and keeps the dialog open. Otherwise the external check runs: exit 0
        // stores the browser and closes, exit 1 or 2 shows its message, and any other nonzero
        // value shows nothing and keeps the dialog open.
        if ("none".equals(getSelectedBrowser()))
        {
            // user selected none
            sbrowser.rmBrowser();
            handleClosing();
        }
        // check for emptyness
        else
        if (getSelectedBrowser() == null || getSelectedBrowser().equals("empty_string"))
        {
            JOptionPane.showMessageDialog(this, labelProps.getString("Label.SetupScreen.ErrorMessageBrowserPathEmpty"),
                                                labelProps.getString("Label.Common.WebBrowserError"),
                                                JOptionPane.ERROR_MESSAGE);
        }
        else
        {

            // checkBrowser's return value equals what getRetval reads right after it.
            sbrowser.checkBrowser(getSelectedBrowser());
            int retval = sbrowser.getRetval();

            if (retval != 0)
            {
                // display message about it.
                if (retval == 1)
                {
                    JOptionPane.showMessageDialog(this, labelProps.getString("Label.SetupScreen.WebBrowserError1"),
                                                        labelProps.getString("Label.Common.WebBrowserError"),
                                                        JOptionPane.ERROR_MESSAGE);

                }
                else
                if (retval == 2)
                {
                    JOptionPane.showMessageDialog(this, labelProps.getString("Label.SetupScreen.WebBrowserError2"),
                                                        labelProps.getString("Label.Common.WebBrowserError"),
                                                        JOptionPane.ERROR_MESSAGE);



                }
            }
            else
            {
                // browser check succeeded, store it as the default
                sbrowser.setBrowser(getSelectedBrowser());
                // Set before closing so that getExitCode reports success once the dialog returns.
                retVal = true;
                handleClosing();
            }
        }
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * Builds the radio list from sBrowser's output, preselects the current default and wires the
     * Other, text-field and Browse handlers.
     */
    private void setBrowserList()
    {

        JRadioButton btnBrowserList[];

        // Read before the listing so the loop can preselect the default's button. A failed or
        // empty query yields "none".
        String oldDefault = sbrowser.defaultBrowser();
        String browserList = sbrowser.listBrowsers();

        // Tests the exit value of the listing, the last command run. On failure no buttons or
        // Other handlers are set up, and selectedBrowser stays null.
        if (sbrowser.getRetval() == 0)
        {

            StringTokenizer tokens;
            // Names arrive colon-separated on one line. For example "a:b:c" yields 3 buttons and
            // numButtons 5.
            tokens = new StringTokenizer(browserList, ":");

            int numBrowsers = tokens.countTokens();
            int numButtons = numBrowsers + 2;

            ButtonGroup grpBrowserList = new ButtonGroup();
            btnBrowserList = new JRadioButton[numButtons];

            //Remove previous browser list
            pnlBrowserList.removeAll();
            pnlBrowserList.setLayout(new GridLayout(0, 1));
            enableOtherBrowser(false);

            for (int i = 0;i < numBrowsers;i++)
            {
                final String browser = tokens.nextToken().toString();
                // A final copy of i lets the anonymous listeners reach this button's array slot.
                final int j = i;

                btnBrowserList[i] = new JRadioButton(browser);
                btnBrowserList[i].setAlignmentX(Component.LEFT_ALIGNMENT);
                btnBrowserList[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                btnBrowserList[i].setMargin(new Insets(0, 0, 20, 20));

                btnBrowserList[i].addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        btnBrowserList[j].setSelected(true);
                        enableOtherBrowser(false);
                        // The action command defaults to the button text, so this is the same
                        // browser name the Enter path uses.
                        setSelectedBrowser(e.getActionCommand());
                    }
                });

                // keylistener to simulate mouse click
                btnBrowserList[i].addKeyListener(new KeyAdapter()
                {
                    public void keyPressed(KeyEvent e)
                    {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        {
                            btnBrowserList[j].setSelected(true);
                            enableOtherBrowser(false);
                            setSelectedBrowser(browser);
                        }
                    }
                }
                );



                pnlBrowserList.add(btnBrowserList[i]);
                grpBrowserList.add(btnBrowserList[i]);

                // only set it if it is on our list
                if (oldDefault.equals(browser))
                {
                    btnBrowserList[i].setSelected(true);
                    setSelectedBrowser(browser);
                }
            }//for

            btnBrowserOther.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    btnBrowserOther.setSelected(true);
                    enableOtherBrowser(true);

                    // Takes whatever is in the field at that moment. A blank field becomes
                    // "empty_string" through setSelectedBrowser.
                    String path = txtOtherBrowserPath.getText();
                    setSelectedBrowser(path);
                }
            }
            );

            // keylistener to simulate mouse click
            btnBrowserOther.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        btnBrowserOther.setSelected(true);
                        enableOtherBrowser(true);

                        String path = txtOtherBrowserPath.getText();
                        setSelectedBrowser(path);
                    }
                }
            }
            );
            // end of mouse click simulation

            grpBrowserList.add(btnBrowserOther);

            txtOtherBrowserPath.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent evt)
                {
                    // keyReleased fires after the character is in the field, so getText already
                    // includes it. The field is enabled only while Other is chosen.
                    setSelectedBrowser(txtOtherBrowserPath.getText());
                }
            });

            btnBrowseOtherBrowser.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String browserApp;
                    // The chooser opens at the filesystem root. Cancelling returns null, which
                    // leaves the selection and the field unchanged.
                    String startingPoint = "/";
                    if ( (browserApp = selectBrowserApp(startingPoint)) != null)
                    {
                        setSelectedBrowser(browserApp);
                        txtOtherBrowserPath.setText(browserApp);
                    }
                }
            }
            );
            btnBrowseOtherBrowser.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        String browserApp;
                        String startingPoint = "/";
                        if ( (browserApp = selectBrowserApp(startingPoint)) != null)
                        {
                            setSelectedBrowser(browserApp);
                            txtOtherBrowserPath.setText(browserApp);
                        }
                    }
                }
            }
            );

            // With no stored default, the first listed browser is preselected.
            if (oldDefault.equals("none"))
            {
                btnBrowserList[0].setSelected(true);
                setSelectedBrowser(btnBrowserList[0].getText());
            }
            else
            if ( ! (oldDefault.equals(getSelectedBrowser())))
            {
                // need to activate 'other' path textbox
                enableOtherBrowser(true);
                btnBrowserOther.setSelected(true);
                txtOtherBrowserPath.setText(oldDefault);
                setSelectedBrowser(oldDefault);
            }



        }

    } //setBrowserList



    /**
     * Returns the absolute path of the chosen file, or null when the chooser is dismissed.
     */
    private String selectBrowserApp(String startingPoint)
    {
        JFileChooser fileChooser = new JFileChooser(startingPoint);
        if (fileChooser.showDialog(this, labelProps.getString("Label.Common.Select")) == JFileChooser.APPROVE_OPTION)
        {
            String retVal = fileChooser.getSelectedFile().getAbsolutePath();
            return retVal;
        }
        else
            return null;
    }

    /**
     * Enables or disables the path field and the Browse button together.
     */
    private void enableOtherBrowser(boolean b)
    {
        btnBrowseOtherBrowser.setEnabled(b);
        txtOtherBrowserPath.setEnabled(b);
    }
    private void setSelectedBrowser(String browser)
    {
        // Null or empty maps to "empty_string", so Launch shows the empty-path error. Every other
        // value, including "none", is stored unchanged.
        if ( (browser != null) && (browser.length() > 0) )
        {
            // dummy browser if user selects 'none' option
            if (browser.equals("none"))
            {
                selectedBrowser = browser;
            }
            else
            {
                // good browser (will be checked later by sBrowser)
                selectedBrowser = browser;
            }
        }
        else
        {
            selectedBrowser = "empty_string";
        }
    }

    private String getSelectedBrowser()
    {
        return selectedBrowser;
    }

}
