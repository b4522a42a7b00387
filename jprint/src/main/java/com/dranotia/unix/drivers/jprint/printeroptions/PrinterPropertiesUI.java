/*
 * Shows a modal tabbed dialog for editing a print queue's options and either hands the edited
 * table back to a calling frame or, when started from the command line, prints the changed options
 * and exits. The constructors record the mode flags, language role and options table; the two
 * dialog constructors leave building to the caller, who must call initUI before showing the
 * dialog. initUI builds one PrinterOptionsPanel per options_panel element whose role matches lang,
 * then either fills optionsTable from the panels' defaults or loads the panels from the table.
 * actionPerformed collects the panels into a fresh table, runs the banner, fax and PIN checks, and
 * then commits, prints or restores depending on the mode.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;


import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.jdom.Document;
import org.jdom.Element;

public class PrinterPropertiesUI extends JDialog implements ActionListener {
	
	/**
	 * Its root supplies the pdd_group mapping and the options_panel elements read by initUI.
	 */
	private Document jdom; //JDOM Document to create PrinterOptionsPanels
	private ResourceBundle __nls = null;
	private ResourceBundle pathBundle = null; //PathBundle for util path

	/**
	 * Set by the tab change listener to the current tab's index.
	 */
	private int   selectedIndex;
	private JTabbedPane tp; //THe jTabbedPane that is main container
	/**
	 * One table shared by every panel that initUI creates.
	 */
	private Hashtable imageObjHolder;
	
	private static final String checkBannerFile = ".scripts/ckfile.sh -f ";

	private List panelList; //contains list of displayedPages
	private PDDMap pddMap;
	/**
	 * Filled by initUI in the order the matching panels appear; the close, OK and Cancel handlers
	 * loop over it.
	 */
	private PrinterOptionsPanel[] optionsPanes; //to show all the panels
	private Vector options;
	private JFrame parent;
	private JButton okButton, cancelButton; //to show the OK & CANCEL buttons
	private String lang; //to save the language
	private String qName; // to save the queue name
	private String xmlFile; // to save the XML file
	/**
	 * Set true by window closing or Cancel and false only by an accepted OK; callers read it
	 * through isCancel().
	 */
	boolean isCancel;
	/**
	 * newQueue picks whether initUI reads defaults out of the panels or pushes the table into
	 * them; isApp selects the print-and-exit paths; isPrint labels the OK button Print.
	 */
	private boolean newQueue, isApp, isPrint;
	/**
	 * Keyed by option id; the panels read and write it, and the command-line mode fills it from
	 * the queue file.
	 */
	public Hashtable optionsTable;

	/**
	 * 
	 * this constructor is for a new queue; the options table starts empty
	 * */
	public PrinterPropertiesUI(JFrame parent, Document jdom, String title, String lang){
		super(parent, true); //show dialog
		this.parent = parent;
		this.lang = lang;
		this.jdom = jdom;
		String display = lang.toUpperCase();
		// The "pdf" mode is titled PDF but uses "iq" as its panel role and option-key prefix. For
		// lang "ps" the title becomes "<title> PS <label>".
		if(lang.equals("pdf")) {
			display = "PDF";
			this.lang = "iq";
		}
		optionsTable = new Hashtable();
		imageObjHolder = new Hashtable();
		// A new queue has no stored values, so initUI will fill optionsTable from the panels' own
		// defaults.
		newQueue = true;
		isPrint = false;
		pathBundle = NlsMgr.getBundle("props.path");
		__nls = NlsMgr.getBundle("props.LabelPrinterOptions");
		
		String str = __nls.getString("Label.Properties.Name");
		if(display.equals("PCL"))
			str = __nls.getString("Label.Properties.Emulation.Name");
		//need "Queue_name MODE_NAME Options" as title 
		setTitle(title +" " + display+" " + str);

		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				isCancel = true;
				setVisible(false);
			}
		});
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * 
	 * this constructor is for an existing queue whose options are passed in
	 * */
	public PrinterPropertiesUI(JFrame parent, Document jdom, String title, String lang, Hashtable optionsTable){
		super(parent, true); //show dialog
		this.parent = parent;
		this.jdom = jdom;
		this.lang = lang;
		// The caller's table is kept, not copied, so committed edits appear in the caller's own
		// Hashtable.
		this.optionsTable = optionsTable;
		isPrint = false;
		newQueue = false;
		imageObjHolder = new Hashtable();
		String display = lang.toUpperCase();
		if(lang.equals("pdf")) {
			display = "PDF";
			this.lang = "iq";
		}
		pathBundle = NlsMgr.getBundle("props.path");
		__nls = NlsMgr.getBundle("props.LabelPrinterOptions");
		
		String str = __nls.getString("Label.Properties.Name");
		if(display.equals("PCL"))
			str = __nls.getString("Label.Properties.Emulation.Name");
		//need "Queue_name MODE_NAME Options" as title 
		setTitle(title +" " + display+" " + str);

		setResizable(false);
		try{
			// A null parent throws here, and the catch places the dialog at a third of the screen
			// width and a fifth of its height instead.
			Point posi = parent.getLocation();
			this.setLocation((int)posi.getX()+200, (int)posi.getY()+30);
		} catch(NullPointerException exc){
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation(d.width/3, d.height/5);
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				isCancel = true;
				setVisible(false);
				// Pushes the last committed values back into the panels so edits dropped by
				// closing do not show the next time the dialog opens.
				if(optionsPanes != null)
					for(int iterator = 0; iterator < optionsPanes.length; iterator++)
						optionsPanes[iterator].setOptions(optionsTable); //restores the panels from optionsTable
			}
		});
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * 
	 * this constructor is for application commandline
	 * */
	public PrinterPropertiesUI(String qName, String lang){
		this.lang = lang;
		this.qName = qName;
		newQueue = false;
		isApp = true;
		isPrint = true;
		imageObjHolder = new Hashtable();
		optionsTable = new Hashtable();
		String display = lang.toUpperCase();
		if(lang.equals("pdf")) {
			display = "PDF";
			this.lang = "iq";
		}
		__nls = NlsMgr.getBundle("props.LabelPrinterOptions");
		
		String str = __nls.getString("Label.Properties.Name");
		if(display.equals("PCL"))
			str = __nls.getString("Label.Properties.Emulation.Name");
		//need "Queue_name MODE_NAME Options" as title 
		setTitle(qName +" " + display+" " + str);

		// pathBundle must be set before loadOptions, which builds both queue file paths from it;
		// loadOptions also sets xmlFile, which the next lines need.
		pathBundle = NlsMgr.getBundle("props.path");
		loadOptions(); //READ ALL OPTIONS FROM QUEUE FILE
		JPrintConstants jpc = new JPrintConstants();
		String path = jpc.getPrintersXmlDir()+this.xmlFile;
		Document doc = null;
		
		//getting the jdom on run time
		jdom = XMLReader.getJDom(path, getClass().getResourceAsStream(path), false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.out.println("cancel");
				// Closing the window in command-line mode ends the process with status 1 after
				// printing "cancel".
				System.exit(1);
			}
		});
		initUI();
		this.show();
		setResizable(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);		
	}

	public void initUI(){

		tp = new JTabbedPane();
		PrinterOptionElement poe = new PrinterOptionElement(jdom.getRootElement());
		PDDMap pm = new PDDMap(poe.getChildrenByName(jdom.getRootElement(),"pdd_group"));
		// Only panels whose role attribute equals lang are shown, so the array size is the count
		// of matching panels.
		List panel = poe.getChildrenByNameAndAttribute("options_panel","role",lang);
		optionsPanes=new PrinterOptionsPanel[panel.size()]; //to show all the panels
		int iterator = 0;
		for(Iterator itr = panel.iterator(); itr.hasNext();) {
			Element node = (Element)itr.next();
			optionsPanes[iterator]=new PrinterOptionsPanel(node, __nls, imageObjHolder, true, pm);
			// New queue: panels write their defaults into optionsTable. Existing queue or command
			// line: panels are set from the stored values.
			if(newQueue)
				optionsPanes[iterator].getOptions(optionsTable);
			else
				optionsPanes[iterator].setOptions(optionsTable);
			// The title element's text is a resource key, not the displayed text.
			tp.add(optionsPanes[iterator],__nls.getString(node.getChildTextTrim("title")));
			iterator++;
		}

		tp.addChangeListener(new javax.swing.event.ChangeListener(){
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
				handleSelectTabEvent(sourceTabbedPane);
			}
		});

		tp.setBorder(new EtchedBorder());
		//Create the Buttons OK and Cancel for the Dialog 
		JPanel controlPanel = new JPanel();

		String okLabel;
		if(isPrint)
			okLabel = __nls.getString("Label.Common.Print");
		else
			okLabel = __nls.getString("Label.Common.OK");

		okButton = new JButton(okLabel);
		okButton.addActionListener(this);
		// Uses the first letter of the localized label as the mnemonic, so each label needs at
		// least one character.
		okButton.setMnemonic( okLabel.charAt(0) );

		String cancelLabel = __nls.getString("Label.Common.Cancel");
		cancelButton = new JButton(cancelLabel);
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic( cancelLabel.charAt(0) );

		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,0));
		controlPanel.add(okButton);
		controlPanel.add(cancelButton);
		controlPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		//Add the Tabs/options and button panel to the main container
		Container con = this.getContentPane();
		con.add(tp, BorderLayout.NORTH);
		con.add(controlPanel, BorderLayout.SOUTH);

		this.pack();

		// In the command-line mode parent is null, so the catch branch always decides the position
		// there.
		try{
			Point posi = parent.getLocation();
			this.setLocation((int)posi.getX()+200, (int)posi.getY()+30);
		} catch(NullPointerException exc){
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation(d.width/3, d.height/5);
		}
	}

	private void handleSelectTabEvent(JTabbedPane sourceTabbedPane) {
		// Get current tab
		selectedIndex = sourceTabbedPane.getSelectedIndex();
	}
	
	private boolean isBannerFileValid(Hashtable optionsHashtable)
	{
		// The key takes the mode prefix; for lang "ps" it is "ps_banner_other_file".
		return isBannerFileExecutable((String)optionsHashtable.get(lang+"_banner_other_file"));
	}

	private boolean isBannerFileExecutable(String bannerFile_absPath)
	{
		// Codes: 99 for null or relative path, 1 when it is not a regular file, 2 when not
		// executable, 0 when it passes. Codes 99 and 1 both show the "does not exist" message.
		int exit = -1;
		File bannerFile = ( bannerFile_absPath == null ) ? null : new File( bannerFile_absPath );
		if( bannerFile == null || !bannerFile.isAbsolute() )
			exit = 99;
		else if( !bannerFile.isFile() )
			exit = 1;
		else if( !bannerFile.canExecute() )
			exit = 2;
		else
			exit = 0;

		// check values: 0 success, 1 does not exist, 99 not an absolute path, 2 not executable
		if( 0 == exit )
			return true;
		else if( ( 1 == exit ) || ( 99 == exit ))
			JOptionPane.showMessageDialog(this, __nls.getString("Label.Common.BannerFileDoesNotExist"), __nls.getString("Label.Common.Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
		else if( 2 == exit )
			JOptionPane.showMessageDialog(this, __nls.getString("Label.Common.BannerFileIsNotExecutable"), __nls.getString("Label.Common.Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public void actionPerformed(ActionEvent e) {//ActionListener 
		Object source = e.getSource();

		if (source == okButton) { //OK Button
			if (isApp) {
				// Starts empty, so the later diff covers every option the panels report against
				// the values read from the queue file.
				Hashtable newOptionsTable = new Hashtable();
				for(int iterator = 0; iterator < optionsPanes.length; iterator++)
					optionsPanes[iterator].getOptions(newOptionsTable); //loads all options to the new Hashtable created

				String biPage = (String)newOptionsTable.get(lang+"_banner_page");
				String biPrint = (String)newOptionsTable.get(lang+"_banner_print_default");
				// The banner file is checked only when banner pages are on and the default banner
				// print is off.
				if(biPage != null && biPrint != null && biPage.equals("yes") && biPrint.equals("no"))
				{
					if( !isBannerFileValid(newOptionsTable) )
						return;
				}

				//check fax overlay fax no
				String psFaxPage = (String)newOptionsTable.get("ps_fax_page");
				String psFaxNo = (String)newOptionsTable.get("ps_fax_no");
				// A fax number of a single space is treated as not entered, and it is refused only
				// while the fax page option is "on".
				if(psFaxNo!=null && psFaxNo.equals(" ") && psFaxPage.equals("on"))
				{
					JOptionPane.showMessageDialog(this, __nls.getString("Label.Properties.PleaseEnterFaxNumber"), __nls.getString("Label.Properties.Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}
				//end of check fax
				String pinNo = (String)newOptionsTable.get(lang+"_pin_no");
				// The PIN is trimmed before its length check; an absent PIN key skips the check.
				if(pinNo != null && !validPinNumber(pinNo.trim()))
					return;

				// Type 1 emits new values; stdout carries the result and exit status 0 signals
				// acceptance to the calling process.
				String changedOptions = getChangedOptions(newOptionsTable, 1);
				System.out.println(changedOptions);
				System.exit(0);
			} 
			else {
				// Collects into a copy; optionsTable, which the caller reads through
				// getOptionsTable(), takes the values only once they are accepted.
				Hashtable newOptionsTable = new Hashtable(optionsTable);
				for(int iterator = 0; iterator < optionsPanes.length; iterator++)
					optionsPanes[iterator].getOptions(newOptionsTable); //loads all options into the copy

				String biPage = (String)newOptionsTable.get(lang+"_banner_page");
				String biPrint = (String)newOptionsTable.get(lang+"_banner_print_default");
				if(biPage != null && biPrint != null && biPage.equals("yes") && biPrint.equals("no"))
				{
					if( !isBannerFileValid(newOptionsTable) )
						return;
				}

				//check fax overlay fax no
				String psFaxPage = (String)newOptionsTable.get("ps_fax_page");
				String psFaxNo = (String)newOptionsTable.get("ps_fax_no");
				if(psFaxNo!=null && psFaxNo.equals(" ") && psFaxPage.equals("on"))
				{
					JOptionPane.showMessageDialog(this, __nls.getString("Label.Properties.PleaseEnterFaxNumber"), __nls.getString("Label.Properties.Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}
				//end of check fax
				String pinNo = (String)newOptionsTable.get(lang+"_pin_no");
				if(pinNo != null && !validPinNumber(pinNo.trim()))
					return;

				// Committed only after every check passed; a failed check returns with
				// optionsTable unchanged and the dialog still open.
				optionsTable.putAll(newOptionsTable);
				this.isCancel = false;
				this.setVisible(false);
			}
		} 
		else if( source == cancelButton ) { //cancel button
			if (isApp) {
				System.out.println("cancel");
				System.exit(1);
			}
			else {
				this.isCancel = true;
				setVisible(false);
				// Discards panel edits by reloading the committed values.
				for(int iterator = 0; iterator < optionsPanes.length; iterator++)
					optionsPanes[iterator].setOptions(optionsTable); //restores the panels from optionsTable
			}
		}
	}
	
	private boolean validPinNumber(String thePin) {
		// Only the length is tested, so any four characters after trimming are accepted.
		if(thePin.length()!=4)
		{
			JOptionPane.showMessageDialog(this, __nls.getString("Label.Properties.PleaseEnterAValidPinNumber"), __nls.getString("Label.Properties.Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public Hashtable getOptionsTable(){
		return this.optionsTable;
	}

	public boolean isCancel(){
		return isCancel;
	}

	private void loadOptions() {
		ResourceBundle resourceBundle = NlsMgr.getBundle("props.gen");
		String uniqueUserDir = resourceBundle.getString("gen.unique.user.dir");
		// System queue file is "<path.queue><qName>/.<qName>"; a per-user copy under the home
		// directory, if present, takes its place.
		String fileName = pathBundle.getString("path.queue")+qName+"/"+"."+qName;
		String userlocfile = System.getProperty("user.home") + "/" + pathBundle.getString("path.logdir") + uniqueUserDir + "/vir_queues/" +qName
		                     + "/." + qName;
		System.out.println("User file :"+userlocfile);
		File qfile;
		if (new File(userlocfile).exists()) {
		    System.out.println("User file exists!\n");
			qfile        = new File(userlocfile);
			fileName     = userlocfile;
		} else {
			System.out.println("User file does not exists!\n");
			qfile = new File(fileName);
		}
		FileReader qreader = null;
		BufferedReader qbreader = null;
		String line;
		try { 
			try { // reading file
				qreader = new FileReader(qfile);
				try {
					qbreader = new BufferedReader(qreader);
					line = null;
					while ( (line = qbreader.readLine()) != null ) {
						// Splits at the first "=", so the value may be empty or contain "=".
						int eq = line.indexOf('=');
						// Lines without "=" or beginning with it are skipped. "a=b=c" gives key
						// "a" and value "b=c"; "x=" gives value "".
						if ( eq > 0 ) {
							String tok = line.substring(0, eq);
							String value = line.substring(eq + 1);
							// These queue identity keys are read but not put into optionsTable, so
							// they never show up in the changed-options output.
							if(tok.equals("queue_name"))
								tok = value;  
							else if(tok.equals("printer_desc"))
								tok = value; 
							else if(tok.equals("printer_type"))
								tok = value; 
							else if(tok.equals("device_name"))
								tok = value; 
							else if(tok.equals("pdd"))
								this.xmlFile = toXML(value);  
							else if(tok.equals("ds_list"))
								tok = value; 
							else
								optionsTable.put(tok,value);
						}
					}
				} catch (IOException ioe) {
					// A read failure mid-file prints "Not Found" and exits with status 1; failing
					// to open the file prints the same but exits with status 0.
					System.out.println(fileName + " Not Found!");
					System.exit(1);
				} finally {
					if (qbreader != null) {
						try {
							qbreader.close();
						} catch (IOException ee) {}
					}
				}
			} catch(IOException iou) {
				System.out.println(fileName + " Not Found!");
				System.exit(0);
			}
		} finally {
			if (qreader != null) {
				try {
					qreader.close();
				} catch (IOException eee) {}
			}
		}
	}

	private String toXML(String name) {
	  // Drops the last two characters and appends ".xml": "printer01" gives "printer.xml". A value
	  // shorter than two characters throws StringIndexOutOfBoundsException.
	  return name.substring(0, name.length() - 2) + ".xml";
	}

	/**
	 * Lists each key of newHashtable whose value differs from optionsTable as "key=value",
	 * separated by spaces; theType 1 writes the new value, any other the old. Old {a=1, b=2} and
	 * new {a=1, b=3} give "b=3". A key missing from optionsTable always counts as changed. Order
	 * follows Hashtable enumeration.
	 */
	public String getChangedOptions( Hashtable newHashtable, int theType ) {
		StringBuffer sb = new StringBuffer();
		Object key;
		Enumeration k = newHashtable.keys(); 
		while( k.hasMoreElements() ) {
			key = k.nextElement();
			Object newValue = newHashtable.get(key), oldValue = optionsTable.get(key);
			if(!newValue.equals(oldValue)) {
				sb.append(key);
				sb.append("=");
				sb.append( theType == 1 ? newValue : oldValue );
				sb.append(" ");
			}
		}
		return sb.toString().trim();
	}

	public String getLang(){ return lang; }

	public static void main(String[] args) {
		// Needs two arguments, the queue name then the mode; the constructor shows the dialog, and
		// the process ends through System.exit from the buttons or window close.
		new PrinterPropertiesUI(args[0],args[1]);
	}

}
