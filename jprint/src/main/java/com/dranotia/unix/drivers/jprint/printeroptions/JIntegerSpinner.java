/*
 * Builds a numeric spinner panel. It holds a text field whose document is built from a minimum and
 * a maximum, up and down auto-repeat buttons, a unit label and a spacer. Pressing Enter, leaving
 * the field or clicking either button first normalises the text, then calls fireChange, which
 * passes the value to every registered listener together with optionType and optionId. incValue,
 * getValue and testAndSetValueToDefault share the min, max and default fields that the
 * five-argument repopulate sets, and the constructor calls it last. Every handler reads
 * optionType, so setOptionType must run before the user interacts.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

public class JIntegerSpinner extends JPanel
{
    /**
     * Lower bound on the field's column count, used when maxValue prints in fewer than five
     * characters.
     */
    final int MINWIDTH = 5;

    private Insets zeroInsets = new Insets(0, 0, 0, 0);

    /**
     * minValue, maxValue and defaultValue are set only by the five-argument repopulate, and
     * initValue by either repopulate.
     */
    int initValue, minValue, maxValue, defaultValue;
    /**
     * When false, testAndSetValueToDefault replaces blank or unparsable text with defaultValue.
     */
    boolean allowEmptyValue;

    JTextField textField;
    private JLabel unitLabel;
    private JButton buttonUp, buttonDown;

    private JCheckBox chkboxUseDefault;
    private EventListenerList componentListeners = new EventListenerList();
    private boolean hasComponentListener = false;

    private String optionId;
    String optionType;

    public JIntegerSpinner(int initValue, int minValue, int maxValue, String unitLabel, int defaultValue, boolean allowEmptyValue)
    {
        this.allowEmptyValue = allowEmptyValue;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        // The width comes from the printed length of maxValue: 999 gives 3, so 5 columns are used,
        // while 1234567 gives 7 columns.
        int minWidth = Integer.toString(maxValue).length();
        if (minWidth < MINWIDTH)
            textField = new JTextField(MINWIDTH);
        else
            textField = new JTextField(minWidth);
        textField.setDocument(new IntegerRangeDocument(minValue, maxValue));
        textField.setEditable(true);
        // These copies of the constructor arguments are what the field handlers use, so they keep
        // the original minimum and initial value even after repopulate changes the fields.
        final int mvalue = minValue;
        final int vvalue = initValue;
        textField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String tempText = "";
                    // Blank text is reset to the initial value before the first character is read,
                    // so substring(0,1) has something to take.
                    if (textField.getText().trim().equals(""))
                        textField.setText(vvalue + "");
     		    // Text starting with 0 goes back to the initial value; otherwise a value below the
     		    // minimum is raised to it, e.g. -3 with minimum 1 becomes 1.
     		    if(textField.getText().substring(0,1).trim().equals("0"))
 		       textField.setText(vvalue + "");
                    else if (getValue().intValue() < mvalue)
                        textField.setText(mvalue + "");
						// For index options the integer itself is sent; for any other type, value
						// 1 sends VERTICAL and every other value sends HORIZONTAL.
						if ( optionType.equals("index")) 
							fireChange(getValue());
						else if (getValue().intValue() == 1) 
								fireChange(JPrintConstants.VERTICAL);
							else
								fireChange(JPrintConstants.HORIZONTAL);
                }
            }
        );
        // Focus loss runs the same checks and notification as Enter; registerListeners adds a
        // second focus listener to this field as well.
        textField.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    String tempText = "";
                    if (textField.getText().trim().equals(""))
                        textField.setText(vvalue + "");
                    	if(textField.getText().substring(0,1).trim().equals("0"))
								  textField.setText(vvalue + "");
        				 else if (getValue().intValue() < mvalue)
                        textField.setText(mvalue + "");

					if ( optionType.equals("index") )
						fireChange(getValue());
					else if (getValue().intValue() == 1) 
							fireChange(JPrintConstants.VERTICAL);
						else
							fireChange(JPrintConstants.HORIZONTAL);
                }
            }
        );
        // The field sits in column 0 across both rows, so the two buttons stack beside it in
        // column 1.
        gbc(gbc, 0, 0, 1, 2, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        gbl.setConstraints(textField, gbc);
        add(textField);

        //Increment Button
        Dimension dim = new Dimension(16,10);
        buttonUp = new AutoRepeatButton(new SpinnerButtonIcon(1));
        buttonUp.setMaximumSize(dim);
        buttonUp.setMinimumSize(dim);
        buttonUp.setPreferredSize(dim);


        // The gbc helper resets insets to zero, so the one-pixel left gap must be set after the
        // call.
        gbc(gbc, 1, 0, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        gbc.insets = new Insets(0, 1, 0, 0);
        gbl.setConstraints(buttonUp, gbc);
        buttonUp.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Steps up by one, clamped to maxValue, then notifies with the same value
                    // mapping as the text field.
                    incValue(1);
					if ( optionType.equals("index")) 
						fireChange(getValue());
					else if (getValue().intValue() == 1) 
							fireChange(JPrintConstants.VERTICAL);
						else
							fireChange(JPrintConstants.HORIZONTAL);
				}
            }
        );
        add(buttonUp);
        //add a decrement button
        buttonDown = new AutoRepeatButton(new SpinnerButtonIcon(2));
        buttonDown.setMaximumSize(dim);
        buttonDown.setMinimumSize(dim);
        buttonDown.setPreferredSize(dim);

        gbc(gbc, 1, 1, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST);
        gbc.insets = new Insets(0, 1, 0, 0);
		  gbl.setConstraints(buttonDown, gbc);
        buttonDown.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Steps down by one, clamped to minValue; unparsable text yields defaultValue
                    // minus one before clamping.
                    incValue(-1);
					if ( optionType.equals("index") ) 
						fireChange(getValue());
					else if (getValue().intValue() == 1) 
							fireChange(JPrintConstants.VERTICAL);
						else
							fireChange(JPrintConstants.HORIZONTAL);					
				}
            }
        );
        add(buttonDown);
 
	JPanel jp_alignLeft = new JPanel();
	// The spacer in column 3 has weightx 50 and the other cells have 0, so it takes all the spare
	// width and keeps the field, buttons and label packed to the left.
	gbc(gbc, 3, 0, 1, 2, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        Dimension dim1 = new Dimension(8, 8);
        jp_alignLeft.setMaximumSize(dim1);
        jp_alignLeft.setMinimumSize(dim1);
        jp_alignLeft.setPreferredSize(dim1);
      gbl.setConstraints(jp_alignLeft, gbc);
	add(jp_alignLeft);
		

        this.unitLabel = new JLabel();
        // The unit label goes in column 2 and fills its cell horizontally, with 2-pixel gaps on
        // each side.
        gbc(gbc, 2, 0, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        gbc.insets = new Insets(0, 2, 0, 2);
        gbl.setConstraints(this.unitLabel, gbc);
        add(this.unitLabel);

        registerListeners(textField);

	 
        // The range and text are filled in last, once every child component exists.
        repopulate(initValue, minValue, maxValue, unitLabel, defaultValue);
    }


    public void repopulate(int initValue)
    {
        this.initValue = initValue;
        // Replaces only the text; range, default and unit label stay as they were.
        textField.setText(Integer.toString(initValue));
    }

    /**
     * Updates the min, max and default used by incValue and testAndSetValueToDefault, and the
     * range the field accepts. A null unitLabel keeps the current label text.
     */
    public void repopulate(int initValue, int minValue, int maxValue, String unitLabel, int defaultValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        // A new document is installed so the field works with the new bounds.
        textField.setDocument(new IntegerRangeDocument(minValue, maxValue));
        if (unitLabel != null)
            this.unitLabel.setText(unitLabel);
        repopulate(initValue);
    }

    public void incValue(int increment)
    {
        int value = 0;

        try
        {
            value = Integer.parseInt(textField.getText().trim());
        }
        catch (NumberFormatException e)
        {
            // On unparsable text the step is dropped and the start is defaultValue, or
            // defaultValue-1 when stepping down; with default 1 and minimum 1 that gives 0, which
            // the clamp below raises to 1.
            if (increment == -1)
                value = defaultValue - 1;
            else
                value = defaultValue;

            increment = 0;
        }
        int newValue = value + increment;
        // Clamps to the range: text 99 with maximum 99, stepping up, gives 100, which is stored as
        // 99.
        if (newValue < minValue)
            newValue = minValue;
        if (newValue > maxValue)
            newValue = maxValue;
        textField.setText(Integer.toString(newValue));
    }

    public Document getDocument()
    {
        return textField.getDocument();
    }

    public String getText()
    {
        return textField.getText();
    }

    public void setText(String t)
    {
        textField.setText(t);
    }

    public void setEnabled(boolean enabled)
    {
        // Child components follow the panel, so the field, both buttons, the spacer and the label
        // are enabled or disabled together.
        super.setEnabled(enabled);

        // Propagate enabling to our subcomponents:
        int count = getComponentCount();
        Component[] cs = getComponents();
        for (int i = 0; i < count; i++)
            cs[i].setEnabled(enabled);
    }

    // IMPLEMENTATION LOGIC 

    public Integer getValue()
    {
        // May first rewrite the text to defaultValue; null is returned only if the text still
        // fails to parse, which can happen only when allowEmptyValue is true.
        testAndSetValueToDefault();

        try
        {
            return new Integer(getText());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    // CONVENIENCE
    private void registerListeners(JTextField component)
    {
        component.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                }

                public void focusLost(FocusEvent e)
                {
                    // Test for and handle empty value
                    testAndSetValueToDefault();
                }
            }
        );
    }

    /**
     * Returns true when it replaced the text with defaultValue; when allowEmptyValue is true it
     * never changes the text.
     */
    private boolean testAndSetValueToDefault()
    {
        boolean valuesWereChanged = false;

        if (!allowEmptyValue)
        {
            // Test for and handle empty value
            try
            {
                Integer.parseInt(textField.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                valuesWereChanged = true;
                // If erroneous data found, reset to default
                textField.setText(Integer.toString(defaultValue));
            }
        }

        return valuesWereChanged;
    }

    /**
     * Overwrites every field it uses, including padding and insets, so settings made for the
     * previous component don't carry over to the next.
     */
    private void gbc(GridBagConstraints gbc, int gridX, int gridY, int gridWidth, int gridHeight, int weightX, int weightY, int fill, int anchor)
    {
        gbc.gridx = gridX;
        gbc.gridy = gridY;
        gbc.gridwidth = gridWidth;
        gbc.gridheight = gridHeight;
        gbc.weightx = weightX;
        gbc.weighty = weightY;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.ipady = 0;
        gbc.ipadx = 0;
        gbc.insets = zeroInsets;
    }

	/**
     * Sets the optionId for the Panel
     * @param id the code that identifies the option.
     */
    public void setOptionId(String id)
    {
        this.optionId = id;
    }
	public void setOptionType(String type){
		this.optionType = type; 
	}
	/**
     * Add a ChangeListener for this component. 
     * @param in the listener to be attached. 
     */ 
    public void addComponentListener(ChangeListener in)
    {
        componentListeners.add(ChangeListener.class, in);
        // The listener is stored under ChangeListener.class, the key fireChange scans for.
        hasComponentListener = true;
    }
    
    /**
     * Notifies listeners that state has changed.
     * @param state the new state value.
     */
    public void fireChange(int state)
    {
        ChangeEvent changeEvent = null;
        changeEvent = new ChangeEvent(this);

        // Notify all registered listeners
        // Guaranteed to return a non-null array
        Object[] listeners = componentListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==ChangeListener.class)
            	((ComponentListener)listeners[i+1]).componentStateChanged(changeEvent,"normal",state,optionType,optionId);
        }
    }



}
