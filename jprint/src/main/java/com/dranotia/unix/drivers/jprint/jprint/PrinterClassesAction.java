/*
 * Swing action that opens the printer-class dialog for one queue. If the dialog reports OK, it
 * passes the classes chosen for adding and removing to the model's handleClasses. The dialog is
 * disposed afterwards whether or not OK was chosen.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterClasses;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class PrinterClassesAction extends AbstractAction
{
  private JFrame parent;
  private PrinterModel model;
  private String qName;

  public PrinterClassesAction(String name, Icon icon, JFrame parent, PrinterModel model, String qName)
  {
    super(name, icon);
    this.parent  = parent;
    this.model  = model;
    this.qName = qName;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    // isOK and the class lists are read right after the constructor returns, so the user's choices
    // must be complete by then.
    PrinterClasses pc = new PrinterClasses(parent, model, qName, true);
    
    if (pc.isOK()) {
      model.handleClasses(qName, pc.returnClassesToAdd() , pc.returnClassesToRemove() );
    }
    
    pc.dispose();

  }
}
