/*
 * A modal Swing wizard collects printer driver setup choices: an administrative group, a web
 * browser, a default paper size, desktop menu shortcuts, Asian driver support and, on CUPS
 * systems, PCL job filtering. Every value is checked by a shell script at the install path plus
 * bin/.scripts/setup.sh. The constructor builds the cards in a CardLayout, then fills them from
 * saved settings and from script queries for the default group, browsers, menus and print
 * subsystem. Every move between cards, whether from the side menu, Next or Back, must first pass
 * checkGroup, checkBrowser and checkAsianSupport. Showing the summary card builds both the
 * readable summary and the argument string that Finish passes to the script. dispose then either
 * ends the JVM with an exit code or offers to restart the application.
 */
package com.dranotia.unix.drivers.jprint.setup;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

public class Setup extends JDialog implements ItemListener {

    public static final int OK = 0; // exit code signifying success

    public static final int ERROR = 1; // exit code signifying error

    public static final int CANCEL = 2; // exit code signifying cancel

    public static final int RESTART = 6; // exit code requesting an application restart

    /**
     * Cleared by setMenuPanel when the script reports no desktop menus at all. Next and Back then
     * step over the desktop card, and case 4 of their switches highlights a neighbouring button
     * instead of btnDesktop.
     */
    private boolean hasDesktop = true;

    /**
     * When true, Finish shows a completion message and dispose ends the JVM with the given exit
     * code. When false, dispose only hides the dialog, and on OK it first offers to restart the
     * application.
     */
    private boolean commandLineMode = true;

    /**
     * White background that setDefaultColors applies to the side menu every time it resets the
     * button styling.
     */
    private Color selectedColor;

    /**
     * Position of the visible card inside cardPanel. Next, Back and enableNextBackBtn read it
     * again through getComponentShowing before each decision, so it always reflects the current
     * card ordering.
     */
    private int index;

    /**
     * Card count taken after the CUPS card may have been removed: 8 with CUPS, 7 without. Next
     * uses it to tell when the move lands on the last card.
     */
    private int noOfCards;

    /**
     * Reference values that the key handlers compare typed text against. strGroup is captured
     * whenever the administrative group card is entered and stays null until then.
     */
    String strGroup, strBrowser;

    /**
     * When true, checkGroup sends the typed group to the script before any card change is allowed.
     * It is cleared again once the script accepts the group.
     */
    boolean groupChanged;

    /**
     * When true and the Other browser option is selected, checkBrowser validates the typed path
     * with the script. It is cleared once that path passes.
     */
    boolean browserChanged;

    /**
     * Bundle holding the install path and the setup script path. It also stands in for app_prop
     * when the saved application settings cannot be loaded.
     */
    private ResourceBundle pathPrb;

    /**
     * Saved settings read through the keys app.group, app.browser, app.papersize and enable_asian.
     * Each setter treats a value equal to the key's own name as "not set".
     */
    private ResourceBundle app_prop;

    private ResourceBundle prb;

    /**
     * Full path of the setup script. Every validation call and the final Finish call appends its
     * options to this string.
     */
    String scriptPath;

    /**
     * Created by setBrowserList only when the browser query succeeds and stays null otherwise,
     * which lets checkBrowser pass without any browser check.
     */
    private ButtonGroup browserRadioGroup;

    /**
     * Slot 0 is the None choice, then one button per browser name from the script, and the last
     * slot is Other. The length is the number of names plus 2.
     */
    private JRadioButton[] browserRadioButton;

    /**
     * Free-text path used for the Other browser option, filtered to 50 characters made of letters,
     * digits, hyphen, underscore, dot and slash.
     */
    private JTextField txtbrowserSpecify;

    /**
     * Index into browserRadioButton that setSummary reads. It is set by setBrowserList from the
     * saved browser and then by itemStateChanged whenever the user picks a browser.
     */
    private int selectedBrowserIndex;

    /**
     * The kde, gnome and cde selections each hold "Install", "Remove" or "Skip". They start at
     * "Skip" to match the preselected Do nothing buttons, and setSummary turns the values other
     * than Skip into the -m argument.
     */
    private String kdeSelection = "Skip";

    private String gnomeSelection = "Skip";

    private String cdeSelection = "Skip";
    
    /**
     * First line of the script's -M output. setMenuPanel and setSummary search it for the
     * substrings kde, gnome, cde and Only to decide which menu panels apply.
     */
    private String availableMenus = "";

    /**
     * Option string built by setSummary and appended to scriptPath on Finish. It stays empty until
     * the summary card has been shown at least once.
     */
    private String args = "";

    /**
     * First output line of the latest checkAsianQueue call, inserted into the message that
     * setAllDefaults shows when Asian support cannot be turned off.
     */
    private String aQueues = "";

    private javax.swing.JButton btnSelectBrowser;

    /**
     * Length of browserRadioButton. setSummary treats selectedBrowserIndex + 1 equal to this count
     * as the Other choice, for example index 3 of 4.
     */
    private int numberofBrowsers;

    /**
     * Set by isCups(). It decides whether the CUPS card exists, whether Finish adds -C options,
     * and whether card index 6 leads on to a further card.
     */
    private boolean isCups;

    /**
     * PCL filtering state the script reported at startup. Finish compares the checkbox against it
     * and asks about a restart only when the two differ.
     */
    private boolean strCupsSelected;

    /**
     * True when the saved settings bundle was missing. isCups then preselects PCL job filtering
     * when the script does not report it enabled.
     */
    private boolean firstRun;

    private javax.swing.JScrollPane adminDescScrollPane;

    private javax.swing.JPanel admingroupPanel;

    private javax.swing.JScrollPane asianDescScrollPane;

    private javax.swing.JPanel asianPanel;

    private javax.swing.ButtonGroup asianRadioGroup;

    private javax.swing.JScrollPane browserChoicesScrollPane;

    private javax.swing.JScrollPane browserDescScrollPane;

    private javax.swing.JPanel browserPanel;

    private javax.swing.JPanel browserRadioPanel;

    private javax.swing.JButton btnAdminGroup;

    private javax.swing.JButton btnAsian;

    private javax.swing.JButton btnBack;

    private javax.swing.JButton btnBrowser;

    private javax.swing.JButton btnCancel;

    private javax.swing.JButton btnCups;

    private javax.swing.JButton btnDesktop;

    private javax.swing.JButton btnIntro;

    private javax.swing.JButton btnNext;

    private javax.swing.JPanel btnPanel;

    private javax.swing.JButton btnPapersize;

    private javax.swing.JButton btnSetDefaults;

    private javax.swing.JButton btnSummary;

    private javax.swing.JPanel cardPanel;

    private javax.swing.JPanel cdePanel;

    private javax.swing.ButtonGroup cdeRadioGroup;

    private javax.swing.JCheckBox chkEnableAsian;

    private javax.swing.JCheckBox chkEnablePclPrinting;

    private javax.swing.JScrollPane cupsDescScrollPane;

    private javax.swing.JPanel cupsPanel;

    private javax.swing.ButtonGroup cupsRadioGroup;

    private javax.swing.JScrollPane desktopDeskScrollPanel;

    private javax.swing.JPanel desktopPanel;

    private javax.swing.JScrollPane desktopsScrollPane;

    private javax.swing.JPanel gnomePanel;

    private javax.swing.ButtonGroup gnomeRadioGroup;

    private javax.swing.JPanel introPanel;

    private javax.swing.JScrollPane introScrollPane;

    private javax.swing.JPanel kdePanel;

    private javax.swing.ButtonGroup kdeRadioGroup;

    private javax.swing.JPanel kgcPanel;

    private javax.swing.JLabel lbLogo;

    private javax.swing.JLabel lbTitle;

    private javax.swing.JLabel lblAdminDesc;

    private javax.swing.JLabel lblSelectBrowser;

    private javax.swing.JLabel lblSelectPaperSize;

    private javax.swing.JPanel leftPanel;

    private javax.swing.JPanel menuPanel;

    private javax.swing.JScrollPane paperSizeScrollPane;

    private javax.swing.JPanel papersizePanel;

    private javax.swing.JRadioButton radioA4;

    private javax.swing.ButtonGroup radioGroupPapersize;

    private javax.swing.JRadioButton radioLetter;

    private javax.swing.JRadioButton radiocdeInstall;

    private javax.swing.JRadioButton radiocdeRemove;

    private javax.swing.JRadioButton radiocdeSkip;

    private javax.swing.JRadioButton radiognomeInstall;

    private javax.swing.JRadioButton radiognomeRemove;

    private javax.swing.JRadioButton radiognomeSkip;

    private javax.swing.JRadioButton radiokdeInstall;

    private javax.swing.JRadioButton radiokdeRemove;

    private javax.swing.JRadioButton radiokdeSkip;

    private javax.swing.JPanel summaryPanel;

    private javax.swing.JScrollPane summaryScrollPane;

    private javax.swing.JPanel titlePanel;

    private javax.swing.JTextArea txtAdminDesc;

    private javax.swing.JTextField txtAdminGroup;

    private javax.swing.JTextArea txtAsianSupport;

    private javax.swing.JTextArea txtBrowserDesc;

    private javax.swing.JTextArea txtCups;

    private javax.swing.JTextArea txtDesktopDesc;

    private javax.swing.JTextPane txtIntro;

    private javax.swing.JTextArea txtPaperSizeDesc;

    private javax.swing.JTextArea txtSummary;

    public Setup(JFrame frame, boolean commandLineMode) {
        super(frame, true);


        this.commandLineMode = commandLineMode;

        selectedColor = new Color(255, 255, 255);

        // Every label, message and title comes from this localized bundle, so it must be loaded
        // before initComponentsText and the validation messages use it.
        prb = NlsMgr.getBundle("props.LabelMain");
        
        // Must run before anything else here, because every later step writes into components that
        // this call creates.
        initComponents();

        setSize(550, 428);

        Object[] objs = { prb.getString("Label.Common.ApplicationName") };
        setTitle(MessageFormat.format(prb.getString("Label.SetupScreen.MainTitle"), objs));

        // Load the Logo on the Setup Screen
        ImageLoader i_load = new ImageLoader();
        Icon logoImg = i_load.getJarImage("graphics/logo.gif");
        lbLogo.setIcon(logoImg);

        // By default, disable the Back Button in the first card frame
        btnBack.setEnabled(false);

 
        // CardLayout leaves only the current card visible, so right after construction this yields
        // 0 for the intro card.
        index = getComponentShowing(cardPanel);
        
        //show the first button highlighted

        Icon selectedImg = new ImageLoader().getJarImage("graphics/rarrow.png");
        btnIntro.setIcon(selectedImg);
        // The path bundle is needed both for the script path and as the fallback for the missing
        // settings bundle below.
        pathPrb = NlsMgr.getBundle("props.path");


        // Loading props.app fails with MissingResourceException when no settings have been saved
        // yet. That case is treated as a first run and does not stop the dialog.
        try {
            app_prop = NlsMgr.getBundle("props.app");
            firstRun = false;

        } catch (MissingResourceException e) {

            // Falling back to the path bundle keeps app_prop non-null, so the later getString
            // calls in setAdmin, setBrowserList, setAsianPanel and setPapersizePanel still have a
            // bundle to read.
            app_prop = pathPrb;

            System.err.println("EXCEPTION:\n" + "\tResource file app.properties does not exist");
            System.err.println("\tContinue without stopping application. This is expected.");
            System.err.println("\tOnce setup is complete first time.");
            System.err.println("\t2nd time setup is launched, this will not occur.");
            firstRun = true;

        }

        // Every later script query builds on this path, so the existence check below has to come
        // before any of them runs.
        scriptPath = pathPrb.getString("path.install") + "bin/.scripts/setup.sh";

        File file = new File(scriptPath);
        // Without the script nothing can be checked or applied, so the process ends with ERROR
        // before any card is filled.
        if (!file.exists()) {

            JOptionPane.showMessageDialog(this, prb.getString("Label.SetupScreen.ErrorMessageScriptMissing"));
                System.exit(ERROR);
        }

        // initComponentsText needs scriptPath already set, because it asks the script for the
        // default group. The set* calls that follow each run their own script queries to preselect
        // values.
        initComponentsText();
        setAdmin();
        setBrowserList();
        setMenuPanel();
        setAsianPanel();
        setPapersizePanel();
        
        // isCups() runs the script and also presets the PCL checkbox. On a non-CUPS system the
        // button and the card are removed, so the summary card moves from index 7 to index 6.
        if (!isCups()) {

            btnCups.setEnabled(false);

            btnCups.setVisible(false);
            menuPanel.remove(btnCups);
            cardPanel.remove(cupsPanel);
        }
        // Counted only after the CUPS card may have been removed, so the last-card test in Next
        // matches the actual deck.
        noOfCards = getNumberOfCards(cardPanel);
        
        // Center this window in the Screen
        Dimension frameSize = this.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog; for example a 1024x768 screen with the 550x428 dialog gives x = 237
        // and y = 170.
        int x = (screenSize.width - frameSize.width) / 2;
        int y = (screenSize.height - frameSize.height) / 2;
        this.setBounds(x, y, frameSize.width, frameSize.height);

    }

    /**
     * Replaces the placeholder texts set in initComponents with localized strings. MessageFormat
     * puts the default group or the application name into position {0} of each template.
     */
    private void initComponentsText() {
        // The content type has to be set before setText, or the intro string would show as plain
        // text with its tags visible.
        txtIntro.setContentType("text/html");
        lbTitle.setText(prb.getString("Label.SetupScreen.fronTitle"));

        txtIntro.setText(prb.getString("Label.SetupScreen.IntroDesc"));

        btnSetDefaults.setText(prb.getString("Label.SetupScreen.setDefaults"));
        btnCancel.setText(prb.getString("Label.Common.Cancel"));
        btnBack.setText(prb.getString("Label.Common.Back"));
        btnNext.setText(prb.getString("Label.Common.Next"));

        // getDefaultGroup starts a script process here, and it runs again in setAdmin when no
        // saved group is accepted.
        Object[] objs = { getDefaultGroup() };
        Object[] objs1 = { prb.getString("Label.Common.ApplicationName") };
        txtAdminDesc.setText(MessageFormat.format(prb.getString("Label.SetupScreen.adminGroupDescription"),
                objs));

        lblAdminDesc.setText(prb.getString("Label.SetupScreen.adminGroupDescriptionSet"));

        txtBrowserDesc.setText(MessageFormat.format(
                prb.getString("Label.SetupScreen.WebBrowserMessage"), objs1));

        lblSelectBrowser.setText(prb.getString("Label.SetupScreen.SelectWebBrowser"));

        txtPaperSizeDesc.setText(MessageFormat.format(
                prb.getString("Label.SetupScreen.PaperSizeMessage"), objs1));

        lblSelectPaperSize.setText(prb.getString("Label.SetupScreen.selectPaperSize"));

        radioLetter.setText(prb.getString("Label.SetupScreen.PaperSizeLetter"));

        radioA4.setText(prb.getString("Label.SetupScreen.PaperSizeA4"));
        txtDesktopDesc.setText(MessageFormat.format(
                prb.getString("Label.SetupScreen.MenuMessage"), objs1));

        radiokdeInstall.setText(prb.getString("Label.SetupScreen.InstallShortcuts"));

        radiocdeInstall.setText(prb.getString("Label.SetupScreen.InstallShortcuts"));

        radiognomeInstall.setText(prb.getString("Label.SetupScreen.InstallShortcuts"));

        radiokdeRemove.setText(prb.getString("Label.SetupScreen.RemoveShortcuts"));

        radiocdeRemove.setText(prb.getString("Label.SetupScreen.RemoveShortcuts"));

        radiognomeRemove.setText(prb.getString("Label.SetupScreen.RemoveShortcuts"));

        radiokdeSkip.setText(prb.getString("Label.SetupScreen.LeaveShortcuts"));

        radiocdeSkip.setText(prb.getString("Label.SetupScreen.LeaveShortcuts"));

        radiognomeSkip.setText(prb.getString("Label.SetupScreen.LeaveShortcuts"));

        txtAsianSupport.setText(prb.getString("Label.SetupScreen.asianSupportDescription"));

        chkEnableAsian.setText(prb.getString("Label.SetupScreen.asianDriverEnable"));

        txtCups.setText(prb.getString("Label.SetupScreen.cupsDesc"));

        chkEnablePclPrinting.setText(prb.getString("Label.SetupScreen.SummaryCupsPCLPrintingEnable"));

        kdePanel.setBorder(BorderFactory.createTitledBorder(prb
                .getString("Label.SetupScreen.kdeMenuBordername")));
        gnomePanel.setBorder(BorderFactory.createTitledBorder(prb
                .getString("Label.SetupScreen.gnomeMenuBordername")));
        cdePanel.setBorder(BorderFactory.createTitledBorder(prb
                .getString("Label.SetupScreen.cdeMenuBordername")));
        summaryPanel.setBorder(BorderFactory.createTitledBorder(prb
                .getString("Label.SetupScreen.summaryMenuTitleNoHTML")));

        btnIntro.setText(prb.getString("Label.SetupScreen.IntroString"));
        btnAdminGroup.setText(prb.getString("Label.SetupScreen.AdminGroup"));
        btnBrowser.setText(prb.getString("Label.SetupScreen.WebBrowser"));
        btnPapersize.setText(prb.getString("Label.SetupScreen.PaperSize"));
        btnDesktop.setText(prb.getString("Label.SetupScreen.desktopMenuTitle"));
        btnAsian.setText(prb.getString("Label.SetupScreen.asianDriversMenuTitle"));
        btnCups.setText(prb.getString("Label.SetupScreen.cupsMenuTitle"));
        btnSummary.setText(prb.getString("Label.SetupScreen.summaryMenuTitle"));

        // Setting every caret to 0 scrolls each long description back to its first line after
        // setText.
        txtIntro.setCaretPosition(0);
        txtAdminDesc.setCaretPosition(0);
        txtBrowserDesc.setCaretPosition(0);
        txtDesktopDesc.setCaretPosition(0);
        txtAsianSupport.setCaretPosition(0);

        txtCups.setCaretPosition(0);
        txtSummary.setCaretPosition(0);

    }

    /**
     * The saved group is shown only when it differs from the literal key name and the script's -G
     * check exits with 0. For example a saved group the script rejects falls back to the default
     * group, just as an unset one does.
     */
    public void setAdmin() {

        String admin_group = app_prop.getString("app.group");
        boolean valid = false;

        if (!admin_group.equalsIgnoreCase("app.group")) {

            SystemAction sa = new SystemAction();
            sa.execute(scriptPath + " -G " + admin_group, false);
            if (sa.getExitValue() == 0) {

                txtAdminGroup.setText(admin_group);
                valid = true;
            }
        }

        if (!valid) {

            txtAdminGroup.setText(getDefaultGroup());
        }

    }

    /**
     * Runs the script with -L GROUP and takes the first output line. A non-zero exit or empty
     * output gives an empty string, which checkGroup later rejects once the field is edited.
     */
    private String getDefaultGroup() {

        SystemAction sa = new SystemAction();
        Vector output = sa.execute(scriptPath + " -L GROUP", false);

        String defgroup = "";

        if (sa.getExitValue() == 0) {

            String group = (output != null && output.size() > 0) ? output.get(0).toString() : "";
            if (group != null && group.length() > 0) {

                defgroup = group;
            }
        }

        return defgroup;
    }

    /**
     * A saved "yes" checks the box and a saved "no" leaves it clear. Any other value asks the
     * script through checkAsianQueue("no"), and the box is checked when that call reports exit
     * value 1.
     */
    public void setAsianPanel() {

        boolean selected = false;        

        if (app_prop.getString("enable_asian").equalsIgnoreCase("yes")) {

            selected = true;

        } else if (!app_prop.getString("enable_asian").equalsIgnoreCase("no")) {

            if (!checkAsianQueue("no")) {
                selected = true;
            }            
        }

        chkEnableAsian.setSelected(selected);
    }

    /**
     * Reflects the checkbox as it is right now. checkAsianSupport and setSummary both read it.
     */
    public boolean isAsian() {

        boolean selected = false;

        if (chkEnableAsian.isSelected()) {

            selected = true;
        }

        return selected;

    }

    /**
     * The chooser opens at the file system root. Only an approved choice replaces the text and
     * marks the browser as changed, so checkBrowser validates the new path before the next card
     * change.
     */
    private void btnSelectBrowserActionPerformed(java.awt.event.ActionEvent evt) {

            
            String pathSelected = selectBrowser("/");

            if(pathSelected != null) {

                txtbrowserSpecify.setText(pathSelected);
                setBrowserChanged(true);
            }
    }

    /**
     * Returns the absolute path of the approved file, or null when the chooser is cancelled or
     * closed.
     */
    private String selectBrowser(String currentDirectoryPath) {

       String pathSelected = null;
       JFileChooser fileChooser = new JFileChooser(currentDirectoryPath);
       
       int r = fileChooser.showOpenDialog(this);
            if (r == JFileChooser.APPROVE_OPTION) {
                    
                File fileSelected = fileChooser.getSelectedFile();
                pathSelected = fileSelected.getAbsolutePath();
            }   
            return pathSelected;
    }

    /**
     * Listener for the browser radio buttons. The text field and Browse button are enabled only
     * while the last button, Other, is selected, and the index of a newly selected button is
     * stored for setSummary.
     */
    public void itemStateChanged(ItemEvent ke) {

        ItemSelectable event = ke.getItemSelectable();

        int count = browserRadioGroup.getButtonCount();
        for (int i = 0; i < count; i++) {

            if (browserRadioButton[count - 1].isSelected()) { // OTHER 

                txtbrowserSpecify.setEnabled(true);
                btnSelectBrowser.setEnabled(true);

            } else {

               txtbrowserSpecify.setEnabled(false);
               btnSelectBrowser.setEnabled(false);                
            }            
            
            if (event == browserRadioButton[i] && ke.getStateChange() == ItemEvent.SELECTED) {

                selectedBrowserIndex = i;
            }

        }

    }

    /**
     * An "a4" value, in any case, selects A4; any other saved value selects Letter.
     */
    public void setPapersizePanel() {

        if (app_prop.getString("app.papersize").equalsIgnoreCase("a4")) {

            radioA4.setSelected(true);

        } else {

            radioLetter.setSelected(true);
        }
    }

    /**
     * Shows only the menu panels the script reports and stacks the remaining ones from the top in
     * 302x93 slots. If the -M query exits non-zero, all three panels stay visible and hasDesktop
     * stays true.
     */
    public void setMenuPanel() {
        
        SystemAction sa1 = new SystemAction();
        Vector aMenus = sa1.execute(scriptPath + " -M", false);
        if (sa1.getExitValue() == 0) {
            String menus = (aMenus != null && aMenus.size() > 0) ? aMenus.get(0).toString() : "";
            
            // When kde is absent its panel is hidden and the next panels move up. For example,
            // output containing gnome and cde but not kde puts gnome at y = 0 and cde at y = 93.
            availableMenus = menus;

            // Check available menus
            if (menus.indexOf("kde") < 0) {
                kdePanel.setVisible(false);

                if (menus.indexOf("gnome") >= 0) {
                    if (menus.indexOf("Only") > 0)
                        gnomePanel.setBorder(BorderFactory.createTitledBorder(prb
                                .getString("Label.SetupScreen.MenuBordername")));
                    gnomePanel.setBounds(0, 0, 302, 93);
                }
                if (menus.indexOf("cde") >= 0) {
                    cdePanel.setBounds(0, 93, 302, 93);
                }
            }
            // Gnome Menu only
            if (menus.indexOf("Only") > 0) {
                // Output containing Only after its first character makes the gnome panel use the
                // generic menu title and take the top slot.
                gnomePanel.setBorder(BorderFactory.createTitledBorder(prb
                            .getString("Label.SetupScreen.MenuBordername")));
                gnomePanel.setBounds(0, 0, 302, 93);
            }

            // When gnome is absent its panel is hidden and cde, if listed, takes the second slot.
            if (menus.indexOf("gnome") < 0) {
                gnomePanel.setVisible(false);
                if (menus.indexOf("cde") > 0) {
                    cdePanel.setBounds(0, 93, 302, 93);
                }
            }
            if (menus.indexOf("cde") < 0) {
                cdePanel.setVisible(false);
                cdePanel.setBounds(0, 93, 302, 93);
            }

            // Blank output means there are no desktop menus. Removing the side button and clearing
            // hasDesktop makes Next and Back step over the desktop card.
            if (availableMenus.trim().length() == 0) {
                this.hasDesktop = false;
                menuPanel.remove(btnDesktop);
            }
        }
    }

    /**
     * Builds the browser choices from the script's colon-separated -L BROWSER line. For example
     * "x:y" gives four buttons: None, x, y and Other. If the query fails, no buttons are built and
     * the browser fields stay null.
     */
    public void setBrowserList() {
        SystemAction sa1 = new SystemAction();
        Vector browsers = sa1.execute(scriptPath + " -L BROWSER", false);

        int counter = 0;

        String app_browser = app_prop.getString("app.browser");
        boolean exists = false;

        // check that the list of browsers was retrieved
        if (sa1.getExitValue() == 0) {

            String value = (browsers != null && browsers.size() > 0) ? browsers.get(0).toString()
                    : "";

            StringTokenizer st = new StringTokenizer(value, ":");
            int count = st.countTokens();
            // The two extra slots are None and Other; setSummary relies on this count to recognise
            // the Other choice.
            numberofBrowsers = count + 2;
            

            browserRadioGroup = new ButtonGroup();
            browserRadioButton = new JRadioButton[count + 2];

            // create a button for the none

            browserRadioButton[counter] = new JRadioButton(prb.getString("Label.Common.None"));
            // The action command lets setSummary recognise None whatever the localized label says,
            // and send the literal "None" to the script.
            browserRadioButton[counter].setActionCommand("none");
            browserRadioGroup.add(browserRadioButton[counter]);
            browserRadioPanel.add(browserRadioButton[counter]);
            browserRadioButton[counter].addItemListener(this);
            counter++;

            // Create radio Buttons for Each Browser
            while (st.hasMoreTokens()) {

                String radVal = st.nextToken().toString();

                // A case-insensitive match with the saved browser preselects its button and
                // records its index, so the summary shows it without the user touching the list.
                if (radVal.equalsIgnoreCase(app_browser)) {

                    browserRadioButton[counter] = new JRadioButton(radVal, true);
                    exists = true;

                    // if app_browser is in the supported browser list
                    // set the selected Browser index to
                    // be used to determine if the selected browser is
                    // in the list (prevent cheat in property file)
                    this.selectedBrowserIndex = counter;

                } else {

                    browserRadioButton[counter] = new JRadioButton(radVal);
                }

                browserRadioGroup.add(browserRadioButton[counter]);
                browserRadioPanel.add(browserRadioButton[counter]);
                browserRadioButton[counter].addItemListener(this);
                counter++;
            }

            // create an 'Other' button
            // add a jtextfield
            String otherButton;
            if (prb.getString("Label.Common.Other") != null) {
                otherButton = prb.getString("Label.Common.Other");
            } else {
                otherButton = "Other";
            }
            browserRadioButton[counter] = new JRadioButton(otherButton);
            browserRadioGroup.add(browserRadioButton[counter]);

            JPanel browserSpecifyPanel = new JPanel();
            browserSpecifyPanel.setLayout(null);

            txtbrowserSpecify = new JTextField();

            btnSelectBrowser = new JButton();
            btnSelectBrowser.setText(prb.getString("Label.Common.Browse"));

            btnSelectBrowser.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {

                    btnSelectBrowserActionPerformed(evt);
                }
            });


            // Browser paths are limited to 50 characters made of letters, digits, hyphen,
            // underscore, dot and slash.
            txtbrowserSpecify.setDocument(new JTextFieldLimitFilter(50,
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.//"));
            txtbrowserSpecify.setColumns(15);

            browserSpecifyPanel.add(browserRadioButton[counter]);
            browserRadioButton[counter].setBounds(0, 1, 100, 19);

            browserSpecifyPanel.add(txtbrowserSpecify);
            txtbrowserSpecify.setBounds(20, 25, 140, 19);

            browserSpecifyPanel.add(btnSelectBrowser);
            btnSelectBrowser.setBounds(170, 25, 120, 19);

            // When the saved browser was found in the list, the Other path controls start
            // disabled.
            if (exists) {

                txtbrowserSpecify.setEnabled(false);
                btnSelectBrowser.setEnabled(false);

            } else {

                // With no match, None is selected first. A saved value that is set becomes the
                // Other path, and it stays selected only if the script's -B check accepts it;
                // otherwise None is selected again.
                browserRadioButton[0].setSelected(true);

                if (!app_browser.equalsIgnoreCase("app.browser")) {

                    browserRadioButton[counter].setSelected(true);
                    txtbrowserSpecify.setText(app_browser);

                    if (checkBrowser(app_browser)) {

                        txtbrowserSpecify.setEnabled(true);
                        btnSelectBrowser.setEnabled(true);
                        txtbrowserSpecify.requestFocus();

                        this.selectedBrowserIndex = counter;

                    } else {

                        browserRadioButton[0].setSelected(true);
                    }
                }
            }

            // add the new panel to the main brwoserpanel

            browserPanel.add(browserSpecifyPanel);
            // Placed below the 95-pixel-high scroll list of choices, inside the browser card,
            // which uses absolute positioning.
            browserSpecifyPanel.setBounds(20, 223, 315, 60);
            browserRadioButton[counter].addItemListener(this);

            // Key releases keep browserChanged in step with edits, so checkBrowser validates typed
            // paths as well as chosen ones.
            txtbrowserSpecify.addKeyListener(new java.awt.event.KeyAdapter() {

                public void keyReleased(java.awt.event.KeyEvent evt) {

                    txtbrowserSpecifyKeyReleased(evt);

                }
            });

        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Creates every component with absolute bounds. Cards are added in the order intro, admin
        // group, browser, paper size, desktop, asian, cups and summary, which gives the indexes 0
        // to 7 that Next, Back and enableNextBackBtn switch on.
        radioGroupPapersize = new javax.swing.ButtonGroup();
        kdeRadioGroup = new javax.swing.ButtonGroup();
        gnomeRadioGroup = new javax.swing.ButtonGroup();
        cdeRadioGroup = new javax.swing.ButtonGroup();
        asianRadioGroup = new javax.swing.ButtonGroup();
        cupsRadioGroup = new javax.swing.ButtonGroup();
        menuPanel = new javax.swing.JPanel();
        btnIntro = new javax.swing.JButton();
        btnAdminGroup = new javax.swing.JButton();
        btnBrowser = new javax.swing.JButton();
        btnPapersize = new javax.swing.JButton();
        btnDesktop = new javax.swing.JButton();
        btnAsian = new javax.swing.JButton();
        btnCups = new javax.swing.JButton();
        btnSummary = new javax.swing.JButton();
        cardPanel = new javax.swing.JPanel();
        introPanel = new javax.swing.JPanel();
        btnSetDefaults = new javax.swing.JButton();
        introScrollPane = new javax.swing.JScrollPane();
        txtIntro = new javax.swing.JTextPane();
        admingroupPanel = new javax.swing.JPanel();
        txtAdminGroup = new javax.swing.JTextField();

        // Limit to 20 alphanumeric/underscore
        txtAdminGroup.setDocument(new JTextFieldLimitFilter(20,
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_"));
        lblAdminDesc = new javax.swing.JLabel();
        adminDescScrollPane = new javax.swing.JScrollPane();
        txtAdminDesc = new javax.swing.JTextArea();
        browserPanel = new javax.swing.JPanel();
        browserChoicesScrollPane = new javax.swing.JScrollPane();
        browserRadioPanel = new javax.swing.JPanel();
        browserDescScrollPane = new javax.swing.JScrollPane();
        txtBrowserDesc = new javax.swing.JTextArea();
        lblSelectBrowser = new javax.swing.JLabel();
        papersizePanel = new javax.swing.JPanel();
        radioLetter = new javax.swing.JRadioButton();

        radioA4 = new javax.swing.JRadioButton();
        lblSelectPaperSize = new javax.swing.JLabel();
        paperSizeScrollPane = new javax.swing.JScrollPane();
        txtPaperSizeDesc = new javax.swing.JTextArea();
        desktopPanel = new javax.swing.JPanel();
        desktopsScrollPane = new javax.swing.JScrollPane();
        kgcPanel = new javax.swing.JPanel();
        kdePanel = new javax.swing.JPanel();       
        radiokdeInstall = new javax.swing.JRadioButton();
        radiokdeRemove = new javax.swing.JRadioButton();
        radiokdeSkip = new javax.swing.JRadioButton();
        gnomePanel = new javax.swing.JPanel();
        radiognomeInstall = new javax.swing.JRadioButton();
        radiognomeRemove = new javax.swing.JRadioButton();
        radiognomeSkip = new javax.swing.JRadioButton();
        cdePanel = new javax.swing.JPanel();
        radiocdeInstall = new javax.swing.JRadioButton();
        radiocdeRemove = new javax.swing.JRadioButton();
        radiocdeSkip = new javax.swing.JRadioButton();
        desktopDeskScrollPanel = new javax.swing.JScrollPane();
        txtDesktopDesc = new javax.swing.JTextArea();
        asianPanel = new javax.swing.JPanel();
        asianDescScrollPane = new javax.swing.JScrollPane();
        txtAsianSupport = new javax.swing.JTextArea();
        chkEnableAsian = new javax.swing.JCheckBox();
        cupsPanel = new javax.swing.JPanel();
        cupsDescScrollPane = new javax.swing.JScrollPane();
        txtCups = new javax.swing.JTextArea();
        chkEnablePclPrinting = new javax.swing.JCheckBox();
        summaryPanel = new javax.swing.JPanel();
        summaryScrollPane = new javax.swing.JScrollPane();
        txtSummary = new javax.swing.JTextArea();
        btnPanel = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnBack = new javax.swing.JButton();
        btnNext = new javax.swing.JButton();
        titlePanel = new javax.swing.JPanel();
        lbTitle = new javax.swing.JLabel();
        leftPanel = new javax.swing.JPanel();
        lbLogo = new javax.swing.JLabel();

        getContentPane().setLayout(null);

        // Close operation 0 does nothing on its own, so the window listener decides: the process
        // exits with 0 only after handleClosing is confirmed.
        setDefaultCloseOperation(0);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {

                if (handleClosing())
                        System.exit(0);
            }
        });

        setForeground(Color.white);
        setResizable(false);
        // Eight rows, one per side menu button. Removing btnCups or btnDesktop later leaves fewer
        // buttons in the grid.
        menuPanel.setLayout(new java.awt.GridLayout(8, 0));

        menuPanel.setBackground(new java.awt.Color(255, 255, 255));
        btnIntro.setBackground(new java.awt.Color(255, 255, 255));
        btnIntro.setFont(new java.awt.Font("Dialog", 1, 10));
        btnIntro.setForeground(new java.awt.Color(102, 102, 102));
        btnIntro.setText("Introduction");
        btnIntro.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnIntro.setContentAreaFilled(false);
        btnIntro.setFocusable(false);
        btnIntro.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnIntro.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnIntroActionPerformed(evt);
            }
        });

        btnIntro.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnIntroMouseEntered(evt);
            }
        });

        menuPanel.add(btnIntro);

        btnAdminGroup.setBackground(new java.awt.Color(255, 255, 255));
        btnAdminGroup.setFont(new java.awt.Font("Dialog", 1, 10));
        btnAdminGroup.setForeground(new java.awt.Color(102, 102, 102));
        btnAdminGroup.setText("<html>Administrative Adminstrative<br>Group Group</html>");
        btnAdminGroup.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnAdminGroup.setContentAreaFilled(false);
        btnAdminGroup.setFocusable(false);
        btnAdminGroup.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnAdminGroup.setIconTextGap(2);
        btnAdminGroup.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnAdminGroupActionPerformed(evt);
            }
        });

        btnAdminGroup.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnAdminGroupMouseEntered(evt);
            }
        });

        menuPanel.add(btnAdminGroup);

        btnBrowser.setBackground(new java.awt.Color(255, 255, 255));
        btnBrowser.setFont(new java.awt.Font("Dialog", 1, 10));
        btnBrowser.setForeground(new java.awt.Color(102, 102, 102));
        btnBrowser.setText("Browser");
        btnBrowser.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnBrowser.setContentAreaFilled(false);
        btnBrowser.setFocusable(false);
        btnBrowser.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnBrowser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnBrowserActionPerformed(evt);
            }
        });

        btnBrowser.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnBrowserMouseEntered(evt);
            }
        });

        menuPanel.add(btnBrowser);

        btnPapersize.setBackground(new java.awt.Color(255, 255, 255));
        btnPapersize.setFont(new java.awt.Font("Dialog", 1, 10));
        btnPapersize.setForeground(new java.awt.Color(102, 102, 102));
        btnPapersize.setText("<html>Default <br>Paper Size</html>");
        btnPapersize.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnPapersize.setContentAreaFilled(false);
        btnPapersize.setFocusable(false);
        btnPapersize.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnPapersize.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnPapersizeActionPerformed(evt);
            }
        });

        btnPapersize.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnPapersizeMouseEntered(evt);
            }
        });

        menuPanel.add(btnPapersize);

        btnDesktop.setBackground(new java.awt.Color(255, 255, 255));
        btnDesktop.setFont(new java.awt.Font("Dialog", 1, 10));
        btnDesktop.setForeground(new java.awt.Color(102, 102, 102));
        btnDesktop.setText("Desktop Link");
        btnDesktop.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnDesktop.setContentAreaFilled(false);
        btnDesktop.setFocusable(false);
        btnDesktop.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnDesktop.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnDesktopActionPerformed(evt);
            }
        });

        btnDesktop.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnDesktopMouseEntered(evt);
            }
        });

        menuPanel.add(btnDesktop);

        btnAsian.setBackground(new java.awt.Color(255, 255, 255));
        btnAsian.setFont(new java.awt.Font("Dialog", 1, 10));
        btnAsian.setForeground(new java.awt.Color(102, 102, 102));
        btnAsian.setText("Asian Support");
        btnAsian.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnAsian.setContentAreaFilled(false);
        btnAsian.setFocusable(false);
        btnAsian.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnAsian.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnAsianActionPerformed(evt);
            }
        });

        btnAsian.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnAsianMouseEntered(evt);
            }
        });

        menuPanel.add(btnAsian);

        btnCups.setBackground(new java.awt.Color(255, 255, 255));
        btnCups.setFont(new java.awt.Font("Dialog", 1, 10));
        btnCups.setForeground(new java.awt.Color(102, 102, 102));
        btnCups.setText("Cups");
        btnCups.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnCups.setContentAreaFilled(false);
        btnCups.setFocusable(false);
        btnCups.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnCups.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnCupsActionPerformed(evt);
            }
        });

        btnCups.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnCupsMouseEntered(evt);
            }
        });

        menuPanel.add(btnCups);

        btnSummary.setBackground(new java.awt.Color(255, 255, 255));
        btnSummary.setFont(new java.awt.Font("Dialog", 1, 10));
        btnSummary.setForeground(new java.awt.Color(102, 102, 102));
        btnSummary.setText("Summary");
        // highLightButton compares this command, ignoring case, with "Summary" to rebuild the
        // summary each time this button is highlighted.
        btnSummary.setActionCommand("summary");
        btnSummary.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        btnSummary.setContentAreaFilled(false);
        btnSummary.setFocusable(false);
        btnSummary.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnSummary.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnSummaryActionPerformed(evt);
            }
        });

        btnSummary.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {

                btnSummaryMouseEntered(evt);
            }
        });

        menuPanel.add(btnSummary);

        getContentPane().add(menuPanel);

        menuPanel.setBounds(20, 53, 160, 290);

        // The name given to each card below must match the name passed to btnActionPerformed by
        // its side menu button.
        cardPanel.setLayout(new java.awt.CardLayout());

        introPanel.setLayout(null);

        introPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        btnSetDefaults.setFont(new java.awt.Font("Dialog", 0, 12));
        btnSetDefaults.setText("Restore Defaults");
        btnSetDefaults.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnSetDefaultsActionPerformed(evt);
            }
        });

        introPanel.add(btnSetDefaults);

        btnSetDefaults.setBounds(20, 265, 270, 27);

        txtIntro.setEditable(false);
        txtIntro.setText("<HTML><p>Text</p></HTML>");
        introScrollPane.setViewportView(txtIntro);

        introPanel.add(introScrollPane);

        introScrollPane.setBounds(20, 13, 300, 242);

        cardPanel.add(introPanel, "introCard");

        admingroupPanel.setLayout(null);

        admingroupPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        txtAdminGroup.setColumns(15);
        txtAdminGroup.setFont(new java.awt.Font("Dialog", 1, 12));
        txtAdminGroup.addKeyListener(new java.awt.event.KeyAdapter() {

            // Add a key press handler to the text field
            public void keyReleased(java.awt.event.KeyEvent evt) {

                txtAdminGroupKeyReleased(evt);

            }
        });

        admingroupPanel.add(txtAdminGroup);

        txtAdminGroup.setBounds(30, 220, 184, 19);

        lblAdminDesc.setFont(new java.awt.Font("Dialog", 0, 12));
        lblAdminDesc.setText("Enter an administrative group");
        admingroupPanel.add(lblAdminDesc);

        lblAdminDesc.setBounds(30, 190, 300, 30);

        txtAdminDesc.setColumns(20);
        txtAdminDesc.setEditable(false);
        txtAdminDesc.setLineWrap(true);
        txtAdminDesc.setRows(5);
        txtAdminDesc.setWrapStyleWord(true);
        txtAdminDesc.setMargin(new java.awt.Insets(0, 5, 0, 5));
        adminDescScrollPane.setViewportView(txtAdminDesc);

        admingroupPanel.add(adminDescScrollPane);

        adminDescScrollPane.setBounds(20, 20, 300, 160);

        cardPanel.add(admingroupPanel, "admingroupCard");

        browserPanel.setLayout(null);

        browserPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        browserChoicesScrollPane.setBorder(null);
        browserChoicesScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // One column with as many rows as setBrowserList adds, scrolled inside
        // browserChoicesScrollPane.
        browserRadioPanel.setLayout(new java.awt.GridLayout(0, 1));

        browserChoicesScrollPane.setViewportView(browserRadioPanel);

        browserPanel.add(browserChoicesScrollPane);

        browserChoicesScrollPane.setBounds(20, 125, 300, 95);

        txtBrowserDesc.setColumns(20);
        txtBrowserDesc.setEditable(false);
        txtBrowserDesc.setLineWrap(true);
        txtBrowserDesc.setRows(3);
        txtBrowserDesc.setWrapStyleWord(true);
        txtBrowserDesc.setMargin(new java.awt.Insets(0, 5, 0, 5));
        browserDescScrollPane.setViewportView(txtBrowserDesc);

        browserPanel.add(browserDescScrollPane);

        browserDescScrollPane.setBounds(10, 10, 320, 70);

        lblSelectBrowser.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSelectBrowser
                .setText("<html>Select a web browser from the list below Select a web browser from the list below</html>");
        browserPanel.add(lblSelectBrowser);

        lblSelectBrowser.setBounds(20, 90, 290, 30);

        cardPanel.add(browserPanel, "browserCard");

        papersizePanel.setLayout(null);

        papersizePanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        radioGroupPapersize.add(radioLetter);
        // Letter is the initial choice; setPapersizePanel overrides it from the saved setting.
        radioLetter.setSelected(true);
        radioLetter.setText("Letter");
        radioLetter.setActionCommand("letter");
        papersizePanel.add(radioLetter);

        radioLetter.setBounds(50, 180, 140, 30);

        radioGroupPapersize.add(radioA4);
        radioA4.setText("A4");
        radioA4.setActionCommand("a4");
        papersizePanel.add(radioA4);

        radioA4.setBounds(50, 210, 140, 30);

        lblSelectPaperSize.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSelectPaperSize.setText("Select a default paper size.");
        papersizePanel.add(lblSelectPaperSize);

        lblSelectPaperSize.setBounds(30, 140, 300, 40);

        txtPaperSizeDesc.setColumns(20);
        txtPaperSizeDesc.setEditable(false);
        txtPaperSizeDesc.setLineWrap(true);
        txtPaperSizeDesc.setRows(3);
        txtPaperSizeDesc.setWrapStyleWord(true);
        txtPaperSizeDesc.setMargin(new java.awt.Insets(0, 3, 0, 3));
        paperSizeScrollPane.setViewportView(txtPaperSizeDesc);

        papersizePanel.add(paperSizeScrollPane);

        paperSizeScrollPane.setBounds(20, 20, 300, 110);

        cardPanel.add(papersizePanel, "papersizeCard");

        desktopPanel.setLayout(null);

        desktopPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        // Stacks the kde, gnome and cde panels vertically inside the desktop card's scroll pane.
        kgcPanel.setLayout(new javax.swing.BoxLayout(kgcPanel, javax.swing.BoxLayout.Y_AXIS));

		kgcPanel.setAutoscrolls(true);
        kdePanel.setLayout(new java.awt.GridLayout(3, 0));

        kdePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("KDE Menu"));
        kdeRadioGroup.add(radiokdeInstall);
        radiokdeInstall.setFont(new java.awt.Font("Dialog", 0, 12));
        radiokdeInstall.setText("Install");
        radiokdeInstall.setActionCommand("install");
        // Each radio button's item listener updates the matching kde, gnome or cde selection
        // string, which setSummary later reads.
        radiokdeInstall.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiokdeInstallItemStateChanged(evt);
            }
        });

        kdePanel.add(radiokdeInstall);

        kdeRadioGroup.add(radiokdeRemove);
        radiokdeRemove.setFont(new java.awt.Font("Dialog", 0, 12));
        radiokdeRemove.setText("Remove");
        radiokdeRemove.setActionCommand("remove");
        radiokdeRemove.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiokdeRemoveItemStateChanged(evt);
            }
        });

        kdePanel.add(radiokdeRemove);

        kdeRadioGroup.add(radiokdeSkip);
        radiokdeSkip.setFont(new java.awt.Font("Dialog", 0, 12));
        radiokdeSkip.setSelected(true);
        radiokdeSkip.setText("Do nothing");
        radiokdeSkip.setActionCommand("Skip");
        radiokdeSkip.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiokdeSkipItemStateChanged(evt);
            }
        });

		radiokdeSkip.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                radiokdeSkipActionPerformed(evt);
            }
        });
        kdePanel.add(radiokdeSkip);

        kgcPanel.add(kdePanel);

        gnomePanel.setLayout(new java.awt.GridLayout(3, 0));

        gnomePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Gnome Menu"));
        gnomeRadioGroup.add(radiognomeInstall);
        radiognomeInstall.setFont(new java.awt.Font("Dialog", 0, 12));
        radiognomeInstall.setText("Install");
        radiognomeInstall.setActionCommand("install");
        radiognomeInstall.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiognomeInstallItemStateChanged(evt);
            }
        });

        gnomePanel.add(radiognomeInstall);

        gnomeRadioGroup.add(radiognomeRemove);
        radiognomeRemove.setFont(new java.awt.Font("Dialog", 0, 12));
        radiognomeRemove.setText("Remove");
        radiognomeRemove.setActionCommand("remove");
        radiognomeRemove.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiognomeRemoveItemStateChanged(evt);
            }
        });

        gnomePanel.add(radiognomeRemove);

        gnomeRadioGroup.add(radiognomeSkip);
        radiognomeSkip.setFont(new java.awt.Font("Dialog", 0, 12));
        radiognomeSkip.setSelected(true);
        radiognomeSkip.setText("Do nothing");
        radiognomeSkip.setActionCommand("Skip");
        radiognomeSkip.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiognomeSkipItemStateChanged(evt);
            }
        });

        gnomePanel.add(radiognomeSkip);

        kgcPanel.add(gnomePanel);

        cdePanel.setLayout(new java.awt.GridLayout(3, 0));

        cdePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("CDE Menu"));
        cdeRadioGroup.add(radiocdeInstall);
        radiocdeInstall.setFont(new java.awt.Font("Dialog", 0, 12));
        radiocdeInstall.setText("Install");
        radiocdeInstall.setActionCommand("install");
        radiocdeInstall.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiocdeInstallItemStateChanged(evt);
            }
        });

        cdePanel.add(radiocdeInstall);

        cdeRadioGroup.add(radiocdeRemove);
        radiocdeRemove.setFont(new java.awt.Font("Dialog", 0, 12));
        radiocdeRemove.setText("Remove");
        radiocdeRemove.setActionCommand("remove");
        radiocdeRemove.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiocdeRemoveItemStateChanged(evt);
            }
        });

        cdePanel.add(radiocdeRemove);

        cdeRadioGroup.add(radiocdeSkip);
        radiocdeSkip.setFont(new java.awt.Font("Dialog", 0, 12));
        radiocdeSkip.setSelected(true);
        radiocdeSkip.setText("No Changes");
        radiocdeSkip.setActionCommand("Skip");
        radiocdeSkip.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                radiocdeSkipItemStateChanged(evt);
            }
        });

        cdePanel.add(radiocdeSkip);

        kgcPanel.add(cdePanel);

        desktopsScrollPane.setViewportView(kgcPanel);

        desktopPanel.add(desktopsScrollPane);

        desktopsScrollPane.setBounds(10, 90, 320, 192);

        txtDesktopDesc.setColumns(20);
        txtDesktopDesc.setEditable(false);
        txtDesktopDesc.setLineWrap(true);
        txtDesktopDesc.setRows(4);
        txtDesktopDesc.setWrapStyleWord(true);
        txtDesktopDesc.setMargin(new java.awt.Insets(0, 5, 0, 5));
        desktopDeskScrollPanel.setViewportView(txtDesktopDesc);

        desktopPanel.add(desktopDeskScrollPanel);

        desktopDeskScrollPanel.setBounds(10, 10, 320, 70);

        cardPanel.add(desktopPanel, "desktopCard");

        asianPanel.setLayout(null);

        asianPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        txtAsianSupport.setColumns(20);
        txtAsianSupport.setEditable(false);
        txtAsianSupport.setLineWrap(true);
        txtAsianSupport.setRows(5);
        txtAsianSupport
                .setText(" Enabling Asian Driver support provides users with\n additional Asian printing options, such as printing\n with and without the Asian Font DIMM. You can\n access these features from the driver properties\n font tab. \n \n In order to take advantage of these features,\n you must enable this option and create a \n printer queue with Asian in the model name.\n");
        txtAsianSupport.setWrapStyleWord(true);
        txtAsianSupport.setMargin(new java.awt.Insets(0, 5, 0, 5));
        asianDescScrollPane.setViewportView(txtAsianSupport);

        asianPanel.add(asianDescScrollPane);

        asianDescScrollPane.setBounds(20, 20, 300, 180);

        chkEnableAsian.setText("Asian Drivers");
        chkEnableAsian.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEnableAsian.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkEnableAsian.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                chkEnableAsianActionPerformed(evt);
            }
        });

        asianPanel.add(chkEnableAsian);

        chkEnableAsian.setBounds(20, 230, 280, 15);

        cardPanel.add(asianPanel, "asianCard");

        cupsPanel.setLayout(null);

        cupsPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        txtCups.setColumns(20);
        txtCups.setEditable(false);
        txtCups.setLineWrap(true);
        txtCups.setRows(5);
        txtCups.setWrapStyleWord(true);
        txtCups.setMargin(new java.awt.Insets(0, 5, 0, 5));
        txtCups.setText("The Common UNIX Print Subsystem (CUPS) uses \nmime.types to determine how to filter print jobs.\nOne of the mime types is defined as \n[ application/vnd.cups-raw ], which causes PCL\nprint jobs to by-pass the print filters.\nThis define needs to be commented out so that\nPCL print jobs are passed through the print filters.");
        cupsDescScrollPane.setViewportView(txtCups);

        cupsPanel.add(cupsDescScrollPane);

        cupsDescScrollPane.setBounds(10, 10, 320, 130);

        chkEnablePclPrinting.setText(" Enable PCL Emulation Job Filtering");
        chkEnablePclPrinting.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEnablePclPrinting.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkEnablePclPrinting.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                chkEnablePclPrintingActionPerformed(evt);
            }
        });

        cupsPanel.add(chkEnablePclPrinting);

        chkEnablePclPrinting.setBounds(20, 190, 280, 15);

        cardPanel.add(cupsPanel, "cupsCard");

        summaryPanel.setLayout(null);

        summaryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Summary"));
        txtSummary.setColumns(20);
        txtSummary.setEditable(false);
        txtSummary.setRows(5);
        summaryScrollPane.setViewportView(txtSummary);

        summaryPanel.add(summaryScrollPane);

        summaryScrollPane.setBounds(20, 30, 300, 250);

        cardPanel.add(summaryPanel, "summaryCard");

        getContentPane().add(cardPanel);

        // The card area sits to the right of the 180-pixel-wide white left panel that holds the
        // side menu.
        cardPanel.setBounds(195, 50, 340, 300);

        btnPanel.setLayout(new java.awt.GridLayout(1, 0));

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnCancelActionPerformed(evt);
            }
        });

        btnPanel.add(btnCancel);

        btnBack.setText("Back");
        btnBack.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnBackActionPerformed(evt);
            }
        });

        btnPanel.add(btnBack);

        btnNext.setText("Next");
        btnNext.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnNextActionPerformed(evt);
            }
        });

        btnPanel.add(btnNext);

        getContentPane().add(btnPanel);

        btnPanel.setBounds(205, 365, 320, 25);

        titlePanel.setLayout(null);

        lbTitle.setFont(new java.awt.Font("Dialog", 1, 14));
        lbTitle.setForeground(new java.awt.Color(0, 0, 255));
        lbTitle.setText("<html><center>Northwind Printer Drivers for Unix  and Linux Systems</center></html>"); 
        titlePanel.add(lbTitle);

        lbTitle.setBounds(60, 0, 400, 30);

        getContentPane().add(titlePanel);

        titlePanel.setBounds(10, 10, 490, 40);

        leftPanel.setLayout(null);

        leftPanel.setBackground(new java.awt.Color(255, 255, 255));
        leftPanel.setBorder(new javax.swing.border.SoftBevelBorder(
                javax.swing.border.BevelBorder.RAISED));
        getContentPane().add(leftPanel);

        leftPanel.setBounds(10, 50, 180, 300);

        lbLogo.setText("Logo");
        getContentPane().add(lbLogo);

        lbLogo.setBounds(10, 355, 140, 40);

        // The constructor calls setSize after this, so its 550x428 dimensions are the final size.
        pack();
		
    }//end initComponents()

    private void chkEnablePclPrintingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkEnablePclPrintingActionPerformed
    }//GEN-LAST:event_chkEnablePclPrintingActionPerformed

    private void radiokdeSkipActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radiokdeSkipActionPerformed
    }//GEN-LAST:event_radiokdeSkipActionPerformed

    private void chkEnableAsianActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkEnableAsianActionPerformed
    } //GEN-LAST:event_chkEnableAsianActionPerformed

    /**
     * Each MouseEntered handler gives its side menu button a hand cursor as the pointer moves over
     * it.
     */
    final void btnCupsMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnCupsMouseEntered
        btnCups.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnCupsMouseEntered

    private void btnCupsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCupsActionPerformed
        btnActionPerformed(btnCups, "cupsCard");
    }//GEN-LAST:event_btnCupsActionPerformed

    /**
     * Restores the default values on every card; see setAllDefaults.
     */
    private void btnSetDefaultsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSetDefaultsActionPerformed
        setAllDefaults();
    }//GEN-LAST:event_btnSetDefaultsActionPerformed

    /**
     * Acts only on the SELECTED event of its own button, so the DESELECTED event from the button
     * losing the selection does not overwrite cdeSelection.
     */
    private void radiocdeSkipItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiocdeSkipItemStateChanged

        ItemSelectable event = ke.getItemSelectable();

        if ((event == radiocdeSkip) && (ke.getStateChange() == ItemEvent.SELECTED))
                cdeSelection = "Skip";
    }//GEN-LAST:event_radiocdeSkipItemStateChanged

    private void radiocdeRemoveItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiocdeRemoveItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiocdeRemove) && (ke.getStateChange() == ItemEvent.SELECTED))
                cdeSelection = "Remove";
    }//GEN-LAST:event_radiocdeRemoveItemStateChanged

    private void radiocdeInstallItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiocdeInstallItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiocdeInstall) && (ke.getStateChange() == ItemEvent.SELECTED))
                cdeSelection = "Install";
    }//GEN-LAST:event_radiocdeInstallItemStateChanged

    /**
     * Same pattern as the cde handlers: only the newly selected gnome button writes
     * gnomeSelection.
     */
    private void radiognomeSkipItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiognomeSkipItemStateChanged

        ItemSelectable event = ke.getItemSelectable();

        if ((event == radiognomeSkip) && (ke.getStateChange() == ItemEvent.SELECTED))
                gnomeSelection = "Skip";
    }//GEN-LAST:event_radiognomeSkipItemStateChanged

    private void radiognomeRemoveItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiognomeRemoveItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiognomeRemove) && (ke.getStateChange() == ItemEvent.SELECTED))
                gnomeSelection = "Remove";
    }//GEN-LAST:event_radiognomeRemoveItemStateChanged

    private void radiognomeInstallItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiognomeInstallItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiognomeInstall) && (ke.getStateChange() == ItemEvent.SELECTED))
                gnomeSelection = "Install";
    }//GEN-LAST:event_radiognomeInstallItemStateChanged

    /**
     * Same pattern for kde: only the newly selected button writes kdeSelection.
     */
    private void radiokdeSkipItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiokdeSkipItemStateChanged
        ItemSelectable event = ke.getItemSelectable();

        if ((event == radiokdeSkip) && (ke.getStateChange() == ItemEvent.SELECTED))
                kdeSelection = "Skip";
    }//GEN-LAST:event_radiokdeSkipItemStateChanged

    private void radiokdeRemoveItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiokdeRemoveItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiokdeRemove) && (ke.getStateChange() == ItemEvent.SELECTED))
                kdeSelection = "Remove";
    }//GEN-LAST:event_radiokdeRemoveItemStateChanged

    private void radiokdeInstallItemStateChanged(java.awt.event.ItemEvent ke) {//GEN-FIRST:event_radiokdeInstallItemStateChanged

        ItemSelectable event = ke.getItemSelectable();
        if ((event == radiokdeInstall) && (ke.getStateChange() == ItemEvent.SELECTED))
                kdeSelection = "Install";
    }//GEN-LAST:event_radiokdeInstallItemStateChanged

    /**
     * Marks the group as changed whenever the text differs from strGroup. Before the admin card
     * has been entered strGroup is null, and equals(null) is false, so any text counts as changed.
     */
    final void txtAdminGroupKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAdminGroupKeyReleased

        if (!txtAdminGroup.getText().equals(strGroup)) {

            setGroupChanged(true);

        } else {
            setGroupChanged(false);
        }
    }//GEN-LAST:event_txtAdminGroupKeyReleased

    /**
     * The path is trimmed before comparing. An empty field clears the flag, leaving the empty-path
     * case to checkBrowser's own message.
     */
    final void txtbrowserSpecifyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtbrowserSpecifyKeyReleased

        String browserPath = txtbrowserSpecify.getText().trim();

        if(browserPath.length() > 0) {
            if (!browserPath.equals(strBrowser)) {

                setBrowserChanged(true);

            } else {
               setBrowserChanged(false);  
            }
        } else {

           setBrowserChanged(false);
        }
    }//GEN-LAST:event_txtbrowserSpecifyKeyReleased

    private void setBrowserChanged(boolean flag) {

        browserChanged = flag;

    }

    private boolean isBrowserChanged() {

        return browserChanged;

    }

    private void setGroupChanged(boolean flag) {

        groupChanged = flag;
    }

    private boolean isGroupChanged() {
        return groupChanged;

    }

    final void btnSummaryMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnSummaryMouseEntered
        btnSummary.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));        
    }//GEN-LAST:event_btnSummaryMouseEntered

    private void btnSummaryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSummaryActionPerformed
        btnActionPerformed(btnSummary, "summaryCard");        
    }//GEN-LAST:event_btnSummaryActionPerformed

    /**
     * Runs -L SUBSYSTEM. Exit value 1 or 2 marks CUPS; then a second output line of "enable"
     * checks the PCL box and records true as the startup state. Otherwise the box follows firstRun
     * and the startup state is false. Any other exit value means there is no CUPS card.
     */
    private boolean isCups() {

        boolean cups = true;

        SystemAction sa = new SystemAction();
        Vector ret = sa.execute(scriptPath + " -L SUBSYSTEM", false);

        int c = sa.getExitValue();

        if (c == 1 || c == 2) {

            // Check if ret has default PCL driver enablement status      

            if (ret.size() > 1 && ret.get(1).toString().equalsIgnoreCase("enable")) {
                chkEnablePclPrinting.setSelected(true);
                strCupsSelected = true;
            } else {
                chkEnablePclPrinting.setSelected(firstRun);
                strCupsSelected = false;
            }
            
            // if app.properties doesn't exist, PCL job filtering
            // is enabled by default.

            this.isCups = true;

        } else {

            cups = false;
            this.isCups = false;
        }

        return cups;
    }

    /**
     * True when the script answers -A no with exit value 1. As a side effect it refreshes aQueues
     * for the message in setAllDefaults.
     */
    private boolean asianQueues() {
        return !checkAsianQueue("no");
    }

    /**
     * Resets the group, browser, paper size, menu choices and PCL filtering to defaults. Asian
     * support is cleared only when the script allows it; otherwise a message lists aQueues and the
     * checkbox keeps its value.
     */
    private void setAllDefaults() {
        txtAdminGroup.setText(getDefaultGroup());
        if (browserRadioButton != null)
            browserRadioButton[0].setSelected(true);
        radioLetter.setSelected(true);

        radiokdeSkip.setSelected(true);
        radiognomeSkip.setSelected(true);
        radiocdeSkip.setSelected(true);

        chkEnablePclPrinting.setSelected(true);

        if (asianQueues()) {
            Object[] objs = { aQueues };
            JOptionPane.showMessageDialog(
                    this,
                    MessageFormat.format(prb
                            .getString("Label.SetupScreen.MessageSetDefaultAsianQueueExist2"), objs),
                    prb.getString("Label.SetupScreen.setDefaults"), JOptionPane.OK_OPTION);

        } else {

            chkEnableAsian.setSelected(false);
        }
    }

    private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBackActionPerformed

        // Back runs the same three checks as every other move, so the user cannot leave a card
        // while its entry is invalid.
        CardLayout card = (CardLayout) cardPanel.getLayout();

        index = getComponentShowing(cardPanel);

        if (!checkGroup()) {

            return;
        }

        if (!checkBrowser()) {

            System.err.println("checkBrowser false");
            return;
        }

        if (!checkAsianSupport()) {

            return;

        }

        // De-Select the any Button

        setDefaultColors(null);

        // Highlights the button of the card being returned to. For example, leaving paper size at
        // index 3 gives case 2 and highlights btnBrowser. Returning to the admin card also
        // captures strGroup for the key handler.
        switch (index - 1) {

        case 0:
            highLightButton(btnIntro);
            break;

        case 1:
            highLightButton(btnAdminGroup);
            strGroup = txtAdminGroup.getText();
            break;

        case 2:
            highLightButton(btnBrowser);

            break;

        case 3:
            highLightButton(btnPapersize);
            break;

        case 4:
            if (this.hasDesktop) {
                highLightButton(btnDesktop);
            } else {
                highLightButton(btnPapersize);
            }
            break;

        case 5:
            highLightButton(btnAsian);
            break;

        case 6:
            highLightButton(btnCups);
            break;

        }

        card.previous(cardPanel);

        // without desktop menus, skip back over the desktop card
        if ((!this.hasDesktop) && (index - 1) == 4) {
            // Without desktop menus, one step back from the asian card (index 5) lands on the
            // hidden desktop card, so a second step reaches paper size, which case 4 has already
            // highlighted.
            card.previous(cardPanel);
        }

        // Moving back from the last card turns Finish into Next again.
        if (btnNext.getActionCommand().equalsIgnoreCase("finish")) {

            btnNext.setText(prb.getString("Label.Common.Next"));
            btnNext.setActionCommand("next");
        }

        // Index 1 means the move lands on the intro card, which has nothing before it.
        if (index == 1) {

            btnBack.setEnabled(false);
        }

        if (index > 1) {
            btnNext.setEnabled(true);
        }

    }//GEN-LAST:event_btnBackActionPerformed

    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextActionPerformed
        // Check if command is Finish

        if (!btnNext.getActionCommand().equalsIgnoreCase("finish")) {

            // The Finish command is set when Next reaches the last card or when enableNextBackBtn
            // shows it. Any other command moves forward one card after validation.
            CardLayout card = (CardLayout) cardPanel.getLayout();

            // Get the card that is current visible
            // Increment to the next card

            index = getComponentShowing(cardPanel);

            if (!checkGroup()) {

                return;
            }
            if (!checkBrowser()) {

                return;
            }
            if (!checkAsianSupport()) {

                return;
            }
            // De-Select the any Button

            setDefaultColors(null);

            // Highlights the button of the card being entered. For example, from the asian card
            // (index 5) case 6 highlights btnCups on CUPS systems and btnSummary otherwise,
            // because without the CUPS card index 6 is the summary.
            switch (index + 1) {

            case 0:
                highLightButton(btnIntro);
                break;

            case 1:
                highLightButton(btnAdminGroup);
                break;

            case 2:
                highLightButton(btnBrowser);
                break;

            case 3:
                highLightButton(btnPapersize);
                break;

            case 4:
                if (this.hasDesktop) {
                    highLightButton(btnDesktop);
                } else
                    highLightButton(btnAsian);
                break;

            case 5:
                highLightButton(btnAsian);
                break;

            case 6:
                if (isCups) {
                    highLightButton(btnCups);
                } else {
                    highLightButton(btnSummary);

                }
                break;

            case 7:
                highLightButton(btnSummary);

                break;

            }

            card.next(cardPanel);

            // without desktop menus, skip over the desktop card
            if ((!this.hasDesktop) && (index + 1) == 4) {
                // Without desktop menus, one step forward from paper size (index 3) lands on the
                // hidden desktop card, so a second step reaches the asian card that case 4 has
                // already highlighted.
                card.next(cardPanel);
            }

            // check if button is on the last card

            if (index == noOfCards - 2) {

                // index is the card just left, so noOfCards - 2 means the move reached the last
                // card: index 6 of 8 cards with CUPS, or index 5 of 7 without.
                btnNext.setText(prb.getString("Label.Common.Finish"));
                btnNext.setActionCommand("finish");
                System.err.println(btnNext.getActionCommand());

            }

            if (index < 1) {

                // Only leaving the intro card (index 0) needs Back turned on again.
                btnBack.setEnabled(true);
            }

        } else {


            SystemAction sa = new SystemAction();

            String msg = "";
            // Starts from the option string setSummary built when the summary card was shown, and
            // adds the CUPS-related options to it.
            String runArgs = args;

            
            // A restart is offered only when the PCL choice differs from the state the script
            // reported at startup. Answering yes adds -r.
            if (isCups && strCupsSelected != chkEnablePclPrinting.isSelected()) {

                int confirm = 2;

                if (chkEnablePclPrinting.isSelected()) {

                    msg = prb.getString("Label.SetupScreen.SummaryCupsPCLPrintingEnableRestart");
                } else {

                    msg = prb.getString("Label.SetupScreen.SummaryCupsPCLPrintingDisableRestart");
                }

                confirm = JOptionPane.showConfirmDialog(this, msg, prb
                        .getString("Label.SetupScreen.CupsRestartTitle"),
                        JOptionPane.YES_NO_OPTION);

                if (confirm == JOptionPane.YES_OPTION) {
                    runArgs += "-r ";
                    System.err.println("ARGS:: " + runArgs);

                }
            }

            // On CUPS systems the PCL choice is always sent, whether or not it changed.
            if (isCups) {
                if (chkEnablePclPrinting.isSelected()) {
                    runArgs += "-C enable ";
                } else {
                    runArgs += "-C disable ";
                }
            }

            // For example, setSummary output " -g lp -b None -p Letter -a no " plus "-C enable "
            // makes the command setup.sh -g lp -b None -p Letter -a no -C enable.
            sa.execute(scriptPath + runArgs, false);

            // A failed run shows the script path in an error message and keeps the dialog open so
            // the user can try again or cancel.
            if (sa.getExitValue() != 0) {

                System.out.println("\nFailed");

                Object[] objs = { pathPrb.getString("path.setup.script") };

                System.out.println(pathPrb.getString("path.setup.script"));

                JOptionPane.showMessageDialog(this, MessageFormat.format(prb.getString("Label.SetupScreen.ErrorMessageSetupFailed"), objs));

                return;

            }

            System.out.println("\nSuccess");

            if (commandLineMode) {

                Object[] objs = { prb.getString("Label.Common.ApplicationName") };
                JOptionPane.showMessageDialog(
                    Setup.this,
                    MessageFormat.format(
                        prb.getString("Label.SetupScreen.SetupComplete"), objs),
                    prb.getString("Label.Common.Success"),
                    JOptionPane.INFORMATION_MESSAGE);

            }

            // In command-line mode this ends the JVM with OK; otherwise it offers a restart and
            // closes the dialog.
            dispose(OK);
        }
    }//GEN-LAST:event_btnNextActionPerformed

    /**
     * Returns the index of the first visible component in the container, or the number of
     * components if none of them is visible.
     */
    private int getComponentShowing(Container c) {

        int i;
        Component[] comp = c.getComponents();
        // With CardLayout only the shown card is visible, so the loop stops at the current card's
        // index.
        for (i = 0; i < comp.length; i++) {
            if (comp[i].isVisible()) {
                break;
            }
        }
        return i;

    }

    private int getNumberOfCards(Container c) {

        // Counts the cards that remain, including the summary card.
        return c.getComponents().length;

    }

    final void btnAsianMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnAsianMouseEntered
        btnAsian.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnAsianMouseEntered

    final void btnDesktopMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnDesktopMouseEntered
        btnDesktop.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnDesktopMouseEntered

    final void btnPapersizeMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPapersizeMouseEntered
        btnPapersize.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnPapersizeMouseEntered

    final void btnBrowserMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnBrowserMouseEntered
        btnBrowser.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnBrowserMouseEntered

    final void btnAdminGroupMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnAdminGroupMouseEntered
        btnAdminGroup.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnAdminGroupMouseEntered

    final void btnIntroMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnIntroMouseEntered
        btnIntro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_btnIntroMouseEntered

    private void btnAsianActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAsianActionPerformed

        btnActionPerformed(btnAsian, "asianCard");

    }//GEN-LAST:event_btnAsianActionPerformed

    private void btnPapersizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPapersizeActionPerformed

        btnActionPerformed(btnPapersize, "papersizeCard");
    }//GEN-LAST:event_btnPapersizeActionPerformed

    private void btnDesktopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesktopActionPerformed
        btnActionPerformed(btnDesktop, "desktopCard");
    }//GEN-LAST:event_btnDesktopActionPerformed

    /**
     * Yes returns true. No, or closing the confirmation, returns false and leaves the wizard open.
     */
    final boolean handleClosing() {

        int option = -1;
        option = JOptionPane.showConfirmDialog(this, 
                prb.getString("Label.LicenseWindow.Cancel") +
                "\n", prb.getString("Label.SetupScreen.Canceled"),
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

        if (option == JOptionPane.YES_OPTION) {
            return true;
        }

        return false;

    }

    /**
     * In command-line mode the process ends with CANCEL; otherwise the dialog simply closes.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed

        if (handleClosing()) {

            System.out.println("Clicked Cancel. Exiting");

            // return CANCEL to system
            dispose(CANCEL);
        }
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnAdminGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAdminGroupActionPerformed

        // strGroup is captured after the switch attempt, so later key releases compare against the
        // group shown when the card was entered.
        btnActionPerformed(btnAdminGroup, "admingroupCard");
        strGroup = txtAdminGroup.getText();

        txtAdminGroup.requestFocus();

    }//GEN-LAST:event_btnAdminGroupActionPerformed

    private void btnBrowserActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowserActionPerformed

        // Check if group is valid first

        btnActionPerformed(btnBrowser, "browserCard");

    }//GEN-LAST:event_btnBrowserActionPerformed

    private void btnIntroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIntroActionPerformed
        btnActionPerformed(btnIntro, "introCard");
    }//GEN-LAST:event_btnIntroActionPerformed

    /**
     * Checks the given browser path with the setup script.
     */
    public boolean checkBrowser(String browserExyAbsPath) {

        // Only exit value 0 counts as a usable browser; the script's output is not read.
        SystemAction sa = new SystemAction();
        sa.execute(scriptPath + " -B " + browserExyAbsPath, false);

        if (sa.getExitValue() == 0) {

            return true;

        } else {

            return false;
        }

    }

    /**
     * Passes unless Other is selected. With Other selected, an empty path fails at once, and a
     * changed path must be an existing regular file and pass the script's -B check. An unchanged
     * path that passed before is not checked again.
     */
    public boolean checkBrowser() {

        boolean valid = true;

        // Other is always the last button, so its index is the button count minus 1. When the
        // browser list was never built, browserRadioGroup is null and this is false.
        boolean buttonOtherSelected = browserRadioGroup != null
                && browserRadioButton[browserRadioGroup.getButtonCount() - 1]
                .isSelected(); // check 'Other' item

        // THE USER SELECTED THE OTHER OPTION
        if (buttonOtherSelected & (txtbrowserSpecify.getText().trim().length() == 0)) {

            JOptionPane.showMessageDialog(this, prb.getString("Label.SetupScreen.ErrorMessageBrowserPathEmpty"),
                    prb.getString("Label.Common.WebBrowserError"), JOptionPane.OK_OPTION);

            valid = false;

        } else if (buttonOtherSelected && isBrowserChanged()) {

            SystemAction sa = new SystemAction();

            File test = new File(txtbrowserSpecify.getText().trim());

            // A missing path or a directory fails here, before any script call is made.
            valid = (test.exists() & test.isFile()) ? true : false;

            if (valid) {

                // now check if browser is valid
                sa.execute(scriptPath + " -B " + txtbrowserSpecify.getText(), false);

                if (sa.getExitValue() != 0) {

                    valid = false;

                } else {

                    // Clearing the flag stops an accepted path from being checked again on every
                    // card change.
                    setBrowserChanged(false);
                }
            }

            if (!valid) {

                // Script exit value 2 shows the absolute-path message and 3 shows the second
                // browser error; any other failure shows the first browser error.
                if (sa.getExitValue() == 2) {

                    JOptionPane.showMessageDialog(this,
                        prb.getString("Label.SetupScreen.ErrorMessageNeedsAbsoluteBrowserPath"),
                        prb.getString("Label.Common.WebBrowserError"), 
                        JOptionPane.OK_OPTION);

                } else if (sa.getExitValue() == 3) {

                    JOptionPane.showMessageDialog(this, prb
                        .getString("Label.SetupScreen.WebBrowserError2"), prb
                        .getString("Label.Common.WebBrowserError"), JOptionPane.OK_OPTION);

                } else {

                    JOptionPane.showMessageDialog(this, prb
                        .getString("Label.SetupScreen.WebBrowserError1"), prb
                        .getString("Label.Common.WebBrowserError"), JOptionPane.OK_OPTION);

                }

                // Selecting the rejected text lets the user type over it directly.
                txtbrowserSpecify.requestFocus();
                txtbrowserSpecify.selectAll();

            }//end if(!valid)
            
            
        }

        return valid;
    }

    /**
     * Validates only after an edit. A blank group fails with a prompt; otherwise a non-zero exit
     * from the script's -G check fails. Success clears the flag so the same group is not checked
     * again.
     */
    public boolean checkGroup() {

        if (isGroupChanged()) {


            if (txtAdminGroup.getText().trim().equalsIgnoreCase("")) {

                JOptionPane.showMessageDialog(this, 
                    prb.getString("Label.SetupScreen.ErrorMessageEnterValidGroup"), 
                    prb.getString("Label.SetupScreen.ErrorMessageInvalidGroup"), 
                    JOptionPane.OK_OPTION);
                    
                return false;

            }

             // if group changed

            SystemAction sa = new SystemAction();
            sa.execute(scriptPath + " -G " + txtAdminGroup.getText(), false);

            if (sa.getExitValue() != 0) {

                JOptionPane.showMessageDialog(this, prb.getString("Label.SetupScreen.AdminGroupError"),
                    prb.getString("Label.SetupScreen.ErrorMessageInvalidGroup"), 
                    JOptionPane.OK_OPTION);

                return false;
            }


            setGroupChanged(false);
        }
        return true;
    }

    /**
     * Sends the checkbox state as -A yes or -A no. Exit value 1 shows the first output line in a
     * message, checks the box again and blocks the card change.
     */
    public boolean checkAsianSupport() {

        String asian = "no";

        if (isAsian()) {
            asian = "yes";
        }

        boolean asianOk = true;

        SystemAction sa = new SystemAction();
        String cmd =  scriptPath + " -A " + asian;
        
        Vector ret = sa.execute(cmd, false);
        sa.execute(cmd, false);

        if (sa.getExitValue() == 1) {

            Object[] objs = { ret.get(0).toString() };
            JOptionPane.showMessageDialog(this, 
                MessageFormat.format(prb.getString("Label.SetupScreen.MessageSetDefaultAsianQueueExist"), objs),
                prb.getString("Label.SetupScreen.asianDriversMenuTitle"), 
                JOptionPane.OK_OPTION);

            chkEnableAsian.setSelected(true); // default back to yes
            asianOk = false;
        }

        return asianOk;
    }

    /**
     * Returns false when the script answers -A with exit value 1, and stores the first output
     * line, or an empty string, in aQueues.
     */
    public boolean checkAsianQueue(String asianValue) {

        boolean valid = false;
        aQueues = "";
        valid = true;

        SystemAction sa = new SystemAction();
        String cmd = scriptPath + " -A " + asianValue;
        Vector aq = sa.execute(cmd, false);

        aQueues = (aq != null && aq.size() > 0) ? aq.get(0).toString() : "";

        sa.execute(cmd, false);

        if (sa.getExitValue() == 1) {

            valid = false;

        }

        return valid;
    }

    /**
     * Shared by every side menu button. All three validations must pass before the card changes;
     * then the clicked button is highlighted and Next and Back are updated for the new card.
     */
    public void btnActionPerformed(JButton button, String currentCard) {

        CardLayout card = (CardLayout) cardPanel.getLayout();

        if (!checkGroup()) {

            return;
        }

        if (!checkBrowser()) {

            return;
        }
        if (!checkAsianSupport()) {

            return;
        }

        setDefaultColors(button);
        card.show(cardPanel, currentCard);

        enableNextBackBtn();

    }

    /**
     * Index 6 is the CUPS card when CUPS exists and the summary card otherwise, so only in the
     * second case does it become Finish. Index 7 is always the summary card.
     */
    public void enableNextBackBtn() {

        index = getComponentShowing(cardPanel);

        btnNext.setEnabled(true);
        btnBack.setEnabled(true);

        if (index == 6) {

            if (isCups) {

                btnNext.setActionCommand("next");
                btnNext.setText(prb.getString("Label.Common.Next"));

            } else {

                btnNext.setActionCommand("finish");
                btnNext.setText(prb.getString("Label.Common.Finish"));
            }

        } else if (index == 7) {

            btnNext.setActionCommand("finish");
            btnNext.setText(prb.getString("Label.Common.Finish"));

        } else {
            btnNext.setActionCommand("next");
            btnNext.setText(prb.getString("Label.Common.Next"));
        }

        if (index < 1) {

            btnBack.setEnabled(false);
        }

    }

    /**
     * The returned "Letter" or "A4" is sent unchanged as the -p option by setSummary.
     */
    public String getSelectedPaperSize() {

        if (radioLetter.isSelected()) {
            return "Letter";
        }
        return "A4";
    }

    /**
     * Returns the localized label of the selected kde button rather than an action command.
     */
    public String getSelectedKde() {

        if (radiokdeInstall.isSelected()) {

            return radiokdeInstall.getText();

        } else if (radiokdeRemove.isSelected()) {

            return radiokdeRemove.getText();

        } else {

            return radiokdeSkip.getText();

        }

    }

    public String getSelectedGnome() {
        if (radiognomeInstall.isSelected()) {

            return radiognomeInstall.getText();

        } else if (radiognomeRemove.isSelected()) {

            return radiognomeRemove.getText();

        } else {

            return radiognomeSkip.getText();

        }
    }

    public String getSelectedCde() {

        if (radiocdeInstall.isSelected()) {

            return radiocdeInstall.getText();

        } else if (radiocdeRemove.isSelected()) {

            return radiocdeRemove.getText();

        } else {

            return radiocdeSkip.getText();

        }

    }

    /**
     * 0 for Letter and 1 for A4; any state other than Letter selected counts as A4.
     */
    public int getSelectedPaperIndex() {
        if (radioLetter.isSelected()) {

            return 0;
        }

        return 1;

    }

    /**
     * Marks the button with black text and the arrow icon. The summary button also rebuilds the
     * summary and arguments; any other button resets Next to its Next label and command.
     */
    private void highLightButton(JButton btn) {

        btn.setForeground(Color.BLACK);
        ImageLoader image = new ImageLoader();
        Icon i = image.getJarImage("graphics/rarrow.png");
        btn.setIcon(i);
        btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        if (btn.getActionCommand().equalsIgnoreCase("Summary")) {
            setSummary();
        } else {

            btnNext.setActionCommand("next");
            btnNext.setText(prb.getString("Label.Common.Next"));
        }

        return;
    }

    /**
     * Rebuilds the readable summary and, in parallel, args from scratch. For example, group lp,
     * browser None, Letter, KDE install only and Asian off give " -g lp -b None -p Letter -a no -m
     * kde=Install ".
     */
    public void setSummary() {

        String s = "";

        args = "";
        
        Object[] gp = { txtAdminGroup.getText().trim() };
        s += MessageFormat.format(prb.getString("Label.SetupScreen.AdminGroup+Value"), gp) + "\n";
        args += " -g " + txtAdminGroup.getText().trim() + " ";

        // Selecting Other sends the typed path as the -b value.
        if (this.selectedBrowserIndex + 1 == this.numberofBrowsers) {

            Object[] args1 = { txtbrowserSpecify.getText().trim() };
            s += MessageFormat.format(prb.getString("Label.SetupScreen.WebBrowser+Value"), args1) + "\n";
            args += "-b " + txtbrowserSpecify.getText().trim() + " ";

        } else if (browserRadioButton != null) {

            String bro = browserRadioButton[this.selectedBrowserIndex].getText();
            String arg = browserRadioButton[this.selectedBrowserIndex].getText();

            // The None button sends the literal "None" whatever its localized label is.
            if (browserRadioButton[selectedBrowserIndex].getActionCommand().equalsIgnoreCase(
                    "none")) {
                bro = prb.getString("Label.Common.None");
                arg = "None";
            }
            Object[] args1 = { bro };
            s += MessageFormat.format(prb.getString("Label.SetupScreen.WebBrowser+Value"), args1) + "\n";
            args += "-b " + arg + " ";

        }
        Object[] pSize;
        if (getSelectedPaperSize().equalsIgnoreCase("letter")) {
            pSize = new Object[1];
            pSize[0] = this.radioLetter.getText();
        } else {
            pSize = new Object[1];
            pSize[0] = this.radioA4.getText();
        }
        s += MessageFormat.format(prb.getString("Label.SetupScreen.PaperSize+Value"), pSize) + "\n";
        args += "-p " + getSelectedPaperSize() + " ";

        // Menu choices are joined with commas, for example "kde=Install,cde=Remove", and sent once
        // as -m after the Asian option.
        String menus_args = "";
        
        if (availableMenus.indexOf("kde") >= 0) {
            
            if (getSelectedKde() != this.radiokdeSkip.getText()) {
                
                if(kdeSelection.equalsIgnoreCase("Install")) {
                    s += prb.getString("Label.SetupScreen.SummaryKDEMenuInstall") + "\n";
                } else {
                    s += prb.getString("Label.SetupScreen.SummaryKDEMenuRemove") + "\n";
                }
                
                if (! kdeSelection.equalsIgnoreCase("Skip"))
                    menus_args = menus_args +"kde=" + kdeSelection;
                
            }
            
        }

        if (availableMenus.indexOf("gnome") >= 0) {
            
            if (getSelectedGnome() != this.radiognomeSkip.getText()) {
                
                // When the menu output contains Only, the generic menu wording is used in place of
                // the GNOME-specific one.
                if (availableMenus.indexOf("Only") >= 0) {
                    if(gnomeSelection.equalsIgnoreCase("Install")) {
                        s += prb.getString("Label.SetupScreen.SummaryMenuInstall") + "\n";
                    } else {
                        s += prb.getString("Label.SetupScreen.SummaryMenuRemove") + "\n";
                    }
                    
                } else {
    
                    if(gnomeSelection.equalsIgnoreCase("Install")) {
                        s += prb.getString("Label.SetupScreen.SummaryGNOMEMenuInstall") + "\n";
                    } else {
                        s += prb.getString("Label.SetupScreen.SummaryGNOMEMenuRemove") + "\n";
                    }                    
                }
                if (! gnomeSelection.equalsIgnoreCase("Skip")) {
                    if (menus_args.length() > 0)
                        menus_args = menus_args +",gnome=" + gnomeSelection;
                    else
                        menus_args = "gnome=" + gnomeSelection;
                }
            }
            
        }

        if (availableMenus.indexOf("cde") >= 0) {
            
            if (getSelectedCde() != this.radiocdeSkip.getText()) {
                
                if(cdeSelection.equalsIgnoreCase("Install")) {
                    s += prb.getString("Label.SetupScreen.SummaryCDEMenuInstall")+ "\n";
                } else {
                    s += prb.getString("Label.SetupScreen.SummaryCDEMenuRemove") + "\n" ;
                }
                
                if (! cdeSelection.equalsIgnoreCase("Skip")) {
                    if (menus_args.length() > 0)
                        menus_args = menus_args +",cde=" + cdeSelection;
                    else
                        menus_args = "cde=" + cdeSelection;
                }
            }
        }

        if (isAsian()) {

                s = s + prb.getString("Label.SetupScreen.asianDriverEnable");
                args += "-a " + "yes" + " ";
        } else {

            s = s + prb.getString("Label.SetupScreen.asianDriverDisable");
            args += "-a " + "no" + " ";
        }
    
       // The PCL line appears only on CUPS systems; the matching -C option is added at Finish, not
       // here.
       if (isCups) {
            if (chkEnablePclPrinting.isSelected()) {

                s = s + "\n" + prb.getString("Label.SetupScreen.SummaryCupsPCLPrintingEnable");
            } else {

                s = s + "\n" + prb.getString("Label.SetupScreen.SummaryCupsPCLPrintingDisable");
            }
       }

       if (menus_args.length() > 0)
           args += "-m " + menus_args + " ";
 
       System.err.println("ARGS: " + scriptPath +" " + args);

       txtSummary.setText(s);

    }

    /**
     * Clears the icon, the highlight color and the border on all eight side buttons, including any
     * that were removed from the menu. It then highlights the given button; null only clears.
     */
    public void setDefaultColors(JButton button) {

        Color bkColor = menuPanel.getBackground();
        Color foreColor = new Color(102, 102, 102);

        bkColor = selectedColor;
        foreColor = new Color(102, 102, 102);

        menuPanel.setBackground(bkColor);

        JButton btn[] = { btnIntro, btnAdminGroup, btnBrowser, btnPapersize, btnDesktop, btnAsian,
                btnCups, btnSummary };

        for (int i = 0; i < btn.length; i++) {
            btn[i].setIcon(null);
            btn[i].setForeground(foreColor);
            btn[i].setBorder(new CompoundBorder());

        }

        if (button != null) {
            highLightButton(button);
        }

    }

    /**
     * Standalone start in command-line mode, so finishing, cancelling or closing ends the JVM with
     * an exit code.
     */
    public static void main(String args[]) {

        JFrame tester = new JFrame();
        Setup dialog = new Setup(tester, true);
        dialog.setVisible(true);

    }

    /**
     * Offers to restart the main application
     */
    private void restartApp(String message) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(new JLabel("    "), BorderLayout.CENTER);

        panel.add(new JLabel(prb.getString("Label.Plugin.RestartApplication2")), 
            BorderLayout.SOUTH);

        int restart;
        // Yes ends the process with RESTART (6); any other answer returns and lets dispose close
        // the dialog.
        restart = JOptionPane.showConfirmDialog(null,
            panel, 
            prb.getString("Label.Common.Success"), 
            JOptionPane.YES_NO_OPTION);

        if (restart == JOptionPane.YES_OPTION) {

            System.exit(RESTART);
        }
    }

    /**
     * In command-line mode the process ends here with the code, so the lines after it never run.
     * Otherwise, OK first offers a restart, and then the dialog is hidden and its resources are
     * released.
     */
    final void dispose(int code) {
        if (this.commandLineMode)
            System.exit(code);

        if (code == OK) {
            restartApp(prb.getString("Label.SetupScreen.Completed"));
        }
        this.setVisible(false);
        super.dispose();
    }
}//end Class()
