package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * First step of adding a virtual queue: takes a queue name, a printer type chosen from the keys of
 * printerTable, and a description. Listeners are told whenever the chosen type changes.
 */
public class AddVirtualQueue1
extends JPanel
implements FocusListener
{
        private JTextField printerName;
        private JTextField description;
        private JComboBox printerTypeList;
        private JPanel cardPane;
        private CardLayout cardManager;
        private JLabel deviceLabel;
        private String preType;
        private String deviceName;
        private String queueName;
        private String OEM;
        private String path;
        private Vector printerCatalog;
        private Vector OEMprinterCatalog;
        private Vector xmlFileList;
        private Hashtable printerTable;
        private ResourceBundle prb;
        private JPrintProperties props;
        private EventListenerList changeListeners = null;

public AddVirtualQueue1(JPrintProperties props, Hashtable printer_table)
{
	this.props = props;
	this.printerTable = printer_table;

        prb = NlsMgr.getBundle("props.LabelMain");

        changeListeners = new EventListenerList();

        printerCatalog = new Vector();

        // printerCatalog holds the table keys, with a header at index 0. The combo box shows this
        // same Vector, so combo index i is printerCatalog element i, and index 0 means no type
        // chosen.
        Enumeration keys = printer_table.keys();
        while (keys.hasMoreElements()) {
	    printerCatalog.add(keys.nextElement());
        }

	// Sort the string ascending; places uppercase strings before lowercase
	Collections.sort(printerCatalog);

	// Add a zeroth element as a header
	printerCatalog.add(0, prb.getString("Label.AddVirtualQueue.SelectPrinter"));

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	JPanel panel = new JPanel();
	panel.setLayout(gridbag);

	JLabel queueNameLabel = new JLabel(prb.getString("Label.Common.PrinterQueueName")+"  ");
	Utils.gbc(c, 1, 1, 2, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(queueNameLabel, c);
	panel.add(queueNameLabel);

	// A missing property gives null here, and the equals() call below then throws
	// NullPointerException.
	String support_dashes = props.getProperty("queue.supports.dashes");

	printerName = new JTextField(18);
	JLabel printerNameDescLabel = null;

	if (support_dashes.equals("true")) {
	    // Both branches cap the field with the same first argument. Only the second argument and
	    // the help label depend on the dashes setting.
	    printerName.setDocument(new JTextFieldLimitFilter(14, 8));
	    printerNameDescLabel = new JLabel(prb.getString("Label.AddVirtualQueue.PrinterNameDesc1"), null, SwingConstants.LEFT);
	}
	else {
	    printerName.setDocument(new JTextFieldLimitFilter(14, 14));
	    printerNameDescLabel = new JLabel(prb.getString("Label.AddVirtualQueue.PrinterNameDesc2"), null, SwingConstants.LEFT);
	}

	Utils.gbc(c, 3, 1, 6, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(printerName, c);
	panel.add(printerName);

	JLabel noticeIcon = new JLabel(new ImageLoader().getJarImage("graphics/MenuNote.gif"));
	noticeIcon.setBorder(new EmptyBorder(16,10,10,10));
	Utils.gbc(c, 1, 2, 1, 2, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(noticeIcon, c);
	panel.add(noticeIcon);

	printerNameDescLabel.setUI(new com.dranotia.unix.drivers.jprint.util.MultiLineLabel());
	printerNameDescLabel.setBorder(new EmptyBorder(10,0,30,0));
	Utils.gbc(c, 2, 2, 7, 5, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(printerNameDescLabel, c);
	panel.add(printerNameDescLabel);

	JLabel selectPrinterLabel = new JLabel(prb.getString("Label.Common.PrinterType")+"  ");
	Utils.gbc(c, 1, 7, 2, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(selectPrinterLabel, c);
	panel.add(selectPrinterLabel);

	printerTypeList = new JComboBox(printerCatalog);
	printerTypeList.setMaximumRowCount(10);
	printerTypeList.addFocusListener(this);
	printerTypeList.setBackground(Color.white);
	Utils.gbc(c, 3, 7, 6, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(printerTypeList, c);
	panel.add(printerTypeList);

	noticeIcon = new JLabel(new ImageLoader().getJarImage("graphics/MenuNote.gif"), SwingConstants.LEADING);
	noticeIcon.setBorder(new EmptyBorder(16,10,10,10));
	Utils.gbc(c, 1, 8, 1, 2, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(noticeIcon, c);
	panel.add(noticeIcon);

	JLabel printerTypeDescLabel = new JLabel(prb.getString("Label.AddVirtualQueue.PrinterTypeDesc"), null, SwingConstants.LEFT);
	printerTypeDescLabel.setUI(new com.dranotia.unix.drivers.jprint.util.MultiLineLabel());
	printerTypeDescLabel.setBorder(new EmptyBorder(10,0,30,0));
	Utils.gbc(c, 2, 8, 7, 5, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(printerTypeDescLabel, c);
	panel.add(printerTypeDescLabel);

	JLabel descLabel = new JLabel(prb.getString("Label.Common.Description")+"  ");
	Utils.gbc(c, 1, 13, 2, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(descLabel, c);
	panel.add(descLabel);

	description = new JTextField(18);
	description.setDocument(new JTextFieldLimitFilter(40, 15));
	Utils.gbc(c, 3, 13, 6, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	description.setText(prb.getString("Label.Common.QueueDesc"));
	description.setCaretPosition(0);
	gridbag.setConstraints(description, c);
	panel.add(description);

	noticeIcon = new JLabel(new ImageLoader().getJarImage("graphics/MenuNote.gif"), SwingConstants.LEADING);
	noticeIcon.setBorder(new EmptyBorder(16,10,10,10));
	Utils.gbc(c, 1, 14, 1, 2, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(noticeIcon, c);
	panel.add(noticeIcon);

	JLabel printerDescDescLabel = new JLabel(prb.getString("Label.AddVirtualQueue.PrinterDescriptionDesc"), null, SwingConstants.LEFT);
	printerDescDescLabel.setUI(new com.dranotia.unix.drivers.jprint.util.MultiLineLabel());
	printerDescDescLabel.setBorder(new EmptyBorder(10,0,30,0));
	Utils.gbc(c, 2, 14, 7, 5, GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);
	gridbag.setConstraints(printerDescDescLabel, c);
	panel.add(printerDescDescLabel);

	// Shows the associated device; the text is set by setDeviceName()
	deviceLabel = new JLabel();
	Utils.gbc(c, 1, 19, 8, 1, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	gridbag.setConstraints(deviceLabel, c);
	panel.add(deviceLabel);

	panel.setBorder( new EmptyBorder(20,10,10,20));
	add(panel);

	// preType starts as the header text, so init() fires with null info unless some key equals
	// that text.
	preType = printerCatalog.elementAt(0).toString();
}

/**
 * Sends listeners the info for preType so they start in step with this panel.
 */
public void init()
{
	PrinterInfo info = (PrinterInfo) printerTable.get(preType);
	fireChange(info);
}

/**
 * The type change is acted on when the combo box loses focus (or verifyInputs runs), not when it is
 * selected. Listeners fire only when the selection differs from preType, and the next panel's UIs
 * are disposed first.
 */
public synchronized void focusLost(FocusEvent evt)
{
	// Show the wait cursor while the new selection is handled
	CursorToolkitOne.startWaitCursor(printerTypeList);

	Object itemSelected = null;

	synchronized (evt.getSource())
	{
		// There's only one component here that can lose focus,
		// but just in case, we'll check...
		if (evt.getSource() == printerTypeList)
		{
			// Act on what got selected
			itemSelected = printerCatalog.elementAt(printerTypeList.getSelectedIndex());
			// With the header selected, this looks up a missing key, so listeners get null info.
			if (! isPreType(itemSelected.toString()))
			{
			// Destroy UIs in the next panel before leaving this one
			AddVirtualQueue2.getAddVirtualQueue2().disposeUIs();

			PrinterInfo info = (PrinterInfo) printerTable.get(itemSelected);
			fireChange(info);

			// Now, this new selected printer becomes preType
				preType = itemSelected.toString();
			}
		}

		// We've finished; change the cursor back
		CursorToolkitOne.stopWaitCursor(printerTypeList);
	}
}

public synchronized void focusGained(FocusEvent evt)
{
}

/**
 * Fires again for the current selection only when it still equals preType. focusLost skips that
 * case.
 */
void fireChangeIfPreType()
{
	String selectedItem = printerCatalog.elementAt(printerTypeList.getSelectedIndex()).toString();
	if (isPreType(selectedItem))
	{
		PrinterInfo info = (PrinterInfo) printerTable.get(selectedItem);
		fireChange(info);

		// This preType will become the new preType
		preType = selectedItem;
	}
}

/**
 * A null preType counts as a match.
 */
private synchronized boolean isPreType(String itemString)
{
	if (preType == null)
		return true;

	if (itemString.equals(preType))
		return true;
	else
		return false;
}

/**
 * The name is substituted as argument 0 of the bundle pattern, so quotes and braces in that
 * pattern follow MessageFormat rules.
 */
public void setDeviceName(String name)
{
	deviceName = name;
	Object[] messageArguments = {deviceName};
	MessageFormat formatter = new MessageFormat(prb.getString("Label.AddVirtualQueue.AssociatedDevice"));
	String msg	= formatter.format(messageArguments);
	deviceLabel.setText(msg);
}

/**
 * Set only by verifyInputs(); null until it has run.
 */
public String getQueueName()
{
	return queueName;
}

/**
 * Call only after verifyInputs() returned true. The type used is preType, the last type fired, which
 * verifyInputs() brings in step with the live combo selection; info is dereferenced without a null
 * check. A blank description becomes the default text.
 */
public PrinterQueue getNewQueue()
{
	PrinterInfo info = (PrinterInfo) printerTable.get(preType);
	// Validate the queue description...
	String qdesc = description.getText().trim();
	if (qdesc.length() <= 0)
		qdesc = prb.getString("Label.Common.QueueDesc");

	// We always add a new queue in the enabled and accepting mode
	PrinterQueue pqueue = new PrinterQueue(
											queueName,
											preType,
											qdesc,
											deviceName,
											info.getPrinterLanguage(),
											info.getFileName(),
											"enabled",
											"accepting",
											"false");

	return pqueue;
}

/**
 * Stores the trimmed queue name as a side effect. Returns true only for a non-empty name with a
 * real type, meaning index above 0. The wait cursor is stopped before each error dialog so the
 * dialog does not appear under a busy cursor.
 */
public boolean verifyInputs()
{
	boolean result = false;

	// Next may come before the list loses its focus: act on the type that is shown first
	focusLost(new FocusEvent(printerTypeList, FocusEvent.FOCUS_LOST));

	queueName = printerName.getText().trim();
	if (queueName.length() <= 0 && printerTypeList.getSelectedIndex() == 0)
	{
		// Neither a queue name nor a printer type was given
		CursorToolkitOne.stopWaitCursor(printerTypeList);
		JOptionPane.showMessageDialog(null,
									  prb.getString("Label.AddVirtualQueue.EnterPrinterNameSelectPrinter"),
									  prb.getString("Label.Common.Error"),
									  JOptionPane.ERROR_MESSAGE);
	}
	else if (printerTypeList.getSelectedIndex() == 0)
	{
		CursorToolkitOne.stopWaitCursor(printerTypeList);

		// A queue name was given, but no printer type was selected
		JOptionPane.showMessageDialog(null,
									  prb.getString("Label.AddVirtualQueue.SelectPrinter"),
									  prb.getString("Label.Common.Error"),
									  JOptionPane.ERROR_MESSAGE);
	}
	else if (queueName.length() <= 0)
	{
		CursorToolkitOne.stopWaitCursor(printerTypeList);
		JOptionPane.showMessageDialog(null,
									  prb.getString("Label.AddVirtualQueue.PleaseFillPrinterName"),
									  prb.getString("Label.Common.Error"),
									  JOptionPane.ERROR_MESSAGE);
	}
	else
	{
		result = true;
	}

	return result;
}

/****************
* Adds the specified change listener to receive change events from this panel.
*
* @param l	The change listener to be added
****************/
public void addChangeListener(ChangeListener l)
{
	// The ChangeListener class is looked up once and cached in a static field. A race between
	// callers stores the same Class object.
	changeListeners.add(changeListenerClass == null ?
			(changeListenerClass = loadClass("javax.swing.event.ChangeListener")) :
			changeListenerClass,
			l);
}

/****************
* Removes the specified change listener so that it no longer receives change
* events from this panel.
*
* @param l	The change listener to be removed
****************/
public void removeChangeListener(ChangeListener l)
{
	changeListeners.remove(changeListenerClass == null ?
			(changeListenerClass = loadClass("javax.swing.event.ChangeListener")) :
			changeListenerClass,
			l);
}

public void fireChange(PrinterInfo info)
{
	ChangeEvent changeEvent = new ChangeEvent(this);
	Object[] listeners = changeListeners.getListenerList();
	// The EventListenerList array alternates class and listener, so it is walked in pairs from the
	// end, and the last registered listener is notified first. Every listener added must also
	// implement PrinterTypeChangeListener, or the cast throws ClassCastException.
	for (int i = listeners.length - 2; i >= 0; i -= 2)
	{
		if (listeners[i] == (changeListenerClass == null ?
			(changeListenerClass = loadClass("javax.swing.event.ChangeListener")) :
			changeListenerClass))
		((PrinterTypeChangeListener)listeners[i+1]).typeChanged(changeEvent, info);
	}
}

static Class changeListenerClass;
/**
 * Turns the checked ClassNotFoundException into an error so the lazy lookups above need no throws
 * clause.
 */
static Class loadClass(String name) {
    try {
	return Class.forName(name);
    } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
    }
}

} // class AddVirtualQueue1
