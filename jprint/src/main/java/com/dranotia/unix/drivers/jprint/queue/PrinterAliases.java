/*
 * Builds a panel where the user can switch on printer aliases and type one alias name, then turns
 * that choice into a command-line option. A checkbox's item listener calls setClassPaneEnabled,
 * which enables or disables the alias label and text field and swaps the titled border between a
 * black and a light gray line. The alias controls start disabled. getAliasArgs reads the checkbox
 * and the text field together when the caller needs the option string.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class PrinterAliases extends JPanel
{
  private JCheckBox enable;
  private JLabel create;
  private JTextField newAliasInput;
  private JPanel aliasPane;
  private String qName;
  private String className;
  private ResourceBundle prb;

  public PrinterAliases()
  {
    // Label Resource Bundle.
    prb = NlsMgr.getBundle( "props.LabelMain" );
    // Set the text to appear at the top of panel
    String comment = prb.getString("Label.PrinterAliases.PrinterAliasesDesc");

    JPanel panes = new JPanel();
    panes.setLayout( new BoxLayout(panes, BoxLayout.Y_AXIS) );

    /**
     * Display comment
     */
    JLabel topLabel = new JLabel(comment,  null, SwingConstants.LEFT);
    JPanel topChild = new JPanel();
    topChild.add(topLabel);
    topChild.setBorder( new EmptyBorder(10, 5, 5, 5));
    panes.add(topChild);

    /**
     * Checkbox to enable printer aliases
     */
    JPanel checkPane = new JPanel();
    enable = new JCheckBox(prb.getString("Label.PrinterAliases.EnablePrinterAliases"));
     
    // SELECTED enables the alias inputs and any other state change disables them, so the inputs
    // always follow the checkbox.
    enable.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
          setClassPaneEnabled(true);
        }
        else
        {
          setClassPaneEnabled(false);
        }
      }
    });
    // Assign layout manager
    checkPane.setLayout( new FlowLayout(FlowLayout.LEFT));
    checkPane.add( enable );
    // Set the border of the checkbox panel
    checkPane.setBorder(new EmptyBorder(5, 5, 10, 5));
    panes.add( checkPane );

    /**
     * Alias panel, initially disabled
     */
    aliasPane = createPrinterAliasPanel();
    // Swing does not pass setEnabled on a container down to its children, so this marks only the
    // holder; the label and text field are disabled one by one when created.
    aliasPane.setEnabled(false);
    panes.add(aliasPane);

    // Set border of final printer aliases panel.
    panes.setBorder( new EmptyBorder(10, 20, 10, 20));

    // The checkbox is already unselected, so this fires no ItemEvent; the starting disabled look
    // comes from the explicit setEnabled(false) calls and the light gray border.
    enable.setSelected(false);
    // Add the main panel
    this.add(panes);
  }

  private JPanel createPrinterAliasPanel()
  {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    JPanel classPanel = new JPanel();
    classPanel.setLayout(gb);


    // Kept in a field, like newAliasInput, because setClassPaneEnabled toggles both later.
    create = new JLabel(prb.getString("Label.PrinterAliases.CreateAlias")+"  ");         
    Utils.gbc(gbc, 1,1,1,1,
      0, 0, 0, 17);
    gb.setConstraints(create, gbc);
    create.setEnabled(false);
    classPanel.add(create);

    newAliasInput = new JTextField(15);
    Utils.gbc(gbc, 2,1,1,1,
      0, 0, 0, 17);
    gb.setConstraints(newAliasInput, gbc);
    newAliasInput.setDocument(new JTextFieldLimitFilter(15,12));
    newAliasInput.setEnabled(false);
    classPanel.add(newAliasInput);

    // Add a filler to expand the panel to fill out
    // empty space.
    JPanel filler = new JPanel();
    Utils.gbc(gbc, 1, 2, 2, 1,
        0, 0, 1, 10);
    gb.setConstraints(filler, gbc);
    classPanel.add(filler);


    // Set border of the alias input panel.
    classPanel.setBorder( new EmptyBorder(10, 10, 10, 10));
    JPanel aliasHldrPanel = new JPanel();
    aliasHldrPanel.setBorder( new TitledBorder(new LineBorder(Color.lightGray),
    prb.getString("Label.PrinterAliases.PrinterAliases")));
    aliasHldrPanel.add(classPanel);


    return (aliasHldrPanel);
  }

  /**
   * A new TitledBorder with the same title is built on each call; only the line color changes,
   * black when enabled and light gray when disabled.
   */
  private void setClassPaneEnabled(boolean set)
  {
    create.setEnabled(set);
    newAliasInput.setEnabled(set);

    if(set)
    {
      aliasPane.setBorder(new TitledBorder(new LineBorder(Color.black),
      prb.getString("Label.PrinterAliases.PrinterAliases")));
    }
    else
    {
      aliasPane.setBorder(new TitledBorder(new LineBorder(Color.lightGray),
      prb.getString("Label.PrinterAliases.PrinterAliases")));
    }
  }

  /**
   * Returns "-a " plus the trimmed text only when the box is checked and the text is not empty, so
   * checked with "  lp2 " gives "-a lp2", while unchecked or blank gives "".
   */
  public String getAliasArgs()
  {
    String oprand = "";
    boolean checked = enable.isSelected();
    String tempName = newAliasInput.getText().trim();
    if( checked & tempName.length()>0)
    {
      oprand = "-a "+tempName;
    }
    tempName = null;
    return oprand;
  }


}
