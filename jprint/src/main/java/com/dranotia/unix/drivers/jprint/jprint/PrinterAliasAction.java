/*
 * Swing action that opens the alias management dialog for one queue: it builds a ShowAliases
 * dialog from the stored frame, model and queue name, then disposes it once the constructor
 * returns.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.ShowAliases;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class PrinterAliasAction extends AbstractAction
{
  private JFrame parent;
  private PrinterModel model;
  private String qName;

  public PrinterAliasAction(String name, Icon icon, JFrame parent, PrinterModel model, String qName)
  {
    super(name, icon);
    this.parent  = parent;
    this.model  = model;
    this.qName = qName;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    // show the manage aliases dialog
    ShowAliases aliases = new ShowAliases(parent, model, qName);
    aliases.dispose();
  }
}
