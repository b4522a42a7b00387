/*
 * Builds the main window of a printer queue tool and starts it. The constructor turns the
 * command-line arguments into privilege and root switches and builds a shared property set of
 * install, log, group and command paths. It then loads devices and plugins, creates the printer
 * model, and registers the views, message area, status bar and busy icon on the models as change
 * listeners. The window places a group tree beside a card panel holding the icon and detail views,
 * with the toolbar and logo above, the message view below and a status strip at the bottom. Models
 * and views are kept in static fields so the static getters and changeView can reach them. main
 * builds the frame, centers it, and shows it disabled until the printer queues are loaded.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceManager;
import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * JPrint is a top level class for the project.
 * This class defines and creates compnents for view,
 * manu definition and tool bar.
 */
public class JPrint extends JFrame {
      /** Defines state for setup wizard. */
      final static int QUEUE_WIZARD = 1;
      /** Defines state for printer icon popup. */
      final static int POPUP_MENU = 2;
      /** Defines state for menu. */
      final static int MAIN_MENU = 3;
      /** Defines state for icon view. */
      final static int ICON_VIEW = 1;
      /** Defines state for detail view. */
      final static int DETAIL_VIEW = 2;
      /** Application width */
      final static int APP_WIDTH = 660;
      /** Application hieght */
      final static int APP_HEIGHT = 420;
      /** Constant value for icon view button */  
      final static int ICON_VIEW_BUTTON = 3;
      /** Constant value for detailed view button */
      final static int DETAIL_VIEW_BUTTON = 4;

      /** Instance of panel(draggable) to hold printer icon. */
      private static DraggablePrinterIconView printerIconView;

      /** Instance of panel(draggable) to hold printer details view */
      private static DraggablePrinterDetailView printerDetailView;
      
      /** Instance of class - message view */
      private static MessageView messageView;
      
      /** Instance of group tree for printer groups. */
      private static DroppableGroupTree groupTree;
      
      /** Instance of model for both detail & icon view. */
      private static PrinterModel printerModel;
      
      /** Instance of model for devices. */
      private static DeviceModel deviceModel;

      /**
       * Created in the constructor after the devices are loaded and the device map is built, from
       * this frame, the device model and the value 1.
       */
      private DeviceManager deviceManager;

      /**
       * Shown while the constructor runs; setVisible disposes it before the frame itself is shown
       * or hidden.
       */
      private SplashWindow splash;

      /** Layout to control the icon view and detail view. */
      static CardLayout cardManager;

      /** Panel to hold draggable icon & detail view. */
      static JPanel viewPanel;

      /** JToolBar to hold application toolbar buttons */
      private static JToolBar toolBar;
      
      static JLabel statusBar;
      
      /** 
       *  Button to used to get response on view action
       *  But now it is not used.
       */
       static JButton indecatorButton;

        /**
        *  Privileged variable to differentite between root user and
        *  regular user
        */
       private String privileged;

        /** real user name of the current user */
       private String realUser;
        /** real user's home directory */
       private String realHome;
       
       /**
        * True only when the privileged argument is exactly "true", case included. It enables the
        * software update item, the add and remove printer items and the matching toolbar buttons,
        * and setAppProperties copies it into the properties.
        */
       private boolean isPrivileged;
       /**
        * True only when the real user name is exactly "root"; it alone enables the setup menu
        * item.
        */
       private boolean isRoot;
       /**
        * Decides whether the Help menu gets the printer user guide item; it is set from whether
        * the guide path can be listed as a directory.
        */
       private boolean hasPrinterUG;
      
      /** Instance of resource bundle. */
      private ResourceBundle prb;
      /**
       * Built once by setAppProperties and passed to the device model, plugin manager, printer
       * model, detail view and several actions, so they all read the same paths.
       */
      private JPrintProperties props;
      
      /** Instance of plugin manager class */
      private PluginManager pmanager;
      
      /** 
       *    Constructor
       *    @param privileged - Argument passed from command line
       *     @param realUser - user name of the current user
       *     @param realHome - home directory of the current user
       */
      public JPrint(String privileged,String realUser, String realHome) {
                   
                    // The order of the steps below matters. The label bundle must be loaded before
                    // setAppProperties, because its error dialog reads it. isPrivileged must be
                    // set before setAppProperties copies it into the properties.
                    this.privileged = privileged;
                    this.realUser = realUser;
                    this.realHome=realHome;
                    splash = new SplashWindow("graphics/UNIX.jpg", this);
                    if(privileged.equals("true"))
                        isPrivileged = true;
                    else
                        isPrivileged = false;
                    isRoot = this.realUser.equals("root");
                    // The look and feel is set before the menus, toolbar and views are created, so
                    // those components take it up when they are built.
                    setLookAndFeel();
                    prb = NlsMgr.getBundle("props.LabelMain");
               setTitle(prb.getString("Label.JPrint.ApplicationTitle"));
               setIconImage(new ImageIcon(new ImageLoader().getClass().
                           getResource("/graphics/MenuAbout.gif")).getImage());
               props = setAppProperties ();
               // The guide path is the install path with the URL.PrinterUG value appended as is,
               // so install.path must already end with a separator.
               String printerUGLoc = props.getProperty("install.path");
               printerUGLoc+=prb.getString("URL.PrinterUG");
               File f = new File(printerUGLoc);
               // File.list returns null when the path is not a directory or cannot be read, and
               // the item is then left out. An existing but empty directory gives an empty array
               // and still counts as present.
               if(f.list()==null)
                   hasPrinterUG = false;
               else
                   hasPrinterUG = true;
               //create model class for devices
               deviceModel = new DeviceModel(props);
               // Devices are loaded first and the device map is built afterwards, both before the
               // device manager, the views and the actions receive the model.
               deviceModel.setDeviceModel(deviceModel);
               deviceModel.loadDevices();
               deviceModel.buildDeviceMap();
               //loading the plugins before creating the printer model class
               //and printer detail and icon view class
               deviceManager = new DeviceManager(this, deviceModel, 1);
               
               // The plugin manager gets the shared properties and the value true; its change
               // events go to the message view below.
               pmanager = new PluginManager(props,true);
               pmanager.loadPlugins();
               
               //printer model creation using the system and local vir_queue and files
               printerModel = new PrinterModel(props, pmanager);
               // The model is kept in the static field and also handed to
               // PrinterModel.setPrinterModel before the menu bar and views are created with it.
               PrinterModel.setPrinterModel(printerModel);               
			   // create the menu bar
               getRootPane().setJMenuBar(createMenuBar());
                 // Main window components initialization
               printerDetailView = new DraggablePrinterDetailView(this, printerModel, 
                                                         deviceModel, props);
               printerIconView = new DraggablePrinterIconView(this, printerModel, 
                                                             deviceModel, pmanager); 
               messageView     = new MessageView ();
               StatusBar sb    = new StatusBar();  
               BusyIcon busyIcon  = new BusyIcon();
               // added this BusyIcon as a change Listener to the printerModel.
               // to display the busy icon when a model is updated.
               printerModel.addChangeListener(printerIconView); 
               printerModel.addChangeListener(printerDetailView);
               printerModel.getGroupManager().
                 addChangeListener(messageView );
               printerModel.addChangeListener(messageView);
               pmanager.addChangeListener(messageView);
               
               printerModel.addChangeListener(sb);
               printerModel.addChangeListener(busyIcon);
               deviceModel.addChangeListener(messageView);
               // The icon view is added first and the detail view last. changeView switches with
               // CardLayout.first and last rather than by name, so this order must stay and no
               // other card may be added before or after them.
               cardManager = new CardLayout();
               viewPanel   = new JPanel();
               viewPanel.setLayout(cardManager);
               viewPanel.setBackground(Color.white);
               viewPanel.add(printerIconView, "Icon_View");
               viewPanel.add(printerDetailView, "Detail_View");
               groupTree = new DroppableGroupTree(this, printerModel);
               // The group tree sits on the left and the card panel on the right, with the divider
               // starting 126 pixels from the left edge.
               JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,                                  
                                           groupTree, viewPanel);
               splitPane.setDividerSize(2);
               splitPane.setDividerLocation(126);
               JPanel p  =  new JPanel();
               p.setLayout(new BorderLayout());
               // The toolbar is built only after the models, plugin manager and properties exist,
               // because its actions are constructed with them.
               toolBar = createToolBar();
               // Main window components placement.
               JLabel logo;
               ImageLoader il = new ImageLoader();
               logo = new JLabel(il.getJarImage("graphics/logo.gif"));
               p.add("West", toolBar);
               p.add("East", logo);
               JPanel panel = new JPanel();
               panel.setLayout(new BorderLayout());
               panel.add("North", p);
               panel.add("Center", splitPane);
               // The top area (toolbar, logo, tree and views) sits above the message view, with
               // the divider starting 285 pixels down. A resize weight of 0.68 gives the top 68%
               // of any extra height: 100 extra pixels split 68 to the top and 32 to the message
               // view.
               JSplitPane splitPaneV = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                           panel, messageView);
               splitPaneV.setDividerSize(2);
               splitPaneV.setResizeWeight(0.68);
               splitPaneV.setDividerLocation(285);
               JPanel statusPanel= new JPanel();
               statusPanel.setLayout(new BorderLayout());
               statusPanel.add("West",busyIcon);
               statusPanel.add("Center",sb);
               JPanel contentPane = (JPanel) this.getContentPane();
               contentPane.setLayout(new BorderLayout());
               contentPane.add("Center",  splitPaneV);
               contentPane.add("South", statusPanel);
               // The frame does not close itself, so a close request is handled only by
               // ExitAction.handleClosing in the listener below.
               setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
               addWindowListener(new WindowAdapter()
                {
	          public void windowClosing(WindowEvent win){
                        // A fresh ExitAction with every argument null is created on each close
                        // request, only to call handleClosing.
                        ExitAction exit =  new ExitAction(null,
		                                                                                                                            null,
                                                                                                   null,
                                                                                                   null);		                     		                      		          exit.handleClosing();
	          }
                });
            // Runs last, once the tree is built and placed in the window, to mark the current
            // group as selected.
            groupTree.setCurrentGroupSelected();
            }
      
          /**
            *   Method to get the instance of group tree       
            *   @return groupTree - Group Tree Component 
            */
      public static DroppableGroupTree getDroppableGroupTree(){
                     // Each static getter returns the instance stored by the most recent JPrint
                     // constructor, and null before any JPrint has been constructed.
                     return groupTree;
      }

      /**
       *  Method to get the instance of message view
       *  @return messageView  - messageView.
       */
     public static MessageView getMessageView(){        
                     // Null until the constructor has created the message view.
                     return messageView;
     }
    
      /**
        *  Method to get the printer model 
        *  @return printerModel - printerModel
        */
      
     public static PrinterModel getPrinterModel(){
                    // The same instance that was also passed to PrinterModel.setPrinterModel.
                    return printerModel;
     }
     /**
       *  method to get the device model
       **/

     public static DeviceModel getDeviceModel(){
	         // Holds devices that were already loaded and mapped by the constructor.
	         return deviceModel;
     }
     /*
      * set the properties required by 
      * the application
      */
     private JPrintProperties setAppProperties(){
        
         // Reads the path and general bundles and assembles the paths and settings the rest of the
         // application reads from props. The local prb here shadows the label bundle field, which
         // is why the error dialog uses this.prb.
         String uniqueUserDir = null;
         ResourceBundle prb = NlsMgr.getBundle("props.path");
         
         ResourceBundle pgrb = NlsMgr.getBundle("props.gen");
         // gen.unique.user.dir names the per-user directory and must parse as a long; any other
         // value means setup has not been run.
         uniqueUserDir = pgrb.getString("gen.unique.user.dir");
         
         try {
         Long.parseLong(uniqueUserDir);
         }
         catch (NumberFormatException E){
            // setup has not been run: report and quit
            JOptionPane.showMessageDialog(
             this, this.prb.getString("Label.Common.ApplicationErrorRunSetup") , 
             this.prb.getString("Label.Common.ApplicationError"), JOptionPane.ERROR_MESSAGE);
            // On that failure the dialog blocks until it is dismissed, then the stack trace is
            // printed and the JVM exits with status 1, so nothing after this runs with a bad
            // value.
            E.printStackTrace();
            System.exit(1); 
         }
         
         JPrintProperties jp = new JPrintProperties ();
         String installPath = prb.getString("path.install");
         String logPath = prb.getString("path.logdir");
         // The home directory comes from the JVM user.home property, not from realHome, which is
         // only stored as real.home below.
         String userHome = "" + System.getProperty("user.home") + "/";
         // Paths are joined by plain concatenation with no separator added, so path.install and
         // path.logdir must end in '/'. For example, install path P gives command.path P + "bin/"
         // and xml.path P + "etc/printers/xml/".
         jp.setProperty("install.path", installPath);
         jp.setProperty("command.path", installPath + "bin/");
         jp.setProperty("xml.path", installPath + "etc/printers/xml/");
         jp.setProperty("device.path", prb.getString("path.device"));
         jp.setProperty("queue.path", prb.getString("path.queue"));
         jp.setPrivileged(isPrivileged);
         // With home H, log directory L and unique directory U, per-user queue settings go to H +
         // "/" + L + U + "/vir_queues/". The local log path stops at H + "/" + L, and the system
         // log path is the path.jprint value plus L.
         jp.setProperty("localsetting.path", userHome + logPath + uniqueUserDir + "/vir_queues/");
         jp.setProperty("locallog.path", userHome + logPath);
         jp.setProperty("systemlog.path", prb.getString("path.jprint") + logPath);
         // Local and system group directories both end in the path.groupdir value. The local one
         // sits under the user's unique directory, while the system one sits directly under the
         // system log path.
         jp.setProperty("localgroup.path",
                                                               userHome + logPath + uniqueUserDir + "/" + prb.getString("path.groupdir"));
         jp.setProperty("systemgroup.path",
                                                              prb.getString("path.jprint") + logPath + prb.getString("path.groupdir"));
         // The external command paths, permissions, owner, group and setup script settings are
         // copied unchanged from the path bundle.
         jp.setProperty("cp.path", prb.getString("path.cp"));
         jp.setProperty("chown.path", prb.getString("path.chown"));
         jp.setProperty("chmod.path", prb.getString("path.chmod"));
         jp.setProperty("rm.path", prb.getString("path.rm"));
         jp.setProperty("ls.path", prb.getString("path.ls"));
         jp.setProperty("dir.permissions", prb.getString("path.dir.permissions"));
         jp.setProperty("file.permissions", prb.getString("path.file.permissions"));
         jp.setProperty("owner", prb.getString("path.owner"));
         jp.setProperty("group", prb.getString("path.group"));
         jp.setProperty("setup.script", prb.getString("path.setup.script"));
         jp.setProperty("queue.supports.dashes", prb.getString("path.queue.supports.dashes"));
         // The real user and home from the command line are stored last, so other classes can read
         // them from the same properties.
         jp.setProperty("real.user", realUser);
         jp.setProperty("real.home", realHome);
         return jp;
    
     }

      /**
        *  Method to creates JMenuBar Components.
        *  @return menuBar 
        */
      private JMenuBar createMenuBar()
       {
	       // Builds four menus: File, View, Actions and Help. Each item is an Action carrying its
	       // label from prb and an icon from the jar. add returns the created JMenuItem, so its
	       // mnemonic and enabled state can be set on it.
	       JMenuBar menuBar = new JMenuBar();        	                    
		   JMenu fileMenu, viewMenu, actionMenu, helpMenu;               
                   JMenuItem plugin = null;
                   JMenuItem setup = null;
                   fileMenu = new JMenu(prb.getString("Label.JPrint.Menu.File"));
                   fileMenu.setMnemonic(KeyEvent.VK_F);
	           plugin = fileMenu.add(
                   new UpdateAction(prb.getString("Label.Plugin.SoftwareUpdate"),
			  new ImageLoader().getJarImage("graphics/plugins.gif") ,
                          this, props, pmanager));
                   plugin.setMnemonic(KeyEvent.VK_U);
                   // Software update is enabled only for privileged runs; otherwise the item stays
                   // visible but disabled.
                   plugin.setEnabled(isPrivileged);	         
                   setup = fileMenu.add(
                                 new SetupAction(prb.getString("Label.Setup.Name"),
                                 new ImageLoader().getJarImage("graphics/setup.gif"),
			      this));
                   setup.setMnemonic(KeyEvent.VK_S);
                   // Setup is enabled only for the root user, whatever the privileged argument
                   // says.
                   setup.setEnabled(isRoot);
                   fileMenu.addSeparator();    
                   fileMenu.add(new ExitAction(prb.getString("Label.JPrint.Menu.Exit"),
	              new ImageLoader().getJarImage("graphics/MenuExit.gif"),
		      this, printerModel)).setMnemonic(KeyEvent.VK_E);
                   menuBar.add(fileMenu);
	           viewMenu = new JMenu(prb.getString("Label.JPrint.Menu.View"));
                   viewMenu.setMnemonic(KeyEvent.VK_V);
                   // The View menu lists the detail view before the icon view; both actions are
                   // built with only a label and an icon.
                   viewMenu.add(new DetailViewAction(prb.getString("Label.JPrint.Menu.DetailView"),
	                    new ImageLoader().getJarImage("graphics/MenuDetailView.gif"))).setMnemonic(KeyEvent.VK_D);
                   viewMenu.add(new IconViewAction(prb.getString("Label.JPrint.Menu.IconView"),
	                    new ImageLoader().getJarImage("graphics/MenuIconview.gif"))).setMnemonic(KeyEvent.VK_I);
                   menuBar.add(viewMenu);
                   actionMenu  = new JMenu(prb.getString("Label.JPrint.Menu.Actions"));
                   actionMenu.setMnemonic(KeyEvent.VK_A);
                   // The device manager action takes this frame and the device model, with null in
                   // the other slots and the value 3; the toolbar builds the same action with the
                   // same arguments.
                   actionMenu.add(new DeviceManagerAction(prb.getString("Label.JPrint.Menu.DeviceManager"),
                                  new ImageLoader().getJarImage("graphics/MenuDeviceManager.gif"),
                                  this, null, deviceModel, null, 3)).setMnemonic(KeyEvent.VK_D);
		   actionMenu.addSeparator();
                   JMenuItem addPrinter = actionMenu.add(new
                                           AddQueueAction(prb.getString("Label.Common.AddPrinter"),
				           new ImageLoader().getJarImage("graphics/MenuAddprinter.gif"),
                                           this, printerModel, deviceModel, pmanager));
		   addPrinter.setMnemonic(KeyEvent.VK_A);
                   // Adding and removing printers both need a privileged run. The remove action is
                   // built with a single space and true as its last two arguments, the same as on
                   // the toolbar.
                   addPrinter.setEnabled(isPrivileged);
                   
                   JMenuItem rmPrinter = actionMenu.add(new RemoveQueueAction(prb.getString("Label.Common.RemovePrinter"),
				       new ImageLoader().getJarImage("graphics/MenuRemovePrinter.gif"),
                                       this, printerModel, " ",true));
                   rmPrinter.setMnemonic(KeyEvent.VK_R);
                   rmPrinter.setEnabled(isPrivileged);
                   actionMenu.addSeparator();
                   actionMenu.add(new RefreshAction(prb.getString("Label.JPrint.Menu.Refresh"),
                                    new ImageLoader().getJarImage("graphics/MenuRefresh.gif"),
                                    this, printerModel)).setMnemonic(KeyEvent.VK_S);
                   // Adding a menu that is already in the bar does not duplicate it, because an
                   // AWT container first removes a component from its current parent. The repeated
                   // add calls here and for Help only move the menu back to the end, so the order
                   // stays File, View, Actions, Help.
                   menuBar.add(actionMenu);
                   actionMenu.addSeparator();
                   actionMenu.add(new MessageClearAction(
                               prb.getString("Label.JPrint.Menu.ClearMessageWindow"),
                               new ImageLoader().getJarImage("graphics/MenuClear.gif"),
                               messageView)).setMnemonic(KeyEvent.VK_C);
                   menuBar.add(actionMenu);
                   actionMenu.add(new MessageExportAction(
                               prb.getString("Label.JPrint.Menu.ExportMessageWindow"),
                               new ImageLoader().getJarImage("graphics/Copy.gif"),
                               messageView)).setMnemonic(KeyEvent.VK_E);
                   menuBar.add(actionMenu);
                   helpMenu = new JMenu(prb.getString("Label.JPrint.Menu.Help"));
                   helpMenu.setMnemonic(KeyEvent.VK_H);
                   helpMenu.add(new HelpAction(prb.getString("Label.JPrint.Menu.DriverUG"),
                                 new ImageLoader().getJarImage("graphics/MenuUserguide.gif"),
                                 props)).setMnemonic(KeyEvent.VK_D); 
                   menuBar.add(helpMenu);
                   // The printer user guide item appears only when the constructor found the guide
                   // directory. Unlike the driver guide item, it also passes the URL.PrinterUG
                   // value to HelpAction.
                   if (hasPrinterUG)
                    {
	                   helpMenu.add(new HelpAction(prb.getString("Label.JPrint.Menu.PrinterUG"),
                                                new ImageLoader().getJarImage("graphics/MenuUserguide.gif"),
                                                props,prb.getString("URL.PrinterUG"))).setMnemonic(KeyEvent.VK_P);
	                   menuBar.add(helpMenu);
                    }
                   helpMenu.add(new FeedbackAction(prb.getString("Label.JPrint.Menu.FeedBack"),
                                 new ImageLoader().getJarImage("graphics/MenuFeedback.gif"), props)).
                                 				 setMnemonic(KeyEvent.VK_F); 
                   menuBar.add(helpMenu);
                   helpMenu.add(new LicenseWindowAction(prb.getString("Label.JPrint.Menu.License.Agreement"),
                          new ImageLoader().getJarImage("graphics/MenuLicense.gif"), this)).setMnemonic(KeyEvent.VK_L);
                   menuBar.add(helpMenu);
                   helpMenu.addSeparator();               
                   // The About action receives the names of two bundles, props.LabelMain and
                   // props.version, not loaded bundles.
                   helpMenu.add(new AboutAction(prb.getString("Label.JPrint.Menu.About"),
                             "props.LabelMain", "props.version",
                             new ImageLoader().getJarImage("graphics/MenuAbout.gif"), this)).setMnemonic(KeyEvent.VK_A);
                   menuBar.add(helpMenu);
                   
                return menuBar;              
       }

      /**
           * Method to creates JToolBar
            * @return toolBar    Application's tool bar
              */
      private JToolBar createToolBar(){
              // Button order sets the indexes: 0 add printer, 1 remove printer, 2 device manager,
              // 3 icon view, 4 detail view, 5 driver guide. changeView finds the view buttons by
              // ICON_VIEW_BUTTON (3) and DETAIL_VIEW_BUTTON (4), so adding, removing or reordering
              // buttons or separators before them breaks it. Actions get an empty label, so the
              // buttons show icons and the text goes into tooltips.
              JToolBar toolBar = new JToolBar();
              toolBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
              JButton button = toolBar.add(new AddQueueAction("",
                           new ImageLoader().getJarImage("graphics/ToolBarAddprinter.gif"),
                                   this, printerModel, deviceModel, pmanager));
               button.setToolTipText(prb.getString(
                         "Label.JPrint.ToolTip.AddPrinter"));
                // The add and remove buttons follow the same privilege flag as the matching menu
                // items.
                button.setEnabled(isPrivileged);
               button = toolBar.add(new RemoveQueueAction("",
                                  new ImageLoader().getJarImage("graphics/ToolBarSubprinter.gif"), this, printerModel, 
                                  " ", true));
               button.setToolTipText(prb.getString(
                                    "Label.JPrint.ToolTip.RemovePrinter"));
               button.setEnabled(isPrivileged);
                button = toolBar.add(new DeviceManagerAction("",
                              new ImageLoader().getJarImage("graphics/ToolBarDevicemanager.gif"),
                              this, null, deviceModel, null, 3));
               button.setToolTipText(prb.getString(
                                  "Label.JPrint.ToolTip.DeviceManager"));
               button = toolBar.add(new IconViewAction("",
                                   new ImageLoader().getJarImage("graphics/ToolBarIconview.gif")));
               button.setToolTipText(prb.getString(
                                     "Label.JPrint.ToolTip.IconView"));        
               button = toolBar.add(new DetailViewAction("",
                                       new ImageLoader().getJarImage("graphics/ToolBarDetailview.gif")));
               button.setToolTipText(prb.getString(
                             "Label.JPrint.ToolTip.DetailView"));
               button =  toolBar.add(new HelpAction("",
                                    new ImageLoader().getJarImage("graphics/ToolBarUserguide.gif"),
                                    props));
               button.setToolTipText(prb.getString(
                             "Label.JPrint.ToolTip.DriverUG"));
                 return(toolBar);

       }
     
     /**
           * Sets the tooltip colors and the look and feel
      */
      private void setLookAndFeel() {
                 // The system look and feel is applied only while the tooltip colors are set, then
                 // it is replaced by the cross-platform one, which is what the frame ends up
                 // using. The colors are put into the UIManager defaults, which stay in effect
                 // across that switch.
                 String systemLookAndFeel = UIManager.getSystemLookAndFeelClassName();
                  try {
                            UIManager.setLookAndFeel(systemLookAndFeel);
                            // Set tooltip colors
                            UIManager.put("ToolTip.foreground",
                            new ColorUIResource(Color.black));
                            UIManager.put("ToolTip.background",
                            new ColorUIResource(Color.yellow));
                            UIManager.setLookAndFeel(
                            UIManager.getCrossPlatformLookAndFeelClassName());
                       }
                      catch(UnsupportedLookAndFeelException e) {
                                 // If the system look and feel cannot be set, the tooltip colors
                                 // and the cross-platform switch are both skipped, a line on
                                 // standard error reports it, and construction continues.
                                 System.err.println("Warning: UnsupportedLookAndFeel: " +
                                                    systemLookAndFeel);
                       }
                       catch (Exception e) {
                                 System.err.println("Error loading " + systemLookAndFeel +
                                                    ": " + e);
                       }
      }

       /**
        * Loads the printer queues into the shared model; main calls it only after the frame is
        * visible and disabled.
        */
       public void load(){
                     printerModel.loadQueues();
       }

       /**
        *   Disposes the splash window and shows or hides the frame
        *     @param visible  Flag for setting the components visbility
        */
        @Override
        public void setVisible(boolean visible) {
                    // The splash is disposed on every call, so hiding the frame removes it as
                    // well.
                    splash.dispose();
                    super.setVisible(visible);
        }
      
       /**  Main application  */
       public static void main(final String[] args) {
                    // Expects three arguments: the privileged flag ("true" enables privileged
                    // actions), the real user name and that user's home directory. With fewer than
                    // three, an ArrayIndexOutOfBoundsException is thrown before the frame is
                    // constructed.
                    JPrint instance = new JPrint(args[0], args[1], args[2]);
                    instance.pack();
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    Dimension d = tk.getScreenSize();
                    int screenHeight = d.height;
                    int screenWidth = d.width;
                    // setBounds replaces the packed size with 660 by 420 and centers the window.
                    // On a 1920 by 1080 screen it lands at x = (1920 - 660) / 2 = 630 and y =
                    // (1080 - 420) / 2 = 330.
                    instance.setBounds((screenWidth - APP_WIDTH)/ 2, (screenHeight -APP_HEIGHT)/2,
                                                  APP_WIDTH, APP_HEIGHT);
                    // The frame is shown disabled, so the user cannot act while load reads the
                    // queues; it is enabled again once load returns.
                    instance.setEnabled(false);
                    instance.setVisible(true);
                    instance.load();
                    instance.setEnabled(true);
        }

      /**  
            *  Method used to change the views
             *  @param viewType    Type of view to be changed 
             */

      public static void changeView(int viewType){
                // ICON_VIEW (1) shows the first card, the icon view; any other value, not only
                // DETAIL_VIEW, shows the last card, the detail view. The matching toolbar button
                // gets focus first, and the cast assumes the component at that index is a JButton.
                if(viewType == ICON_VIEW){
                      ((JButton)toolBar.getComponentAtIndex(ICON_VIEW_BUTTON)).requestFocus();
                      cardManager.first(viewPanel);
                }
                else {
                    	((JButton)toolBar.getComponentAtIndex(DETAIL_VIEW_BUTTON)).requestFocus();
                        cardManager.last(viewPanel);
               	
                }
      }

}
