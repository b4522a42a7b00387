/*
 * A Swing panel that gathers and edits the settings of a network printer device: its name,
 * description, host or IP address, SNMP read community, an optional adapter port, the
 * administrator ID, the log file, and how the user and administrator are told when the printer
 * needs intervention. The constructor builds every widget and then calls setDefault.
 * itemStateChanged and actionPerformed store the chosen port, the intervention choices and the
 * search results in fields. setDevice copies the text fields and those stored choices into a
 * Device and fills in fallbacks for empty fields, and setProperties does the reverse.
 * verifyComponents shows an error dialog for each missing required value and returns whether all
 * of them are present.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class NetworkDevice extends JPanel implements ActionListener,
ItemListener {
    
    /*
     * The GUI components that present the network device values.
    */
    final int   XSPACE = 40;
    final int   YSPACE = 20;
    final int   MAIL = 0;
    /**
     * PUBLIC, ROOT and LOG are the values setDevice writes when the read community, administrator
     * ID or log file field is empty; setDefault puts the same strings into the fields as literals.
     */
    final String PUBLIC = "public";
    final String ROOT = "root";
    static final String LOG  = "/tmp/logfile";
    /**
     * Starting value for both port and selectedPort; itemStateChanged also uses "1" for the first
     * port button.
     */
    final String DefaultPort = "1";
    
    private JFrame parent;
    private JButton browseButton, searchButton;
    private JTextField deviceName, description, hostName, readName,
    admID, logName;
    /**
     * Both arrays run parallel to inLabelId, so button index cnt always stands for
     * inLabelValue[cnt] in itemStateChanged and setProperties.
     */
    private JRadioButton[] user_radioButton, adm_radioButton;
    /**
     * The port buttons stay null unless the constructor builds a port row, which only happens for
     * a property launch with more than one port.
     */
    private JRadioButton port1_RadioButton = null;
    private JRadioButton port2_RadioButton = null;
    private JRadioButton port3_RadioButton = null;
    private JRadioButton port4_RadioButton = null;
    /**
     * userSelection and admSelection hold a lowercased entry of inLabelValue; selectedPort holds
     * "1" to "4" or "9"; port takes column 4 of a search result.
     */
    private String userSelection, admSelection, port, selectedPort;
    /**
     * Row returned by the search dialog; index 0 is read as the host, 4 as the port and 5 as the
     * read community.
     */
    private String[] searchValue;
	
    
    /**
     * Bundle keys for the three intervention button labels; their order must match inLabelIdVal,
     * because the same index links a button to its stored value.
     */
    private String[] inLabelId = { "Label.NetworkDevice.Mail",
											"Label.NetworkDevice.Write",
											"Label.NetworkDevice.None"};
    /**
     * Bundle keys whose translations, lowercased, become inLabelValue, the strings kept in
     * userSelection and admSelection and compared in setProperties.
     */
    private String[] inLabelIdVal = { "mail", "write", "none"};

    private String[] inLabelValue;

    /**
     * Created on the first Search press in actionPerformed and reused after that; dispose releases
     * it.
     */
    private NPSearch    npsearch;
    /** Resource Bundle Object(Locale and Resource bundle) */
    private ResourceBundle prb;
    private boolean isLaunchProperty = false;
    /**
     * Stays 0 when no device is passed, so no port row is built and setDevice writes 0 ports.
     */
    private int no_Of_Ports = 0;
    private DeviceConstants dConst = new DeviceConstants();
	
    
    /**
     * Builds the plain creation form with no device, so no port buttons exist.
     */
    public NetworkDevice(JFrame parent) {
        this(parent, false, null);
    }
    
    /** Constructor with parent as arg */
    public NetworkDevice(JFrame parent, boolean launchProperty, Device pdevice) {
        this.parent = parent;
	this.isLaunchProperty = launchProperty;
	if(pdevice != null){
	    this.no_Of_Ports = pdevice.getNoOfPorts();
	}
	// The search dialog can replace this default later with the port column of a chosen row.
	port = DefaultPort;
	
        //Create prb object
	prb = NlsMgr.getBundle("props.LabelMain");
	// Each value is lowercased after the lookup, so setProperties matches a device's intervention
	// type only if it uses that exact lowercased translation.
	inLabelValue = new String[inLabelIdVal.length];
        for(int cnt = 0; cnt < inLabelIdVal.length; cnt++) {
	   inLabelValue[cnt] = prb.getString(inLabelIdVal[cnt]).toLowerCase();
        } // end of for(int cnt = 0; cnt < inLabelIdVal.length; cnt++)

        GridBagLayout networkDevice = new GridBagLayout() ;
        GridBagConstraints c= new GridBagConstraints();
        JLabel label;
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(networkDevice);
        
	label = new JLabel(prb.getString("Label.Common.DeviceName") + "  ");
        Utils.gbc(c,1,1,1,1,0,0,0,17);
        networkDevice.setConstraints(label, c);
        gridPanel.add(label);
        
        deviceName = new JTextField(15);
        deviceName.setDocument(
	    	new JTextFieldLimitFilter(
				       25, 8
			)
    	);
        Utils.gbc(c,2,1,1,1,0,0,0,17);
        networkDevice.setConstraints(deviceName, c);
        gridPanel.add(deviceName);
        
        // Empty panels such as this one act as spacer rows between the labelled rows of the grid.
        JPanel mtP1 = new JPanel();

        Utils.gbc(c,1,2,2,1,0,0,0,10);
        networkDevice.setConstraints(mtP1, c);
        gridPanel.add(mtP1);
        
	label = new JLabel(prb.getString("Label.Common.Description") + "  ");
        Utils.gbc(c,1,3,1,1,0,0,0,17);
        networkDevice.setConstraints(label, c);
        gridPanel.add(label);
        description = new JTextField(15);
        description.setText(prb.getString(
			    	"Label.DeviceDescription.VirtualDevice")
	);
        // setDocument swaps in a new document, so the text set just above is lost; setDefault at
        // the end of the constructor sets the description again.
        description.setDocument(new JTextFieldLimitFilter(1024, 15));
        Utils.gbc(c,2,3,1,1,0,0,0,17);
        networkDevice.setConstraints(description, c);
        gridPanel.add(description);
        
	//blank space between description and IPAddress or HostName

        JPanel mtP2 = new JPanel();

        Utils.gbc(c,1,4,1,1,0,0,0,10);
        networkDevice.setConstraints(mtP2, c);
        gridPanel.add(mtP2);
        
	//--- IP Address/HostName
	label = new JLabel(
			prb.getString("Label.NetworkDevice.IPAddrenssOrHost") + "  "
	);

        Utils.gbc(c,1,5,1,1,0,0,0,17);
        networkDevice.setConstraints(label, c);
        gridPanel.add(label);
        
        hostName = new JTextField(15);
        hostName.setDocument(
		new JTextFieldLimitFilter(125, 11)
	);
        Utils.gbc(c,2,5,1,1,0,0,0,17);
        networkDevice.setConstraints(hostName, c);
        gridPanel.add(hostName);
        
	//--- Search Button
	searchButton =
		new JButton(prb.getString("Label.Common.Search"));
	searchButton.setMnemonic('S');
	// The panel listens to its own buttons and tells them apart by event source in
	// actionPerformed.
	searchButton.addActionListener(this);
        Utils.gbc(c,3,5,1,1,0,0,0,13);
        networkDevice.setConstraints(searchButton, c);
        gridPanel.add(searchButton);
        
        JPanel mtP3 = new JPanel();
        
        Utils.gbc(c,1,6,2,1,0,0,0,10);
        networkDevice.setConstraints(mtP3, c);
        gridPanel.add(mtP3);
        
	//--- SNMP Community Name
	label = new JLabel(
	  prb.getString("Label.NetworkDevice.SNMPCommunityName") + "  "
	);
        Utils.gbc(c,1,7,1,1,0,0,0,17);
        networkDevice.setConstraints(label, c);
        gridPanel.add(label);
	
        readName = new JTextField(10);
        readName.setDocument(
		new JTextFieldLimitFilter(25, 8)
	);
        Utils.gbc(c,2,7,1,1,0,0,0,17);
        networkDevice.setConstraints(readName, c);
        gridPanel.add(readName);
        
	//blank space between readName and port

        JPanel mtP4 = new JPanel();

        Utils.gbc(c,1,8,2,1,0,0,0,10);
        networkDevice.setConstraints(mtP4, c);
        gridPanel.add(mtP4);

	//port selection (USB, parallel or serial). Add only if it is launch
	//property and no of ports are more than 1.
	
	if(isLaunchProperty && pdevice.getNoOfPorts() > 1) {
		        
	    ButtonGroup portSelection = new ButtonGroup();
	    // Four ports are shown as USB 1 to 4 in one GridLayout panel that spans four grid columns.
	    if(no_Of_Ports == 4) {
		JPanel usbPortGpPanel = new JPanel();
		usbPortGpPanel.setLayout(new GridLayout());
		
		port1_RadioButton =
		    new JRadioButton(prb.getString("Label.Port.USB1"));
		port1_RadioButton.addItemListener(this);
		// The listener is added before selection, so this also fires itemStateChanged, which sets
		// selectedPort to "1" too.
		port1_RadioButton.setSelected(true);
		selectedPort = DefaultPort;
		portSelection.add(port1_RadioButton);
		usbPortGpPanel.add(port1_RadioButton);
		port2_RadioButton =
		    new JRadioButton(prb.getString("Label.Port.USB2"));
		port2_RadioButton.addItemListener(this);
		portSelection.add(port2_RadioButton);
		usbPortGpPanel.add(port2_RadioButton);
		port3_RadioButton =
		    new JRadioButton(prb.getString("Label.Port.USB3"));
		port3_RadioButton.addItemListener(this);
		portSelection.add(port3_RadioButton);
		usbPortGpPanel.add(port3_RadioButton);
		port4_RadioButton =
		    new JRadioButton(prb.getString("Label.Port.USB4"));
		port4_RadioButton.addItemListener(this);
		portSelection.add(port4_RadioButton);
		usbPortGpPanel.add(port4_RadioButton);
		Utils.gbc(c,1,9,4,1,0,0,2,17);
		networkDevice.setConstraints(usbPortGpPanel, c);
		
		gridPanel.add(usbPortGpPanel);
	    } 

	    // Two or three ports are shown as parallel ports; a third, serial button is added only
	    // when the count is 3.
	    if(no_Of_Ports == 2 || no_Of_Ports == 3) {
		port1_RadioButton =
		    new JRadioButton(prb.getString("Label.AdapterDevice.ParallelPort1"));
		port1_RadioButton.addItemListener(this);
		port1_RadioButton.setSelected(true);
		selectedPort = DefaultPort;
		portSelection.add(port1_RadioButton);
		
		Utils.gbc(c,1,9,1,1,0,0,0,17);
		networkDevice.setConstraints(port1_RadioButton, c);
		gridPanel.add(port1_RadioButton);
		
		port2_RadioButton =
		    new JRadioButton(prb.getString("Label.AdapterDevice.ParallelPort2"));
		port2_RadioButton.addItemListener(this);
		portSelection.add(port2_RadioButton);
		
		Utils.gbc(c,2,9,1,1,0,0,0,17);
		networkDevice.setConstraints(port2_RadioButton, c);
		gridPanel.add(port2_RadioButton);
	    }
		        
	    if(no_Of_Ports == 3 ) {
		        
		port3_RadioButton =
		    new JRadioButton(prb.getString("Label.AdapterDevice.SerialPort"));
		port3_RadioButton.addItemListener(this);
		portSelection.add(port3_RadioButton);
		
		Utils.gbc(c,3,9,1,1,0,0,0,17);
		networkDevice.setConstraints(port3_RadioButton, c);
		gridPanel.add(port3_RadioButton);
	    }
	}
	//blank space between port and Options region panel
	
        JPanel mtP6 = new JPanel();
        
        Utils.gbc(c,1,10,2,1,0,0,0,10);
        networkDevice.setConstraints(mtP6, c);
        gridPanel.add(mtP6);
        
	//--- Options region
	JPanel  optionsPanel = new JPanel();
	// A null font name gives the default family at bold 14 point.
	optionsPanel.setBorder(new TitledBorder (
			new EtchedBorder(),
			prb.getString("Label.NetworkDevice.Options"),
			TitledBorder.LEFT,
            TitledBorder.TOP,
            new Font(null, Font.BOLD, 14) )
	);

        Utils.gbc(c,1,11,4,3,0,0,1,10);
        networkDevice.setConstraints(optionsPanel, c);
        gridPanel.add(optionsPanel);
        
       	//--- Administrator ID Panel.
	JPanel namePanel = new JPanel();
	namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	JLabel admIDLabel = new JLabel(
			prb.getString("Label.NetworkDevice.AdministratorUserID") + " "
	);
	admID = new JTextField(20);
	admID.setDocument(
		new JTextFieldLimitFilter(25, 8)
	);
	
	namePanel.add(admIDLabel);
	namePanel.add(admID);
	namePanel.setBorder(new EmptyBorder(2,2,2,2));
	
	//--- Log Name Panel
	JPanel lName = new JPanel();
	lName.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	JLabel filename =  new JLabel(
		prb.getString("Label.NetworkDevice.LogfileName") + "  "
	);

	logName = new JTextField(17);
	logName.setDocument(
			new JTextFieldLimitFilter(50, 13)
	);
	
	browseButton = 
	  new JButton(prb.getString("Label.Common.Browse"));
	browseButton.addActionListener(this);
	browseButton.setMnemonic('R');
	
	lName.add(filename); lName.add(logName); lName.add(browseButton);
	lName.setBorder(new EmptyBorder(2,2,2,2) );
	
	//--- Printer Intervention Panel.
	JPanel prtInterventionPanel = new JPanel();
	// User and administrator buttons sit in separate ButtonGroups, so one choice can be made in
	// each row.
	ButtonGroup intervention = new ButtonGroup();
	int length = inLabelId.length;
	user_radioButton = new JRadioButton[length];
	
	JPanel lPanel = new JPanel();
	JPanel mPanel = new JPanel();
	JPanel mPanel1 = new JPanel();
	JPanel userP = new JPanel();  //label column (left part)
	JPanel admP = new JPanel();   //radio button rows (right part)
	userP.setLayout(new GridLayout(2,1));
	admP.setLayout(new GridLayout(2,1));
	
	mPanel.setLayout(new GridLayout(1, length));
	for(int cnt = 0; cnt < length; cnt++) {
            user_radioButton[cnt] = 
	    	new JRadioButton(prb.getString(inLabelId[cnt]));
		user_radioButton[cnt].addItemListener(this);
		intervention.add(user_radioButton[cnt]);
		mPanel.add(user_radioButton[cnt]);
        } // end of for(int cnt = 0; cnt < length; cnt++)

	JLabel user_label =
	    new JLabel(prb.getString("Label.NetworkDevice.User") + " ");
	lPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	ButtonGroup adm_gp = new ButtonGroup();
	adm_radioButton = new JRadioButton[length];
	mPanel1.setLayout(new GridLayout(1,length));
	for(int cnt = 0; cnt < length; cnt++) {
            adm_radioButton[cnt] =
		    new JRadioButton(prb.getString(inLabelId[cnt]));
		adm_radioButton[cnt].addItemListener(this);
		adm_gp.add(adm_radioButton[cnt]);
		mPanel1.add(adm_radioButton[cnt]);
        } // end of for(int cnt = 0; cnt < length; cnt++)
	
	JLabel adm_label =
	    new JLabel(prb.getString("Label.NetworkDevice.Administrator") + " ");
	JPanel labeluserP = new JPanel();
	JPanel labeladmP = new JPanel();
	// invisible radio button keeps the user label row as high as a radio row
	JRadioButton labmtRadioButton = new JRadioButton("");
	labmtRadioButton.setVisible(false);
	labeluserP.setLayout(new FlowLayout(FlowLayout.LEFT));
	labeluserP.add(user_label);
	labeluserP.add(labmtRadioButton);
	labeladmP.add(adm_label);	
	
	userP.add(labeluserP);
	userP.add(labeladmP);
	admP.add(mPanel);
	admP.add(mPanel1);
	lPanel.add(userP);
	lPanel.add(admP);
	Box.createHorizontalBox();
	Box BL = Box.createVerticalBox();
	BL.add(lPanel);
	prtInterventionPanel.add(BL);

	prtInterventionPanel.setBorder(new TitledBorder (
			new EtchedBorder(),
			prb.getString("Label.NetworkDevice.PrinterInterventionInformation"),
            TitledBorder.LEFT,
            TitledBorder.TOP,
            null)
	);
	// Stacks the administrator ID, log file and intervention panels with struts between them
	// inside the Options border.
	Box b;
	b = Box.createVerticalBox();
	b.add(Box.createHorizontalStrut(YSPACE));
	b.add(namePanel);
	b.add(Box.createHorizontalStrut(YSPACE));
	b.add(lName);
	b.add(Box.createHorizontalStrut(YSPACE));
	b.add(prtInterventionPanel);

        optionsPanel.add(b);
	gridPanel.setBorder(new EmptyBorder(16,10,10,10));
	add(gridPanel);
	setBorder(new BevelBorder(BevelBorder.RAISED));
	
	// set default values
	setDefault();

    } // end of public NetworkDevice(JFrame parent, boolean launchProperty, Device pdevice)
    
    /**
     * Handles only SELECTED events, so a deselection inside a ButtonGroup changes nothing. Port
     * buttons are checked first; any other source falls through to the intervention rows.
     */
    public void itemStateChanged(ItemEvent ie) {
        ItemSelectable itm = ie.getItemSelectable();
	
        if (itm == port1_RadioButton &&
	    ie.getStateChange() == ItemEvent.SELECTED){
	    selectedPort = "1";
        }
        else if (itm == port2_RadioButton &&
		 ie.getStateChange() == ItemEvent.SELECTED){
            selectedPort = "2";
        }
        else if (itm == port3_RadioButton &&
		 ie.getStateChange() == ItemEvent.SELECTED) {
            // The third button means USB 3 with four ports but the serial port with three. So with
            // 3 ports, choosing it stores "9", and with 4 ports it stores "3".
            if (no_Of_Ports == 4) {
                selectedPort = "3";
            }
            else {
                selectedPort = "9";
                /* 
		 * the selectedPort value to 9 indicates "serial port"
		 */
            }
	}
        else if (itm == port4_RadioButton &&
		 ie.getStateChange() == ItemEvent.SELECTED){
            selectedPort = "4";
        }else {
                // One pass checks both rows, because the same index cnt names the choice in either
                // array.
                for(int cnt = 0; cnt < inLabelValue.length; cnt++) {
		    if (itm == user_radioButton[cnt] &&
			  ie.getStateChange() == ItemEvent.SELECTED){
			userSelection = inLabelValue[cnt];
		    }		
		    if (itm == adm_radioButton[cnt] &&
			ie.getStateChange() == ItemEvent.SELECTED){
			admSelection = inLabelValue[cnt];
		    }
                } // end of for(int cnt = 0; cnt < inLabelValue.length; cnt++)
        }
    }
    
    public void actionPerformed(ActionEvent ae) {
	Object obj = ae.getSource();
	if (obj == browseButton) {
	    // A cancelled or closed file chooser returns null, which leaves the current log name as it
	    // is.
	    String selectedFile = browseDevice("/tmp");
	    if(selectedFile != null)
		logName.setText(selectedFile);
	}
	
	else if (obj == searchButton) {
	    // show throws NullPointerException while npsearch is still null; the catch creates the
	    // dialog once and shows it.
	    try {
		npsearch.show();
	    }
	    // the search dialog has not been created yet
	    catch (NullPointerException e) {
		// create the panel
        	npsearch = new NPSearch(parent);
		npsearch.show();
	    }
	    // The chosen row fills the host, port and read community only when the dialog was not
	    // cancelled.
	    if(!npsearch.isCancel()) {
		searchValue = npsearch.getSelectedDevice();
		hostName.setText(searchValue[0]);
		hostName.setCaretPosition(0);
		port = searchValue[4];
		readName.setText(searchValue[5]);
	    }
        
	} // end of else if (obj == searchButton)
    } // end of public void actionPerformed(ActionEvent ae)
    
    /**
     * The one-argument setDevice first writes the panel's own port count, and the count given here
     * then overwrites it.
     */
    public void setDevice(Device pdevice, int noOfPorts) {
	//Set the other attributes
	setDevice( pdevice );
	//set the number of Ports here, after the panel's own count.
	pdevice.setNoOfPorts(noOfPorts);
    }
    
    /**
     * Empty fields fall back to defaults: description to the virtual-device label, read community
     * to PUBLIC, log file to LOG and administrator ID to ROOT. Only the description is trimmed
     * before its length is checked, so a read community of spaces is kept as typed.
     */
    public void setDevice(Device pDevice) {
	pDevice.setName(deviceName.getText());
	pDevice.setType(dConst.getString("network"));
	// Fixed type code for a network device, written next to the type string from DeviceConstants.
	pDevice.setIntType(1);
	pDevice.setHost(hostName.getText());
	
	String descrip = description.getText().trim(); 
	if (descrip.length() <= 0) {
	    pDevice.setDescription(prb.getString(
			    	"Label.DeviceDescription.VirtualDevice"));
	} else {
	    pDevice.setDescription(descrip);
	}
	if (readName.getText().length() <= 0)
	    pDevice.setReadCommunity (PUBLIC);
	else
	    pDevice.setReadCommunity(readName.getText());
	
	// this field is currently not present in the GUI
	pDevice.setWriteCommunity (PUBLIC);
	
	// selectedPort is set only by port buttons, so without a port row the device's adapter port is
	// left unchanged.
	if(selectedPort != null)
	    pDevice.setAdapterPort(selectedPort);
	pDevice.setNoOfPorts(no_Of_Ports);
	
	if (logName.getText().length() <= 0)
	    pDevice.setLogfile(LOG);
	else
	    pDevice.setLogfile(logName.getText());
	
	String ID = admID.getText();
	if (ID.length() <= 0) 
	    pDevice.setAdministratorID(ROOT);
	else
	    pDevice.setAdministratorID (ID);
	pDevice.setAdmInterventionType(admSelection);
	pDevice.setUserInterventionType(userSelection);
    }
    
    /**
     * Fills the fields from an existing device; the port and intervention buttons are chosen by
     * matching the device's stored strings.
     */
    public void setProperties(Device pdevice) {
	deviceName.setText(pdevice.getName());
        deviceName.setCaretPosition(0);
	description.setText(pdevice.getDescription());
	description.setCaretPosition(0);
	hostName.setText(pdevice.getHost());
	hostName.setCaretPosition(0);
	readName.setText(pdevice.getReadCommunity());
	readName.setCaretPosition(0);
	if(pdevice.getNoOfPorts() > 1) {
	    // "1", "2" and "4" map to their own buttons. Any other port, such as "3" for USB 3 or "9"
	    // for serial, selects the third button, but only when the device has more than 2 ports.
	    if(pdevice.getAdapterPort().equals("1")) {
		port1_RadioButton.setSelected(true);
	    } else if(pdevice.getAdapterPort().equals("2")) {
		port2_RadioButton.setSelected(true);
	    } else if(pdevice.getAdapterPort().equals("4")) {
		port4_RadioButton.setSelected(true);
	    } else if(pdevice.getNoOfPorts() > 2) {
		port3_RadioButton.setSelected(true);
	    }
	}
	logName.setText(pdevice.getLogfile());
	admID.setText(pdevice.getAdministratorID());
	String admType = pdevice.getAdmInterventionType();
	String userType = pdevice.getUserInterventionType();
	// A type with no matching inLabelValue entry leaves that row's current selection as it is.
	for (int cnt = 0; cnt < inLabelValue.length; cnt++) {
	    if (inLabelValue[cnt].equals(admType)) {
		adm_radioButton[cnt].setSelected(true);	
	    }
	    if (inLabelValue[cnt].equals(userType)) {
		user_radioButton[cnt].setSelected(true);
	    }
	} // end of for (int cnt = 0; cnt < inLabelValue.length; cnt++)
     }

     public void setDeviceNameEditable(boolean device) {
        deviceName.setEditable(device);
     }
    
     /**
      * Makes the panel read-only: text fields stop accepting edits, and every button is disabled,
      * with port buttons checked for null because they exist only on some layouts.
      */
     public void setUserMode() {
	deviceName.setEditable(false);
	description.setEditable(false);
	hostName.setEditable(false);
	readName.setEditable(false);
	admID.setEditable(false);
	logName.setEditable(false);
	for (int cnt = 0; cnt < user_radioButton.length; cnt++) {
		user_radioButton[cnt].setEnabled(false);
	}
	for (int cnt = 0; cnt < adm_radioButton.length; cnt++) {
		adm_radioButton[cnt].setEnabled(false);
	}
	browseButton.setEnabled(false);
	searchButton.setEnabled(false);
	if(port1_RadioButton != null) {
		port1_RadioButton.setEnabled(false);
	}
	if(port2_RadioButton != null) {
		port2_RadioButton.setEnabled(false);
	}
	if(port3_RadioButton != null) {
		port3_RadioButton.setEnabled(false);
	}
	if(port4_RadioButton != null) {
		port4_RadioButton.setEnabled(false);
	}
     }
    
     /**
      * Resets read community, description, administrator ID and log file, and selects the first
      * intervention choice in both rows.
      */
     public void setDefault() {
	readName.setText("public");
	description.setText(prb.getString("Label.DeviceDescription.VirtualDevice"));
	admID.setText("root");
	logName.setText("/tmp/logfile");
	user_radioButton[0].setSelected(true);
	adm_radioButton[0].setSelected(true);
     }
    
    private String browseDevice(String root) {
	JFileChooser jc = new JFileChooser(root);
	
	String dir = null;
	// The path is returned only when the user approves, otherwise null, and it is always absolute.
	if (jc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	    dir = jc.getSelectedFile().getAbsolutePath();
	}
	
	return dir;
    } // end of private String browseDevice()
    
    public boolean verifyComponents() {
	boolean properName		= false;
	boolean properAdministratorId	= false;
	int nameLength 			= 
			deviceName.getText().length();
	int ipLength    		= 
			hostName.getText().length();
	int admIDLength			= 
			admID.getText().length();
	int descLength			=
			description.getText().length();
		// Only the first failing name, description or host check shows a dialog, and empty name
		// and host together get one combined message. The administrator ID is checked separately
		// afterwards. For example, name "lp1" with empty host and empty ID shows the host message,
		// then the ID message, and returns false.
		if ((nameLength <= 0) && (ipLength <=0)) {
			JOptionPane.showMessageDialog(
				this,
				prb.getString("Label.NetworkDevice.PleaseEnterDeviceAndHostName"),
				prb.getString("Label.Common.Error"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		else if (descLength <= 0) { 
			JOptionPane.showMessageDialog(
				this,
				prb.getString("Label.NetworkDevice.PleaseEnterDeviceDescription"),
				prb.getString("Label.Common.Error"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		else if (nameLength <= 0) {
			JOptionPane.showMessageDialog(
				this,
				prb.getString("Label.NetworkDevice.PleaseEnterDeviceName"),
				prb.getString("Label.Common.Error"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		else if (ipLength <= 0) {
			JOptionPane.showMessageDialog(
				this,
				prb.getString("Label.NetworkDevice.PleaseEnterTheIPAddressOrHostName"),
				prb.getString("Label.Common.Error"),
				JOptionPane.ERROR_MESSAGE
			);
		} else {
			properName = true;
		}

	if (admIDLength <= 0) {
		JOptionPane.showMessageDialog(
			this,
			prb.getString("Label.NetworkDevice.PleaseEnterAValidUserID"),
			prb.getString("Label.Common.Error"),
			JOptionPane.ERROR_MESSAGE
		);
	} else {
		properAdministratorId = true;
	}
	
	return (properName && properAdministratorId);
    } // end of public boolean verifyComponents()
	    
    public String getDeviceName() {	
	return deviceName.getText();
    }
    
    public String getHost() {
	return hostName.getText();
    } // end of public String getHost()
    
    public String getAdministratorID() {
	return admID.getText();
    }
    
    public String getReadCommunity() {
	return readName.getText();
    } // end of public String getReadCommunity()
    
    /**
     * Stays null until a search dialog has been accepted.
     */
    public String[] getSearchValues() {
        return searchValue;
    }

    /* Returns the log file path if it is absolute, otherwise a
     * placeholder path.
    */
    String getLogNameText() {
	// Only text starting with '/' counts as a path: "/var/log/p" is returned as is, while "logs/p"
	// or an empty field gives the fixed placeholder.
	if(   logName != null
	   && logName.getText().length() > 0 
	   && logName.getText().charAt(0) == '/') {
	    return logName.getText();
	}
	return  "/NODIR/NOLOGFILE/";	
    }

    /**
	 * <p>
	 * Disposes frames in this NetworkDevice class.
	 * </p>
	 */
    public synchronized void dispose() {
	// Only a search dialog that has been created is disposed; the panel itself is left alone.
	if (npsearch != null)
		npsearch.dispose();
    }
    
} // end of class
