package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JPrintTableModel;
import com.dranotia.unix.drivers.jprint.util.LongTask;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.ProgressBar;
import com.dranotia.unix.drivers.jprint.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/** 
 * This class is for Device Manager GUI (both the main window and the dialog window).
 */
public class DeviceManager extends JPanel implements ActionListener, DeviceChangeListener
{
    /* constants for column headers */
    /* These are resource keys that get translated through the label bundle */
    final String[] COLUMN_HEADER = { "Label.DeviceManager.Name",
                                     "Label.DeviceManager.Description",
                                     "Label.DeviceManager.Type",
                                     "Label.DeviceManager.Connection"
                                   };

   
    /** The total number of columns to be inserted into the display.     */
    final int NUM_COLUMN         = 4;     

   /** The internal numeric for the column containing device name.    */
    final int DEVICE_NAME        = 0;

    /** The internal numeric for the column containing device description.    */
    final int DEVICE_DESC        = 1;

    /** The internal numeric for the column containing device type.    */
    final int DEVICE_TYPE        = 2;

    /** The internal numeric for the column containing device hostname/ip address.    */
    final int DEVICE_HOSTNAME_IPADDRESS = 3;

    /* Constant for JTable height */
    final int VISIBLE_TABLE_HEIGHT = 150;

    /** Constant for the value of instantiating the JDM GUI from the main queue wizard.    */
    final int QUEUE_WIZARD = 1;

    /** Constant for the value of instantiating the JDM GUI from the add queue drop down window.    */
    final int POPUP_MENU = 2;

    /** Constant for the value of instantiating the JDM GUI from the tool bar button.    */
    final int TOOL_BAR = 3;

    private AddVirtualDevice addVirtualDevice;

    private WindowAdapter dialogWindowListener, adapterDialogWindowListener;
    private ListSelectionListener listSelectionListener;
    private Device currentDevice;
    private AdapterDevice adapterDevice;

    private JFrame frame;
    private JTable table;
    private TableSorter sorter;
    private JFrame parent;
    private JDialog dialog,adapterDialog;

    private JScrollPane scrollPane;

    /** row buffer used when adding a device to the table */
    private Object[] rowData;

    /*
     * TableModel holding the displayed device rows.
     */
    private JPrintTableModel tableModel;

    /*
     * The model holding the devices shown in this view.
     */
    private DeviceModel deviceModel;
    /*
     * All GUI components
     */
    private JLabel currentDeviceLabel;            
    private JLabel currentDeviceValueLabel;       
    private JLabel currentQueueLabel;             
    private JLabel currentQueueValueLabel;        

    private JButton okButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton propertyButton;
    private JButton cancelButton;
    private JButton closeButton;
    private JButton dlgFinishButton, dlgCancelButton;
    private String deviceName;
    /** The selected flag for this dialog instantiation.     */
    private boolean newDevice;

    private boolean isQueue;
    boolean isCancel;

    /** a flag for the caller of this JDM GUI, specified by the above constants. */
    private int caller;
    private ResourceBundle prb;
    private boolean privileged;
    private boolean setRowListen;
    boolean adapterDialogCancel = false;
    private DeviceConstants dConst = new DeviceConstants();

    /*
     * Constructor for the device manager.  
     * Called with a devicemodel which is accesible from calling class.
     * Also called with a flag to toggle the GUI display appropriately.
     */
    public DeviceManager( JFrame parent, DeviceModel deviceModel, int caller )
    {
		// The caller value decides which buttons and panels exist. Buttons a caller does not
		// create stay null, which is why the listener and dispose() null-check them. Only
		// QUEUE_WIZARD lays the table out in this panel; every other caller gets a modal dialog
		// instead.
		this.parent = parent;
        this.deviceModel = deviceModel;
        this.caller = caller;
        
        // All button labels, titles and column headers come from this bundle, so each key used
        // below must exist in it or getString throws MissingResourceException.
        prb = NlsMgr.getBundle( "props.LabelMain" );// For the buttons and dialog title
        
        newDevice = false;    // initialize
        isCancel = false;

        // Declare and create the array for data
        rowData = new Object[NUM_COLUMN];

        JPanel buttonPanel      = new JPanel();
        JPanel infoPanel		= new JPanel();
        JPanel okCancelPanel 	= new JPanel();
        JPanel bottomPanel		= new JPanel();

        // check if user is root or not
        privileged = deviceModel.isPrivileged();

        // In the wizard, Properties stays disabled until the selection listener sees exactly one
        // selected row.
        if( caller == QUEUE_WIZARD)	// the caller is queue wizard
        {
        	// Create the buttons and set layout.
             
        	addButton = new JButton( prb.getString( "Label.DeviceManager.Add" ) );
        	addButton.addActionListener( this );
        	addButton.setMnemonic('A');

        	propertyButton = new JButton( prb.getString( "Label.Common.Properties" ) );
        	propertyButton.setMnemonic('P');
        	propertyButton.addActionListener( this );
        	propertyButton.setEnabled( false );

        	// adding bottom buttons
            buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT, 5, 0) );
            buttonPanel.add( addButton );
            buttonPanel.add( propertyButton );
        }
        else
        // the caller is popupmenu of Add queue window
        if( caller == POPUP_MENU )
        { 
        	// Create the buttons and set layout
        	addButton = new JButton( prb.getString( "Label.DeviceManager.Add" ) );
        	addButton.addActionListener( this );
        	addButton.setMnemonic('D');

        	propertyButton = new JButton( prb.getString( "Label.Common.Properties" ) );
        	propertyButton.setMnemonic('P');
        	propertyButton.addActionListener( this );

        	cancelButton = new JButton( prb.getString( "Label.Common.Cancel" ) );
        	cancelButton.setMnemonic('C');
        	cancelButton.addActionListener( this );

        	// The value labels start empty. They exist only for POPUP_MENU, so setQueueSelected
        	// needs this caller.
        	currentQueueLabel = new JLabel( prb.getString( "Label.DeviceManager.CurrentQueue" ) + " " );
        	currentQueueValueLabel = new JLabel( "" );
        	currentDeviceLabel = new JLabel( prb.getString( "Label.AddVirtualQueue.AssociatedDevice2" ) + " " );
        	currentDeviceValueLabel = new JLabel( "" );

        	okButton = new JButton( prb.getString( "Label.Common.OK" ) );
        	okButton.setMnemonic('O');
        	okButton.addActionListener( this );

        	//adding bottom buttons
        	infoPanel.setLayout( new GridLayout(2,2,0,0) );
        	infoPanel.add( currentQueueLabel );
        	infoPanel.add( currentQueueValueLabel );
        	infoPanel.add( currentDeviceLabel );
        	infoPanel.add( currentDeviceValueLabel );

        	buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER) );
        	buttonPanel.add( addButton );

        	okCancelPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
        	okCancelPanel.add( okButton );
        	okCancelPanel.add( cancelButton );
        }
        else
        // the caller is the tool bar button
        {
            // Create the buttons and set layout.

        	addButton = new JButton( prb.getString("Label.Common.Add") );
        	addButton.addActionListener( this );
        	addButton.setMnemonic('A');
        	// Add needs root here; Remove is gated on the same flag by the selection listener.
        	addButton.setEnabled(privileged);

        	removeButton = new JButton( prb.getString("Label.Common.Remove") );
        	removeButton.setMnemonic('R');
        	removeButton.addActionListener( this );
        	removeButton.setEnabled( false );

        	propertyButton = new JButton( prb.getString("Label.Common.Properties") ); 
        	propertyButton.setMnemonic('P');
        	propertyButton.addActionListener( this );
        	propertyButton.setEnabled( false );

        	closeButton = new JButton( prb.getString("Label.Common.Close") );
        	closeButton.setMnemonic('C');
        	closeButton.addActionListener( this );

            // adding bottom buttons
            buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
            buttonPanel.add( addButton );
            buttonPanel.add( removeButton );
            buttonPanel.add( propertyButton );

            okCancelPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        	okCancelPanel.add( closeButton );
        }
        buttonPanel.setBorder( new EmptyBorder(15, 5, 15, 5));

        // allocate the array for Header
        String[] headerNLS = new String[NUM_COLUMN];

        // Store all the header in headerNLS[]
        for( int i=0; i < NUM_COLUMN; i++ )
        	headerNLS[i] = prb.getString( COLUMN_HEADER[i] );
        
        // The model starts with zero rows and is filled at the end of the constructor. The table
        // shows the sorter's view, so view row indexes can differ from model indexes;
        // sorter.getRowIndexAt maps view to model, sorter.getViewRowOf model to view.
        tableModel = new JPrintTableModel( headerNLS, 0 );
        sorter = new TableSorter( tableModel );		

        // Table which contains the device information
        table = new JTable( sorter );
        // Clicking a column header re-sorts the view rows, not the model rows.
        sorter.addMouseListenerToHeaderInTable( table );
        table.setShowHorizontalLines( false );
        table.setShowVerticalLines( false );
        table.setRowSelectionAllowed( true );
        
        table.getTableHeader();
        // The JTable size         
        int width = (int) (buttonPanel.getPreferredSize().getWidth()) - 10;
        // Widths derive from the button row. For example, a 400-pixel button panel gives width 390
        // and a 290x150 viewport; later branches change width for the column sizing below.
        table.setPreferredScrollableViewportSize( new Dimension(width - 100, VISIBLE_TABLE_HEIGHT) );

        // TOOL_BAR keeps JTable's default multi-row selection, which the multi-device remove path
        // relies on. The other callers allow one row.
        if( caller != TOOL_BAR )
        {
        	if( caller == POPUP_MENU )
        	{
        		setRowListen = false;

                table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
                // The popup only widens the columns computed below; its viewport keeps the
                // width-100 size set above.
                width += 210; 
        	}
        	else		// this is for queue wizard
        	{
        		setRowListen = true;
        		// Set preferred scrollable portion, scrollbar will appear when
        		// there are more devices than what are able to display.
                table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );  // only one row at a time
                // The wizard viewport is 200 pixels wider than the default, e.g. 490 instead of
                // 290 when width is 390.
                table.setPreferredScrollableViewportSize( new Dimension(width + 100, VISIBLE_TABLE_HEIGHT) );
        	}//else queue wizard
        }//caller popupmenu or queue wizard
        else
        {
        	setRowListen = true;
        }

        // Save the row selection for dynamic change, button enabled/disabled.
        if( setRowListen ) 
        { 
            // The listener is added only when setRowListen is true. dispose() checks the same flag
            // before removing it.
            ListSelectionModel rowSM = table.getSelectionModel();
            listSelectionListener = new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent lse )
                {
                    // Skips the intermediate events fired while the user is still dragging a
                    // selection.
                    if( lse.getValueIsAdjusting() ) 
                        return;

                    ListSelectionModel lsm = (ListSelectionModel) lse.getSource();

                    // set enabled properly, depend on the row selection.
                    if( lsm.isSelectionEmpty() || table.getRowCount() == 0 )
                    {
                        // removeButton exists only for TOOL_BAR and propertyButton not for every
                        // layout, hence the null checks.
                        if(removeButton != null)	removeButton.setEnabled( false );
                        if(propertyButton != null)	propertyButton.setEnabled( false );
                    }
                    else
                    {
                        // Remove follows root privilege. Properties works on a single device, so
                        // it needs exactly one selected row.
                        if(removeButton != null)	removeButton.setEnabled( privileged );
                        if(propertyButton != null)
                        {
                            if( table.getSelectedRowCount() == 1)
                                propertyButton.setEnabled( true );
                            else
                                propertyButton.setEnabled( false );
                        }
                    }
                }
            };
            rowSM.addListSelectionListener( listSelectionListener );
        }

        // Sets the J table column width correctly
        TableColumn column = null;
        // Columns get preferred widths as fractions of width. With width 390 they are 78 (name),
        // 130 (description), 39 (type) and 195 (host). At construction, view and model column
        // indexes still match.
        for( int i = 0; i < NUM_COLUMN; i++ )
        {
            column = table.getColumnModel().getColumn( i );
            if( i == DEVICE_DESC )
                column.setPreferredWidth( width/3 );
            else
            if( i == DEVICE_TYPE )    // set smaller for the column of Device Type
                column.setPreferredWidth( width/10 );
            else
            if( i == DEVICE_HOSTNAME_IPADDRESS )
                column.setPreferredWidth( width/2 );
            else
            if( i == DEVICE_NAME )
                column.setPreferredWidth( width/5 );		
        }//for each column

        scrollPane = new JScrollPane();
        scrollPane.setViewportView( table );
        // Paints the empty area below the last row white instead of the panel colour.
        scrollPane.getViewport().setBackground( Color.white );

        // main label, logo added for dialog view
        JLabel instructionLabel;
        // Queue wizard add device
        if( caller == QUEUE_WIZARD )
        {
        	instructionLabel = new JLabel( prb.getString("Label.DeviceManager.AvailableDevice") );
        }
        else
        {   
        	// All other calls
        	instructionLabel = new JLabel( prb.getString("Label.DeviceManager.AvailableDevice"),
        	                               new ImageLoader().getJarImage("graphics/logo.gif"), SwingConstants.LEFT );
        	
        	// The gap pushes the logo to the right of the text. With width 390 and a 180-pixel
        	// label, the gap is 410.
        	instructionLabel.setIconTextGap( width - (int) instructionLabel.getPreferredSize().getWidth() + 200 );
            instructionLabel.setHorizontalTextPosition( SwingConstants.LEFT );
        }
        instructionLabel.setFont( new Font(null, Font.BOLD, 14) );

        JPanel conP = new JPanel();
        conP.setLayout( new BorderLayout(0,5) );
        conP.add( instructionLabel, BorderLayout.NORTH );
        conP.add(scrollPane, BorderLayout.CENTER);
        conP.setBorder( new EmptyBorder(10, 15, 0, 15) ); 

        // The wizard embeds this panel directly. The other callers wrap it in a modal dialog, so
        // dialog stays null for QUEUE_WIZARD.
        if( caller == QUEUE_WIZARD )
        {
            // the caller is not using a dialog
            setLayout( new BorderLayout() );
            add( conP, BorderLayout.CENTER );
            add( buttonPanel, BorderLayout.SOUTH );
        }
        else
        {
            if( caller == POPUP_MENU )
            {
                bottomPanel.setLayout( new BorderLayout() );
                bottomPanel.add( infoPanel, BorderLayout.WEST );
                bottomPanel.add( buttonPanel, BorderLayout.EAST );
                conP.add(bottomPanel, BorderLayout.SOUTH);
            }
            else
            {
                conP.add( buttonPanel, BorderLayout.SOUTH );
            }

            JPanel con = new JPanel();
            con.add( conP );
            con.setBorder( new BevelBorder(BevelBorder.RAISED) );

            // create the dialog for the table
            dialog = new JDialog( parent, prb.getString("Label.DeviceManager.VirtualDeviceManager"), true );
            // if closed by clicking on title bar close button, cancel has the same effect
            dialogWindowListener = new DialogWindowCloseListener( this );
            // A title-bar close sets isCancel just like Cancel. DISPOSE_ON_CLOSE releases only the
            // window; this panel's listeners stay until dispose().
            dialog.addWindowListener( dialogWindowListener );
            JPanel contentPane = (JPanel)dialog.getContentPane();
            contentPane.setLayout( new BorderLayout() );
            contentPane.add( con, BorderLayout.CENTER );
            contentPane.add( okCancelPanel, BorderLayout.SOUTH );

            //set dialog to the center of screen
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Places the dialog's top-left corner 200 pixels up and left of screen centre. On a
            // 1280x1024 screen that is (440, 312).
            dialog.setLocation( d.width/2-200, d.height/2-200 );
            dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
            dialog.setResizable( false );       

            // Packs after every component is added, so the size fits the final layout. Rows are
            // added afterwards and do not affect it.
            dialog.pack();
        }


        // Add Each Device of DeviceModel into the Table
        Iterator itr = deviceModel.getKeysAsIterator();
        // Each device in the model gets one row, in the iterator's order. Sorting only happens on
        // a header click.
        while( itr.hasNext() )
        {
            String deviceName = itr.next().toString();
            addDevice( deviceModel.getDevice(deviceName) );
        }

    }

    ////////////////////////////////////////////////////////////
    ////////////////// Interface: Action Listener //////////////
    ////////////////////////////////////////////////////////////
    public void actionPerformed( ActionEvent e )
    {
    	// Dispatches on the event source. Buttons a caller never created are null and so never
    	// match.
    	Object source = e.getSource();
    	if( source == addButton )
    	{
    		// isCancel is read right after construction, so the add dialog's result must be known
    		// when the constructor returns.
    		addVirtualDevice = new AddVirtualDevice( parent, deviceModel );
            if( !addVirtualDevice.isCancel() )
            {
            	// The device goes into the model before its row is selected by name. newDevice
            	// records whether this last Add completed.
            	deviceModel.addDevice( addVirtualDevice.getDevice() );

                String deviceName = addVirtualDevice.getDevice().getName();

            	addVirtualDevice.dispose();
            	
            	setDeviceSelected( deviceName );
            	newDevice = true;
            }    		
            else
            {
            	addVirtualDevice.dispose();
            	newDevice = false;
            }
    	}
    	else
    	if( source == removeButton )
    	{
    		// Zero selected rows falls through to a warning that tells the user to add or select a
    		// device.
    		int count = table.getSelectedRowCount();
            if( count <= 0 )
            {
            	selectionWarning();
            }
            else if( count == 1 )
            {
            	int row = table.getSelectedRow();
            	if( removeDeviceConfirmation(row))     // see if this removing request should proceed
            	{
            		// row is a view index. Column 0 is converted to its view position because
            		// headers can be dragged, and getValueAt on the table takes view coordinates.
            		deviceModel.removeDevice( (String) table.getValueAt(row, table.convertColumnIndexToView(0)) );
            	}
            }
            else
            {
                int[] row = table.getSelectedRows();
                if( removeDevicesConfirmation(row) )
                {
                    // All names are collected before anything is removed. Removing a row shifts
                    // the view indexes of the rows after it.
                    String[] selectedDevices = new String[row.length];
                    for( int i = 0; i < row.length; i++ )
                    {
                        selectedDevices[i] = (String) table.getValueAt(row[i], table.convertColumnIndexToView(0));
                    }
                    for( int i = 0; i < selectedDevices.length; i++ )
                        deviceModel.removeDevice( selectedDevices[i] );
                }
            }
    	}
    	else
    	if( source == propertyButton )
    	{
            // LaunchProperty gets a model row, because it reads tableModel directly.
            if( table.getSelectedRowCount() > 0 )              
            	LaunchProperty( sorter.getRowIndexAt(table.getSelectedRow()) );
            else
            	selectionWarning();
    	}
    	else
    	if( source == okButton || source == closeButton ) // OK or Close pressed
    	{
            // The popup's dialog is hidden before dispose(). For TOOL_BAR, dispose() itself
            // disposes the dialog.
            if(caller == POPUP_MENU)
            { // dialog from the popup menu
                dialog.setVisible( false );
                this.dispose();
            }
            else
            {
                this.dispose();
            }
    	}
    	else
    	if( source == cancelButton )
    	{
            // Callers read isCancel after the modal dialog returns, to tell Cancel apart from OK.
            isCancel = true;
            dialog.setVisible( false );
            this.dispose();
    	}
    }
    /**
     * Refreshes the selected row after a property edit. Callers pass "network" to show the host in
     * the last column; "local" shows the device path. Exceptions are printed and swallowed so the
     * property flow continues.
     */
    public void updateDevice( Device d, String flag )
    {
        try
        {
            tableModel.setValueAt( d.getDescription(), sorter.getRowIndexAt(table.getSelectedRow()), DEVICE_DESC );
            tableModel.setValueAt( d.getType(), sorter.getRowIndexAt(table.getSelectedRow()), DEVICE_TYPE );
            if( flag == "network" )
                tableModel.setValueAt( d.getHost(), sorter.getRowIndexAt(table.getSelectedRow()), DEVICE_HOSTNAME_IPADDRESS );
            else
                tableModel.setValueAt( d.getDevicePath(), sorter.getRowIndexAt(table.getSelectedRow()), DEVICE_HOSTNAME_IPADDRESS );
        }
        catch( Exception a )
        {
            System.out.println("Device Error");
            a.printStackTrace();
        }
     } // updateDevice

    /**
     * Add device to table. This usually is done when new device is added
     * at "Available Device" table in queue wizard. In POPUP window, "managed
     * device" is added.
     * @param device     Retrieve information from this device
     */
    public void addDevice( Device device )
    {
        // Get the columns and add to table
        int i = 0;
        // The field order must match COLUMN_HEADER and the DEVICE_* indexes. The type is stored as
        // its display string, which LaunchProperty converts back with getIntType.
        rowData[i++] = device.getName();
        rowData[i++] = device.getDescription();
        rowData[i++] = dConst.getString(device.getType());
        rowData[i++] = device.getHost();
        tableModel.addRow( rowData, Color.black );
    }

    /**
     * Remove device from the table when a removal event is received.
     * @param deviceName     The device to be removed
     */
    private void removeDeviceFromView( String deviceName )
    {
        // Find the first row that contains the device
        for( int i = 0; i < tableModel.getRowCount(); i++ )
        {
            // Scans model rows and stops at the first name match, so with duplicate names only the
            // first row is removed.
            String  name = (String) tableModel.getValueAt( i, DEVICE_NAME );

            if( deviceName.equals(name) )
            {
                tableModel.removeRow( i );
                break;
            }
        }
    }

    /**
     * Remove device.
     * Called by deviceChange interface method.
     * @param device     The device info to be removed
     */
    public void removeDevice( Device device )
    {
        // Same model-row scan as removeDeviceFromView. A null name throws NullPointerException.
        String deviceName = device.getName();

        // Find the first row that contains the device
        for( int i = 0; i < tableModel.getRowCount(); i++ )
        {
            String  name = (String) tableModel.getValueAt(i, DEVICE_NAME);

            if( deviceName.equals(name) )
            {
                tableModel.removeRow(i);
                break;
            }
        }
    }

    /**
     * Remove device from the table.
     * @param deviceName     The name of device will be removed
     */
    public void removeDevice( String deviceName )
    {
        // Find the first row that contains the device
        for( int i = 0; i < tableModel.getRowCount(); i++ )
        {
            String  name = (String) tableModel.getValueAt(i, DEVICE_NAME);

            if( deviceName.equals(name) )
            {
                tableModel.removeRow(i);
                break;
            }
        }
    }

    /**
     * This function pops up a dialog to confirm user's removing request.
     * If the result is cancel, this will escape out.
     * Called by ActionPerformed method
     * @param row         The row of device to be removed.
     */
    private boolean removeDeviceConfirmation( int row )
    {
        // internationalize
        Object[] messageObjects = { getDeviceName(row) };
        // {0} in the bundle pattern is the device name. Under MessageFormat rules, a literal
        // apostrophe in the pattern must be doubled.
        String messageFormat = prb.getString("Label.DeviceManager.AreYouSureYouWantToRemoveDevice");
        String message = MessageFormat.format( messageFormat, messageObjects );

        // A null parent makes JOptionPane use a default frame and centre on the screen.
        int answer = JOptionPane.showConfirmDialog( null, message,
                                                    prb.getString("Label.Common.Confirm"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.INFORMATION_MESSAGE );
        // yes_option == 0
        if( answer == JOptionPane.YES_OPTION )   return true;
        else   return false;
    }
    /**
     * This function pops up a dialog to confirm user's removing request.
     * Once cancel clicked, this will escape out.
     * Called by ActionPerformed method
     * @param row         The rows of devices to be removed.
     */
    private boolean removeDevicesConfirmation( int[] row )
    {
        // For showing up the selected devices in JScrollPane JList
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        DefaultListModel listModel = new DefaultListModel();
        // i runs from 1 to length, so row[i-1] visits every selected view row once, in order.
        for( int i = 1, leng = row.length; i < leng+1; i++ )
            listModel.addElement( getDeviceName(row[i-1]) );
        JList list = new JList( listModel );
        // 150/30 shows five names before the list scrolls.
        list.setVisibleRowCount( VISIBLE_TABLE_HEIGHT/30 );
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        scrollPane.getViewport().setView( list );
        // internationalize
        Object[] messageObjects = { Integer.toString(row.length) };
        String messageFormat = prb.getString("Label.DeviceManager.AreYouSureYouWantToRemoveDevices");
        String message = MessageFormat.format( messageFormat, messageObjects );
        JLabel label = new JLabel( message );
        label.setUI( new MultiLineLabel() );
        JLabel lb = new JLabel( " " );
        JPanel p = new JPanel();
        p.setBorder( new EmptyBorder(5, 10, 5, 10) );
        p.setLayout( new BoxLayout(p, BoxLayout.Y_AXIS) );
        p.add( label );
        p.add( lb );    // spacer between the message and the list
        p.add( scrollPane );

        int answer = JOptionPane.showConfirmDialog( null, p,
                                                    prb.getString("Label.Common.Confirm"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.INFORMATION_MESSAGE );
        // yes_option == 0
        if( answer == JOptionPane.YES_OPTION )   return true;
        else   return false;
    }

    /**
     * Return the device logical name, the unique identifier for this device.
     * @param row      The row of the device.
     */
    private String getDeviceName( int row )
    {
        // row is a view index and is mapped to the model row before reading the name.
        return (String) tableModel.getValueAt( sorter.getRowIndexAt(row), DEVICE_NAME );
    }
    public String getDeviceName()
    {
        // Needs a selected row; with none, getSelectedRow returns -1.
        return (String) tableModel.getValueAt( sorter.getRowIndexAt(table.getSelectedRow()), DEVICE_NAME );
    }
    /**
     * Check if at least one row has been selected
     */
    public boolean isTableSelected()
    {
        // JTable reports -1 when no row is selected.
        if( table.getSelectedRow() == -1 )
            return false;
        else
            return true;
    }
    /**
     * Check if the table has no rows
     */
    public boolean isTableEmpty()
    {
        if( table.getRowCount() == 0 )
            return true;
        else
            return false;
    }
    /**
     * Tell the user to add a device if the table is empty, otherwise to select one
     */
    public void selectionWarning()
    {
        if( isTableEmpty() )
        {
            JOptionPane.showMessageDialog( null, prb.getString("Label.DeviceManager.PleaseToAddDevice"),
                                           prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE );
        }
        else
        {
            JOptionPane.showMessageDialog( null, prb.getString("Label.DeviceManager.PleaseToSelectDevice"),
                                           prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Set the preferred size.
     */
    public void setPreferredTableSize( int width, int length )
    {
        // The height given is reduced by 100; (400, 300) yields a 400x200 table.
        table.setPreferredSize( new Dimension(width, length-100) );
    }

    /**
     * Return the preferred size of table.
     */
    public Dimension getPreferredTableSize( )
    {
        return table.getPreferredSize();
    }

    /**
     * Set the currrent queue label.
     */
    public void setQueueSelected( String qname )
    {
        // currentQueueValueLabel exists only for POPUP_MENU, so other callers must not call this.
        currentQueueValueLabel.setText( qname ); 
    }
    public void setDeviceSelected( String dname)
    {
        // In the popup, row 0 is selected first as a fallback, before the search for dname below.
        if( currentDeviceValueLabel != null ) {
        	if( dname != null ) {
        		currentDeviceValueLabel.setText( dname );
        	}
            // Scrolls one row height down before the fallback selection.
            scrollPane.getViewport().setViewPosition( new Point(0, table.getRowHeight()*1) );
            for(int ii=0; ii<NUM_COLUMN; ii++)
                table.changeSelection( 0, ii, false, false );
        }

        // The loop does not break, so with duplicate names the last match stays selected.
        for( int rowPosition=0; rowPosition<table.getRowCount(); rowPosition++ ) {
            String  deviceName = (String) table.getValueAt( rowPosition, DEVICE_NAME );
            if( dname.equals(deviceName) ) {
                // Scrolls that row to the top: row 4 with 16-pixel rows gives y = 64.
                scrollPane.getViewport().setViewPosition( new Point(0, table.getRowHeight()*rowPosition) );

                for(int ii=0; ii<NUM_COLUMN; ii++) {
                    // Each call replaces the selection (toggle and extend are false), so the row
                    // stays selected with the last column as lead.
                    table.changeSelection( rowPosition, ii, false, false );
                    if( currentDeviceValueLabel != null )
                        currentDeviceValueLabel.setText( dname );
                }
            }
        }

    }

    // Opens the property dialog for the device in the given model row
    private void LaunchProperty( int row )
    {
    	// row is a model index. Table values are read before the dialog so deviceChanged can
    	// compare old and new values afterwards.
    	Device device = null;
        String deviceName = null;
        String type = null;
        String description = null;
        String host = null;
        Object[] obj1 = new Object[1];
        deviceName = (String) tableModel.getValueAt( row, DEVICE_NAME );
        type = (String) tableModel.getValueAt( row, DEVICE_TYPE );
        description = (String) tableModel.getValueAt( row, DEVICE_DESC );
        host  = (String) tableModel.getValueAt( row, DEVICE_HOSTNAME_IPADDRESS );

        obj1[0] = deviceName;
        String deviceTitle = prb.getString("Label.DeviceManager.PropertyTitle");
        deviceTitle = MessageFormat.format( deviceTitle, obj1 );

        // Re-reads the stored device by name and numeric type, which is converted back from the
        // display string in the type column.
        device = deviceModel.readVirtualDevice( deviceName, deviceModel.getIntType(type) );
        // A null name means the stored device is gone. Code 30 makes listeners drop its row, and
        // this manager is disposed without opening a dialog.
        if( device.getName() == null )
        {
        	// the device no longer exists, notify the listeners of its removal
        	DeviceModel.getDeviceModel().fireChange( 30,
                                                     deviceName,
                                                     false );
        	this.dispose();
            return;
        }
        // The type column holds the display string, so it is compared with the display form of
        // "network".
        if( type.equalsIgnoreCase(dConst.getString("network")) )
        {
            NetworkDevice networkDevice = new NetworkDevice( parent, true, device );
            networkDevice.setProperties( device );
            DeviceDialog dialog = new DeviceDialog( parent,
                                                          deviceTitle,
                                                          networkDevice,
                                                          privileged );
            if( !dialog.isCancel() )
            {
                // hasDevicePropertyChanged returns true when an entered value is rejected. The
                // dialog is reshown until the input is accepted or the user cancels.
                while( !dialog.isCancel() )
                {
                    if( hasDevicePropertyChanged( device, dialog, dialog.getDevice() ) )
                        dialog.setVisible( true );
                    else
                        break;
                }
                // A cancelled adapter-port dialog also discards the edit. The flag is reset so the
                // next edit starts clean.
                if( !dialog.isCancel() && !adapterDialogCancel )
                {
                    // The device is written to storage before the row is refreshed, so the table
                    // never shows unsaved values.
                    deviceModel.writeVirtualDevice( dialog.getDevice() );
                    device = dialog.getDevice();
                    dialog.dispose();
                    updateDevice(device, "network");
                }
                else
                {
                    adapterDialogCancel = false;
                    dialog.dispose();
                }
            }
            else
            {
            	dialog.dispose();
            }
        }
        else
        {
            LocalDevice lWM = new LocalDevice( deviceModel.getIntType(type),
                                                     parent,
                                                     deviceModel.getLocalDevice(type),
                                                     device );
            lWM.setProperties( device );
            DeviceDialog dialog = new DeviceDialog( parent, deviceTitle, lWM, privileged );

            if( !dialog.isCancel() )
            {
                while( !dialog.isCancel() )
                {
                    if( hasDevicePropertyChanged( device, dialog, dialog.getDevice() ) )
                        dialog.setVisible( true );
                    else
                        break;
                }
                if( !dialog.isCancel() )
                {
                    // The local panel receives the accepted values before they are written.
                    lWM.setProperties( dialog.getDevice() );
                    deviceModel.writeVirtualDevice( dialog.getDevice() );
                    device = dialog.getDevice();
                    dialog.dispose();
                    updateDevice(device, "local");
                }
                else
                {
                    dialog.dispose();
                }
            }
            else
            {
            	dialog.dispose();
            }
        }
        // Runs whether or not the dialog was cancelled, comparing the table's earlier description
        // and host with the final device.
        deviceChanged( description, host, device );
    } // LaunchProperty

    private void deviceChanged( String description, String host, Device device )
    {
        // A change goes through deviceModel so every registered view gets it, not only this table.
        if( !description.equals( device.getDescription() ) ||
                !host.equals( device.getHost() ) )
        {
            deviceModel.changeDevice( device );
        }
    }
    public void changeDevice( Device deviceChange )
    {
        String deviceName = deviceChange.getName();
        for( int i = 0; i < tableModel.getRowCount(); i++ )
        {
            String  name = (String) tableModel.getValueAt(i, DEVICE_NAME);

            if( deviceName.equals(name) )
            {
                // Null fields leave the existing cell unchanged.
                if( deviceChange.getDescription() != null )
                    tableModel.setValueAt( deviceChange.getDescription(), i, DEVICE_DESC );
                if( deviceChange.getHost() != null )
                    tableModel.setValueAt( deviceChange.getHost(), i, DEVICE_HOSTNAME_IPADDRESS );
                table.clearSelection();
                int viewRow = sorter.getViewRowOf(i);
                if( viewRow >= 0 )
                    table.addRowSelectionInterval(viewRow, viewRow);
                break;
            } //if
        } // for
    } // changeDevice
    /////////////////////////////////////////////////////////////////////////
    ////////////////// Interface: Device Change Listener ////////////////////
    /////////////////////////////////////////////////////////////////////////
    public void stateChanged( ChangeEvent ce ) { }
    /**
     * Update the table when deletion request is fired.
     * @param ce        The EventObject whose the source is ChangeEvent
     * @param state     The state of event in Device.java
     * @param dname     The device logical name to be removed
     */
    public void deviceStateChanged( ChangeEvent ce, int state, String dname )
    {
        // 30 is the same removal code that LaunchProperty fires for a vanished device.
        if( state == 30 )    // device removed
            removeDeviceFromView( dname );
    }
    /**
     * Update the table when an add, delete or change event is fired.
     * @param ce        The EventObject whose the source is ChangeEvent
     * @param state     The state of event in Device.java
     * @param device    The device concerned.
     */
    public void deviceStateChanged( ChangeEvent ce, int state, Device device )
    {
        // Any state other than 1, 3 and 20 is ignored.
        if( state == 1 ) {           // device added
            addDevice( device );
        }
        else
        if( state == 3 ) {           // device deleted
            removeDevice( device );
        }
        else
        if( state == 20 ) {          // device changed
        	changeDevice( device );
        }
    }

    /* Update the table when an add, delete or change event is fired.
     * @param ce        The EventObject whose the source is ChangeEvent
     * @param state     The state of event in Device.java
     * @param device    The device concerned.
     * @param queues    Vector of queue names.
     */
    public void deviceStateChanged( ChangeEvent ce, int state, Device device, Vector queues )
    {
        // The queue list is ignored; only the device change is applied.
        deviceStateChanged( ce, state, device );
    }

    //-----below is for View
    /**
     * Display the dialog of device manager. 
     */
    public void showDialog()
    {
        // The dialog is modal, so this blocks until it is hidden. dialog is null for QUEUE_WIZARD.
        dialog.setVisible( true );
    }

    /**
     * Deallocate any resources.
     */
    public synchronized void dispose()
    {
    	// Detaches this object from the model, the buttons, the table and both dialogs. It is
    	// reached from OK, Close, Cancel and when a device vanished in LaunchProperty.
    	deviceModel.removeChangeListener( this );

        
    	if( okButton != null )
    		okButton.removeActionListener( this );

    	if( propertyButton != null )
    		propertyButton.removeActionListener( this );

    	if( addButton != null )
    		addButton.removeActionListener( this );

    	if( removeButton != null )
    		removeButton.removeActionListener( this );

    	if( cancelButton != null )
    		cancelButton.removeActionListener( this );
        
    	if( closeButton != null )
    		closeButton.removeActionListener( this );

        if( table != null )
        {
            // Mirrors the constructor: the selection listener exists only when setRowListen was
            // true.
            if( setRowListen )
            {
                table.getSelectionModel().removeListSelectionListener( listSelectionListener );
            }

            if( sorter != null ) {
                sorter.removeMouseListenerFromHeaderInTable( table );
            }
        }

        if( addVirtualDevice != null )
        	addVirtualDevice.dispose();

        if( adapterDialog != null )
        {
            adapterDialog.removeWindowListener( adapterDialogWindowListener );
            adapterDialog.dispose();
        }

        if( dialog != null ) 
        {
        	dialog.removeWindowListener( dialogWindowListener );
        	dialog.dispose();
        }
    }
    public boolean isCancel() { return isCancel; }
    /**
     * One class serves both Finish and Cancel, telling them apart by source. device_ is the
     * network device being edited.
     */
    class DialogFinishCancelListener implements ActionListener
    {
        Device device_;
        DialogFinishCancelListener( Device device_ )
        {
            this.device_ = device_;
        }
        public void actionPerformed( ActionEvent ae )
        { 
            Object source = ae.getSource();
            if( source == dlgFinishButton )
            {

                currentDevice = deviceModel.getDevice( (String) table.getValueAt(table.getSelectedRow(), table.convertColumnIndexToView(0)) );
                // Finish applies the chosen port to the device and writes it immediately, before
                // the property dialog's own write.
                adapterDevice.setDevice( device_ );
                adapterDialog.dispose();
                deviceModel.writeVirtualDevice(device_);
                adapterDialogCancel = false;

            }
            else
            if( source == dlgCancelButton )
            {
                // No changes
                adapterDialogCancel = true;
                adapterDialog.dispose();
            }
        }
    }

    /**
     * Validates the properties of a device changed by the user.
     *
     * @param device      source device
     * @param dialog      the property dialog
     * @param newDevice   new device
     * @return returns true if a changed value is not acceptable and the dialog
     *         should be shown again.
     */
       private boolean hasDevicePropertyChanged( Device device, DeviceDialog dialog, Device newDevice )
    {
        //figure out what property is changed here
        int host_admin_comm = -1;
        // Returns true to reshow the property dialog. Case 1 always returns, so it never falls
        // into the local cases.
        switch( device.getIntType() )
        {
            case 1:    // network device
            {
                    Vector result = new Vector();
                    // Computed before the comparison below and passed to checkDevice so it knows
                    // which fields changed.
                    host_admin_comm = getCodeForChangedDeviceProperties( device, newDevice );
                    // With host, administrator and community unchanged, only the log file is
                    // checked and the device is not probed.
                    if( device.getHost().equals(newDevice.getHost()) &&
                            device.getAdministratorID().equals(newDevice.getAdministratorID()) &&
                            device.getReadCommunity().equals(newDevice.getReadCommunity()) )
                    {
                        return isFileValid( device.getIntType(),
                                            dialog.getDevice().getName(),
                                            device.getLogfile(),
                                            dialog.getDevice().getLogfile() );
                    }

                    boolean bResult = isFileValid( device.getIntType(),
                                                     dialog.getDevice().getName(),
                                                     device.getLogfile(),
                                                     dialog.getDevice().getLogfile() );
                    // A rejected log file ends the validation before the slower device check.
                    if( bResult )    // setting a different log file name
                        return bResult;

                    // The progress window stays up while checkDevice blocks; result is filled by
                    // it and handed to the adapter dialog.
                    createProgressBar();
                    int  sd = deviceModel.checkDevice( 1,
                                                       newDevice.getName(),
                                                       newDevice.getHost(),
                                                       newDevice.getReadCommunity(),
                                                       newDevice.getAdministratorID(),
                                                       result,
                                                       host_admin_comm );
                    disposeProgressBar();

                    // Handle different cases
                    if( sd == 0 || sd == 1 )
                    {
                        newDevice.setNoOfPorts( sd );
                        if( sd == 0 )
                            newDevice.setAdapterPort( "0" );
                        else
                            newDevice.setAdapterPort( "1" );
                        newDevice.setAdapter( false );
                    }
                    else
                    if( sd == 3 || sd == 2 )
                    {
                        newDevice.setNoOfPorts( sd );
                        newDevice.setAdapter( true );
                        newDevice.setAdapterPort( "1" );
                        createAdapterDialog( sd, result, newDevice );
                    }
                    else
                    if( sd == 44 )
                    {
                        newDevice.setNoOfPorts( 4 );
                        newDevice.setAdapter( true );
                        newDevice.setAdapterPort( "1" );
                        createAdapterDialog( sd, result, newDevice );
                    }
                    else
                    if( sd > 3 )            // errors, use default
                    {
                        // Codes above 3 other than 44, including the accepted 10, leave zero ports
                        // and no adapter.
                        newDevice.setNoOfPorts( Integer.parseInt("0") );
                        newDevice.setAdapter( false );
                    }

                    // Notify user on different error types
                    switch( sd )
                    {
                        // These codes accept the input. Code 4 returns the user's answer to its
                        // warning.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 10:
                        case 44:
                                        return false;
                        case 4:
                                        return showWarning( 4 );
                        // Several codes share one warning text, e.g. 9, 11 and 13 all show warning
                        // 11, and 20 shows 101. Any code not listed reshows the dialog without a
                        // message.
                        case 9:
                        case 11:
                        case 13:
                                        showWarning( 11 );
                                        return true;
                        case 12:
                        case 14:
                                        showWarning( 12 );
                                        return true;
                        case 15:
                        case 16:
                                        showWarning( 16 );
                                        return true;
                        case 17:
                                        showWarning( sd );
                                        return true;
                        case 18:
                        case 19:
                                        showWarning( 19 );
                                        return true;
                        case 20:
                                        showWarning( 101 );
                                        return true;
                        case 21:
                        case 22:
                                        showWarning( 22 );
                                        return true;
                        case 101:
                                        showWarning( 101 );
                                        return true;
                        case 102:
                                        showWarning( 102 );
                                        return true;
                        case 255:
                                        showWarning( 255 );
                                        return true;
                        default:
                                        return true;
                    } // switch
            }
            case 2:
            case 3:
            case 4:    // local devices
            {
                    // For local devices the device path, not the log file, is validated.
                    String logfile =  device.getDevicePath();
                    String newLogfile = dialog.getDevice().getDevicePath();
                    return isFileValid( device.getIntType(), device.getName(), logfile, newLogfile );
            }
            default:
                    return false;
        } // switch
    } // hasDevicePropertyChanged

    /**
     * Checks a changed log file or device path; returns true if it is not acceptable.
     */
    private boolean isFileValid( int type, String deviceName, String logfile, String newLogfile )
    {
        // true means the value is rejected. msg is set only for types 1 to 4 and is shown only
        // when a changed value is empty.
        String msg = null;
        switch( type )
        {
            case 1:
                    msg = prb.getString( "Label.LocalDevice.PleaseEnterAValidLogFileName" );
                    break;
            case 2:
            case 3:
            case 4:
                msg = prb.getString( "Label.LocalDevice.PleaseEnterOrBrowseDevicePath" );
                break;
        } // switch
        // Only a non-empty value that differs from the old one is checked. An unchanged value is
        // always accepted.
        if( newLogfile != null && newLogfile.length() > 0 &&
                !logfile.equals( newLogfile ) )
        {
            // Skip /tmp/logfile of setup.
            if( newLogfile.equals("/tmp/logfile") )
                return false;

            // changing data file name should be verified
            int sd = deviceModel.checkDevice( type, newLogfile );
            // Codes 11 and 13 share one warning. 51 returns the user's answer; any other code
            // accepts.
            if( sd == 11 || sd == 13 )    // cannot access the file
            {
                showWarning( 11 );
                return true;
            }
            else if( sd == 50 )
            {
                showWarning( 50 );
                return true;
            }
            else if( sd == 51 )
                return showWarning( 51 );
        }
        else if( !logfile.equals(newLogfile) )    // if empty
        {
            JOptionPane.showMessageDialog( null, msg, prb.getString( "Label.Common.Error" ), JOptionPane.ERROR_MESSAGE );
            return true;
        }
        return false;
    }

    private int getCodeForChangedDeviceProperties( Device device, Device newDevice )
    {
        // Encodes which of host, administrator and community changed, from 0 to 6. E.g. host and
        // community changed gives 4. An administrator-only change yields 0.
        int returnValue = -1;
        if( !device.getHost().equals(newDevice.getHost()) )
            if( !device.getAdministratorID().equals(newDevice.getAdministratorID()) )
                if( !device.getReadCommunity().equals(newDevice.getReadCommunity()) )
                    returnValue = 6;// all three changed
                else returnValue = 5;//host and admin changed
            else if( !device.getReadCommunity().equals(newDevice.getReadCommunity()) )
                returnValue = 4;//host and comm changed
            else returnValue = 3;//only host changed
        else if( !device.getReadCommunity().equals(newDevice.getReadCommunity()) )
            if( !device.getAdministratorID().equals(newDevice.getAdministratorID()) )
                returnValue = 2;//comm and admin changed
            else returnValue = 1;//only comm changed
        else return 0;          //neither host nor comm changed

        return returnValue;
    }

    public void createProgressBar()
    {
        // frame holds the progress window so disposeProgressBar can close it; it must be called
        // only after this method.
        frame = new ProgressBar( prb.getString("Label.Common.Progress") );
        LongTask task = ((ProgressBar)frame).getLongTask();
        Timer timer = ((ProgressBar)frame).getTimer();
        frame.pack();
        // Offsets the window 300 right and 100 below the parent's top-left corner.
        frame.setLocation( parent.getLocation().x+300, parent.getLocation().y+100 );
        repaint();
        frame.setVisible( true );
        // The task and timer start only after the window is visible.
        task.go();
        timer.start();
    }

    public void disposeProgressBar()
    {
        frame.dispose();
    }

    /**
     * Create the dialog for selecting an adapter port.
     */
    private void createAdapterDialog( int numPorts, Vector result, Device newDevice )
    {
        // The port selector is built from the port count and checkDevice's result, preselecting
        // the port the caller set.
        adapterDevice = new AdapterDevice( numPorts, result, true );
        newDevice.setAdapter( true );
        adapterDevice.setSelection( newDevice.getAdapterPort() );
        // this is a modal dialog
        adapterDialog = new JDialog( parent, true );
        adapterDialogWindowListener = new AdapterDialogWindowCloseListener(this);
        adapterDialog.addWindowListener( adapterDialogWindowListener );

        JPanel contentPane = (JPanel) adapterDialog.getContentPane();
        contentPane.setLayout( new BorderLayout() );
        contentPane.add( adapterDevice, BorderLayout.CENTER );

        dlgCancelButton = new JButton( prb.getString("Label.Common.Cancel") );
        dlgCancelButton.setMnemonic( 'C' );
        dlgCancelButton.setEnabled( true );
        // Each button gets its own listener instance, both bound to the same device.
        dlgCancelButton.addActionListener( new DialogFinishCancelListener(newDevice) );

        dlgFinishButton = new JButton( prb.getString("Label.Common.Finish") );
        dlgFinishButton.setMnemonic( 'N' );
        dlgFinishButton.setEnabled( true );
        dlgFinishButton.addActionListener( new DialogFinishCancelListener(newDevice) );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
        buttonPanel.add( dlgFinishButton );
        buttonPanel.add( dlgCancelButton );

        // add label to keep bottom button from getting too close to panel edge
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        JLabel label = new JLabel( "  ");
        panel.add( buttonPanel, BorderLayout.NORTH );
        panel.add( label, BorderLayout.SOUTH );
        contentPane.add( panel, BorderLayout.SOUTH );
        adapterDialog.pack();
        adapterDialog.setLocation( parent.getLocation().x+50, parent.getLocation().y+50 );
        // The dialog is modal, so this returns only after Finish, Cancel or a title-bar close.
        // adapterDialogCancel is settled by then.
        adapterDialog.show();

    }

    /**
     * The return value matters only for codes 4 and 51, where it decides whether the dialog is
     * reshown.
     */
    boolean showWarning( int sd ) { return AddVirtualDevice.showWarning(sd); }

} //class DeviceManager
