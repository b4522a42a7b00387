/*
 * Shows a localized, read-only description as a label drawn by the multi-line label UI, grays it
 * when disabled and turns it black when enabled; it holds no option value, so the default setters
 * and getOption do nothing.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * A text component used to display text in a multi-line format.
 */

public class MultiLineDesc extends JPrintOptionComponent {

	private JLabel	label;
  private NlsPrb resourceBundle;
	
	public MultiLineDesc(NlsPrb resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	
	
	/**
	 * initialization of the UI components.
	 */
	public void init() {
		// componentId must be set before init, since it is the key looked up in the resource
		// bundle.
		label = new JLabel(resourceBundle.getString(componentId));
		
		label.setUI(new MultiLineLabel());
		add(label);

	}
	
 	public void componentStateChanged(ChangeEvent event, String option, int index, String stateAction, String optionId) {

		if (option.equals("disable"))
		  label.setForeground(Color.gray);
		else if (option.equals("enable"))
		  label.setForeground(Color.black);
	}
	
	public void setDefault(String option) {}
  
	public void setDefaultIndex(int selectedIndex) {}
	
  public void getOption(Hashtable hashtable) {}
}
