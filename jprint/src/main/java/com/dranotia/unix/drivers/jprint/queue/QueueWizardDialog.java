/*
 * Runs a modal step-by-step dialog that adds a printer queue: a device page, a queue information
 * page, a language page and, depending on printerModel.supportFor(), a classes page or an aliases
 * page. Two CardLayouts move together. One swaps the page shown in cardPane, the other swaps the
 * heading shown in titleCardPane, and actionPerformed drives both from the Back, Next and Cancel
 * buttons. The flags isNext1, isNext2 and isFinish record how far the user has gone and decide
 * what each press does next. On Finish the queue from the information page, with the language and
 * options from the language page, is handed to printerModel. Cancel, Finish and the window's close
 * button all end in disposed(), which unregisters the device listener before disposing.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.device.DeviceManager;
import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class QueueWizardDialog extends JDialog implements ActionListener
{
    public Hashtable queueTable;
    
    //keys for card layout
    final String DeviceManager = "device_manager";
    /**
     * Card names for the pages of cardPane. DeviceManager, PrinterClasses and PrinterAliases share
     * names with classes, and in expression position Java resolves a bare name to the variable
     * first. So inside this class cardManager1.show(cardPane, PrinterClasses) uses the String
     * field, not the type.
     */
    final String AddVirtualQueueONE = "add_queue1";
    final String AddVirtualQueueTWO = "add_queue2";
    final String PrinterClasses = "printer_classes";
    final String PrinterAliases = "printer_aliases";

    // keys for title card layout
    final String Device = "0";
    /**
     * Heading card names. Each must equal String.valueOf(i) for the titleId index i under which
     * the constructor's loop registers that heading, so Information is "1" and shows titleId[1].
     */
    final String Information = "1";
    final String Language = "2";
    final String Classes = "3";
    final String Aliases = "4";

    // components
    private DeviceManager deviceManager;
    private AddVirtualQueue1 addVirtualQueue1;
    private AddVirtualQueue2 addVirtualQueue2;
    private PrinterClasses printerClasses;
    private PrinterAliases printerAliases;
    private PrinterModel printerModel;
    private DeviceModel deviceModel;
    private JFrame parent;
    private CardLayout cardManager1;
    private CardLayout cardManager2;
    private JPanel cardPane;
    private JPanel titleCardPane;
    private JButton nextButton;
    private JButton cancelButton;
    private JButton backButton;
    /**
     * Wizard position. isNext1 is set once the device page is passed. isNext2 is set once the
     * information page is passed, and only in the flow with a support page. isFinish holds while
     * the last page is shown and Next reads Finish. Back clears these flags in reverse order.
     */
    private boolean isNext1;
    private boolean isNext2;
    private boolean isFinish;
    private boolean isCancel;
    /**
     * Set from printerModel.supportFor(). A value of 1 or 2 adds the classes page, 3 adds the
     * aliases page, and 0 keeps only the three basic pages; actionPerformed treats every non-zero
     * value as the longer flow.
     */
    private int supportType;

    private ResourceBundle prb;
    /**
     * Heading keys in page order. The index of each key becomes that heading's card name, so
     * reordering this array changes which heading each page shows.
     */
    private String[] titleId = { "Label.QueueWizardDialog.PrinterDevice",
                                 "Label.QueueWizardDialog.PrinterInformation",
                                 "Label.QueueWizardDialog.PrinterLanguage",
                                 "Label.QueueWizardDialog.PrinterClasses",
                                 "Label.QueueWizardDialog.PrinterAliases"
                               };

    public QueueWizardDialog(JFrame p, PrinterModel pModel, DeviceModel dModel)
    {
        // Modal: the frame p receives no input while the wizard is open.
        super(p, true);
        
        parent = p;
        printerModel = pModel;
        deviceModel= dModel;
        prb = NlsMgr.getBundle("props.LabelMain");
        setTitle(prb.getString("Label.QueueWizardDialog.AddPrinterQueueWizard"));

        JPanel notePanel = new JPanel();
        notePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 0));
        JLabel noteLabel = new JLabel(prb.getString("Label.QueueWizardDialog.AddQueueNote"), null, JLabel.LEFT);
        noteLabel.setUI(new MultiLineLabel());
        notePanel.add(noteLabel);
        notePanel.setBorder(new EmptyBorder(20, 2, 5, 2));

        deviceManager = new DeviceManager(p, dModel, 1);
        // Paired with removeChangeListener in disposed(), which Cancel, Finish and the window's
        // close button run.
        dModel.addChangeListener(deviceManager);
        
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        p1.add(notePanel, BorderLayout.NORTH);
        p1.add(deviceManager, BorderLayout.CENTER);

        addVirtualQueue1 = new AddVirtualQueue1(pModel.getProperties(), pModel.getPrinterTable());

        addVirtualQueue2 = new AddVirtualQueue2(p, pModel);
        // addVirtualQueue2 is registered as a change listener on addVirtualQueue1, so the language
        // page is notified of changes made on the information page.
        addVirtualQueue1.addChangeListener(addVirtualQueue2);
        // Stores this page in a static slot; disposed() later fetches whichever instance was
        // stored last and disposes its UIs.
        AddVirtualQueue2.setAddVirtualQueue2(addVirtualQueue2);

        // Keeps the largest width and the largest height over every page added, so the fixed-size
        // dialog fits whichever page is shown.
        Dimension max = getMaxDim(deviceManager.getPreferredSize(), 
                                  addVirtualQueue1.getPreferredSize());
        max = getMaxDim(max, addVirtualQueue2.getPreferredSize());
        cardPane = new JPanel();
        cardManager1 = new CardLayout();
        cardPane.setLayout(cardManager1);
        cardPane.add(p1, DeviceManager);
        cardPane.add(addVirtualQueue1, AddVirtualQueueONE);
        cardPane.add(addVirtualQueue2, AddVirtualQueueTWO);
        
        //add any possible support panels
        supportType = pModel.supportFor();
        
        // At most one optional page is created, so at least one of printerClasses and
        // printerAliases stays null whatever supportType is.
        if (supportType == 1 || supportType == 2) 
        {
            //make PrinterSupport panel for classes
            printerClasses = new PrinterClasses(p, pModel, null, false);
            cardPane.add(printerClasses, PrinterClasses);
            max = getMaxDim(max, printerClasses.getPreferredSize());
            
        }
        else if (supportType == 3) 
        {
            printerAliases = new PrinterAliases();
            cardPane.add(printerAliases, PrinterAliases);
            max = getMaxDim(max, printerAliases.getPreferredSize());
        }
        
        // Pinned to the largest page size before pack() sizes the dialog; because
        // setResizable(false) follows, this size holds for every page.
        cardPane.setPreferredSize(max);
        cardManager2 = new CardLayout();
        titleCardPane = new JPanel();
        titleCardPane.setLayout(cardManager2);
        JLabel[] titles = new JLabel[5];
        JPanel[] titlePanel = new JPanel[5];

        // One heading panel per titleId entry, registered under its index as a string. The arrays
        // are sized 5, which must match titleId.length or getString(titleId[i]) would index past
        // the array.
        for (int i=0; i<titlePanel.length; i++) {
            titlePanel[i] = new JPanel();
            titlePanel[i].setLayout(new FlowLayout(FlowLayout.LEFT));
            titlePanel[i].setBorder(new EmptyBorder(10, 2, 10, 2));
            titles[i] = new JLabel(prb.getString(titleId[i]));
            titlePanel[i].add(titles[i]);
            titleCardPane.add(titlePanel[i], String.valueOf(i));
        }

        JPanel tp = new JPanel();
        tp.setLayout(new FlowLayout(FlowLayout.LEFT));
        tp.add(new JLabel(new ImageLoader().getJarImage("graphics/DialogAddprinter.gif")));
        tp.add(titleCardPane);

        cancelButton = new JButton(prb.getString("Label.Common.Cancel"));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(this);
        backButton = new JButton(prb.getString("Label.Common.Back"));
        backButton.addActionListener(this);
        backButton.setMnemonic(KeyEvent.VK_B);
        // The device page has no earlier page, so Back starts disabled. actionPerformed enables it
        // on leaving that page and disables it again on returning.
        backButton.setEnabled(false);
        nextButton = new JButton(prb.getString("Label.Common.Next"));
        nextButton.addActionListener(this);
        nextButton.setMnemonic(KeyEvent.VK_N);

        JPanel logoPanel = new JPanel();
        ImageIcon logo = new ImageLoader().getJarImage("graphics/logo.gif");
        logoPanel.add(new JLabel(logo, JLabel.LEFT));
        Box bp = Box.createHorizontalBox();
        bp.add(logoPanel);
        bp.add(Box.createHorizontalStrut(30));
        bp.add(backButton);
        bp.add(nextButton);
        bp.add(cancelButton);

        JPanel buttonPane = new JPanel();
        buttonPane.add(bp);
        buttonPane.setBorder(new EmptyBorder(10, 0, 5, 0));

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        JSeparator separator1 = new JSeparator(JSeparator.HORIZONTAL);

        // add components to JDialog
        JPanel all = (JPanel)getContentPane();
        // Stacks the heading, a separator, the page area, a separator and the buttons from top to
        // bottom.
        all.setLayout(new BoxLayout(all, BoxLayout.Y_AXIS));
        all.add(tp);
        all.add(separator1);
        all.add(cardPane);
        all.add(separator);
        all.add(buttonPane);

        Point loc = p.getLocation();
        // Places the dialog 200 pixels right of and 50 pixels above the parent's top-left corner.
        setLocation((int)loc.getX() + 200, (int)loc.getY() - 50);

        // The title-bar close does nothing on its own. The listener below sends it through
        // disposed(), so the device listener is removed just as on Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                disposed();
            }
        });
        setResizable(false);
        // pack() runs last so it measures every component already added, including the pinned
        // cardPane size.
        pack();
    }

    // handles event from three buttons
    public void actionPerformed(ActionEvent ae) 
    {
        // Each press shows a page in both card layouts together and updates the flags. The basic
        // flow has three pages and the other flow has five, with the support page between the
        // language page and Finish.
        Object source = ae.getSource();
        String action = null;
        
        // no support panels: device, information and language pages only
        if (supportType == 0) 
        {
            // Back from the language page (isFinish) returns to the information page and restores
            // the Next label. From the information page it returns to the device page and disables
            // Back.
            if (source == backButton) 
            {
                if (isFinish) {
                    cardManager1.show(cardPane, AddVirtualQueueONE);
                    cardManager2.show(titleCardPane, Information);
                    nextButton.setText(prb.getString("Label.Common.Next"));
                    isFinish = false;
                }
                else {
                    cardManager1.show(cardPane, DeviceManager);
                    cardManager2.show(titleCardPane, Device);
                    backButton.setEnabled(false);
                    isNext1 = false;
                }
            } 
            else if (source == nextButton) 
            {
                // On the device page, init() runs on addVirtualQueue1 before the selection check,
                // so it runs even when the move is refused. Without a selected device row a
                // warning is shown and the flags stay unchanged.
                if (!isNext1) {
                    addVirtualQueue1.init();
                    
                    if (!deviceManager.isTableSelected()) {
                        deviceManager.selectionWarning();
                    }
                    else {
                        // The chosen device name is copied into the information page before that
                        // page is shown.
                        addVirtualQueue1.setDeviceName(deviceManager.getDeviceName());
                        cardManager1.show(cardPane, AddVirtualQueueONE);
                        cardManager2.show(titleCardPane, Information);
                        backButton.setEnabled(true);
                        isNext1 = true;
                    }
                }
                else if (!isFinish) 
                {
                    // On the information page, the inputs must pass verifyInputs() and
                    // isNameUnique must return 0 for the wizard to advance. A result of 1, or any
                    // other value, shows an error and leaves the page as it is.
                    if (addVirtualQueue1.verifyInputs()) 
                    {
                        int result = printerModel.isNameUnique(addVirtualQueue1.getQueueName());
                        if (result == 0) {
                            addVirtualQueue2.setLabels(addVirtualQueue1.getNewQueue());
                            cardManager1.show(cardPane, AddVirtualQueueTWO);
                            cardManager2.show(titleCardPane, Language);
                            nextButton.setText(prb.getString("Label.Common.Finish"));
                            isFinish = true;
                        }
                        else if (result == 1) {
                            JOptionPane.showMessageDialog(null, 
                                                      prb.getString("Label.AddVirtualDevice.DeviceName"),
                                                      prb.getString("Label.Common.Error"), 
                                                      JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            JOptionPane.showMessageDialog(null, 
                                                      prb.getString("Label.QueueWizardDialog.PrinterNameAlreadyExist"),
                                                      prb.getString("Label.Common.Error"), 
                                                      JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }

                else 
                {
                    // Finish: the queue built on the information page takes the chosen language
                    // and is added with the language page's options. null is passed where the
                    // aliases flow passes alias arguments.
                    PrinterQueue queue = addVirtualQueue1.getNewQueue();
                    queue.setPrinterLanguage(addVirtualQueue2.getSelectedLang());
                    
                    printerModel.addPrinterQueue(queue, addVirtualQueue2.getOptions(), null);

                    // Unless the current group is the localized all-printers group, compared
                    // ignoring case, the new queue is also added to the current group.
                    if (!printerModel.getCurrentGroupName().equalsIgnoreCase(
                        prb.getString("Label.Common.AllPrinters"))) {
                        printerModel.addToGroup(printerModel.getCurrentGroupName(), queue.getQueueName()); 
                    }
                    disposed();
                }
            } 
            else if (source == cancelButton) {
                disposed();
            }
        }
        else // with a classes or aliases page
        {
            // Five-page flow: Back clears the furthest flag that is set (isFinish, then isNext2,
            // then isNext1) and moves one page back each time.
            if (source == backButton) 
            {
                if (isFinish) {
                    cardManager1.show(cardPane, AddVirtualQueueTWO);
                    cardManager2.show(titleCardPane, Language);
                    nextButton.setText(prb.getString("Label.Common.Next"));
                    isFinish = false;
                }
                else if (isNext2) {
                    cardManager1.show(cardPane, AddVirtualQueueONE);
                    cardManager2.show(titleCardPane, Information);
                    isNext2 = false;
                }
                else if (isNext1) {
                    cardManager1.show(cardPane, DeviceManager);
                    cardManager2.show(titleCardPane, Device);
                    backButton.setEnabled(false);
                    isNext1 = false;
                }
            } 
            else if (source == nextButton) 
            {
                if (!isNext1) {
                    addVirtualQueue1.init();
                    
                    if (!deviceManager.isTableSelected()) {
                        deviceManager.selectionWarning();
                    }
                    else {
                        addVirtualQueue1.setDeviceName(deviceManager.getDeviceName());
                        cardManager1.show(cardPane, AddVirtualQueueONE);
                        cardManager2.show(titleCardPane, Information);
                        backButton.setEnabled(true);
                        isNext1 = true;
                    }
                }
                else if (!isNext2) 
                {
                    // The wait cursor covers validation and the uniqueness check. stopWaitCursor
                    // runs before each error dialog and again after the block, so every path
                    // through this step ends with the cursor stopped.
                    CursorToolkitOne.startWaitCursor(nextButton);
                    
                    if (addVirtualQueue1.verifyInputs()) 
                    {
                        int result = printerModel.isNameUnique(addVirtualQueue1.getQueueName());
                        
                        if (result == 0)  {
                            addVirtualQueue2.setLabels(addVirtualQueue1.getNewQueue());
                            cardManager1.show(cardPane, AddVirtualQueueTWO);
                            cardManager2.show(titleCardPane, Language);
                            // Next keeps its label here because a support page still follows.
                            isNext2 = true;
                        }
                        else if (result == 1) {
                            CursorToolkitOne.stopWaitCursor(nextButton);
                            JOptionPane.showMessageDialog(null, 
                                                      prb.getString("Label.AddVirtualDevice.QueueName"),
                                                      prb.getString("Label.Common.Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            CursorToolkitOne.stopWaitCursor(nextButton);
                            JOptionPane.showMessageDialog(null, 
                                                      prb.getString("Label.QueueWizardDialog.PrinterNameAlreadyExist"),
                                                      prb.getString("Label.Common.Error"), 
                                                      JOptionPane.ERROR_MESSAGE);
                        }
                    }
                        
                    CursorToolkitOne.stopWaitCursor(nextButton);
                }
                else if (!isFinish) 
                {
                        // A supportType of 1 or 2 shows the classes page, given the queue name
                        // through setLabels; any other value shows the aliases page. Either way
                        // Next becomes Finish.
                        if (supportType == 1 ||
                            supportType == 2) {
                            printerClasses.setLabels(addVirtualQueue1.getQueueName());
                            cardManager1.show(cardPane, PrinterClasses);
                            cardManager2.show(titleCardPane, Classes);
                        }
                        else {
                            cardManager1.show(cardPane, PrinterAliases);
                            cardManager2.show(titleCardPane, Aliases);
                        }

                        nextButton.setText(prb.getString("Label.Common.Finish"));
                        isFinish = true;
                } 
                else 
                {
                    CursorToolkitOne.startWaitCursor(nextButton);
                    
                    if (supportType == 1 ||
                        supportType == 2) 
                    {
                        // The classes page is checked before anything is added. An invalid class
                        // entry stops Finish with printerModel unchanged and the wizard still open
                        // on the classes page.
                        if (!printerClasses.isValidNewClassInput()) {
                            CursorToolkitOne.stopWaitCursor(nextButton);
                            JOptionPane.showMessageDialog(null, 
                                        prb.getString("Label.PrinterClasses.PleaseEnterNewClassName"),
                                        prb.getString("Label.Common.Error"), 
                                        JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    
                        PrinterQueue queue = addVirtualQueue1.getNewQueue();
                        queue.setPrinterLanguage(addVirtualQueue2.getSelectedLang());
                    
                        printerModel.addPrinterQueue(queue, addVirtualQueue2.getOptions(), null);

                        if (!printerModel.getCurrentGroupName().equalsIgnoreCase(
                            prb.getString("Label.Common.AllPrinters"))) {
                            printerModel.addToGroup(printerModel.getCurrentGroupName(), queue.getQueueName()); 
                        }

                        
                        // Class changes are applied only after the queue and its group entry have
                        // been added, keyed by the queue name from the information page.
                        printerModel.handleClasses (
                            addVirtualQueue1.getQueueName(),
                            printerClasses.returnClassesToAdd(),
                            printerClasses.returnClassesToRemove()
                            );
                    }
                    else 
                    {
                        PrinterQueue queue = addVirtualQueue1.getNewQueue();
                        queue.setPrinterLanguage(addVirtualQueue2.getSelectedLang());
                    
                        // In the aliases flow the alias page's arguments go in the third
                        // parameter.
                        printerModel.addPrinterQueue(queue, 
                                addVirtualQueue2.getOptions(), printerAliases.getAliasArgs());

                        if (!printerModel.getCurrentGroupName().equalsIgnoreCase(
                            prb.getString("Label.Common.AllPrinters"))) {
                            printerModel.addToGroup(printerModel.getCurrentGroupName(), queue.getQueueName()); 
                        }
                    }

                    CursorToolkitOne.stopWaitCursor(nextButton);
                    disposed();
                }
            } 
            else if (source == cancelButton) {
                disposed();
            }
        }
     }

    /**
     * Cleanup when the wizard closes. Disposes the UIs of the registered language page, if there
     * is one, and detaches deviceManager from the device model before closing.
     */
    private synchronized void disposed()
    {
        // Returns whichever AddVirtualQueue2 was last stored through setAddVirtualQueue2; the
        // constructor stores this dialog's page there.
        AddVirtualQueue2 instance = AddVirtualQueue2.getAddVirtualQueue2();

        if (instance != null)
            instance.disposeUIs();
        
        // Matches the addChangeListener call in the constructor. Without it, deviceModel would
        // keep notifying deviceManager after the dialog is gone.
        deviceModel.removeChangeListener(deviceManager);
        dispose();
    }
    
    /**
     * Component-wise maximum of two sizes: for example, 400x300 and 350x420 give 400x420. Neither
     * argument is changed, because a new Dimension is returned.
     */
    private Dimension getMaxDim(Dimension a, Dimension b)
    {
        return new Dimension(Math.max(a.width, b.width), Math.max(a.height, b.height));
    }    

}
