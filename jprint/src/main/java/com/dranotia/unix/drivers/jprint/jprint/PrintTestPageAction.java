/*
 * Swing action that, when fired, asks the printer model to print on the stored queue through the
 * single-argument printFile; the constructor only stores the queue name, model and frame.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class PrintTestPageAction extends AbstractAction
{
  private JFrame parent;
  private String qName;
  private PrinterModel model;
  
  public PrintTestPageAction(String name, Icon icon, JFrame parent, String qName, PrinterModel model)
  {
    super(name, icon);
    this.parent = parent;
    this.qName  = qName;
    this.model = model;
  }
  
  public void actionPerformed(ActionEvent evt)  
  {
    model.printFile(qName);
  }

}
