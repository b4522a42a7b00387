/*
 * Groups option components in one panel and relays each enable or disable state change to every
 * child added through add; it contributes no option value of its own.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

public class OptionGroupPanel extends JPrintOptionComponent {

	private Vector objs;
	
	public OptionGroupPanel() {
		objs = new Vector();
	}

	/**
	 * Records the child so state changes reach it; any child added here must be a
	 * JPrintOptionComponent, or the cast in componentStateChanged fails.
	 */
	public Component 			add(Component comp) {
		
		super.add(comp);
		
		objs.add(comp);
		
		return comp;
	}
  
	public void 					init() {
	}
	
	public void 					setDefault(String option)
	{
	}
  
	public void 					setDefaultIndex(int selectedIndex) {
	}
	
	public void 					getOption(Hashtable table) {
	}
	
  public void 					componentStateChanged(ChangeEvent e, String option, int indexVal, String stateAction, String optionId) {
  	JPrintOptionComponent component = null;
  	for (int index = 0 ; index < objs.size() ; index++) {
  		component = (JPrintOptionComponent)objs.get(index);

  		component.componentStateChanged(e,option, indexVal, stateAction, optionId);
      // When a banner-page option is enabled, each CheckBoxList child with a listener re-fires its
      // change using the selection of its first check box.
      if (component.hasComponentListener() == true && option.equals("enable") == true &&
      		(optionId.equals("ps_banner_page") || optionId.equals("pcl_banner_page") || 
      				optionId.equals("iq_banner_page") || optionId.equals("ppds_banner_page"))	        								&& component instanceof CheckBoxList) {
        ((CheckBoxList)component).fireChange(((CheckBoxList)component).getCheckBoxButton()[0].isSelected());
      }
  	}
  }
}
