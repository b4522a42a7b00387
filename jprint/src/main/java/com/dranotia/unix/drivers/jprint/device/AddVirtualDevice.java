/*
 * Runs a modal wizard that builds a Device for the device model. The first card picks a device
 * type. A network device then goes through a network card and an adapter card; parallel, serial or
 * USB goes through one local card. actionPerformed moves between the cards using the next and
 * finish flags plus deviceType, and asks deviceModel to validate at each step. warning turns
 * DeviceModel return codes into message dialogs. The constructor blocks on the modal show, so
 * callers read getDevice and isCancel once it returns.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This class is the cardman layout pane for device
 * creation. One card is for network device, another card
 * is for adapter device and the last one is for local device
 */
public class AddVirtualDevice extends JDialog implements ActionListener
{
  /**
   * Both listeners are kept in fields so that dispose can remove the same instances it added.
   */
  private KeyAdapter keyAdapter;
  private WindowAdapter windowAdapter;

	// device object
	public Device device;

	// command buttons
	private JButton backButton;
	JButton nextButton;
	private JButton cancelButton;
	private JButton doneButton;

	// 3 layouts for device creation
	private DeviceTypeChooser deviceChooser;
	/**
	 * The network card is built in the constructor; the adapter and local cards are only built
	 * when their step is reached.
	 */
	private NetworkDevice networkDevice;
	private LocalDevice localDevice;
	private AdapterDevice adapterCard;

	// card manager
	private JPanel cardPane;
	private CardLayout cardManager;
	// parent frame
	private JFrame parent;

	/**
	 * Supplies the supported types, the system device paths and every checkDevice validation used
	 * by the wizard.
	 */
	private DeviceModel deviceModel;

	/**
	 * next and finish together record the visible card: chooser is both false, network or local is
	 * next true, adapter is finish true.
	 */
	private boolean next;
	private boolean finish;
	// define if is added cancel action
	boolean isCancel;

 	private boolean isNetwork , isParallel;
 	private boolean isSerial , isUSB;

	/**
	 * Read from the chooser on each Next press: 1 is network, 2 parallel, 3 serial, 4 USB.
	 */
	private int deviceType;

	/**
	 * Supplies the card name for the network card, so show and add must use the same key.
	 */
	private DeviceConstants dConst = new DeviceConstants();

	private ResourceBundle prb;

	private String chooseTitle;
	private String networkTitle;
	private String localTitle;

	/**
	 * Only loads the label bundle and builds no components; showWarning uses it so that warning
	 * can reach prb outside a wizard.
	 */
	public AddVirtualDevice()
	{
    prb = NlsMgr.getBundle("props.LabelMain");
	}
	// directly contructor for AddVirtualDevice
  public AddVirtualDevice(JFrame parent , DeviceModel deviceModel)
  {
		// create a modal window
		super(parent, true);
		this.parent = parent;
		//get the device Model
		this.deviceModel = deviceModel;

	 	// All titles and button labels come from this bundle, so a missing key fails here during
	 	// construction.
	 	prb = NlsMgr.getBundle("props.LabelMain");

    chooseTitle = prb.getString("Label.AddVirtualDevice.ChooseDeviceType");
    networkTitle = prb.getString("Label.AddVirtualDevice.AddNetworkDevice");
    localTitle = prb.getString("Label.AddVirtualDevice.AddLocalDevice");

    windowAdapter = new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        isCancel = true;
      }
    };
    this.addWindowListener(windowAdapter);

		setTitle(chooseTitle);
		// Starts empty; the network, adapter or local card fills it in during the final step.
		device = new Device();
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		// create cardman layout pane
		cardPane = new JPanel();
		cardManager = new CardLayout();
		cardPane.setLayout(cardManager);
		// add all layouts of device creation to card man pane
		deviceChooser = new DeviceTypeChooser(deviceModel.getSupportedType());

		// The network card is registered under the DeviceConstants key, the same one the Back and
		// Next handlers show.
		networkDevice = new NetworkDevice(parent);
		cardPane.add(deviceChooser , "Chooser");
		cardPane.add(networkDevice , dConst.getString("network"));

		cancelButton = new JButton(prb.getString("Label.Common.Cancel"));
    cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.addActionListener(this);

		backButton = new JButton(prb.getString("Label.Common.Back"));
		backButton.addActionListener(this);
    backButton.setMnemonic(KeyEvent.VK_B);
		// The chooser is the first card shown, so there is nothing to go back to yet.
		backButton.setEnabled(false);

		nextButton = new JButton(prb.getString("Label.Common.Next"));
		nextButton.addActionListener(this);
    nextButton.setMnemonic(KeyEvent.VK_N);

    JPanel iconPanel = new JPanel();
    ImageLoader il = new ImageLoader();
    ImageIcon logo = il.getJarImage("graphics/logo.gif");
    JLabel logoLabel = new JLabel(logo,JLabel.LEFT);
    iconPanel.add(logoLabel);
 		// create buttons panel with all buttons from above
		Box buttonPane = Box.createHorizontalBox();
    buttonPane.add(iconPanel);
    buttonPane.add(Box.createHorizontalStrut(20));
		buttonPane.add(backButton);
		buttonPane.add(nextButton);
		buttonPane.add(cancelButton);
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(cardPane);
		contentPane.add(sep);
		contentPane.add(buttonPane);
		// make border
		contentPane.setBorder(new EmptyBorder(5, 5, 10, 5));

		// Escape cancels and disposes at once; Enter only changes the Next button's background,
		// ending at light gray, and does not call actionPerformed.
		keyAdapter = new KeyAdapter()
			{
				public void keyPressed(KeyEvent evnt)
				{
				    if(evnt.getKeyCode() == KeyEvent.VK_ENTER)
				    {
				      nextButton.setBackground(Color.gray);
				      nextButton.setBackground(Color.lightGray);
				    }
				    if(evnt.getKeyCode() == KeyEvent.VK_ESCAPE)
				    {
				      isCancel = true;
				      dispose();
				    }
				}
			};
		this.addKeyListener(keyAdapter);

		next = false;
		isCancel = false;

    // pack must run before placement so the dialog has its final size. The dialog sits offset from
    // the parent, e.g. parent at (100,300) gives (300,250); parent must be non-null.
    this.pack();
    Point p = parent.getLocation();
    this.setLocation((int)p.getX() + 200 , (int)p.getY() - 50);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// The dialog is modal, so this call blocks until it is hidden or disposed; the constructor
		// only returns after the wizard ends.
		super.show();
	}

  /**
   * Every step transition happens here: Back steps one card back, Next validates and advances or
   * ends the wizard, and Cancel hides the dialog with isCancel set.
   */
  public void actionPerformed(ActionEvent evnt)
  {
  	final Object source = evnt.getSource();

		if(source == backButton)
		{
			// if last panel is the network panel
			// create and show the network panel
			if(finish)
			{
				// finish is true only while the adapter card is visible, so Back from there
				// returns to the network card and re-arms next.
				cardManager.show(cardPane, dConst.getString("network"));
				this.setTitle(networkTitle);
				backButton.setEnabled(true);
			    nextButton.setText(prb.getString("Label.Common.Next"));
				next = true;
				finish = false;
				return;
			}

      // From the network or local card, Back returns to the chooser and clears next, so the next
      // Next press re-reads the chosen type.
      cardManager.show(cardPane, "Chooser");
      this.setTitle(chooseTitle);
      nextButton.setText(prb.getString("Label.Common.Next"));
      backButton.setEnabled(false);

		  next = false;

		} else if(source == nextButton) {

      if(next)
      {
        // 1 = network device
        if(deviceType == 1)
        {
        	// check the values passed from the panels
        	if(networkDevice.verifyComponents())
        	{
        		// The log file name is checked first. A code such as 51 asks the user, and
        		// answering yes stops here before any device lookup.
        		if(warning(deviceModel.checkDevice(deviceType, networkDevice.getLogNameText())))
        		{
							return;
        		}
        		// The lookup is skipped when the search values already match the entered host and
        		// read community; the stored search results are reused instead.
        		boolean findAdapter = true;
        		Vector values = new Vector();
						// May be null, in which case findAdapter stays true and a full lookup
						// runs.
						String[] searchValues = networkDevice.getSearchValues();
						if(searchValues != null)
						{
	        		// if host is the same
	        		if(searchValues[0].equals(networkDevice.getHost()))
	        		{
	        			// if Read Community is the same
	        			if(searchValues[5].equals(networkDevice.getReadCommunity()))
	        			{
	        				findAdapter = false;
	        			}
	        		}
						}
						// start wait cursor
						CursorToolkitOne.startWaitCursor(nextButton);
						// In the search-reuse branch, the return code comes from the name/admin
						// check only.
						int returnCode = 0;
        		if(findAdapter)
        		{
	        		// This overload fills values with the entries the adapter card displays.
	        		returnCode = deviceModel.checkDevice(deviceType, networkDevice.getDeviceName(), networkDevice.getHost(),
			        							networkDevice.getReadCommunity(), networkDevice.getAdministratorID(), values);
        		} else {
        			// get the values return
	        		returnCode = deviceModel.checkDevice(deviceType, networkDevice.getDeviceName(), networkDevice.getAdministratorID());
	        		// Entries 0, 3 and 2 of the search values are copied in that order to supply
	        		// the three values the adapter card needs.
	        		values.addElement(searchValues[0]);
	        		values.addElement(searchValues[3]);
	        		values.addElement(searchValues[2]);
        		}
        		// stop wait cursor
        		CursorToolkitOne.stopWaitCursor(nextButton);
        		// Test the result
        		if(warning(returnCode))
        		{
							return;
        		}
        		// if everything is Ok
        		// set the attributes for device object
        		networkDevice.setDevice(device);
        		// create the adapterDevice layout. After a search the printer was chosen there, so
        		// the card shows only that printer: values then holds the three entries it needs.
        		adapterCard = new AdapterDevice(returnCode , values , false);
        		// Adapter
        		if(findAdapter == false)
        		{
        			// With reused search values, the adapter classification comes from entry 6
        			// rather than from the name/admin check.
        			returnCode = Integer.parseInt(searchValues[6]);
        		}
        		// The return code decides the adapter setup: 0 or 1 means no adapter, 2 or 3 gives
        		// that many ports, 44 gives four, and 4 from search values also gives four.
        		if(returnCode == 0 || returnCode == 1)
        		{
        			// if no adapter , set all adapter attributes in device object to false
							device.setAdapter(false);
        		} else if(returnCode == 2 || returnCode == 3) { // adapter1/adapter2
        			// if there is a adapter1 or an adapter2 , set the specific attributes for the device
							device.setAdapter(true);
							device.setNoOfPorts(returnCode); // either 2 or 3
              if(findAdapter)
              {
                // getAdapterPort returns "1" when no port was set, so a fresh device preselects
                // port 1.
                adapterCard.setSelection(device.getAdapterPort());
              } else {
                // adapter port
                device.setAdapterPort(searchValues[4]);
              }
          } else if(returnCode == 44) {
    				// four port adapter
    				device.setAdapter(true);
    				// Code 44 is its own value and is not a port count; the count is set
    				// explicitly to 4.
    				device.setNoOfPorts(4);
              if(findAdapter)
              {
                adapterCard.setSelection(device.getAdapterPort());
              } else {
                // adapter port
                device.setAdapterPort(searchValues[4]);
              }
					}
          // A lookup that returns 4 has already passed the unknown-type confirmation in warning
          // and matches no branch above; only code 4 taken from search values sets adapter fields.
          if(findAdapter == false && returnCode == 4)
          {
          	device.setAdapter(true);
          	device.setNoOfPorts(4); // unknown adapter termed as 4 to user
            device.setAdapterPort(searchValues[4]);
          }
        	// add the adapterDevice Panel
        	cardPane.add(adapterCard , "MarkNet");
        	// and show it
        	cardManager.show(cardPane, "MarkNet");
        	// at the end next = false and finish = true
        	next = false;
        	// From now on Next falls into the chooser-type branch, sees finish, and completes via
        	// the adapter card.
        	finish = true;

        	// The adapter card is the last network step, so Next is relabelled to finish.
        	nextButton.setText(prb.getString("Label.Common.Finish"));
        	backButton.setEnabled(true);
        }
        // else the devicetype is local
      } else {
        // localDevice was created when the local card was chosen, because next is only true after
        // that step.
        if(localDevice.verifyComponents())
	      {

	        // Local devices have no host or community, so those arguments are passed as null.
	        if(warning(deviceModel.checkDevice(deviceType, localDevice.getDeviceName(), localDevice.getSysDevice(), null, null, null)))
	        {
						return;
	        }

	        // set the attributes
	        localDevice.setDevice(device);
	        // close the dialog
	        this.setVisible(false);
	    	}
      }
      // Reached whenever the network or local step returns without an early return, including when
      // verifyComponents fails, so a later Cancel or Escape is still needed to mark a
      // cancellation.
      isCancel = false;
    } else {

	    // On the adapter card the chooser still holds its selection, so deviceType is still 1 and
	    // the finish branch below runs.
	    deviceType = deviceChooser.getDeviceType();

	    // 1 = network device
	    if( deviceType== 1)
      {
        if(finish)
        {
          // The adapter card writes its chosen values into the device after the network card did,
          // so they take precedence for any shared fields.
          adapterCard.setDevice(device);
          // close the dialog
          this.setVisible(false);
          return;
        }
        this.setTitle(networkTitle);
        nextButton.setText(prb.getString("Label.Common.Next"));
        backButton.setEnabled(true);
        cardManager.show(cardPane, dConst.getString("network"));
        next = true;
				return;
      }
      // else the devicetype is local object for a localDevice panel
      this.setTitle(localTitle);
      // The local step is the only step for types 2 to 4, so Next becomes finish immediately.
      nextButton.setText(prb.getString("Label.Common.Finish"));
      backButton.setEnabled(true);
      // 2 = parallel, 3 = serial, 4 = USB
      if(deviceType == 2)
			{
        // The first LocalDevice argument depends on the parallel kind: 5 when deviceModel reports
        // BPP, otherwise 6. Serial and USB pass 3 and 4.
        if(deviceModel.isBPP() == true)
	  			localDevice = new LocalDevice(5 , parent , deviceModel.getParallelDevice() , null);
				else
	  			localDevice = new LocalDevice(6 , parent , deviceModel.getParallelDevice() , null);
			} else if(deviceType == 3) {
				localDevice = new LocalDevice(3 , parent  , deviceModel.getSerialDevice() , null);
			} else if(deviceType == 4) {
				localDevice = new LocalDevice(4 , parent  , deviceModel.getUsbDevice() , null);
      }
      // set the card for Show
      cardPane.add(localDevice, "Local");
      // and show is
      cardManager.show(cardPane, "Local");
      // Marks the local card as active so the next Next press runs local verification.
      next = true;
    }
  } else if(source == cancelButton ) {

  	// Hiding ends the modal show, letting the constructor return to the caller with isCancel set.
  	this.setVisible(false);
  	isCancel = true;

		}
  }

  /**
	 * returns the current Device Object
	 */
  public Device getDevice()
	{
		// Filled only once the wizard completes; after a cancel it may hold partial values.
		return(device);
	}

	public boolean isCancel()
	{
		// Set by Cancel, Escape and closing the window, and reset to false by each Next press
		// handled on the network or local card.
		return isCancel;
	}

	/**
	 * Shows the message for the given return code.
	 * Returns true if the current action has to be stopped.
	 */
	private boolean warning(int returnCode)
  {
		// Return codes are checked in turn, and any code not listed (e.g. 0) returns false so the
		// caller continues. For 51, answering yes stops the action; for 4, answering yes lets it
		// continue.
		if(returnCode == 51)
		{
			if(JOptionPane.showConfirmDialog(parent , prb.getString("Label.DeviceManager.LogfileExists"),
										prb.getString("Label.Common.Error") , JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
        return true;
      } else {
        return false;
      }
    } else if(returnCode == 50){
      JOptionPane.showMessageDialog(null, prb.getString("Label.LocalDevice.PleaseEnterAValidLogFileName") ,
                                    prb.getString("Label.Common.Error") , JOptionPane.ERROR_MESSAGE);
      return true;
    } else if(returnCode == 4) {
      if(JOptionPane.showConfirmDialog(null , prb.getString("Label.AdapterDevice.UnknownPrintServerType") ,
                                       prb.getString("Label.AddVirtualDevice.AddDeviceError") ,
                                       JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION)
      {
        return false;
      } else {
        return true;
      }
    }else if(returnCode == 10){
      JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.DeviceNameExist"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    } else if(returnCode == 11){
      JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidDevicePath"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    }else if(returnCode == 9){
      JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.DeviceName"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    } else if(returnCode == 12){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.Common.InvalidUser"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 14){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNameUser"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 13){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNamePath"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 17){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNameNoContact"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 18){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNameUserNoContact"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 19){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidUserNoContact"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 20){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNameIP"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 21){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidNameIPUser"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 22){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidIPUser"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 101){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidIP/Host"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	} else if(returnCode == 104){
  		JOptionPane.showMessageDialog(null, prb.getString("Label.AddVirtualDevice.InvalidLinkLocal"),
                                    prb.getString("Label.AddVirtualDevice.AddDeviceError"), JOptionPane.ERROR_MESSAGE);
  		return true;
  	}  else if(returnCode == 202){
      JOptionPane.showMessageDialog(null, prb.getString("Label.RemoveDevice.DeviceIsStillAssociatedWithQueues"),
                                    prb.getString("Label.RemoveDevice.RemoveDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    }else if(returnCode == 201){
      JOptionPane.showMessageDialog(null, prb.getString("Label.RemoveDevice.DeviceDoesNotExist"),
                                    prb.getString("Label.RemoveDevice.RemoveDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    }else if(returnCode == 203){
      JOptionPane.showMessageDialog(null, prb.getString("Label.RemoveDevice.ThereWasAnErrorWhileRemovingTheDeviceFile"),
                                    prb.getString("Label.RemoveDevice.RemoveDeviceError"), JOptionPane.ERROR_MESSAGE);
      return true;
    }
		return false;
	}

  /**
   * Uses a throwaway instance built by the no-arg constructor, so no dialog window is shown, only
   * the option panes.
   */
  public static boolean showWarning(int returnCode)
  {
    AddVirtualDevice avd = new AddVirtualDevice();
    return avd.warning(returnCode);
  }


	/**
	 * Releases the cards and listeners this dialog created before the window itself is disposed;
	 * Escape and the close operation both come through here.
	 */
	public synchronized void dispose()
	{

		if(cardPane != null)
		{
			Container cont = getContentPane();
			cont = null;
		}


		if(networkDevice != null)
		{
			networkDevice.dispose();
			networkDevice = null;
		}

		if(deviceChooser != null)
		{
			deviceChooser.dispose();
			deviceChooser = null;
		}

		if(adapterCard != null)
		{
			adapterCard = null;
		}

    // The listeners are removed so the handlers cannot fire again after the window is disposed.
    this.removeKeyListener(keyAdapter);
    this.removeWindowListener(windowAdapter);
    super.dispose();
	}

}
