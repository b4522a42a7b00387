/*
 * Builds the right-click popup menus for four contexts: one print queue, a selection of queues, a
 * group tab, and the message area. Each context has its own constructor, and the items offered
 * depend on the user's privilege flag. For a single queue, the queue's printer language picks
 * which property actions are created, and boolean flags record the choice so the properties
 * section and the Print File action are built consistently. The Enabled and Accepting checkboxes
 * report toggles to itemStateChanged, which forwards them to the PrinterModel. A static instance
 * holds the current menu, and replacing it disposes the property windows of the previous menu
 * first.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.Device;
import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.queue.GroupManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Provides the popup menu for right-clicking in the JPrint application.
 * PrinterPopUpMenu is a JPopupMenu for a JFrame.
 * This PopUpMenu is constructed "on the fly" in response to a mouse click.
 */
public class PrinterPopUpMenu extends JPopupMenu implements ItemListener
{

  /**
    Provide a single instance of this class so that when other instances are created (new instances of
    a PrinterPopUpMenu will be created every time a PrinterPopUpMenu is shown) "this" instance will get
    disposed of so that any of its resouces will be released for best garbage collection.
  */
  private static PrinterPopUpMenu instance_ = null;
  /**
   * Set only by the single-queue constructor after the device check passes, so it stays null for
   * every other constructor and for a queue with no valid device.
   */
  PrinterQueue queue = null;
  String lang = null;

  // The remaining variables are helper vars to simplify the code-flow below.
  QueuePropertyAction iqAction = null;
  /**
   * Each action is created only by the language branch that needs it and stays null otherwise;
   * disposePrinterPropertiesUI and getAllQueuePropertyActions both test for null before using one.
   */
  QueuePropertyAction psAction = null;
  QueuePropertyAction pclAction = null;
  QueuePropertyAction ppdsAction = null;
  QueuePropertyAction formsAction = null;
  /**
   * These flags record which property actions exist and drive both the properties section and the
   * arguments given to PrintFileAction; iq is also set for PDF, since the PDF action is stored in
   * iqAction.
   */
  boolean iq = false;
  boolean ps = false;
  boolean pcl = false;
  boolean ppds = false;
  boolean forms = false;

   /**
    The JFrame containing the PrinterPopUpMenu.
   */
   private JFrame parent;

   /**
    The PrinterModel
   */
   private PrinterModel printerModel;
   /**
    * Assigned only by the group-management constructor.
    */
   private GroupManager groupManager;

   /**
    The DeviceModel
   */
   private DeviceModel deviceModel;
   private JMenuItem myPrinters;
   private JMenuItem enabled;
   private JMenuItem accepting;
   private JMenuItem iqproperties;
   private JMenuItem psproperties;
   private JMenuItem pclproperties;
   private JMenuItem ppdsproperties;
   private JMenuItem printFile;

   /**
     Name of the print queue that is being operated upon.
   */
   private String qName;
   private String[] qNames;

   /**
    The ResourceBundle for this Frame.
   */
   private ResourceBundle prb;

   /**
    * Read once at construction, so a menu that is already built does not change if the privilege
    * setting changes later.
    */
   private boolean isPrivileged;

   /**
    * This create a JPopupMenu for a single print queue.
    * This was created "on the fly".
    */
   public PrinterPopUpMenu(JFrame _parent, PrinterModel _printerModel, DeviceModel _deviceModel, String _qname)
   {
      printerModel = _printerModel;
      deviceModel = _deviceModel;
      qName = _qname;
      prb = NlsMgr.getBundle("props.LabelMain");
      // getProperties() must not return null for any PrinterModel passed in.
      isPrivileged = _printerModel.getProperties().isPrivileged();
      // If this popup is for a print queue that is NOT linked to a valid device,
      // then we will not show the regular menu items, but permit the
      // user to change or to fix the device mapping.

      if (!DeviceModel.isDevice(_printerModel.getPrinterQueue(_qname).getQueueDevice()))
      {
        // An unprivileged user gets an empty menu for a queue without a valid device, because
        // nothing is added outside this block.
        if (isPrivileged)
        {
          // The disabled item works only as a label telling the user why the normal items are
          // missing.
          JMenuItem deviceError = add(new JMenuItem(prb.getString("Label.PrinterPopUpMenu.DeviceError")));
          deviceError.setEnabled(false);

          // add "Change Device> menu item
          JMenuItem changeDevice = add(new DeviceManagerAction(prb.getString("Label.PrinterPopUpMenu.ChangeDevice"),
                                                               null,
                                                               _parent,
                                                               _printerModel,
                                                               _deviceModel,
                                                               _qname,
                                                               2));
          changeDevice.setMnemonic(KeyEvent.VK_N);
        }

        // Returning here leaves queue, lang and every action null, so a later
        // disposePrinterPropertiesUI call on this menu does nothing.
        return;
      }


      queue = _printerModel.getPrinterQueue(_qname);
      // The language string is compared with equals below, so getPrinterLanguage must return a
      // non-null value for a queue with a valid device.
      lang = queue.getPrinterLanguage();
      // The plain automatic mode offers only PostScript and PCL properties. The plus and PDF
      // variants below also add a third action.
      if (lang.equals("automatic"))
      {
        psAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PSProperties"),
                                           null, _parent, _printerModel, _qname, "ps");
        pclAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PCLEmulProperties"),
                                            null, _parent, _printerModel, _qname, "pcl");
        ps = true;
        pcl = true;
      }
      else if (lang.equals("automatic_plus")
              || lang.equals("automatic_pdf"))
      {
        psAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PSProperties"),
                                           null, _parent, _printerModel, _qname, "ps");
        pclAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PCLEmulProperties"),
                                            null, _parent, _printerModel, _qname, "pcl");
        // Both automatic variants fill the third slot, iqAction, but the PDF variant gives it the
        // PDF label and the "pdf" mode instead of IQ.
        if (lang.equals("automatic_pdf"))
        {
          iqAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PDFProperties"),
                                           null, _parent, _printerModel, _qname, "pdf");
        }
        else
        {
          iqAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.IQProperties"),
                                           null, _parent, _printerModel, _qname, "iq");
        }
        ps = true;
        pcl = true;
        iq = true;
      }
      else if (lang.equals("ps"))
      {
        psAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PSProperties"),
                                           null, _parent, _printerModel, _qname, "ps");
        ps = true;
      }
      else if (lang.equals("pcl"))
      {
        pclAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PCLEmulProperties"),
                                            null, _parent, _printerModel, _qname, "pcl");
        pcl = true;
      }
      else if (lang.equals("forms"))
      { //PCL Forms
        formsAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.FORMProperties"), null, _parent,
                                              _printerModel, _qname, "forms");
        forms = true;
      }
      else if (lang.equals("iq"))
      {
        iqAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.IQProperties"), null, _parent,
                                           _printerModel, _qname, "iq");
        iq = true;
      }
      else if (lang.equals("pdf"))
      { // PDF Printer
        iqAction = new QueuePropertyAction(prb.getString("Label.PrinterPopUpMenu.PDFProperties"),
                                           null, _parent, _printerModel, _qname, "pdf");
        iq = true;
      }
      else if (lang.equals("ppds"))
      {
        ppdsAction = new QueuePropertyAction(prb.getString("Label.Common.PPDSProperties"), null,
                                             _parent, _printerModel, _qname, "ppds");
        // An unrecognised language leaves every flag false, so no properties section is added and
        // Print File gets no property actions.
        ppds = true;
      }
      // no else do not handle unknown languages

      if (isPrivileged)
      {
        // add "Change Description..." menu item
        JMenuItem changeDescription = add(new ChangeQueueDescAction(prb.getString("Label.PrinterPopUpMenu.ChangeDescription"),
                                                                    null,
                                                                    _parent,
                                                                    _printerModel,
                                                                    _qname));
        changeDescription.setMnemonic(KeyEvent.VK_C);

        // add "Change Device..." menu item
        JMenuItem changeDevice = add(new DeviceManagerAction(prb.getString("Label.PrinterPopUpMenu.ChangeDevice"),
                                                             null,
                                                             _parent,
                                                             _printerModel,
                                                             _deviceModel,
                                                             _qname,
                                                             2));
        changeDevice.setMnemonic(KeyEvent.VK_N);

        // supportFor chooses between classes (1 or 2) and aliases (3); any other value adds
        // neither item.
        int aFor = _printerModel.supportFor();
        // add "Printer Classes" or "Printer Aliases" menu item
        if (aFor == 1 || aFor == 2)
        {
          JMenuItem printClasses = add(new PrinterClassesAction(prb.getString("Label.PrinterPopUpMenu.PrinterClasses"),
                       null, _parent,
                       _printerModel,
                       _qname));
          printClasses.setMnemonic(KeyEvent.VK_P);
        }
        else if (aFor == 3)
        {
          JMenuItem printAliases =
            add(new PrinterAliasAction(prb.getString("Label.PrinterPopUpMenu.PrinterAliases"),
                                       null, _parent,
                                       _printerModel,
                                       _qname));
          printAliases.setMnemonic(KeyEvent.VK_R);
        }
        // no else: do not yet handle other types of support
      }

      // The order of these tests matters. For example, "automatic_plus" sets ps, pcl and iq, so
      // the first test fails on !iq and the second one adds PS, PCL and IQ items with mnemonics S,
      // L and I. A lone flag reaches only the later single-item branches.
      if (ps && pcl && !iq)
      {
        addSeparator();
        // add ps properties
        psproperties = add(psAction);
        psproperties.setMnemonic(KeyEvent.VK_S);

        // add pcl properties
        pclproperties = add(pclAction);
        pclproperties.setMnemonic(KeyEvent.VK_L);
      }
      else if (ps && pcl && iq)
      {
        addSeparator();
        // add ps properties
        psproperties = add(psAction);
        psproperties.setMnemonic(KeyEvent.VK_S);

        // add pcl properties
        pclproperties = add(pclAction);
        pclproperties.setMnemonic(KeyEvent.VK_L);

        // add iq properties
        iqproperties = add(iqAction);
        iqproperties.setMnemonic(KeyEvent.VK_I);
      }
      else if (ps)
      {
        addSeparator();
        // add ps properties
        psproperties = add(psAction);
        psproperties.setMnemonic(KeyEvent.VK_S);
      }
      else if (pcl)
      {
        addSeparator();
        // add pcl properties
        pclproperties = add(pclAction);
        pclproperties.setMnemonic(KeyEvent.VK_L);
      }
      else if (forms)
      {
        addSeparator();
        // add forms properties
        pclproperties = add(formsAction);
        pclproperties.setMnemonic(KeyEvent.VK_M);
      }
      else if (iq)
      {
        addSeparator();
        // add iq properties
        iqproperties = add(iqAction);
        iqproperties.setMnemonic(KeyEvent.VK_I);
      }
      else if (ppds)
      {
        addSeparator();
        // add ppds properties
        ppdsproperties = add(ppdsAction);
        ppdsproperties.setMnemonic(KeyEvent.VK_P);
      }

      // The default-settings item appears only for queues whose settings are local, whatever the
      // user's privilege.
      if (queue.isLocalSetting())
      {
        // add custom/default settings menu
        JMenuItem setDefaults = add(new DefaultSettingAction(prb.getString("Label.PrinterPopUpMenu.DefaultSetting"),
                                                             null,
                                                             _parent,
                                                             _printerModel,
                                                             _qname));
        setDefaults.setMnemonic(KeyEvent.VK_D);
      }
      addSeparator();

      if (isPrivileged)
      {
        // add enable menu item
        enabled = add(new JCheckBoxMenuItem(prb.getString("Label.PrinterPopUpMenu.Enabled")));
        enabled.setMnemonic(KeyEvent.VK_E);

        if (queue.isEnabled())
        {
          enabled.setSelected(true);
        }
        enabled.addItemListener(this);

        // add accepting menu item
        accepting = add(new JCheckBoxMenuItem(prb.getString("Label.PrinterPopUpMenu.Accepting")));
        accepting.setMnemonic(KeyEvent.VK_G);

        if (queue.isAccept())
        {
          accepting.setSelected(true);
        }
        accepting.addItemListener(this);
        
        // The same RemoveQueueAction class serves the multi-queue constructor, which passes an
        // array of names instead of one name.
        JMenuItem removeQueue = add(new RemoveQueueAction(prb.getString("Label.PrinterPopUpMenu.Delete"),
                                                          null,
                                                          _parent,
                                                          _printerModel,
                                                          _qname,
                                                          false));
        // add delete menu item
        removeQueue.setMnemonic(KeyEvent.VK_D);
        addSeparator();
      }

      // add print file menu item
      if (ps && pcl && !iq)
      {
        // PrintFileAction takes the same action instances used for the menu items, in fixed slots
        // for PostScript, PCL, IQ/PDF and PPDS. The forms action goes in the PCL slot, and with no
        // recognised language all four slots are null.
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            psAction, pclAction, null, null));
      }
      else if (ps && pcl && iq)
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            psAction, pclAction, iqAction, null));
      }
      else if  (ps)
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            psAction, null, null, null));
      }
      else if  (pcl)
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            null, pclAction, null, null));
      }
      else if  (forms)
      {
        //PCL Forms
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            null, formsAction, null, null));
      }
      else if  (iq)
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            null, null, iqAction, null));
      }
      else if (ppds)
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            null, null, null, ppdsAction));
      }
      else
      {
        printFile = add(new PrintFileAction(prb.getString("Label.PrinterPopUpMenu.PrintFile"),
                                            null, _parent, _qname, _printerModel,
                                            null, null, null, null));
      }
      printFile.setMnemonic(KeyEvent.VK_F);
      // Print File and Print Test Page are enabled only while the queue accepts jobs. The state is
      // captured when the menu is built, so toggling Accepting in this menu does not re-enable
      // them.
      printFile.setEnabled(queue.isAccept());

      // add print test page menu item
      JMenuItem item = add(new PrintTestPageAction(prb.getString("Label.PrinterPopUpMenu.PrintTestPage"),
                                                   null, _parent, _qname, _printerModel));
      item.setEnabled(queue.isAccept());
      item.setMnemonic(KeyEvent.VK_T);

      // add printer status menu item: the job list of the queue
      item = add(new PrinterStatusAction(prb.getString("Label.PrinterPopUpMenu.PrinterStatus"),
                                         null, _parent, _printerModel, _qname));
      // Always present, even when the queue does not accept jobs.
      item.setMnemonic(KeyEvent.VK_U);

      addSeparator();

      // getDevice may return null, which the next test allows for by skipping the web page item.
      Device temp = _deviceModel.getDevice(queue.getQueueDevice());

      // The type matches either the literal "network" in any case or the localized network label
      // exactly, so localized and untranslated device types both qualify.
      if (temp != null &&
              (temp.getType().equalsIgnoreCase("network") ||
              temp.getType().equals(prb.getString("Label.DeviceConstants.Network"))))
      {
        // add Printer Web Page menu item.
        item = add(new PrinterWebPageAction(prb.getString("Label.PrinterPopUpMenu.PrinterWebPage"), null, _printerModel, temp.getHost()));
        // The web page action gets the device's host, not the queue name.
        item.setMnemonic(KeyEvent.VK_W);
      }
   }

  /**
   * For a selection of print queues.
   */
   public PrinterPopUpMenu(JFrame p, PrinterModel m, String[] qList)
   {
      // For a multi-queue selection only Delete is offered, and only to privileged users; the
      // model, queue and checkbox fields stay unset, so itemStateChanged has nothing to act on.
      prb = NlsMgr.getBundle("props.LabelMain");

      isPrivileged = m.getProperties().isPrivileged();
      if (isPrivileged)
      {
        JMenuItem removeQueue = add(new RemoveQueueAction(prb.getString("Label.PrinterPopUpMenu.Delete"),
                                                          null, p, m, qList, false));

        // add delete menu item
        removeQueue.setMnemonic(KeyEvent.VK_D);
      }
   }

   /**
    * Show a popup menu section to manage Groups.
    */
   public PrinterPopUpMenu(JFrame p, GroupManager _groupManager, String tabName, boolean showOnlyAdd)
   {
      prb = NlsMgr.getBundle("props.LabelMain");
      groupManager = _groupManager;
      // With showOnlyAdd, the menu gets a "Groups" label and always offers Add, but Delete only
      // when more than one group exists. For example, with a group count of 1 only Add appears, so
      // the last group cannot be deleted from here.
      if (showOnlyAdd == true)
      {
        this.setLabel(prb.getString("Label.PrinterPopUpMenu.Groups"));
        JMenuItem addGroup = add(new GroupAction(prb.getString("Label.PrinterPopUpMenu.AddGroup"), 
                                                 null, p, tabName, _groupManager, true));

        addGroup.setMnemonic(KeyEvent.VK_N);
        if (groupManager.groupCount() > 1)
        {
          JMenuItem deleteGroup = add(new DeleteGroupAction(prb.getString("Label.PrinterPopUpMenu.DeleteGroup"),
                                                            null, p, tabName, _groupManager));
          deleteGroup.setMnemonic(KeyEvent.VK_D);
        }
      }
      else
      {
        JMenuItem groups = add(new GroupAction(prb.getString("Label.PrinterPopUpMenu.GroupManager"),
                                               null, p, tabName, _groupManager, false));

        groups.setMnemonic(KeyEvent.VK_G);

        // The My Printers tab is recognised by its localized title and never gets a Delete item.
        if (!tabName.equals(prb.getString("Label.Common.MyPrinters")))
        {
          JMenuItem deleteGroup = add(new DeleteGroupAction(prb.getString("Label.PrinterPopUpMenu.Delete"),
                                                            null,
                                                            p,
                                                            tabName,
                                                            _groupManager));
          deleteGroup.setMnemonic(KeyEvent.VK_D);
        }
      }
   }

   /**
    * For Messages
    */
   public PrinterPopUpMenu(Object p)
   {
      // The message-area menu has only Clear and Export, and the argument is handed to both
      // actions without being inspected here.
      prb = NlsMgr.getBundle("props.LabelMain");
      JMenuItem messageClear = add(new MessageClearAction(prb.getString("Label.PrinterPopUpMenu.Clear"),
                                                          null,
                                                          p));
      messageClear.setMnemonic(KeyEvent.VK_C);
      JMenuItem messageExport = add(new MessageExportAction(prb.getString("Label.PrinterPopUpMenu.Export"), 
                                                            null, p));
      messageExport.setMnemonic(KeyEvent.VK_E);

   }


  /**
   * Used to react to Accepting, Enabled, and My Printers menu item selections.
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e)
  {
    // The cast assumes every registered source is a JMenuItem; in the code shown, only the Enabled
    // and Accepting checkboxes register this listener.
    JMenuItem selected = (JMenuItem) e.getSource();

    // SELECTED maps to true and every other state change, that is DESELECTED, maps to false. The
    // source is matched by reference against the stored items.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      if (selected == myPrinters)
      {
        // The group is named by its resource key rather than its translated label.
        printerModel.addToGroup("Label.Common.MyPrinters", qName);
      }
      else if (selected == accepting)
      {
        printerModel.setPrinterAccept(true, qName);
      }
      else if (selected == enabled)
      {
        printerModel.setPrinterEnabled(true, qName);
      }
    }
    else
    {
      if (selected == myPrinters)
      {
        printerModel.removeFromGroup("Label.Common.MyPrinters", qName);
      }
      else if (selected == accepting)
      {
        printerModel.setPrinterAccept(false, qName);
      }
      else if (selected == enabled)
      {
        printerModel.setPrinterEnabled(false, qName);
      }
    }
  }

  /**
   * Synchronized on this menu, so it cannot interleave with setPrinterPopUpMenu, which locks the
   * same object before calling it. Each action is told to dispose itself and then cleared, so a
   * second call does nothing and getAllQueuePropertyActions afterwards returns an empty vector.
   */
  synchronized void disposePrinterPropertiesUI()
  {
    // If there are any printer properties UI's currently showing, then get rid of them.
    if (pclAction != null)
    {
      pclAction.disposed(pclAction);
      pclAction = null;
    }

    if (psAction != null)
    {
      psAction.disposed(psAction);
      psAction = null;
    }
    
    if (iqAction != null)
    {
      iqAction.disposed(iqAction);
      iqAction = null;
    }

    if (formsAction != null)
    {
      formsAction.disposed(formsAction);
      formsAction = null;
    }

    if (ppdsAction != null)
    {
      ppdsAction.disposed(ppdsAction);
      ppdsAction = null;
    }

  }

  /**
   * The argument is not used. The result holds the non-null actions in the order PS, IQ/PDF, PCL,
   * PPDS, forms, and is empty for menus built by any constructor other than the valid single-queue
   * path.
   */
  Vector getAllQueuePropertyActions(String pName)
  {
    Vector v = new Vector(2,2);
    if (psAction != null) { v.add(psAction); }
    if (iqAction != null) { v.add(iqAction); }
    if (pclAction != null) { v.add(pclAction); }
    if (ppdsAction != null) { v.add(ppdsAction); }
    if (formsAction != null) { v.add(formsAction); } //PCL Forms
    return v;
  }

  protected void finalize() throws Throwable 
  {
  }

  /**
   * Synchronized on the class, so replacements happen one at a time; the old menu is also locked
   * so its disposal does not overlap another disposePrinterPropertiesUI call. Passing null
   * disposes the current menu and leaves none. Passing the current menu again disposes its
   * property actions and then stores it again.
   */
  public static synchronized void setPrinterPopUpMenu(PrinterPopUpMenu ppum)
  {
    if (instance_ != null)
    {
      // To be safe, get exclusive access to the existing "instance_" before killing it.
      synchronized (instance_)
      {
        instance_.disposePrinterPropertiesUI();
        instance_ = null;
      }
    }
    instance_ = ppum;
  }

  /**
   * Returns null until a menu has been set, or after null has been set.
   */
  public static synchronized PrinterPopUpMenu getPrinterPopUpMenu()
  {
    return instance_;
  }

}  // end of class PrinterPopUpMenu
