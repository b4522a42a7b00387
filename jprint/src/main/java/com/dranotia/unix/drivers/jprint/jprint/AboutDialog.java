package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** AboutDialog
 *  Prompt the user installation product versions and version history.
 **/
public class AboutDialog extends JDialog implements ActionListener
{
    private JFrame parent;
    private JScrollPane scrollPane;
    private JPanel panel;
    /**
     * Starts with only the "Blank" card; the "Text" card holding scrollPane is added on the first
     * logo click.
     */
    private JPanel cardPane;
    private JButton imageButton;
    private JButton ok;
    private CardLayout cardManager;
    private String detailMsg;
    /**
     * Stays true until scrollPane has been added to cardPane, so the "Text" card is added only
     * once.
     */
    private boolean addScrollPanel = true;

    /**
     * Constructor
     *
     * @param propLabelMain  bundle label name
     * @param propVersion  bundle version name
     * @param parent the frame that creates this dialog
     **/
    public AboutDialog(String propLabelMain, String propVersion, JFrame parent)
    {
        // The dialog is modal, so the setVisible(true) call at the end of this constructor blocks
        // until dispose() runs.
        super(parent, true);
        this.parent = parent;

        JPanel logoPane;

        // Get name and versions from NlsMgr
        ResourceBundle prb;
        // propLabelMain supplies the labels and MessageFormat templates; propVersion supplies the
        // values filled into them.
        prb = NlsMgr.getBundle(propLabelMain);
        ResourceBundle vrb;
        vrb = NlsMgr.getBundle(propVersion);

        setTitle(prb.getString("Label.AboutDialog.AboutApp"));

        // Create panel 1. Image button with action listener
        logoPane = new JPanel();
        logoPane.setLayout(new BorderLayout());

        imageButton = new JButton(new ImageLoader().getJarImage(
          "graphics/About.gif"));
        imageButton.setBorder(new EmptyBorder(0, 10, 10, 0));
        imageButton.addActionListener(this);
        logoPane.add(imageButton, BorderLayout.CENTER);

        logoPane.add(new JSeparator(), BorderLayout.SOUTH);
        // Measured before the other panels exist. The card pane's size and the dialog's final
        // width are both derived from it.
        Dimension panelSize = logoPane.getPreferredSize();

        // create panel2
        JPanel panel2 = new JPanel();
        panel2.setBorder(new EmptyBorder(10, 30, 10, 30));
        panel2.setLayout(new GridLayout(3, 1, 0, 2));

        // A missing version key or template only prints a stack trace and leaves the version label
        // out.
        try
        {
            // Version label
            Object[] revisionArgs = {vrb.getString("Version.revision.external")};
            MessageFormat mf = new MessageFormat(
                          prb.getString("Label.AboutDialog.Version"));
            String msg = mf.format(revisionArgs);
            panel2.add(new JLabel(msg));
            mf = null;
        }
        catch (MissingResourceException x)
        {
            x.printStackTrace();
        }
        String year = vrb.getString("Version.copyright.date");
        String oemName = vrb.getString("Version.vendor.oem");

        // Copyright label
        if (oemName != null && oemName.length() > 0)
        {
            Object[] copyRight = { year, oemName };
            MessageFormat mf2 = new MessageFormat(
                          prb.getString("Label.AboutDialog.Copyright"));
            String msg2 = mf2.format(copyRight);
            panel2.add(new JLabel(msg2));
            mf2 = null;

            // All right reserved
            panel2.add(new JLabel(prb.getString("Label.AboutDialog.AllRightReserved")));
        }

        // build label
        Object[] propRevision = {vrb.getString("Version.revision.internal")};
        MessageFormat mf = new MessageFormat(
                 prb.getString("Label.AboutDialog.Build"));
        // detailMsg starts with the build line, and each later section appends lines ending in
        // "\n".
        detailMsg = mf.format(propRevision);
        detailMsg = detailMsg + "\n";
        mf = null;

        // Java VM label might throw SecurityException
        try
        {
            // Under a security manager this lookup may throw SecurityException; the Java VM line
            // is then skipped and the build line stays.
            Object[] propJRE = {System.getProperty("java.version")};
            mf = new MessageFormat(
                     prb.getString("Label.AboutDialog.JavaVM"));
            detailMsg = detailMsg + mf.format(propJRE) + "\n";
            mf = null;
        }
        catch (SecurityException secExp)
        {
            // do nothing
        }

        // construct the rest of the detail message
        try
        {
            // append memory messages
            Object[] totalMemory = {
                Long.toString(Runtime.getRuntime().totalMemory())};
            // The byte counts are passed as strings from Long.toString, so MessageFormat does not
            // add grouping separators. For example, 12345678 appears as 12345678, not 12,345,678.
            mf = new MessageFormat(
                     prb.getString("Label.AboutDialog.TotalMemory"));
            String totalMemoryMsg = mf.format(totalMemory);

            Object[] freeMemory = {
                Long.toString(Runtime.getRuntime().freeMemory())};
            MessageFormat mf2 = new MessageFormat(
                              prb.getString("Label.AboutDialog.FreeMemory"));
            String freeMemoryMsg = mf2.format(freeMemory);

            // Both memory lines are appended only after both formats succeed; any failure above
            // skips the pair.
            detailMsg = detailMsg + totalMemoryMsg + "\n";
            detailMsg = detailMsg + freeMemoryMsg + "\n";
            totalMemory = null;
            freeMemory = null;
            totalMemoryMsg = null;
            freeMemoryMsg = null;
        }
        catch (Throwable t)
        {
            // do nothing
        }

        // append Java properties messages
        try
        {
            // A blank line separates the property list from the summary lines above it.
            detailMsg = detailMsg + "\n";
            Enumeration en = System.getProperties().propertyNames();
            while (en.hasMoreElements())
            {
                // Each property becomes one line, with the key, four spaces, then the value.
                String key = (String)en.nextElement();
                detailMsg = detailMsg + key + "    "
                    + System.getProperties().getProperty(key) + "\n";
            }
        }
        catch (Throwable t)
        {
            // do nothing
        }

        // Text area that is the content of the scroll pane
        JTextArea infoText = new JTextArea(detailMsg);
        // Read-only display; nothing reads the text back.
        infoText.setEditable(false);
        scrollPane = new JScrollPane(infoText);
        scrollPane.setBorder(new EtchedBorder());

        // Shown first, so the card area is empty until the logo is clicked.
        JPanel blankPane = new JPanel(); // for blanking out the scrollpane

        // create panel4: cardlayout panel
        cardPane = new JPanel();
        cardPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The card area is sized from the logo panel (width minus 10), so switching cards does not
        // resize the dialog.
        cardPane.setPreferredSize(
            new Dimension(panelSize.width-10, panelSize.height));
        cardManager = new CardLayout();
        cardPane.setLayout(cardManager);
        cardPane.add(blankPane, "Blank");

        // create panel5: button panel
        JPanel cPane = new JPanel();
        cPane.setBorder(new EmptyBorder(10, 0, 0, 0));
        ok = new JButton(prb.getString("Label.Common.OK"));
        // Alt+O activates OK.
        ok.setMnemonic('O');
        ok.addActionListener(this);
        cPane.add(ok);

        // add panels to content pane
        JPanel main = (JPanel)getContentPane();
        main.setBorder(new EmptyBorder(10, 10, 10, 10));
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.add(logoPane);
        main.add(panel2);
        main.add(cardPane);
        main.add(new JSeparator());
        main.add(cPane);

        // get parent location to set location of dialog
        Point parentLocation = (parent != null) ? parent.getLocation() : new Point(0, 0);

        // Resize the dialog to adjust the size of contents.
        pack();

        // The packed size is overridden: the dialog goes 300 px right of and 100 px above the
        // parent's origin, with the logo panel's width and a fixed height of 420. With no parent
        // the origin is (0,0), so y becomes -100.
        setBounds((int)parentLocation.getX() + 300,
                  (int)parentLocation.getY() - 100, panelSize.width, 420);
        setVisible(true);
    }

    /**
     * Open the scroll pane upon button click
     *
     * @param event click event on the button
     **/
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Sources are compared by identity against the two buttons this dialog registered.
        if (source == imageButton)
        {
            // On the first click, scrollPane is added as a second card and shown directly.
            if (addScrollPanel)
            {
                // Execute 1st time
                cardPane.add(scrollPane,"Text");
                cardManager.show(cardPane, "Text");
                // From now on next() cycles through the two cards, so later clicks alternate
                // between text and blank.
                addScrollPanel = false;
            }
            else
            {
                // Toggle between scrollPane and blankPane for rest
                cardManager.next(cardPane);
            }
        }
        else if (source == ok)
        {
            // Ends the modal loop, so the constructor's setVisible call returns.
            dispose();
        }
    }

    /*
     * Main function is for testing only
     */
    public static void main (String args[]){
        // With a null parent the dialog is placed relative to the screen origin.
        new AboutDialog("props.LabelMain","props.version",
             null);
    }
}
