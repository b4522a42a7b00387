package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.printeroptions.JPrintConstants;
import com.dranotia.unix.drivers.jprint.printeroptions.PrinterPropertiesUI;
import com.dranotia.unix.drivers.jprint.printeroptions.XMLReader;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.queue.QueueReader;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SwingWorker;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

import org.jdom.Document;

/**
 Action for bringing up the Printer Properties Windows.
*/

public class QueuePropertyAction extends AbstractAction {

    private JFrame parent;
    private PrinterModel printerModel;
    private String qName;
    private String lang;
    private ResourceBundle prb;
    private JPrintProperties props;
    private PrinterQueue pq;

    private File virQueueDir;
    private String localdir;
    private String systemdir;

    private PrinterPropertiesUI ui;
    private Hashtable curTable;
    private Hashtable preTable;
    private boolean isPrivileged;
    private volatile boolean done;
    private boolean runInitUI = true;

    /**
     * Constructor that sets the menu name and icon, parent, queue name
     * and language, and starts loading the printer properties in the
     * background.
     *
     * @see PrinterModel
     * @see PrinterQueue
     * @see javax.swing.JFrame
     */

    public QueuePropertyAction(String name, Icon icon, JFrame parent,
			      PrinterModel printerModel, String qName,
			      String lang) {
	
	// Call super with the menu name and icon
	super(name,icon);

	// Set parent frame, queue name and language
	this.parent = parent;
	this.printerModel = printerModel;
	this.qName = qName;
	this.lang = lang;

 	// Set a resource bundle
	prb = NlsMgr.getBundle("props.LabelMain");

	// Get the global properties
	props = printerModel.getProperties();
	// Determine if it is running as root
	isPrivileged = props.isPrivileged();

	// The properties are built on a background worker, so the constructor returns at once. Until
	// PrinterProperty finishes, ui, pq, curTable and preTable stay null.
	SwingWorker runConstructPrinterProperty = new SwingWorker() {
	    public Object construct() {
		return new PrinterProperty();
	    }
	};
	runConstructPrinterProperty.start();
    }

    /**
     * Method that is called when the property option is selected.
     *
     */

    public void actionPerformed(ActionEvent event) {

	CursorToolkitOne.startWaitCursor(parent.getRootPane());
	// Polls every 100 ms on the calling thread until the background worker has finished. The
	// wait cursor stays up meanwhile.
	while (!done)
	    try {
		Thread.currentThread().sleep(100);
	    }
	    catch (InterruptedException e) {
	    }
	if (ui != null)
	    ui.initUI();
	CursorToolkitOne.stopWaitCursor(parent.getRootPane());

	if (ui == null) {
	    JPrint.getPrinterModel().fireChange(50, qName, false);
	    return;
	}
	else  ui.setVisible(true);

	// Writes only when the dialog was not cancelled and the options differ from the snapshot taken
	// at load, so unchanged settings are never rewritten.
	if (!ui.isCancel() && !preTable.equals(curTable)) {
	    // A privileged run writes to the system queue directory. Other runs write a per-user copy
	    // under localdir and mark the queue as locally set.
	    if (isPrivileged)
		printerModel.writeVirtualQueue(systemdir, pq, curTable);
	    else {
		virQueueDir = new File(localdir);
		// A failed mkdirs is only traced, and the write below still goes ahead.
		if (!virQueueDir.exists()) {
		    if (virQueueDir.mkdirs())
			Debug.TRACE(this, "Created dir: "+localdir);
		    else 
			Debug.TRACE(this, "Creating dir: "+localdir+" failed.");
		}

		printerModel.writeVirtualQueue(localdir,pq,curTable);
		printerModel.setPrinterLocalSetting(qName, true);
	    }
	}

	// This disposes every property dialog built for this language, not only the one just shown.
	disposed();
    }
	
    /**
     * Walks all property actions the pop-up menu holds for lang, disposes their dialogs and
     * empties that list. It does nothing when no pop-up menu exists, and it clears this instance's
     * ui as it goes.
     */
    public synchronized void disposed() 
    {
	Vector v=null;
	PrinterPopUpMenu p;
	QueuePropertyAction a;
	PrinterPropertiesUI prpUI;
	int i, s;
	

	p = PrinterPopUpMenu.getPrinterPopUpMenu();

	if (p != null)
	{
	    synchronized (p)
            {
	       v = p.getAllQueuePropertyActions(lang);
	    }
	 
	    s =  v.size();
	    for (i=0; i<s; i++)
	    {
		if (v.elementAt(i) != null) 
		{
		    a = (QueuePropertyAction) v.elementAt(i);
		    prpUI = a.getPrinterPropertiesUI();
		    if (prpUI != null) {
			prpUI.dispose();
			prpUI = null;
		    }
		    ui = null;
		}
	    }
	    v.clear();
	}
	v = null;
	p = null;

     } // end of disposed()

    /**
     * This method diposes all the resources allocated for PrinterPropertiesUI.
     *
     */
    public synchronized void disposed(QueuePropertyAction sAction)
    {
        PrinterPropertiesUI prpUI;

        prpUI = sAction.getPrinterPropertiesUI();
        if (prpUI != null) {
            prpUI.dispose();
            prpUI = null;
        }

        ui = null;
    }

    public PrinterPropertiesUI getUI() {
	// initUI runs only on the first call here, and later calls return ui as is. actionPerformed
	// calls initUI directly and ignores this flag.
	if (runInitUI) {
	    runInitUI = false;
	    ui.initUI();
	}
	return ui;
    }

    PrinterPropertiesUI getPrinterPropertiesUI() {
	return ui;
    }

    /** Finalize */
    protected void finalize() throws Throwable {
    }

    //===================================================================

    class PrinterProperty {
	/**
	 * Paths are built by plain concatenation, so the path properties must end in a separator. For
	 * example, "/home/u/.q/" with qName "lp1" gives localdir "/home/u/.q/lp1" and the file
	 * "/home/u/.q/lp1/.lp1".
	 */
	public PrinterProperty() {
	    // Set up the destination directory for local setting
	    String settingPath = props.getProperty("localsetting.path");
	    localdir = settingPath+qName;

	    systemdir = props.getProperty("queue.path");
	    systemdir += qName;

	    String fileName = "/."+qName;
	    InputStream inpStream = null;
	    Document doc = null;
	    boolean isLocal = false;

	    // For an unprivileged user, a per-user queue file takes precedence over the system one.
	    if (!isPrivileged) {
		String path = localdir+fileName;

		File virFile = new File(path);
		if (virFile.exists())
		    isLocal = true;
		else
		    path = systemdir+fileName;

		pq = QueueReader.getPrinterQueue(path);
	    }
	    else
		pq = QueueReader.getPrinterQueue(systemdir+fileName);

	    String fn = pq.getFilename();
	    // With no filename there is nothing to load. A change with code 50 is fired and ui is left
	    // unset.
	    if (fn == null) {
		JPrint.getPrinterModel().fireChange(50, qName, false);
		done = true;
		return;
	    }
	    
	    // Printer descriptions are cached in the model by filename. On a miss, prefix+fn+".xml" is
	    // read and stored for later actions.
	    doc = printerModel.getJDom(fn);

	    if (doc == null) {
		// Read the Simple Document from the disk
		JPrintConstants jpc = new JPrintConstants();
		String prefix = jpc.getPrintersXmlDir();
		String suffix = ".xml";
		doc = XMLReader.getJDom(prefix+fn+suffix,
					this.getClass().
					getResourceAsStream(prefix+fn+suffix), true);
		printerModel.setJDom(fn, doc);
	    }

	    // Get options from pq
	    curTable = pq.getOptionsTable();
	    // Hashtable.clone is shallow: preTable keeps the keys and values as loaded, while the
	    // dialog edits curTable. actionPerformed compares the two to detect changes.
	    preTable = (Hashtable) curTable.clone();
	    // Initialize the Main UI
	    ui = new PrinterPropertiesUI(parent, doc, qName, lang, curTable);

	    done = true;
	}

	/** Finalize */
	protected void finalize() throws Throwable {
	}
    }
}
