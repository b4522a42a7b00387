/*
 * A drop-down printer option with an optional localized label. setItems, setDefaultIndex, setRows,
 * setLabelPos and setComboEnabled only store values, and init applies them and builds the layout,
 * so they must be called before init. A selection made by the user or by setOption updates
 * selectedIndex, which getOption reads back. When component listeners exist, fireChange sends them
 * the 1-based index. A combo set up as a controller also tells them to enable or disable
 * themselves.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/*
 * The comboList class implements many functions that enable users to load a 
 * list of entries into a GUI component. 
 */
public class ComboList extends JPrintOptionComponent implements ItemListener {
    private JComboBox combobox;
    private ImageList image;
    private JLabel label;
    private String selectedOption;
    private String labelPosition;
    private int rows;
    /**
     * Zero-based position in both itemList and the combobox. getOption reads this field, not the
     * combobox itself.
     */
    private int selectedIndex;
    /**
     * One-based item number that makes a controller send "enable". Every other number sends
     * "disable". It is -1 until setController is called.
     */
    private int enableIndex;
    private boolean isLabel;
    private String itemList[];
    private NlsPrb resourceBundle;
    private PDDMap pddMap;
    private boolean isController;
    private boolean isEnabled = true;
    /**
     * ChangeListener class, looked up once by fireChange and then reused.
     */
    static Class changeListenerClass;
    
    public ComboList(boolean isLabel, NlsPrb rb, PDDMap pddMap) {
        resourceBundle = rb;
        this.isLabel = isLabel;
        this.pddMap = pddMap;
        if (isLabel) {
       	    label = new JLabel();
       	    labelPosition = null;
       	}   	
      	combobox = new JComboBox();
      	combobox.addItemListener(this);
      	rows = 8;
      	selectedIndex = 0;
      	isController = false;
      	enableIndex = -1;
    } 
    
    /*
     * Load the comboList into container.
     */
    public void init() {
    	
    	// selectedIndex must lie within the items loaded by setItems. JComboBox rejects an index
    	// at or beyond its item count, so setItems must come first. Selecting also triggers
    	// itemStateChanged.
    	combobox.setSelectedIndex(selectedIndex);
    	combobox.setMaximumRowCount(rows);
    	combobox.setEnabled(isEnabled);
        if (isLabel) {
        	label.setEnabled(isEnabled);
        	// A null position, meaning setLabelPos was never called, lays out the same way as
        	// "left". A value other than the five handled here adds neither the label nor the
        	// combobox.
        	if (labelPosition == null) {
            	setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
		            	
				add(label);
            	add(combobox); 
        	} else if (labelPosition.equals("top")) {
            	setLayout(new BorderLayout());
             	
				add(label, BorderLayout.NORTH);
             	add(combobox, BorderLayout.CENTER);
        	} else if (labelPosition.equals("left")) {
            	setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
				add(label); 
             	add(combobox);
        	} else if(labelPosition.equals("bottom")){
            	setLayout(new BorderLayout());
            	add(label, BorderLayout.SOUTH);
            	add(combobox, BorderLayout.CENTER);
        	} else if(labelPosition.equals("right")){
            	setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
            	add(combobox); 
            	add(label);
        	}
        	
    		// The label text is the localized string keyed by this component's id.
    		label.setText(resourceBundle.getString(componentId));
        } else {
        	add(combobox); 
        }
    }
    
    /*
     * Remember the selected entry and notify the component listeners 
     * with its 1-based index.
     */
    public void itemStateChanged(ItemEvent e) {
    	selectedIndex = combobox.getSelectedIndex();
    	
        if (hasComponentListener) {
      	    // Listeners count from one. Picking the third entry (index 2) sends 3.
      	    fireChange(selectedIndex+1, "normal");
        }
    }
    
    /*
     * Return the option as optionId=value, using the PDD value of the 
     * selected item.
     */
    public String getOption() {
    	// itemList holds the untranslated keys, which pddMap turns into the printer value. For
    	// example, with index 1 the key itemList[1] is looked up for optionId.
    	return optionId+"="+pddMap.getPddValue(optionId, itemList[selectedIndex]);
    }

    public void getOption(Hashtable jp_table) {
	try {
    	    jp_table.put(optionId, pddMap.getPddValue(optionId, itemList[selectedIndex]));
	} catch (NullPointerException e) {
	    jp_table.put(optionId, pddMap.getDefault(optionId));
	}
    }
    
    /**
     * index is compared with the 1-based numbers that fireChange receives.
     */
    public void setController(boolean b, int index) {
    	isController = b;
    	enableIndex = index;
    	
    }

    /*
     * Notify the registered component listeners of the change; a controller 
     * also sends an enable or disable command.
     */
    public void fireChange(int index, String flag) {
        ChangeEvent evt = new ChangeEvent(this);
	String jp_string1 = "javax.swing.event.ChangeListener";
        // The list holds pairs of registered class and listener, so the loop steps by two and
        // reads the listener at i+1.
        Object[] listeners = componentListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            Class paramClass1;

            if (changeListenerClass == null)
                changeListenerClass = classForName(jp_string1);
            paramClass1 = changeListenerClass;
            if (listeners[i]==paramClass1) {
                ComponentListener cl = (ComponentListener)listeners[i+1];
                cl.componentStateChanged(evt, flag, index, optionType, optionId);
              	// Each listener first gets the normal notification and then the command. For
              	// example, with enableIndex 2, choosing entry 1 sends "disable" with value 2, and
              	// choosing entry 2 sends "enable" with value 1.
              	if (isController) {
              		if (index != enableIndex) {
                    	cl.componentStateChanged(evt, "disable", 2, "boolean", optionId);
                    	Debug.TRACE(this, componentId + " as a controller sent Disable command " + "with true status.");
            		} else {
                    	cl.componentStateChanged(evt, "enable", 1, "boolean", optionId);				Debug.TRACE(this, componentId + " as a controller sent Enable command " + "with false status.");
              		}              	  
              	}	
            }
        }
    }
    
    /*
     * Select the item matching the option value in the table.
     */
    public void setOption(Hashtable jp_table) {
		String label;
		if (jp_table.containsKey(optionId)) {
			// The table holds printer values, so the value is mapped back to a label key before it
			// is compared with itemList. If no key matches, the selection stays as it was.
			label = pddMap.getPddLabel(optionId, (String)jp_table.get(optionId));
			for (int i = 0; i < itemList.length; i++) {
				if (itemList[i].equals(label)) {
					combobox.setSelectedIndex(i);
					selectedIndex = i;
					if (hasComponentListener) {
						fireChange(i + 1, "normal");
					}
				}
			}
			Debug.TRACE(this, "Setting " + optionId + "=" + label);
		}
    }

    public void setLabelPos (String s) {
    	labelPosition = s;
    }

    public void setDefaultIndex(int i) {
        // Turns the 1-based default into the zero-based selectedIndex that init applies.
        selectedIndex = i - 1;
    }

    /*
     * Load the localized entries into the combobox.
     */
    public void setItems(String [] jp_objStr) {
		// The array is kept as given. Items are appended, so a second call adds more entries to
		// the combobox rather than replacing them.
		itemList = jp_objStr;
		for (int i = 0; i < itemList.length; i++) {
	    	combobox.addItem(resourceBundle.getString(itemList[i]));
		}
    }
    
    public void setRows(int rows) {
    	this.rows = rows;
    }
    
	/**
	 * Handles commands from a controlling component. Only "disable" and "enable" act; any other
	 * command is ignored.
	 */
	public void componentStateChanged(ChangeEvent e, String command,
			int value, String commandType, String commandId) {

		if (command.equals("disable")) {
			combobox.setEnabled(false);
			if (isLabel) 
				label.setEnabled(false);
		} else if (command.equals("enable")) {
			combobox.setEnabled(true);
			if (isLabel)
				label.setEnabled(true);
		}
	}
	
	public void setComboEnabled(boolean jp_boolean) {
		// This only takes effect when init runs.
		isEnabled = jp_boolean;
	}
	static Class classForName(String jp_string)
	  {
	    try {
	      return Class.forName(jp_string);
	    } catch (ClassNotFoundException e) {
	      // A missing class is raised as an error rather than a checked exception.
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }
}
