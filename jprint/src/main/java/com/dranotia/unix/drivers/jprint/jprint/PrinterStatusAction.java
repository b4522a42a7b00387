package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterStatus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The PrinterStatus Action class.
 */
public class PrinterStatusAction extends AbstractAction
{
   /**
    * The JFrame.
    */
   private JFrame parent;

   /**
    * The PrinterModel.
    */
   private PrinterModel model;

   /** The name of the PrinterQueue.
   */
   private String qName;

   /**
    * Creates a PrinterStatusAction.
    * @param menuItemName Name of the menu item
    * @param icon The icon for this menu item
    * @param frame The current JFrame
    * @param printerModel The PrinterModel
    * @param qname Name of the queue.
    */
   public PrinterStatusAction(String menuItemName, Icon icon,
	JFrame frame, PrinterModel printerModel, String qname)
   {
      // Name and icon go to AbstractAction, which supplies them to the menu item.
      super(menuItemName, icon);
      parent = frame;
      model = printerModel;
      qName = qname;
   }

   /**
    * Creates a PrinterStatus Dialog.
    * @param e ActionEvent
    */
   public void actionPerformed(ActionEvent e)
   {
      // Constructing PrinterStatus is the whole effect. The reference is not kept, so each
      // activation creates a new status object for the queue.
      PrinterStatus status = new PrinterStatus(parent, model,
		 qName);
   }
}
