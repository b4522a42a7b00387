package com.dranotia.unix.drivers.jprint.printeroptions;

import java.util.Hashtable;

/**
 * A "NON-UI" object that suports setting default values.
 */
public class NoneUIComponent extends JPrintOptionComponent {

  private PDDMap pddMap;

  /**
   * Constructor
   * 
   * @param pddMap the PDD map used to look up default values.
   */
  public NoneUIComponent(PDDMap pddMap) {
    this.pddMap = pddMap;
  }

  /**
   * Doesn't have any UI components.
   */
  public void init() {}

  /**
   * Not needed, this component should set the default value.
   * 
   * @param selectedIndex selected index. ignore... not applicable.
   */
  public void setDefaultIndex(int selectedIndex) {}

  /**
   * This method gets a reference to an instance of the Hashtable map. This method will place name/value
   * pairs into the instance that maps an option to a default value.
   */
  public void getOption(Hashtable hashtable) {
    hashtable.put(optionId, pddMap.getDefault(optionId));
  }
}
