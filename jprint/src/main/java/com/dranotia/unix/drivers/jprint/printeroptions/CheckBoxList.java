/*
 * Shows one printer option as JCheckBoxes, optionally beside an ImageList preview, and converts
 * between the checked box and the option's PDD value through PDDMap. A "boolean" option gets a
 * single box labelled from the resource bundle, while other types get one box per label in a grid,
 * and selectedIndex is the state shared by the display, getOption and setOption. Setters for
 * labels, rows, default index and image data must run before init builds the boxes, and init must
 * run before addComponentListener or setEnabled act on them. Changes go to registered listeners
 * through fireChange, and a controller instance sends them enable or disable commands.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class can be used only for enumerated list type. It can be used for a
 * boolean type too, in which case, one of the label should be blank which will
 * be used for non checked scenario. For the moment, use it outside of an
 * OptionGroup type, as it does not extend that class.
 * 
 */
public class CheckBoxList extends JPrintOptionComponent implements ItemListener {
    private JCheckBox checkBoxButton[];

    private ImageList image;

    private String buttonLabel[];

    private String selectedOption;

    private String defaultOption;

    private String imagePos;

    /**
     * Zero-based index of the chosen label for "index" options; for boolean options 0 means
     * unchecked and 1 checked, which getOption uses to pick buttonLabel[0] or buttonLabel[1].
     */
    private int selectedIndex;

    /**
     * Must be nonzero before init for non-boolean options, since the label count is divided by it.
     */
    private int rows;

    private int numberOfButton;

    private boolean isImage;

    /**
     * When true, fireChange sends disable or enable instead of normal.
     */
    private boolean isController;

    private NlsPrb resourceBundle;

    private PDDMap pddMap;

    static Class class$javax$swing$event$ChangeListener;

    /**
     * The ImageList is created here so that setDefaultIndex, setImageSource and setImageTitle can
     * forward to it before init; with isImage false the image setters throw NullPointerException.
     */
    public CheckBoxList(boolean isImage, NlsPrb resourceBundle, PDDMap pddMap) {
        this.resourceBundle = resourceBundle;
        this.isImage = isImage;
        this.pddMap = pddMap;
        if (isImage) {
            image = new ImageList(false, resourceBundle);
            image.initImage();
        }
        rows = 0;
        buttonLabel = null;
        selectedIndex = 0;
        isController = false;
    }

    public void init() {
        JPanel p = new JPanel();
        if (optionType.equals("boolean")) {
            // only one checkbox will sufice for boolean type
            numberOfButton = 1;
            checkBoxButton = new JCheckBox[numberOfButton];
            checkBoxButton[0] = new JCheckBox(
                    resourceBundle.getString(componentId));
            // The listener is attached before the preselection below, so preselecting also runs
            // itemStateChanged.
            checkBoxButton[0].addItemListener(this);
            // Example: setDefaultIndex(2) leaves selectedIndex at 1, so the box starts checked.
            if (selectedIndex == 1)
                checkBoxButton[0].setSelected(true);
            p.add(checkBoxButton[0]);
        } else {
            numberOfButton = buttonLabel.length;
            // GridLayout derives the column count from the component count when rows is nonzero,
            // so 5 labels in 2 rows show as 3 columns although col is 5 / 2 = 2; rows of 0 throws
            // ArithmeticException here.
            int col = numberOfButton / rows;
            checkBoxButton = new JCheckBox[numberOfButton];
            p.setLayout(new GridLayout(rows, col));
            for (int i = 0; i < numberOfButton; i++) {
                checkBoxButton[i] = new JCheckBox(buttonLabel[i]);
                checkBoxButton[i].addItemListener(this);
                // Only "index" options preselect; the boxes share no ButtonGroup, so checking one
                // does not clear the others.
                if (optionType.equals("index"))
                    if (i == selectedIndex)
                        checkBoxButton[i].setSelected(true);
                p.add(checkBoxButton[i]);
            }
            p.setBorder(new EmptyBorder(2, 10, 0, 0));
        }
        if (isImage) {
            // For "index" options the image listens to this component so its picture follows the
            // selection.
            if (optionType.equals("index")) {
                addComponentListener(image);
                image.registry(optionId, optionType);
            }
            // Without a position the boxes sit left of the image; an unknown position value adds
            // neither panel.
            if (imagePos == null) {
                setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                add(p);
                add(image);
            } else {
                if (imagePos.equals("top")) {
                    setLayout(new BorderLayout());
                    add(image, BorderLayout.NORTH);
                    add(p, BorderLayout.CENTER);
                } else if (imagePos.equals("left")) {
                    setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                    add(image);
                    add(p);
                } else if (imagePos.equals("bottom")) {
                    setLayout(new BorderLayout());
                    add(image, BorderLayout.SOUTH);
                    add(p, BorderLayout.CENTER);
                } else if (imagePos.equals("right")) {
                    setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
                    add(p);
                    add(image);
                }
            }
        } else
            add(p, BorderLayout.CENTER);
    }

    public void itemStateChanged(ItemEvent e) {
        ItemSelectable itemSelected = e.getItemSelectable();
        for (int i = 0; i < numberOfButton; i++) {
            if (itemSelected == checkBoxButton[i]
                    && e.getStateChange() == ItemEvent.SELECTED)
                if (optionType.equals("index")) {
                    selectedIndex = i;
                    if (hasComponentListener == true)
                        fireChange((i + 1), "index");
                } else {
                    // For boolean options checking stores 1, sends true and updates the image.
                    selectedIndex = 1;
                    if (hasComponentListener == true)
                        fireChange(true);
                    if (isImage == true)
                        image.fireImageChanged(selectedIndex);
                }
            if (itemSelected == checkBoxButton[i]
                    && e.getStateChange() == ItemEvent.DESELECTED
                    && optionType.equals("index") == false) {
                // Unchecking a boolean box stores 0, sends false and updates the image.
                selectedIndex = 0;
                if (hasComponentListener == true)
                    fireChange(false);
                if (isImage == true)
                    image.fireImageChanged(selectedIndex);
            }
        }
    }

    /**
     * Returns this option as optionId=value, where value is the pdd value
     * mapped from the label of the selected checkbox.
     */
    public String getOption() {
        // Example: boolean labels [Off, On] with the box checked give selectedIndex 1, so "On" is
        // looked up in pddMap.
        return (new StringBuffer()).append(optionId).append("=").append(pddMap.getPddValue(optionId, buttonLabel[selectedIndex])).toString();
    }

    public void getOption(Hashtable hashtable) {

        try {
            // Hashtable rejects null values, so a missing mapping or missing labels end in the
            // catch and the option's default is stored instead.
            hashtable.put(optionId, pddMap.getPddValue(optionId, buttonLabel[selectedIndex]));
        } catch (NullPointerException exception) {
            hashtable.put(optionId, pddMap.getDefault(optionId));
        }
    }

    /**
     * Selects the checkbox whose label is mapped to the PDD value given for
     * this option. For a boolean option the checkbox is cleared when the
     * mapped label equals the first button label, and checked otherwise.
     */
    public void setOption(Hashtable hashtable) {
        // Nothing changes when the table has no entry for this option.
        if (hashtable.containsKey(optionId)) {

            String pddLabel = pddMap.getPddLabel(optionId, (String) hashtable.get(optionId));
            if (optionType.equals("index")) {
                // Every box whose label matches is checked and reported; setSelected also triggers
                // itemStateChanged when the box was not already checked.
                for (int i = 0; i < numberOfButton; i++) {
                    if (buttonLabel[i].equals(pddLabel)) {
                        checkBoxButton[i].setSelected(true);
                        selectedIndex = i;
                        if (hasComponentListener == true)
                            fireChange((i + 1), "index");
                    }
                }
                Debug.TRACE(this, (new StringBuffer()).append("Setting ")
                        .append(optionId).append("=").append(pddLabel)
                        .toString());
            } else {
                if (pddLabel.equals(buttonLabel[0])) {
                    checkBoxButton[0].setSelected(false);
                    selectedIndex = 0;
                    if (hasComponentListener == true)
                        fireChange(false);
                    Debug.TRACE(this, (new StringBuffer()).append("Setting ")
                            .append(optionId).append("=").append("off")
                            .toString());
                } else {
                    checkBoxButton[0].setSelected(true);
                    selectedIndex = 1;
                    if (hasComponentListener == true)
                        fireChange(true);
                    Debug.TRACE(this, (new StringBuffer()).append("Setting ")
                            .append(optionId).append("=").append("on")
                            .toString());
                }
                if (isImage == true)
                    image.fireImageChanged(selectedIndex);
            }

        }
    }

    public void setButtonLabel(String buttonLabel[]) {
        this.buttonLabel = buttonLabel;
    }

    public void setRows(int row) {
        rows = row;
    }

    /**
     * Takes a one-based index, so 1 gives selectedIndex 0 and 2 gives 1; the image receives the
     * one-based value unchanged.
     */
    public void setDefaultIndex(int defaultIdx) {
        selectedIndex = defaultIdx - 1;
        if (isImage)
            image.setDefaultIndex(defaultIdx);
    }

    public void setImageSource(String source[]) {
        image.setImageSource(source);
    }

    public void setImageTitle(String title[]) {
        image.setImageTitle(title);
    }

    public void setImagePosition(String position) {
        imagePos = position;
    }

    /**
     * Walks the alternating type and listener slots from the end and calls each listener
     * registered under ChangeListener; these must be ComponentListener instances or the cast
     * throws.
     */
    public void fireChange(boolean flag) {
        ChangeEvent changeEvent = new ChangeEvent(this);
        Object listeners[] = componentListeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == (class$javax$swing$event$ChangeListener == null
                    ? (class$javax$swing$event$ChangeListener = class$("javax.swing.event.ChangeListener"))
                    : class$javax$swing$event$ChangeListener)) {
                ComponentListener compEvent = (ComponentListener) listeners[i + 1];
                if (isController == true) {
                    // A controller sends "disable" with priority 2 when checked and "enable" with
                    // priority 1 when unchecked, so checking it disables the components that
                    // listen to it.
                    if (flag) {
                        compEvent.componentStateChanged(changeEvent,
                                "disable", 2, "boolean", optionId);
                        Debug.TRACE(this, (new StringBuffer()).append(
                                componentId).append(
                                " as a controller sent"
                                        + " Disable command with true status.")
                                .toString());
                    } else {
                        compEvent.componentStateChanged(changeEvent,
                                "enable", 1, "boolean", optionId);
                        Debug.TRACE(this, (new StringBuffer()).append(
                                componentId).append(
                                " as a controller sent"
                                        + " Enable command with false status.")
                                .toString());
                    }
                } else if (flag) {
                    compEvent.componentStateChanged(changeEvent,
                            "normal", 2, "boolean", optionId);
                    Debug.TRACE(this, (new StringBuffer()).append(componentId)
                            .append("sent Normal command with true status.")
                            .toString());
                } else {
                    compEvent.componentStateChanged(changeEvent,
                            "normal", 1, "boolean", optionId);
                    Debug.TRACE(this, (new StringBuffer()).append(componentId)
                            .append("sent" + " Normal command with"
                                    + " false status.").toString());
                }
            }
    }

    public void setController(boolean flag) {
        isController = flag;
    }

    /**
     * Receiving side of the controller messages: only "disable" and "enable" act, and "normal" or
     * any other message is ignored.
     */
    public void componentStateChanged(ChangeEvent changeevent, String message,
            int priority, String dataType, String componentId) {
        if (message.equals("disable")) {
            setEnabled(false);
        } else if (message.equals("enable")) {
            setEnabled(true);
        }
    }

    /**
     * Before init numberOfButton is still 0, so only the image is affected.
     */
    public void setEnabled(boolean label) {
        for (int i = 0; i < numberOfButton; i++)
            checkBoxButton[i].setEnabled(label);

        if (isImage == true)
            image.setEnabled(label);
    }

    /**
     * After registering, a boolean option that is already checked sends true at once so a new
     * listener learns the current state, and every registered listener receives that event; init
     * must have run, since checkBoxButton[0] is read.
     */
    public void addComponentListener(ChangeListener changelistener) {
        super.addComponentListener(changelistener);
        if (optionType.equals("boolean") && checkBoxButton[0].isSelected())
            fireChange(true);
    }

    public JCheckBox[] getCheckBoxButton() {
        return checkBoxButton;
    }

    /**
     * Resolves the ChangeListener class for fireChange and turns a missing class into
     * NoClassDefFoundError.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
