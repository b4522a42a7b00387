/*
 * Builds a Swing panel for entering one local printer device of a given numeric type and copies
 * the entries into a Device object. The constructor lays out name and description fields, an
 * optional BPP checkbox, and radio buttons built from the list argument. The last of those buttons
 * is a free-text path with a /dev browse button, and for type 3 a further button opens a
 * SerialOptions dialog. Item events keep selectedButtonIndex, isOther and bppSelection in step
 * with the controls. setProperties loads an existing Device into the controls, setDevice writes
 * them back, and verifyComponents reports a missing name, description or custom path in an error
 * dialog and returns false.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//This class creates the user interface for the local devices.
public class LocalDevice extends JPanel implements ActionListener, ItemListener {
    /**
     * Owner frame, passed on to the SerialOptions dialog.
     */
    private JFrame parent;

    // PREFERENCE VARIABLES
    private int deviceType;

    /**
     * Mirrors the BPP checkbox through itemStateChanged; it stays false when no checkbox is built.
     */
    private boolean bppSelection;

    private String pathSelection;

    /**
     * Raw toString text of each list entry. It is kept apart from the buttons because the last
     * button's shown text may be replaced by a localized label, and setDevice, setProperties and
     * getSysDevice work with these raw strings.
     */
    private String[] buttonLabel;

    /**
     * True while the last radio button is selected, meaning the device path is taken from the
     * other text field instead of buttonLabel.
     */
    private boolean isOther;

    /**
     * Index of the selected radio button; setDevice also stores it on the Device as the path
     * index.
     */
    private int selectedButtonIndex;

    // NUMERIC VARIABLES
    private int numberOfButton;

    // SWING VARIABLES
    private JRadioButton[] radioButtons;

    private JButton browseButton;

    /**
     * Created only for type 3; for other types it stays null, so the comparison in actionPerformed
     * never matches it.
     */
    private JButton serialOptButton;

    private JTextField deviceName;

    private JTextField description;

    /**
     * Free-text device path for the last (custom) choice, enabled only while that choice is
     * selected.
     */
    private JTextField other;

    /**
     * Created only for some types, otherwise null; see the constructor condition.
     */
    private JCheckBox bppCheckbox;

    // OBJECTS
    private SerialOptions serialOptions;

    private ResourceBundle prb;

    private Device device_;

    /**
     * Serial options loaded by setProperties, held until the serial dialog is first opened.
     */
    private String[] serialOpts;

    /**
     * False after setProperties has loaded serial options that have not yet been handed to the
     * dialog; actionPerformed hands them over once and sets this back to true.
     */
    private boolean isDefault;

    /**
     * Maps the keys "parallel", "serial" and "usb" to the type strings stored on the Device.
     */
    private DeviceConstants dConst = new DeviceConstants();

    // constructor builds the panel for the given local device type.
    public LocalDevice(int duplex, JFrame passed, Object[] list, Device dev) {
        parent = passed;

        deviceType = duplex;

        // When no existing device is passed, device_ stays null and no BPP state is read from it.
        if (dev != null)
            device_ = dev;

        prb = NlsMgr.getBundle("props.LabelMain");

        // create a Java "GridBagLayout" object and constraints object to lay
        // out the screen.
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();

        JPanel textFieldPanel = new JPanel();
        textFieldPanel.setLayout(gridbaglayout);

        // create the labels and fields to collect browse information.
        JLabel deviceNameLabel = new JLabel(prb.getString("Label.Common.DeviceName") + "  ");
        // Column 1 holds labels and column 2 the fields. Rows step down one component at a time,
        // with spacer panels between: name on row 1, description on 3, BPP on 5, the device box on
        // 7 to 9, and the serial button on 11.
        int gridx = 1;
        int gridy = 1;
        Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                0, 0, GridBagConstraints.WEST);
        gridbaglayout.setConstraints(deviceNameLabel, gridbagconstraints);
        textFieldPanel.add(deviceNameLabel);

        deviceName = new JTextField(20);

        deviceName.setDocument(new JTextFieldLimitFilter(25, 8));

        gridx = 2;
        gridy = 1;
        Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                0, 0, GridBagConstraints.WEST);
        gridbaglayout.setConstraints(deviceName, gridbagconstraints);
        textFieldPanel.add(deviceName);


        // spacer Label For Vertical Space
        JPanel spacerPanel1 = new JPanel();
        gridx = 1;
        gridy = 2;
        Utils.gbc(gridbagconstraints, gridx, gridy, 2, 1, 0,
                0, 0, GridBagConstraints.CENTER);
        gridbaglayout.setConstraints(spacerPanel1, gridbagconstraints);
        textFieldPanel.add(spacerPanel1);



        JLabel descriptionLabel = new JLabel(prb.getString("Label.Common.Description") + "  ");
        gridx = 1;
        gridy = 3;
        Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                0, 0, GridBagConstraints.WEST);
        gridbaglayout.setConstraints(descriptionLabel, gridbagconstraints);
        textFieldPanel.add(descriptionLabel);

        description = new JTextField(20);
        description.setText(prb
                .getString("Label.DeviceDescription.VirtualDevice"));
        description.setDocument(new JTextFieldLimitFilter(1024, 15));
        gridx = 2;
        gridy = 3;
        Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                0, 0, GridBagConstraints.WEST);
        gridbaglayout.setConstraints(description, gridbagconstraints);
        textFieldPanel.add(description);


        // spacer Label Vertical Space
        JPanel spacerPanel2 = new JPanel();
        gridx = 1;
        gridy = 4;
        Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                0, 0, GridBagConstraints.CENTER);
        gridbaglayout.setConstraints(spacerPanel2, gridbagconstraints);
        textFieldPanel.add(spacerPanel2);


        // will allow user to check bpp device.
        if ((deviceType != 3) && (deviceType != 4)
                && ((deviceType == 5) || ((dev != null) && (device_.isBPP()))))
        {
            // bpp checkbox
            bppCheckbox = new JCheckBox(prb
                    .getString("Label.LocalDevice.BPPDevice"));
            // The checkbox is built only for types other than 3 and 4, and only when the type is 5
            // or the passed device is already BPP. For example, type 2 with a non-BPP device gets
            // no checkbox and bppCheckbox stays null.
            bppCheckbox.addItemListener(this);
            bppCheckbox.setSelected(false);
            gridx = 1;
            gridy = 5;
            Utils.gbc(gridbagconstraints, gridx, gridy, 1, 1, 0,
                    0, 0, GridBagConstraints.WEST);
            gridbaglayout.setConstraints(bppCheckbox, gridbagconstraints);
            textFieldPanel.add(bppCheckbox);
            if (dev != null) // if the device exists on the list the feature
                                // should not be allowed to check/uncheck.
                bppCheckbox.setEnabled(false);
        }

        // spacer Label For Vertical Space
        JPanel spacerPanel3 = new JPanel();
        gridx = 1;
        gridy = 6;
        Utils.gbc(gridbagconstraints, gridx, gridy, 2, 1, 0,
                0, 0, GridBagConstraints.CENTER);
        gridbaglayout.setConstraints(spacerPanel3, gridbagconstraints);
        textFieldPanel.add(spacerPanel3);

        // radio buttons and an entry field are created in this section.
        JPanel interBorder = new JPanel();
        interBorder.setBorder(new TitledBorder(new EtchedBorder(), prb
                .getString("Label.Common.Devices"),
                TitledBorder.LEFT, TitledBorder.TOP,
                null));

        gridx = 1;
        gridy = 7;
        // The device box spans both columns and three rows, 7 to 9.
        Utils.gbc(gridbagconstraints, gridx, gridy, 2, 3, 0,
                0, 1, GridBagConstraints.CENTER);
        gridbaglayout.setConstraints(interBorder, gridbagconstraints);
        textFieldPanel.add(interBorder);

        // create radio buttons and add them for selection
        ButtonGroup buttonGroup = new ButtonGroup();
        // The button count equals the list length, and index items-1 is always the custom choice.
        int items = list.length;
        numberOfButton = items;
        buttonLabel = new String[items];
        radioButtons = new JRadioButton[items];
        JPanel[] rPanel = new JPanel[items];
        Box pC = Box.createVerticalBox();
        for (int i = 0; i < items; i++) {
            // Labels are stored before any relabeling, so the raw "other" text survives here even
            // if the button shows a localized one.
            buttonLabel[i] = list[i].toString();
            radioButtons[i] = new JRadioButton(list[i].toString());
            radioButtons[i].addItemListener(this);
            buttonGroup.add(radioButtons[i]);
            rPanel[i] = new JPanel();
            rPanel[i].setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

            if (i != (items - 1)) // only place enabled buttons not the custom
            {
                rPanel[i].add(radioButtons[i]);
                pC.add(rPanel[i]);
            }
        }


        // option to search custom devices located in dev directory.
        JPanel customdevPanel = new JPanel();
        customdevPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        other = new JTextField(15);
        browseButton = new JButton(prb.getString("Label.Common.Browse"));
        browseButton.setMnemonic(KeyEvent.VK_R);
        browseButton.addActionListener(this);

        // Only the displayed text of the last button is localized, and only when its raw label is
        // exactly "other".
        if (radioButtons[items - 1].getText().equals("other"))
            radioButtons[items - 1].setText(prb.getString("Label.Common.other"));

        // The custom button sits on one row with its text field and browse button, instead of on
        // its own row like the others.
        customdevPanel.add(radioButtons[items - 1]);
        customdevPanel.add(other);
        customdevPanel.add(browseButton);

        pC.add(customdevPanel);
        interBorder.add(pC);


        // spacer Panel
        JPanel spacerPanel4 = new JPanel();
        gridx = 1;
        gridy = 10;
        Utils.gbc(gridbagconstraints, gridx, gridy, 2, 1, 0,
                0, 0, GridBagConstraints.CENTER);
        gridbaglayout.setConstraints(spacerPanel4, gridbagconstraints);
        textFieldPanel.add(spacerPanel4);


        // serial port options button
        if (deviceType == 3) // serial port preference
        {
            serialOptButton = new JButton(prb
                    .getString("Label.SerialOptions.SerialPortOptions"));
            serialOptButton.addActionListener(this);
            serialOptButton.setMnemonic(KeyEvent.VK_S);
            gridx = 1;
            gridy = 11;
            Utils.gbc(gridbagconstraints, gridx, gridy, 2, 1, 0,
                    0, 0, GridBagConstraints.WEST);
            gridbaglayout.setConstraints(serialOptButton, gridbagconstraints);
            textFieldPanel.add(serialOptButton);
            // Created only for type 3; actionPerformed, setDevice and setUserMode use it only for
            // that type.
            serialOptions = new SerialOptions(parent);
        }

        // pad present in the text field panel
        textFieldPanel.setBorder(new EmptyBorder(30, 10, 10, 10));
        // create the top panel to put all this stuff in
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(textFieldPanel, "North");

        JLabel deviceLabel = null;
        JLabel devicePic = null;
        // Types 2, 5 and 6 all get the parallel heading and picture.
        if ((deviceType == 2) || (deviceType == 5) || (deviceType == 6)) // parallel
        {
            deviceLabel = new JLabel(prb.getString("Label.LocalDevice.ParallelDevice"), SwingConstants.LEFT);
            devicePic = new JLabel("  ", new ImageLoader().getJarImage("graphics/DialogAddDeviceParallel.gif"),  SwingConstants.RIGHT); 
        }

        else if (deviceType == 3) // serial pic
        {
            deviceLabel = new JLabel(prb.getString("Label.LocalDevice.SerialDevice"), SwingConstants.LEFT);
            devicePic = new JLabel("  ", new ImageLoader().getJarImage("graphics/DialogAddDeviceSerial.gif"),  SwingConstants.RIGHT); 
        }

        else if (deviceType == 4) // usb pic
        {
            deviceLabel = new JLabel(prb.getString("Label.LocalDevice.USBDevice"), SwingConstants.LEFT);
            devicePic = new JLabel("  ", new ImageLoader().getJarImage("graphics/DialogAddDeviceUsb.gif"),  SwingConstants.RIGHT); 
        }



        JPanel paralPanel = new JPanel();
        paralPanel.setLayout(new BoxLayout(paralPanel, BoxLayout.X_AXIS));
        paralPanel.add(Box.createHorizontalStrut(15));
        paralPanel.add(deviceLabel);
        // The strut pushes the picture to the right edge by filling the top panel's preferred
        // width left over after the label and picture. For example, widths 400, 120 and 60 give a
        // 220-pixel gap.
        paralPanel.add(Box.createHorizontalStrut(topPanel.getPreferredSize().width - deviceLabel.getPreferredSize().width - devicePic.getPreferredSize().width));
        paralPanel.add(devicePic);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(paralPanel);
        this.add(new JSeparator());
        this.add(topPanel);

        setBorder(new BevelBorder(BevelBorder.RAISED));

        // set the default values
        this.setDefault();
        // setDefault has just selected the first button, which fires itemStateChanged so
        // selectedButtonIndex is 0 and the custom field is disabled. isDefault true means the
        // serial dialog keeps its own settings until setProperties supplies saved ones.
        isDefault = true;
    }


    public void setDeviceNameEditable(boolean value) {
        deviceName.setEditable(value);
    }

    /**
     * Radio buttons and the BPP checkbox both report here. For radio buttons only SELECTED events
     * count, since the ButtonGroup also sends DESELECTED for the previous button. Selecting index
     * numberOfButton-1 turns the path field and browse button on, and any other index turns them
     * off.
     */
    public void itemStateChanged(ItemEvent e) {
        ItemSelectable target = e.getItemSelectable();
        for (int i = 0; i < numberOfButton; i++) {
            if ((target == radioButtons[i])
                    && (e.getStateChange() == ItemEvent.SELECTED)) {
                selectedButtonIndex = i;
                if (i == (numberOfButton - 1)) {
                    isOther = true;
                    browseButton.setEnabled(true);
                    other.setEnabled(true);
                } else {
                    isOther = false;
                    browseButton.setEnabled(false);
                    other.setEnabled(false);
                }
            }
        }

        // When no checkbox exists the field is null, so this branch never runs.
        if (target == bppCheckbox) {
            if (e.getStateChange() == ItemEvent.SELECTED)
                bppSelection = true;
            else
                bppSelection = false;
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        // browseDevice returns null on cancel; the field then keeps its text.
        if (object == browseButton) {
            String path = browseDevice("/dev");
            if (path != null)
                other.setText(path);
        }

        if (object == serialOptButton) {
            // Saved options from setProperties are pushed into the dialog only on the first open.
            // Later opens show whatever the dialog already holds, so edits made there persist
            // between openings.
            if (!isDefault) {
                serialOptions.setOptions(serialOpts);
                serialOptions.setVisible(true);
                isDefault = true;
            } else
                serialOptions.setVisible(true);
        }
    }

    /**
     * Opens a file chooser at the given directory and returns the absolute path of the approved
     * file, or null on cancel or error.
     */
    private String browseDevice(String path) {
        JFileChooser chooser = new JFileChooser(path);
        int selection = chooser.showOpenDialog(this);
        if (selection == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Copies the panel into dev. The path is the custom field text when the last button is
     * selected, otherwise the raw list label at selectedButtonIndex. Types 2, 5 and 6 are all
     * saved as parallel with int type 2, while types 3 and 4 keep their own number.
     */
    public void setDevice(Device dev) {
        dev.setName(deviceName.getText());

        if (isOther) {
            dev.setDevicePath(other.getText());
        } else {
            dev.setDevicePath(buttonLabel[selectedButtonIndex]);
        }

        // The host is set to the same value as the device path.
        dev.setHost(dev.getDevicePath()); // setting the host for device path.

        dev.setPathIndex(selectedButtonIndex);

        String d = description.getText().trim();
        // Because the text is trimmed, a description of only spaces also falls back to the
        // localized default.
        if (d.length() <= 0) // no description entered
        {
            dev.setDescription(prb.getString("Label.DeviceDescription.VirtualDevice"));
        } else // found something
            dev.setDescription(d);

        if ((deviceType == 2) || (deviceType == 5) || (deviceType == 6)) // parallel
        {
            dev.setType(dConst.getString("parallel"));
            // With no checkbox, bppSelection is false and the device is saved with BPP "no".
            if (bppSelection)
                dev.setBPP("yes");
            else
                dev.setBPP("no");

            dev.setIntType(2);
        }

        else if (deviceType == 3) // serial port
        {
            dev.setType(dConst.getString("serial"));
            dev.setIntType(deviceType);
            // The serial options are read from the dialog's current state, which includes any
            // options pushed from setProperties.
            dev.setSerialOpts(serialOptions.getOptions());
        }

        else if (deviceType == 4) // usb
        {
            dev.setType(dConst.getString("usb"));
            dev.setIntType(deviceType);
        }

        // The custom flag lets setProperties later choose between filling the text field and
        // matching a list label.
        if (isOther) {
            dev.setIsOther(true);
            dev.setDevicePath(other.getText());
        } else {
            dev.setDevicePath(buttonLabel[selectedButtonIndex]);
            dev.setIsOther(false);
        }
    }

    /**
     * Loads dev into the controls. A custom device fills the text field and selects the last
     * button. Otherwise, the button whose raw label equals the device path is selected, and if no
     * label matches, the earlier selection stays. Only type 2 restores the BPP box, and only by
     * checking it.
     */
    public void setProperties(Device dev) {
        deviceName.setText(dev.getName());
        description.setText(dev.getDescription());
        if (dev.isOther()) {
            other.setText(dev.getDevicePath());
            radioButtons[numberOfButton - 1].setSelected(true);
            browseButton.setEnabled(true);
            other.setEnabled(true);
        } else {
            browseButton.setEnabled(false);
            other.setEnabled(false);
            for (int i = 0; i < numberOfButton; i++) {
                if (buttonLabel[i].equals(dev.getDevicePath())) {
                    // Selecting a button fires itemStateChanged, which updates selectedButtonIndex
                    // and isOther.
                    radioButtons[i].setSelected(true);
                }
            }
        }

        if (deviceType == 2) {
            if (dev.isBPP())
                bppCheckbox.setSelected(true);
        }

        else if (deviceType == 3) {
            // These options are held until the serial dialog is first opened in actionPerformed.
            serialOpts = dev.getSerialOpts();
            isDefault = false;
        }
    }

    /**
     * Selecting the first button fires itemStateChanged, so the index becomes 0 and the custom
     * field is disabled.
     */
    public void setDefault() {
        radioButtons[0].setSelected(true);
        description.setText(prb
                .getString("Label.DeviceDescription.VirtualDevice"));
    }

    // validate presence of device name/device path.
    public boolean verifyComponents() {
        // The checks run in order and only the first failure is shown. For example, with the
        // custom choice selected, a path filled in, an empty name and an empty description, the
        // first test fails on the path length, so the description message is shown. An all-space
        // description passes here, and setDevice later replaces it with the default.
        boolean retFlag = true;
        int len1 = deviceName.getText().length();
        int len2 = other.getText().length();
        int len3 = description.getText().length();

        if (isOther && (len2 <= 0) && (len1 <= 0)) {
            JOptionPane
                    .showMessageDialog(
                            null,
                            prb
                                    .getString("Label.LocalDevice.PleaseEnterDeviceNameAndDevicePath"),
                            prb.getString("Label.Common.Error"),
                            JOptionPane.ERROR_MESSAGE);
            retFlag = false;
        } else if (len3 <= 0) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            prb
                                    .getString("Label.NetworkDevice.PleaseEnterDeviceDescription"),
                            prb.getString("Label.Common.Error"),
                            JOptionPane.ERROR_MESSAGE);
            retFlag = false;
        } else if (len1 <= 0) // no device name entry
        {
            JOptionPane.showMessageDialog(null, prb
                    .getString("Label.NetworkDevice.PleaseEnterDeviceName"),
                    prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
            retFlag = false;
        } else // nothing entered in browse area and also not selected from the
                // list.
        {
            // This runs only when a name is present, so it catches a custom choice with an empty
            // path.
            if (isOther && (len2 <= 0)) {
                JOptionPane.showMessageDialog(null, prb
                        .getString("Label.LocalDevice.PleaseEnterOrBrowseDevicePath"),
                        prb.getString("Label.Common.Error"),
                        JOptionPane.ERROR_MESSAGE);
                retFlag = false;
            }
        }
        return retFlag;
    }

    /**
     * Makes the panel read-only: fields become non-editable and the browse and radio buttons are
     * disabled. The BPP checkbox is not changed here.
     */
    public void setUserMode() {
        deviceName.setEditable(false);

        description.setEditable(false);

        browseButton.setEnabled(false);

        other.setEditable(false);

        for (int i = 0; i < numberOfButton; i++) {
            radioButtons[i].setEnabled(false);
        }

        if (deviceType == 3) // Serial
        {
            // For type 3 the serial dialog is switched to the same read-only mode.
            serialOptions.setUserMode();
        }

    }

    public String getDeviceName() {
        return deviceName.getText();
    }

    /**
     * Uses the same path rule as setDevice: custom field text when the last button is selected,
     * otherwise the raw list label.
     */
    public String getSysDevice() {
        if (isOther)
            return other.getText();
        else
            return buttonLabel[selectedButtonIndex];
    }
}
