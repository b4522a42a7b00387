package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsPrb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * Generates a numerical component with a small number range.
 */
public class NumericalSpinner extends JPrintOptionComponent {

  private JIntegerSpinner integerSpinner;

  private JLabel internalTitle;

  private String title;

  private String titlePos;

  private boolean isLabel;

  private int minValue;

  private int maxValue;

  private int defaultValue;

  private NlsPrb resourceBundle;

  private PDDMap pddMap;

  public NumericalSpinner(boolean isLabel, NlsPrb resourceBundle, PDDMap pddMap) {
    this.resourceBundle = resourceBundle;
    this.isLabel = isLabel;
    this.pddMap = pddMap;

    internalTitle = new JLabel();

    defaultValue = 0;
    minValue = 0;
    maxValue = 0;
    titlePos = null;
  }

  /**
   * Init the UI Components
   */
  public void init() {

    integerSpinner = new JIntegerSpinner(defaultValue, minValue, maxValue, null, 1, false);

    if (isLabel) {

      if (titlePos == null) {
        setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
        add(internalTitle);
        add(integerSpinner);
      } else if (titlePos.equals("top")) {
        setLayout(new BorderLayout());
        add(internalTitle, BorderLayout.NORTH);
        add(integerSpinner, BorderLayout.CENTER);
      } else if (titlePos.equals("left")) {
        setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
        add(internalTitle);
        add(integerSpinner);
      } else if (titlePos.equals("bottom")) {
        setLayout(new BorderLayout());
        add(internalTitle, BorderLayout.SOUTH);
        add(integerSpinner, BorderLayout.CENTER);
      } else if (titlePos.equals("right")) {
        setLayout(new FlowLayout(FlowLayout.CENTER, 10, 2));
        add(integerSpinner);
        add(internalTitle);
      }

      internalTitle.setText(resourceBundle.getString(componentId));

    } else {
      add(integerSpinner);
    }
    integerSpinner.setOptionId(optionId);
    integerSpinner.setOptionType(optionType);
  }

  /**
   * Sets the default value.
   * 
   * @param option String value of the default option.
   */
  public void setDefault(String option) {
    defaultValue = Integer.parseInt(option);
  }

  /**
   * Not needed, this component doesn't have a default Index.
   * 
   * @param selectedIndex The selected index.
   */
  public void setDefaultIndex(int selectedIndex) {}

  /**
   * Sets the minimum numerical value for the spinner.
   * 
   * @param min
   */
  public void setMinimum(int min) {
    minValue = min;
  }

  /**
   * Sets the maximum numerical value for the spinner.
   * 
   * @param max
   */
  public void setMaximum(int max) {
    maxValue = max;
  }

  /**
   * Sets the title position, if a label exist.
   * 
   * @param titlePos
   */
  public void setTitlePos(String titlePos) {
    this.titlePos = titlePos;
  }

  /**
   * Gets the selected option.
   * 
   * <p>
   * 
   * @return option, A string which contains the currently selected option.
   */
  public String getOption() {

    if (integerSpinner.getValue().intValue() < minValue)
      return optionId + "=" + String.valueOf(minValue);

    return optionId + "=" + integerSpinner.getText();
  }

  /**
   * This method gets a reference to an instance of the Hashtable map. This method will place name/value
   * pairs into the instance that maps an option to a selected value.
   * 
   * <p>
   * 
   * @param map, A hash table used to hold the option.
   */
  public void getOption(Hashtable map) {

    if (integerSpinner.getValue().intValue() < minValue) {
      try {
        map.put(optionId, String.valueOf(minValue));
      } catch (NullPointerException nullPointerException) {
        map.put(optionId, pddMap.getDefault(optionId));
      }

    } else {
      try {
        map.put(optionId, integerSpinner.getText());
      } catch (NullPointerException npe) {
        map.put(optionId, pddMap.getDefault(optionId));
      }

    }
  }

  public void setOption(Hashtable map) {
    if (map.containsKey(optionId)) {

      String value = (String) map.get(optionId);
      integerSpinner.setText(value);

      try {
        integerSpinner.fireChange(Integer.parseInt(value));
      } 
      catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
    }
  }
  
  /**
   * Used to add ComponentListeners to this component.
   */
  public void addComponentListener(ChangeListener listener) {
    if (listener != null)
      integerSpinner.addComponentListener(listener);
  }
}
