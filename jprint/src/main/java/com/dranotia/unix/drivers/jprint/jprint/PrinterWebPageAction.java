package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The PrinterWebPage Action class.
 */
public class PrinterWebPageAction extends AbstractAction
{
   /**
    * The JFrame.
    */
   private JFrame parent;

   /**
    * The device name.
    */
   private String dName;

   /**
    * The jprint properties.
    */
   private JPrintProperties props;

   /**
    * Creates a PrinterWebPageAction.
    * @param menuItemName Name of the menu item
    * @param icon The icon for this menu item
    * @param model The printer model
    * @param dname Name of the device.
    */

   public PrinterWebPageAction(String menuItemName, Icon icon,
	PrinterModel model, String dname)
   {
      super(menuItemName, icon);
      dName = dname;
      props = model.getProperties();
   }

  /**
   * Opens the printer's web page in a browser.
   * @param e ActionEvent
   */
   public void actionPerformed(ActionEvent e)
   {
     // The command and its exit check run on a new thread, keeping the Swing event thread free.
     Runnable runner = new Runnable() {
       public void run() {
          SystemAction proc = new SystemAction();

          String cmd = props.getProperty("command.path") + "browser http://" + dName;

          proc.execute(cmd, false);
          // Any nonzero exit shows the warning. A zero exit shows nothing.
          if (proc.getExitValue() != 0) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                browser_warning();
              }
            });
          }
        }
      };
      new Thread(runner).start();
  }
  /**
    Warns the user that the web browser could not be started.
  */
  private void browser_warning() {
    // The warning is shown on the Swing event thread, and its null parent centres it on the screen.
    ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");
    JOptionPane.showMessageDialog(null, prb.getString("Label.Common.WebBrowserFailed"),
                                  prb.getString("Label.Common.WebBrowserError"),
                                  JOptionPane.WARNING_MESSAGE);
  }
}
