/*
 * Builds a Swing panel that puts one print queue into printer classes through an enable checkbox,
 * a checkbox table of every class the model reports, and a text field for new class names. The
 * constructor loads allClasses and the subset that holds this queue (queueClasses). It then builds
 * the panel, fills the table with that subset pre-checked and sets the enable state, each step
 * needing what the one before created. In popup mode the content goes into a modal dialog with OK
 * and Cancel, otherwise into this panel. Callers then read isOK and the add and remove lists,
 * which compare table checks and the text field against queueClasses.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class PrinterClasses extends JPanel implements ItemListener, ActionListener {

	/**
	 * create unlocks the new-class text field and enable unlocks the whole class area; both report
	 * to itemStateChanged.
	 */
	private JCheckBox	selecte, create, remove, enable;
	private JTextField	newClassInput;
	private DefaultTableModel tableModel;
	private JTable			classTable;
	private JComboBox		existClassList, removeClassList;
	private JButton			ok, cancel;
	private JPanel			classPane;
	private JScrollPane		tableScrollPane;
	private JDialog	dialog;
	private PrinterModel model;
	private String	qName, className;
	private String	enableClassString;
	/**
	 * isPopupMenu picks the dialog or the embedded layout and gates returnClassesToRemove; isOk
	 * records whether the dialog closed through OK with valid input.
	 */
	private boolean isPopupMenu, isOk;
	/**
	 * allClasses keeps class names in model order, so index i matches table row i; queueClasses
	 * keeps the names whose member list contains qName.
	 */
	private Vector	data, allClasses, queueClasses, rowData;
	/**
	 * prb supplies localized labels; props supplies path settings and is read here for
	 * path.queue.supports.dashes.
	 */
	private ResourceBundle prb, props;
	private JFrame	parent;

    public PrinterClasses(JFrame parent, PrinterModel model, String qName, boolean isPopupMenu) {
        this.parent = parent;
        this.qName = qName;
        this.model = model;
        this.isPopupMenu = isPopupMenu;
        
        prb = NlsMgr.getBundle("props.LabelMain");
        props = NlsMgr.getBundle("props.path");
        
        String description = prb.getString("Label.PrinterClasses.PrinterClassesDescPara");

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel label = new JLabel(description,null,JLabel.LEFT);
        JPanel descPanel = new JPanel();
        descPanel.add(label);
        descPanel.setBorder(new EmptyBorder(10,5,5,5));
        content.add(descPanel);

		JPanel enablePanel = new JPanel();
		enable = new JCheckBox(enableClassString);
		// The listener is registered before setSelected below, so selecting the box at start-up
		// also reaches itemStateChanged.
		enable.addItemListener(this);
		enablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		enablePanel.add(enable);
		enablePanel.setBorder(new EmptyBorder(5,5,10,5));

		// Adds the enable checkbox to the panel
		content.add(enablePanel);

		// Builds the class area which contains other classes things inside
		initClassLists();
		// Must run after initClassLists and before populateClassTable, because it creates the
		// tableModel that populateClassTable fills from allClasses.
		classPane = createPrinterClassPanel();

		// Set the table to show all existing classes
		populateClassTable();
		classPane.setEnabled(false);
		content.add(classPane);
		// Adds a border to the panel
		content.setBorder(new EmptyBorder(10,20,10,20));

		// A queue already in at least one class opens with the area enabled. setClassPaneEnabled
		// is also called directly, because setSelected(false) on a box that is already unselected
		// fires no item event.
		if (queueClasses.size() > 0) {
			enable.setSelected(true);
			setClassPaneEnabled(true);
		} else {
			enable.setSelected(false);
			setClassPaneEnabled(false);
		}

        if (isPopupMenu) {
			// When model.supportFor() returns 2 the user must confirm the queue shutdown; on No
			// the constructor returns before any dialog exists, so dialog stays null and isOK()
			// stays false.
			if ((model.supportFor() == 2) && !okToContinue()) {
				return;
			}
			Object [] obj = {qName};
			// qName is passed as MessageFormat argument 0 to the bundle pattern that labels the
			// enable box.
			String changeLabel = MessageFormat.format(prb.getString("Label.PrinterClasses.EnablePrinterClassesForQueue"),obj);
			enable.setLabel(changeLabel);
			content.add(createButtonPanel());
        	dialog = new JDialog(parent, prb.getString("Label.PrinterClasses.PrinterClasses"),true);
        	dialog.getContentPane().add(content);
	        dialog.setResizable(false);
        	Point loc = parent.getLocation();
        	// The dialog opens 200 pixels right of and 50 pixels above the parent's top-left
        	// corner.
        	dialog.setLocation((int)loc.getX()+200, (int)loc.getY()-50);
    	    dialog.pack();
			// The dialog is modal, so this call blocks until OK or Cancel hides it; isOK and the
			// return methods hold their final values once the constructor returns.
			dialog.show();
        } else {
            this.add(content);
        }
    }
    
	/**
	 * Each entry of model.getClasses() is a Vector whose element 0 is the class name, and any
	 * element equal to qName, the name included, marks the queue as a member. For
	 * [["lab","q1","q2"],["ops","q3"]] with qName "q2", allClasses becomes [lab, ops] and
	 * queueClasses becomes [lab].
	 */
	private void initClassLists() {
	
		allClasses = new Vector();
		queueClasses = new Vector();

		String className;
		Vector v1;
		Vector all = model.getClasses();
		// A NullPointerException, such as from a null list or entry, ends loading silently and
		// keeps whatever was added up to that point.
		try {
			if (!all.isEmpty()) {
				for (int i=0; i<all.size(); i++) {
					v1 = (Vector)all.elementAt(i);
					className = (String)v1.elementAt(0);
					allClasses.add(className);
					for (Enumeration e = v1.elements(); e.hasMoreElements();) {
							if (((String)e.nextElement()).equals(qName)) {
								queueClasses.add(className);			
							}
					}
				}
			}
		} catch (NullPointerException e) {}
		
	}


	/**
	 * Adds one row per class in allClasses order: column 0 is a Boolean, checked when the queue
	 * already belongs to the class, and column 1 is the name. The return methods read rows by this
	 * same index.
	 */
	private void populateClassTable() {
	
		if (allClasses.size() > 0) {
		
			// Pre-populate the current class selection
			for (int i=0; i<allClasses.size(); i++) {
				rowData = new Vector();
				if ((queueClasses.size() > 0) && queueClasses.contains(allClasses.elementAt(i))) {
					rowData.add(new Boolean(true));
				} else {
					rowData.add(new Boolean(false));
				}
				rowData.add((String)allClasses.elementAt(i));
				tableModel.addRow(rowData);
			}
		}
	}

    /**
     * Creates tableModel and classTable, which populateClassTable and setClassPaneEnabled use, so
     * this must run before either.
     */
    private JScrollPane createScrollPaneForClassTable() {
    
    	// Used by the table columns
    	String[] tableColumns = new String[] {prb.getString("Label.Common.Select"),prb.getString("Label.Common.ClassName")};
    	
    	JScrollPane toScroll = new JScrollPane();

		// The model starts with zero rows; populateClassTable adds them.
		tableModel = new PrinterClassTableModel(this, tableColumns, 0);
        classTable = new JTable(tableModel);
        classTable.setShowVerticalLines(true);
        classTable.setShowHorizontalLines(true);
        toScroll.setViewportView(classTable);

		// The embedded table gets a quarter of the parent's preferred width and 70 pixels of
		// height, the popup a fifth and 60; an 800-wide parent gives 200 or 160.
		if (!isPopupMenu) {
			classTable.setPreferredScrollableViewportSize(new Dimension(parent.getPreferredSize().width/4, 70));	
		} else {
			classTable.setPreferredScrollableViewportSize(new Dimension(parent.getPreferredSize().width/5, 60));	
		}
        toScroll.getViewport().setBackground(Color.white);

        return toScroll;
    }


	/**
	 * Puts the create checkbox above the text field on the left and the table on the right inside
	 * a titled box; both input controls start disabled until setClassPaneEnabled turns the area
	 * on.
	 */
	private JPanel createPrinterClassPanel() {
	
		JPanel checkPanel, contentPanel;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		checkPanel = new JPanel();
		checkPanel.setLayout(gridbag);

		create = new JCheckBox(prb.getString("Label.PrinterClasses.CreateNewClass"));
		create.setEnabled(false);
		Utils.gbc(gbc, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.NORTHWEST);
		gridbag.setConstraints(create, gbc);
		checkPanel.add(create);

		create.addItemListener(this);

		newClassInput = new JTextField(15);

		// The field's document filter is built with (14, 8) only when path.queue.supports.dashes
		// is exactly "true", and with (14, 14) for any other value, "TRUE" included.
		if (props.getString("path.queue.supports.dashes").equals("true")) {
			newClassInput.setDocument(new JTextFieldLimitFilter(14,8));
		} else {
			newClassInput.setDocument(new JTextFieldLimitFilter(14,14));
		}
		Utils.gbc(gbc, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.NORTHWEST);
		gridbag.setConstraints(newClassInput, gbc);
        newClassInput.setEnabled(false);
        checkPanel.add(newClassInput);

		tableScrollPane = createScrollPaneForClassTable();
		contentPanel.add(tableScrollPane, BorderLayout.CENTER);
		if (isPopupMenu) {
	
		}
		checkPanel.setBorder(new EmptyBorder(10,10,10,10));

		JPanel classPanel = new JPanel();
		classPanel.setLayout(new BoxLayout(classPanel, BoxLayout.X_AXIS));
		classPanel.setBorder(new TitledBorder(new LineBorder(Color.lightGray), prb.getString("Label.PrinterClasses.PrinterClasses")));

		classPanel.add(checkPanel);
		classPanel.add(contentPanel);

		return classPanel;
	}

	/**
	 * Built only in popup mode; both buttons report to actionPerformed, with mnemonics C and O.
	 */
	private JPanel createButtonPanel() {
	
		cancel = new JButton(prb.getString("Label.Common.Cancel"));
		cancel.setMnemonic(KeyEvent.VK_C);
		cancel.addActionListener(this);
		ok = new JButton(prb.getString("Label.Common.OK"));
		ok.addActionListener(this);
		ok.setMnemonic(KeyEvent.VK_O);

		// Makes both components the same size
		ok.setPreferredSize(cancel.getPreferredSize());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		return buttonPanel;
	}


	// Manages the checkbox's state
	public void itemStateChanged(ItemEvent e) {
	
		// Events from create switch the text field's editability, and events from enable switch
		// the whole class area through setClassPaneEnabled.
		ItemSelectable item = e.getItemSelectable();
		// Checking state of the check boxes
		if (item == create) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				newClassInput.setEnabled(true);
			} else {
				newClassInput.setEnabled(false);
			}

		} else if (isPopupMenu && item == remove) {
			if (e.getStateChange() == ItemEvent.SELECTED) {

			}
		} else if (item == enable) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setClassPaneEnabled(true);
			} else {
				setClassPaneEnabled(false);
			}
		}
	}

	private void setClassPaneEnabled(boolean enabled) {
	
		// The border color shows the state: black when the area is enabled, light gray when it is
		// not.
		classPane.setEnabled(enabled);
		create.setEnabled(enabled);
		classTable.setEnabled(enabled);
		if (isPopupMenu) {
	
		}
		if (enabled) {
			// The text field reopens only if create is still ticked, so the create choice survives
			// turning the area off and on.
			if (create.isSelected()) {
				newClassInput.setEnabled(enabled);
			}
			classPane.setBorder(new TitledBorder(new LineBorder(Color.black), prb.getString("Label.PrinterClasses.PrinterClasses")));
		} else {
			newClassInput.setEnabled(false);
			classTable.setEnabled(false);
			if (isPopupMenu) {
	
			}
			classPane.setBorder(new TitledBorder(new LineBorder(Color.lightGray), prb.getString("Label.PrinterClasses.PrinterClasses")));
		}
	}

	/**
	 * Hiding the modal dialog lets the blocked constructor return; isOk ends true only after OK
	 * with valid input.
	 */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == cancel) {
			isOk = false;
			dialog.setVisible(false);
		} else if (o == ok) {
			if (isValidNewClassInput()) {
				isOk = true;
				dialog.setVisible(false);
			} else {
				// With create ticked but the field blank, an error box appears and the dialog
				// stays open for another try.
				JOptionPane.showMessageDialog(null, prb.getString("Label.PrinterClasses.PleaseEnterNewClassName"), prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
				isOk = false;
				dialog.setVisible(true);
			}
		}
	}

	private boolean okToContinue() {
		int choice = JOptionPane.showConfirmDialog(null, prb.getString("Label.PrinterClasses.PrintQueueShutdown"), prb.getString("Label.Common.PrintQueueShutdownConf"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// Only Yes returns true; No, or closing the box, returns false.
		return ((choice == JOptionPane.YES_OPTION) ? true : false);
    }

	/**
	 * Meaningful in popup mode after the dialog closes; false after Cancel, after a declined
	 * shutdown, or when no dialog was shown.
	 */
	public boolean isOK() {
        return isOk;
    }
    
    public void dispose() {
    
    	// No dialog exists in embedded mode or after a declined shutdown, so nothing is disposed
    	// then.
    	if (dialog != null)
        	dialog.dispose();
	}
            
    /**
     * Splits the text field on commas, keeping each piece untrimmed, and adds checked table rows
     * the queue is not already in. Each name is preceded by a space and one trailing space closes
     * the string: "a,b" plus checked "ops" gives " a b ops ", and no names at all gives " ".
     */
    public String getClassToAdd() {

		// Checks what's in the new class field to add tokens of it into a vector
    	Vector tokens = null;
    	// A disabled field contributes nothing even if it still holds text.
    	if (newClassInput.isEnabled()) {
    		if (newClassInput.getText().trim().length() !=0) {
    			tokens = token(newClassInput.getText(), ",");
    		} else {
    			tokens = new Vector();
    		}
    	} else {
    		tokens = new Vector();
    	}

		// Checks table to see the checked box then add all to the tokens
  			for (int i=0; i<allClasses.size(); i++) {
  				if (!queueClasses.contains(allClasses.elementAt(i))) {
  					if (((Boolean)tableModel.getValueAt(i, 0)).booleanValue()) {
  						tokens.add((String)tableModel.getValueAt(i, 1));
  					}
  				}
			}
		
		StringBuffer result = new StringBuffer();
		for (int i=0; i<tokens.size(); i++) {
			result.append(" ");
			result.append((String)tokens.elementAt(i));
		}
		result.append(" ");
		
		return result.toString();
	}

	/**
	 * Returns the new and newly checked class names, separated by single spaces and trimmed, or ""
	 * when the class area is off. Unlike getClassToAdd, the field text is taken whole, so "a,b"
	 * plus checked "ops" gives "a,b ops".
	 */
	public String returnClassesToAdd() {

		StringBuffer strBuf = new StringBuffer();
		String s = "";

		if (classPane.isEnabled()) {
			if (newClassInput.isEnabled()) {
				String ss = newClassInput.getText().trim();
				if (ss.length() > 0) {
					strBuf.append(ss);
					strBuf.append(" ");
				}
			}
			for (int i=0; i<allClasses.size(); i++) {
				// Classes that already hold the queue are skipped, so only additions are reported.
				if (!queueClasses.contains(allClasses.elementAt(i))) {
					if (((Boolean)tableModel.getValueAt(i, 0)).booleanValue()) {
						strBuf.append((String)tableModel.getValueAt(i, 1));
						strBuf.append(" ");
					}
				}
			}
		} 
		return strBuf.toString().trim();
	}


	/**
	 * Always "" in embedded mode. With the area enabled, it lists classes the queue was in whose
	 * box is now unchecked: queueClasses [lab, ops] with ops unchecked gives "ops". With the area
	 * off, it lists every name in queueClasses.
	 */
	public String returnClassesToRemove() {

		StringBuffer strBuf = new StringBuffer();
		if (isPopupMenu) {
			if (classPane.isEnabled()) {
				for (int i=0; i<allClasses.size(); i++) {
					if (queueClasses.contains(allClasses.elementAt(i))) {
						if(!((Boolean)tableModel.getValueAt(i, 0)).booleanValue()) {
							strBuf.append((String)tableModel.getValueAt(i, 1));
							strBuf.append(" ");
						}
					}
				}
			} else {
				for (int i=0; i<queueClasses.size(); i++) {
					strBuf.append((String)queueClasses.elementAt(i)).append(" ");
				}					
			}
		}
		return strBuf.toString().trim();

	}
	
	/**
	 * Returns false only when the field is enabled and blank after trimming, such as "   "; a
	 * disabled field always passes.
	 */
	public boolean isValidNewClassInput() {
	
		boolean isValid = true;
		if (newClassInput.isEnabled()) {
			isValid = false;
			if (newClassInput.getText().trim().length() > 0) {
				isValid = true;
			}
		}
		return isValid;
	}
	
	
	/**
	 * Every character of second is a delimiter and empty pieces are skipped, so "a,,b" with ","
	 * gives [a, b]. A NullPointerException yields the empty vector.
	 */
	private Vector token(String first, String second) {
	
		Vector tokens = new Vector();
		try {
			StringTokenizer st = new StringTokenizer(first, second);		
			while (st.hasMoreTokens()) {
				tokens.add(st.nextToken());
			}
		} catch (NullPointerException e) {}

		return tokens;
	}
	
	/**
	 * Changes only qName and the enable label; allClasses and queueClasses keep what the
	 * constructor loaded.
	 */
	public void setLabels(String qName) {
	
		this.qName = qName;
		Object [] obj = {this.qName};
		String changeLabel = 
			MessageFormat.format(prb.getString("Label.PrinterClasses.EnablePrinterClassesForQueue"),obj);
		enable.setLabel(changeLabel);	
	}

	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; the table
	 * model uses it to fill the cached Class fields on first use.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	
	// Static class - begin
	static Class class$java$lang$Boolean; /* synthetic field */

	/**
	 * Cached Class objects for Boolean and String, filled lazily the first time the table model
	 * asks for them.
	 */
	static Class class$java$lang$String; /* synthetic field */
	
	/**
	 * Reports column 0 as Boolean, which JTable shows as a checkbox, and column 1 as a read-only
	 * String.
	 */
	private static class PrinterClassTableModel extends DefaultTableModel {
		private final PrinterClasses owner;

		PrinterClassTableModel(PrinterClasses owner, String[] tableColumns, int i) {
			super(tableColumns, i);
			this.owner = owner;
		}

		/**
		 * A cell is editable only when its column class is Boolean, which here means column 0.
		 */
		public boolean isCellEditable(int row, int col)  {
			Class cls = class$java$lang$Boolean == null ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
			return cls.equals(getColumnClass(col));
		}

		/**
		 * Every column other than 1 reports Boolean.
		 */
		public Class getColumnClass(int columnIndex) {

			Class cls = class$java$lang$Boolean == null ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
			if (columnIndex == 1) {
				cls = class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String;
			}
			return cls;
		}
	
	}


}
