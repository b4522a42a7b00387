/*
 * Builds the second page of a queue setup panel: a header showing the queue's icon, name, type,
 * description and device, a printer-language choice, and buttons that open per-language printer
 * properties dialogs. When a printer type is chosen, typeChanged loads that type's document, shows
 * the language card that fits the type, and selects its default radio button; itemStateChanged
 * then records the choice and shows the matching properties buttons. Building the dialogs is
 * handed to long-lived PropertyWorker threads, one per language, which read the shared jdom,
 * printerType and isPDF fields and set volatile done flags when each dialog is ready. getOptions
 * blocks until the dialogs the chosen language needs are done and then returns their option
 * tables, so typeChanged must have run before options are read or a properties button does
 * anything.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.printeroptions.PrinterPropertiesUI;
import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import org.jdom.Document;

/**
 * Creates a second UI panel which presents the ability to choose printer
 * language type along with the printer options for that type.
 */
public class AddVirtualQueue2 extends JPanel implements ActionListener,
		ItemListener, PrinterTypeChangeListener {
	/**
	 * Single shared reference, set and read only through the static accessor pair at the end of
	 * the class; the constructor does not set it.
	 */
	private static AddVirtualQueue2 instance_ = null;
	/**
	 * Background threads, one per dialog language, each created on first need in updateWorkers and
	 * then reused for every later printer type; the automatic modes drive the ps, pcl and iq
	 * workers together.
	 */
	private PropertyWorker psWorker = null;
	private PropertyWorker pclWorker = null;
	private PropertyWorker ppdsWorker = null;
	private PropertyWorker formWorker = null;
	private PropertyWorker iqWorker = null;
	private JButton pclButton1, psButton1, pclButton2, psButton2, pclButton3,
			psButton3, ppdsButton, formButton, iqButton1, iqButton2;
	private JTextField printerName;
	private JTextField description;
	/**
	 * Several buttons share a label because a Swing component can sit in only one container, so
	 * each language card gets its own copy; itemStateChanged maps every copy of a language to the
	 * same selectedLang value.
	 */
	private JRadioButton auto_radioButton, auto_plus_radioButton,
			pcl_radioButton1, pcl_radioButton2, pcl_radioButton3,
			ps_radioButton1, ps_radioButton2, ps_radioButton3, raw_radioButton1,
			raw_radioButton2, raw_radioButton3, raw_radioButton4,
			raw_radioButton5, raw_radioButton6, form_radioButton,
			iq_radioButton, ppds_radioButton;
	/**
	 * langCardPane holds the language choices for the printer's language family and is switched by
	 * typeChanged, while buttonCardPane holds the matching properties buttons and is switched by
	 * itemStateChanged.
	 */
	private JPanel buttonCardPane, langCardPane;
	private CardLayout buttonCardManager, langCardManager;
	private JFrame parent;
	/**
	 * Document for the chosen printer type, assigned in typeChanged and read by the worker threads
	 * when they build dialogs.
	 */
	private Document jdom;
	private JLabel name, type, desc, device, printerIcon;
	private PrinterPropertiesUI PSui, PCLui, PPDSui, FORMui, IQui;
	private ResourceBundle prb;
	private JPrintProperties props;
	private PrinterModel printerModel;
	private PrinterInfo pInfo;
	/**
	 * printerLang is the language family of the printer type and decides which workers run;
	 * selectedLang is the user's radio choice and decides which tables getOptions returns.
	 */
	private String printerLang;
	private String printerType;
	private String selectedLang;
	/**
	 * True only while the type's language is automatic_pdf; it relabels the IQ controls, makes the
	 * IQ choice report pdf, and makes the iq worker build a pdf dialog instead of an iq one.
	 */
	private boolean isPDF = false;
	/**
	 * Each flag is written by a worker thread once its dialog is built and polled by getOptions
	 * and actionPerformed on other threads; volatile makes the worker's write visible to those
	 * readers.
	 */
	private volatile boolean PCLui_done = false;
	private volatile boolean PSui_done = false;
	private volatile boolean IQui_done = false;
	private volatile boolean PPDSui_done = false;
	private volatile boolean FORMui_done = false;

	/**
	 * Builds the whole layout once. The labels stay empty until setLabels fills them, and no radio
	 * button is selected until typeChanged picks one, so selectedLang is null until then.
	 */
	public AddVirtualQueue2(JFrame p, PrinterModel printerModel) {
		parent = p;
		this.printerModel = printerModel;
		props = printerModel.getProperties();

		prb = NlsMgr.getBundle("props.LabelMain");
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(gridbag);

		printerIcon = new JLabel();
		JPanel iconPanel = new JPanel();
		iconPanel.setBorder(new EmptyBorder(4, 10, 4, 20));
		iconPanel.add(printerIcon);
		Utils.gbc(gbc, 1, 1, 2, 5, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(iconPanel, gbc);
		centerPanel.add(iconPanel);

		JLabel nameLabel = new JLabel(prb
				.getString("Label.AddVirtualQueue.PrinterQueueName")
				+ " ");
		Utils.gbc(gbc, 3, 1, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(nameLabel, gbc);
		centerPanel.add(nameLabel);
		name = new JLabel();
		Utils.gbc(gbc, 5, 1, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(name, gbc);
		centerPanel.add(name);

		JLabel typeLabel = new JLabel(prb
				.getString("Label.AddVirtualQueue.PrinterType")
				+ " ");
		Utils.gbc(gbc, 3, 2, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(typeLabel, gbc);
		centerPanel.add(typeLabel);
		type = new JLabel();
		Utils.gbc(gbc, 5, 2, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(type, gbc);
		centerPanel.add(type);

		JLabel descLabel = new JLabel(prb
				.getString("Label.AddVirtualQueue.Description")
				+ " ");
		Utils.gbc(gbc, 3, 3, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(descLabel, gbc);
		centerPanel.add(descLabel);
		desc = new JLabel();
		Utils.gbc(gbc, 5, 3, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(desc, gbc);
		centerPanel.add(desc);

		JLabel deviceLabel = new JLabel(prb
				.getString("Label.AddVirtualQueue.AssociatedDevice2")
				+ " ");
		Utils.gbc(gbc, 3, 4, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(deviceLabel, gbc);
		centerPanel.add(deviceLabel);
		device = new JLabel();
		Utils.gbc(gbc, 5, 4, 2, 1, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(device, gbc);
		centerPanel.add(device);

		JLabel space = new JLabel(" ");
		Utils.gbc(gbc, 1, 5, 6, 2, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(space, gbc);
		centerPanel.add(space);

		// One ButtonGroup spans every card, so selecting a button on any card deselects the
		// previous one even when that button sits on a hidden card.
		ButtonGroup group = new ButtonGroup();

		auto_radioButton = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.AutomaticPrinterLanguageSelection"));
		auto_radioButton.addItemListener(this);
		group.add(auto_radioButton);
		auto_plus_radioButton = new JRadioButton(
				prb
						.getString("Label.AddVirtualQueue.AutomaticPrinterLanguageSelection"));
		auto_plus_radioButton.addItemListener(this);
		group.add(auto_plus_radioButton);
		pcl_radioButton1 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.EnhancedPCLEmulation"));
		pcl_radioButton1.addItemListener(this);
		group.add(pcl_radioButton1);
		pcl_radioButton2 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.EnhancedPCLEmulation"));
		pcl_radioButton2.addItemListener(this);
		group.add(pcl_radioButton2);
		pcl_radioButton3 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.EnhancedPCLEmulation"));
		pcl_radioButton3.addItemListener(this);
		group.add(pcl_radioButton3);
		ps_radioButton1 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.PostScriptEmulation"));
		ps_radioButton1.addItemListener(this);
		group.add(ps_radioButton1);
		ps_radioButton2 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.PostScriptEmulation"));
		ps_radioButton2.addItemListener(this);
		group.add(ps_radioButton2);
		ps_radioButton3 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.PostScriptEmulation"));
		ps_radioButton3.addItemListener(this);
		group.add(ps_radioButton3);

		ppds_radioButton = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.PpdsEmulation"));
		ppds_radioButton.addItemListener(this);
		group.add(ppds_radioButton);
		form_radioButton = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.OptraForms"));
		form_radioButton.addItemListener(this);
		group.add(form_radioButton);
		iq_radioButton = new JRadioButton(prb
				.getString("Label.Common.IQProperties"));
		iq_radioButton.addItemListener(this);
		group.add(iq_radioButton);

		raw_radioButton1 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton1.addItemListener(this);
		group.add(raw_radioButton1);
		raw_radioButton2 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton2.addItemListener(this);
		group.add(raw_radioButton2);
		raw_radioButton3 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton3.addItemListener(this);
		group.add(raw_radioButton3);
		raw_radioButton4 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton4.addItemListener(this);
		group.add(raw_radioButton4);
		raw_radioButton5 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton5.addItemListener(this);
		group.add(raw_radioButton5);
		raw_radioButton6 = new JRadioButton(prb
				.getString("Label.AddVirtualQueue.SendRawDataToPrinter"));
		raw_radioButton6.addItemListener(this);
		group.add(raw_radioButton6);

		// The card names added here must match the strings typeChanged passes to
		// langCardManager.show, or that call shows no change.
		langCardPane = new JPanel();
		langCardManager = new CardLayout();
		langCardPane.setLayout(langCardManager);

		JPanel autoPanel = new JPanel();
		JPanel autoPanel_inner = new JPanel();
		autoPanel_inner.setLayout(new GridLayout(4, 1));
		autoPanel_inner.add(auto_radioButton);
		autoPanel_inner.add(pcl_radioButton1);
		autoPanel_inner.add(ps_radioButton1);
		autoPanel_inner.add(raw_radioButton1);

		autoPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		autoPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		autoPanel.add(autoPanel_inner);
		langCardPane.add(autoPanel, "AUTO");

		JPanel autoPlusPanel = new JPanel();
		JPanel autoPlusPanel_inner = new JPanel(new BorderLayout());
		autoPlusPanel_inner.setLayout(new GridLayout(5, 1));
		autoPlusPanel_inner.add(auto_plus_radioButton);
		autoPlusPanel_inner.add(pcl_radioButton3);
		autoPlusPanel_inner.add(ps_radioButton3);
		autoPlusPanel_inner.add(iq_radioButton);
		autoPlusPanel_inner.add(raw_radioButton6);

		autoPlusPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		autoPlusPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		autoPlusPanel.add(autoPlusPanel_inner);
		langCardPane.add(autoPlusPanel, "AUTO_PLUS");

		JPanel pclPanel = new JPanel();
		JPanel pclPanel_inner = new JPanel();
		pclPanel_inner.setLayout(new GridLayout(2, 1));
		pclPanel_inner.add(pcl_radioButton2);
		pclPanel_inner.add(raw_radioButton2);

		pclPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		pclPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		pclPanel.add(pclPanel_inner);
		langCardPane.add(pclPanel, "PCL");

		JPanel psPanel = new JPanel();
		JPanel psPanel_inner = new JPanel();
		psPanel_inner.setLayout(new GridLayout(2, 1));
		psPanel_inner.add(ps_radioButton2);
		psPanel_inner.add(raw_radioButton3);

		psPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		psPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		psPanel.add(psPanel_inner);
		langCardPane.add(psPanel, "PS");

		JPanel pdsPanel = new JPanel();
		JPanel pdsPanel_inner = new JPanel();
		pdsPanel_inner.setLayout(new GridLayout(2, 1));
		pdsPanel_inner.add(ppds_radioButton);
		pdsPanel_inner.add(raw_radioButton4);
		pdsPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		pdsPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		pdsPanel.add(pdsPanel_inner);
		langCardPane.add(pdsPanel, "PPDS");

		JPanel formPanel = new JPanel();
		JPanel formPanel_inner = new JPanel();
		formPanel_inner.setLayout(new GridLayout(2, 1));
		formPanel_inner.add(form_radioButton);
		formPanel_inner.add(raw_radioButton5);

		formPanel_inner.setBorder(new EmptyBorder(2, 5, 2, 2));
		formPanel.setBorder(new TitledBorder(new EtchedBorder(), prb
				.getString("Label.AddVirtualQueue.PrinterLanguage"),
				TitledBorder.LEFT, TitledBorder.TOP, null));
		formPanel.add(formPanel_inner);
		langCardPane.add(formPanel, "FORM");
		Utils.gbc(gbc, 1, 7, 6, 6, 0, 0, 1, gbc.CENTER);
		gridbag.setConstraints(langCardPane, gbc);
		centerPanel.add(langCardPane);

		JLabel spacer2 = new JLabel(" ");
		Utils.gbc(gbc, 1, 13, 6, 1, 0, 0, 0, gbc.CENTER);
		gridbag.setConstraints(spacer2, gbc);
		centerPanel.add(spacer2);

		pclButton1 = new JButton(prb
				.getString("Label.Common.PCLProperties"));
		pclButton1.addActionListener(this);
		pclButton2 = new JButton(prb
				.getString("Label.Common.PCLProperties"));
		pclButton2.addActionListener(this);
		pclButton3 = new JButton(prb
				.getString("Label.Common.PCLProperties"));
		pclButton3.addActionListener(this);
		psButton1 = new JButton(prb
				.getString("Label.Common.PSProperties"));
		psButton1.addActionListener(this);
		psButton2 = new JButton(prb
				.getString("Label.Common.PSProperties"));
		psButton2.addActionListener(this);
		psButton3 = new JButton(prb
				.getString("Label.Common.PSProperties"));
		psButton3.addActionListener(this);
		ppdsButton = new JButton(prb
				.getString("Label.Common.PPDSProperties"));
		ppdsButton.addActionListener(this);
		formButton = new JButton(prb
				.getString("Label.Common.FORMProperties"));
		formButton.addActionListener(this);
		iqButton1 = new JButton(prb
				.getString("Label.Common.IQProperties"));
		iqButton1.addActionListener(this);
		iqButton2 = new JButton(prb
				.getString("Label.Common.IQProperties"));
		iqButton2.addActionListener(this);

		// The button cards mirror the language cards and add an IQ card for the IQ choice and an
		// empty RAW card for raw output, so a raw choice shows no properties button; the names
		// must match those used in itemStateChanged.
		buttonCardPane = new JPanel();
		buttonCardManager = new CardLayout();
		buttonCardPane.setLayout(buttonCardManager);

		JPanel autoButtonPanel = new JPanel();
		autoButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		autoButtonPanel.add(pclButton1);
		autoButtonPanel.add(new JLabel(" "));
		autoButtonPanel.add(psButton1);
		buttonCardPane.add(autoButtonPanel, "AUTO");

		JPanel autoPlusButtonPanel = new JPanel();
		autoPlusButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		autoPlusButtonPanel.add(pclButton3);
		autoPlusButtonPanel.add(new JLabel(" "));
		autoPlusButtonPanel.add(psButton3);
		autoPlusButtonPanel.add(new JLabel(" "));
		autoPlusButtonPanel.add(iqButton1);
		buttonCardPane.add(autoPlusButtonPanel, "AUTO_PLUS");

		JPanel pclButtonPanel = new JPanel();
		pclButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pclButtonPanel.add(pclButton2);
		buttonCardPane.add(pclButtonPanel, "PCL");

		JPanel psButtonPanel = new JPanel();
		psButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		psButtonPanel.add(psButton2);
		buttonCardPane.add(psButtonPanel, "PS");

		JPanel ppdsButtonPanel = new JPanel();
		ppdsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ppdsButtonPanel.add(ppdsButton);
		buttonCardPane.add(ppdsButtonPanel, "PPDS");

		JPanel formButtonPanel = new JPanel();
		formButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		formButtonPanel.add(formButton);
		buttonCardPane.add(formButtonPanel, "FORM");

		JPanel iqButtonPanel = new JPanel();
		iqButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		iqButtonPanel.add(iqButton2);
		buttonCardPane.add(iqButtonPanel, "IQ");

		buttonCardPane.add(new JPanel(), "RAW");
		buttonCardPane.setBorder(new EmptyBorder(5, 0, 5, 0));

		Utils.gbc(gbc, 1, 14, 6, 2, 0, 0, 0, gbc.WEST);
		gridbag.setConstraints(buttonCardPane, gbc);
		centerPanel.add(buttonCardPane);

		centerPanel.setBorder(new EmptyBorder(20, 2, 10, 2));

		add(centerPanel);
	}

	/**
	 * Keeps the button card and selectedLang in step with the radio selection. Any DESELECTED
	 * event shows RAW and sets passthrough; because a ButtonGroup deselects the old button before
	 * the new one fires SELECTED, the following SELECTED event overwrites that. The raw buttons
	 * match no branch, so choosing one leaves the passthrough set by the deselection. Example:
	 * moving from ps_radioButton2 to raw_radioButton3 leaves selectedLang as passthrough and the
	 * RAW card showing.
	 */
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable is = e.getItemSelectable();
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (is == auto_radioButton) {
				buttonCardManager.show(buttonCardPane, "AUTO");
				selectedLang = "automatic";
			} else if (is == auto_plus_radioButton) {
				buttonCardManager.show(buttonCardPane, "AUTO_PLUS");
				// isPDF has to be current here; typeChanged sets it before calling setSelected for
				// exactly this reason.
				if (isPDF) {
					selectedLang = "automatic_pdf";
				} else {
					selectedLang = "automatic_plus";
				}
			} else if ((is == pcl_radioButton1) || (is == pcl_radioButton2)
					|| (is == pcl_radioButton3)) {
				buttonCardManager.show(buttonCardPane, "PCL");
				selectedLang = "pcl";
			} else if ((is == ps_radioButton1) || (is == ps_radioButton2)
					|| (is == ps_radioButton3)) {
				buttonCardManager.show(buttonCardPane, "PS");
				selectedLang = "ps";
			} else if (is == ppds_radioButton) {
				buttonCardManager.show(buttonCardPane, "PPDS");
				selectedLang = "ppds";
			} else if (is == form_radioButton) {
				buttonCardManager.show(buttonCardPane, "FORM");
				selectedLang = "forms";
			} else if (is == iq_radioButton) {
				buttonCardManager.show(buttonCardPane, "IQ");
				if (isPDF) {
					selectedLang = "pdf";
				} else {
					selectedLang = "iq";
				}
			}
		} else {
			buttonCardManager.show(buttonCardPane, "RAW");
			selectedLang = "passthrough";
		}
	}

	/**
	 * Takes no action; printer type changes are handled in typeChanged.
	 */
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Reacts to a newly chosen printer type. A null PrinterInfo makes getPrinterName throw, which
	 * is caught to return quietly, and the select-printer placeholder label also returns with
	 * nothing changed. Otherwise it loads the type's document, shows the card for the type's
	 * language, selects that card's default button (which runs itemStateChanged at once), and
	 * starts or wakes the needed workers through getProperty. It holds this panel's lock, as
	 * disposeUIs does.
	 */
	public synchronized void typeChanged(ChangeEvent e, PrinterInfo pi) {

		try {
			printerType = pi.getPrinterName();
		} catch (NullPointerException exc) {
			return;
		}
		if (printerType.equals(prb
				.getString("Label.AddVirtualQueue.SelectPrinter"))) {
			return;
		}
		printerLang = pi.getPrinterLanguage();
		String fileName = pi.getFileName();

		// jdom must be assigned before getProperty runs so that workers started or woken there
		// build from this type's document.
		jdom = printerModel.getJDom(fileName);

		if (printerLang.equals("automatic")) {
			langCardManager.show(langCardPane, "AUTO");
			auto_radioButton.setSelected(true);
		} else if (printerLang.equals("automatic_plus")) {
			// The IQ texts are reset here because an earlier PDF type may have switched them to
			// the PDF labels.
			iqButton1.setText(prb.getString("Label.Common.IQProperties"));
			iqButton2.setText(prb.getString("Label.Common.IQProperties"));
			iq_radioButton.setText(prb.getString("Label.Common.IQProperties"));
			isPDF = false;
			langCardManager.show(langCardPane, "AUTO_PLUS");
			auto_plus_radioButton.setSelected(true);
		} else if (printerLang.equals("automatic_pdf")) {
			iqButton1.setText(prb.getString("Label.Common.PDFProperties"));
			iqButton2.setText(prb.getString("Label.Common.PDFProperties"));
			iq_radioButton.setText(prb.getString("Label.Common.PDFProperties"));
			// isPDF is set before setSelected because selecting the button runs itemStateChanged
			// immediately, which reads isPDF to choose automatic_pdf over automatic_plus.
			isPDF = true;
			langCardManager.show(langCardPane, "AUTO_PLUS");
			auto_plus_radioButton.setSelected(true);
		} else if (printerLang.equals("pcl")) {
			langCardManager.show(langCardPane, "PCL");
			pcl_radioButton2.setSelected(true);
		} else if (printerLang.equals("ps")) {
			langCardManager.show(langCardPane, "PS");
			ps_radioButton2.setSelected(true);
		} else if (printerLang.equals("ppds")) {
			langCardManager.show(langCardPane, "PPDS");
			ppds_radioButton.setSelected(true);
		} else if (printerLang.equals("forms")) {
			langCardManager.show(langCardPane, "FORM");
			form_radioButton.setSelected(true);
		}

		getProperty();
	}

	/**
	 * Pauses the calling thread 700 ms after a new worker starts, giving it time to begin its
	 * first build; an interruption ends the pause early and is ignored. On first use of an
	 * automatic_plus type three workers start, so the caller pauses about 2.1 s in total.
	 */
	private void sleepWorkers() {
		try {
			Thread.sleep(700);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the named worker if it does not exist yet; its run loop builds a dialog on its first
	 * pass without being asked. An existing worker is flagged pending and woken instead, and its
	 * done flag is cleared so getOptions and the buttons wait for the rebuilt dialog. A name
	 * matching none of the five branches does nothing.
	 */
	private void updateWorkers(String whichWorker) {
		if (whichWorker.equals("psWorker")) {
			if (psWorker == null) {
				psWorker = new PropertyWorker(this, "ps");
				psWorker.start();
				sleepWorkers();
			} else {
				// notify needs the worker's monitor, or it throws IllegalMonitorStateException. It
				// wakes the worker from the wait in its run loop so it rebuilds its dialog for the
				// current printer. A worker that is still busy sees the pending request and
				// rebuilds before it waits again.
				synchronized (psWorker) {
					psWorker.pending = true;
					PSui_done = false;
					psWorker.notify();
					// ^-- Have to sync up if thread was not created this pass
				}
			}
		} else if (whichWorker.equals("pclWorker")) {
			if (pclWorker == null) {
				pclWorker = new PropertyWorker(this, "pcl");
				pclWorker.start();
				sleepWorkers();
			} else {
				synchronized (pclWorker) {
					pclWorker.pending = true;
					PCLui_done = false;
					pclWorker.notify();
				}
			}
		} else if (whichWorker.equals("iqWorker")) {
			if (iqWorker == null) {
				iqWorker = new PropertyWorker(this, "iq");
				iqWorker.start();
				sleepWorkers();
			} else {
				synchronized (iqWorker) {
					iqWorker.pending = true;
					IQui_done = false;
					iqWorker.notify();
				}
			}
		} else if (whichWorker.equals("ppdsWorker")) {
			if (ppdsWorker == null) {
				ppdsWorker = new PropertyWorker(this, "ppds");
				ppdsWorker.start();
				sleepWorkers();
			} else {
				synchronized (ppdsWorker) {
					ppdsWorker.pending = true;
					PPDSui_done = false;
					ppdsWorker.notify();
				}
			}
		} else if (whichWorker.equals("formWorker")) {
			if (formWorker == null) {
				formWorker = new PropertyWorker(this, "forms");
				formWorker.start();
				sleepWorkers();
			} else {
				synchronized (formWorker) {
					formWorker.pending = true;
					FORMui_done = false;
					formWorker.notify();
				}
			}
		}
	}

	/*
	 * Determine which property dialogs to generate based upon printer language
	 * chosen.
	 */
	private void getProperty() {

		// automatic needs PS and PCL dialogs, both automatic_plus and automatic_pdf add IQ, and
		// every other listed language needs one dialog; a language not listed starts or wakes no
		// worker.
		if (printerLang.equals("automatic")) {
			updateWorkers("psWorker");
			updateWorkers("pclWorker");
		} else if (printerLang.equals("automatic_plus")
				|| printerLang.equals("automatic_pdf")) {
			updateWorkers("psWorker");
			updateWorkers("pclWorker");
			updateWorkers("iqWorker");
		} else if (printerLang.equals("pcl")) {
			updateWorkers("pclWorker");
		} else if (printerLang.equals("ps")) {
			updateWorkers("psWorker");
		} else if (printerLang.equals("ppds")) {
			updateWorkers("ppdsWorker");
		} else if (printerLang.equals("forms")) {
			updateWorkers("formWorker");
		}
	}

	// Take care of property dialog display
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// A press is ignored while the matching dialog is still being built or after disposeUIs
		// has nulled it, since the flag is false or the reference null.
		if (src == pclButton1 || src == pclButton2 || src == pclButton3) {
			if (PCLui_done && PCLui != null) {
				PCLui.show();
			}
		}

		else if (src == iqButton1 || src == iqButton2) {
			if (IQui_done && IQui != null) {
				IQui.show();
			}
		}

		else if (src == psButton1 || src == psButton2 || src == psButton3) {
			if (PSui_done && PSui != null) {
				PSui.show();
			}
		}

		else if (src == ppdsButton) {
			if (PPDSui_done && PPDSui != null) {
				PPDSui.show();
			}
		}

		else if (src == formButton) {
			if (FORMui_done && FORMui != null) {
				FORMui.show();
			}
		}
	}

	/**
	 * Fills the header from a queue. The icon is loaded from the jar by file name, so a queue
	 * whose getFilename returns abc shows graphics/abc.gif; every text goes through truncate
	 * before display.
	 */
	public void setLabels(PrinterQueue pq) {
		printerIcon.setIcon(new ImageLoader().getJarImage("graphics/"
				+ pq.getFilename() + ".gif"));
		String queueName = truncate(pq.getQueueName());
		name.setText(queueName);
		String queueType = truncate(pq.getPrinterType());
		type.setText(queueType);
		String queueDevice = truncate(pq.getQueueDevice());
		device.setText(queueDevice);

		String queueDesc = truncate(pq.getQueueDesc());
		// Truncation runs first and leaves an empty string empty, so this check still catches a
		// blank description and shows the bundle's default text.
		if (queueDesc.equals("")) {
			queueDesc = prb.getString("Label.Common.QueueDesc");
		}
		desc.setText(queueDesc);
	}
	
	/**
	 * Strings longer than 22 characters keep their first 21 and gain "...", while shorter ones
	 * pass unchanged. Example: a 30-character name becomes 21 characters plus "...", 24 in all; a
	 * 22-character name is shown whole. A null argument throws NullPointerException.
	 */
	private String truncate(String qString){
		String retValue = null;
		if(qString.length() > 22){
			retValue = qString.substring(0,21);
			retValue = retValue + "...";
		}else{
			retValue = qString;
		}
		return retValue;
	}

	/**
	 * Blocks the caller, polling every 100 ms, until every dialog the selected language needs is
	 * marked done, then returns the option tables. The automatic modes merge into the PCL table
	 * with putAll, so on a shared key the PS value replaces the PCL one and the IQ value replaces
	 * both. passthrough or any unlisted value returns null, and selectedLang must already be set
	 * or equals throws NullPointerException. The wait loops have no timeout.
	 */
	public Hashtable getOptions() {
		if (selectedLang.equals("automatic")) {
			while (!PCLui_done || !PSui_done) {
				goSleep();
			}
			Hashtable PCL_htb = PCLui.getOptionsTable();
			Hashtable PS_htb = PSui.getOptionsTable();

			PCL_htb.putAll(PS_htb);
			return PCL_htb; // Auto PCL returned (includes PCL and PS options in
			// same table)
		} else if (selectedLang.equals("automatic_plus")
				|| selectedLang.equals("automatic_pdf")) {
			while (!PCLui_done || !PSui_done || !IQui_done) {
				goSleep();
			}
			Hashtable PCL_htb = PCLui.getOptionsTable();
			Hashtable PS_htb = PSui.getOptionsTable();
			Hashtable IQ_htb = IQui.getOptionsTable();

			PCL_htb.putAll(PS_htb);
			PCL_htb.putAll(IQ_htb);
			return PCL_htb; // Auto PCL returned (includes PCL, PS and IQ
			// options in same table)
		} else if (selectedLang.equals("pcl")) {
			while (!PCLui_done) {
				goSleep();
			}
			return PCLui.getOptionsTable();
		} else if (selectedLang.equals("ps")) {
			while (!PSui_done) {
				goSleep();
			}
			return PSui.getOptionsTable();
		} else if (selectedLang.equals("ppds")) {
			while (!PPDSui_done) {
				goSleep();
			}
			return PPDSui.getOptionsTable();
		} else if (selectedLang.equals("forms")) {
			while (!FORMui_done) {
				goSleep();
			}
			return FORMui.getOptionsTable();
		} else if (selectedLang.equals("iq")) {
			while (!IQui_done) {
				goSleep();
			}
			return IQui.getOptionsTable();
		} else if (selectedLang.equals("pdf")) {
			while (!IQui_done) {
				goSleep();
			}
			return IQui.getOptionsTable();
		} else
			return null;
	}

	/**
	 * One polling step for getOptions; an interruption only shortens the pause and is otherwise
	 * ignored.
	 */
	public void goSleep() {
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null until a radio button has been selected, and passthrough after a raw choice.
	 */
	public String getSelectedLang() {
		return selectedLang;
	}

	/**
	 * Background thread bound to one language that calls back into its owner to build that
	 * language's dialog. pending, guarded by the worker's own monitor, records that a rebuild was
	 * requested; updateWorkers sets it and updatePPUI reads it when deciding the done flag.
	 */
	private static class PropertyWorker extends Thread {
		private String lang;
		private String filename;
		private final AddVirtualQueue2 owner;
		private boolean pending = false;

		public PropertyWorker(AddVirtualQueue2 owner, String langS) {
			super();
			this.owner = owner;
			lang = langS;
		}

		public void run() {
			for (;;) {
				try {
					// The build runs outside the worker's monitor, so updateWorkers never blocks
					// behind a slow initUI when it sets pending.
					owner.updatePPUI(lang);
					synchronized (this) {
						// Each pass builds one dialog and then blocks until updateWorkers requests
						// another pass. The loop has no exit, so a worker lives for the rest of the
						// process and is reused for every later printer type.
						while (!pending) {
							wait();
						}
						pending = false;
					}
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Runs on a worker thread. Builds a fresh dialog from the current jdom and printerType and
	 * replaces the field the buttons and getOptions read. Reading pending under the worker's
	 * monitor means a rebuild requested while initUI ran leaves the flag false, so readers wait
	 * for the next pass instead of taking a dialog built for the previous type. Example: a ps
	 * build starts, the user picks another type and updateWorkers sets pending; here PSui_done
	 * becomes !true, false, and run loops to rebuild.
	 */
	private void updatePPUI(String type) {
		if (type.equals("ps")) {
			PSui = new PrinterPropertiesUI(parent, jdom, printerType, "ps");
			PSui.initUI();
			// The done flags are set only after initUI returns, and are cleared when a rebuild is
			// requested. getOptions polls them to know when a dialog exists.
			synchronized (psWorker) {
				PSui_done = !psWorker.pending;
			}
		} else if (type.equals("pcl")) {
			PCLui = new PrinterPropertiesUI(parent, jdom, printerType, "pcl");
			PCLui.initUI();
			synchronized (pclWorker) {
				PCLui_done = !pclWorker.pending;
			}
		} else if (type.equals("ppds")) {
			PPDSui = new PrinterPropertiesUI(parent, jdom, printerType, "ppds");
			PPDSui.initUI();
			synchronized (ppdsWorker) {
				PPDSui_done = !ppdsWorker.pending;
			}
		} else if (type.equals("iq")) {
			// The pdf or iq choice reads isPDF when the build starts, so a type change during the
			// build is covered by the pending rebuild rather than by this check.
			if (isPDF) {
				IQui = new PrinterPropertiesUI(parent, jdom, printerType, "pdf");
			} else {
				IQui = new PrinterPropertiesUI(parent, jdom, printerType, "iq");
			}
			IQui.initUI();
			synchronized (iqWorker) {
				IQui_done = !iqWorker.pending;
			}
		} else if (type.equals("forms")) {
			FORMui = new PrinterPropertiesUI(parent, jdom, printerType, "forms");
			FORMui.initUI();
			synchronized (formWorker) {
				FORMui_done = !formWorker.pending;
			}
		} else {
			PCLui = new PrinterPropertiesUI(parent, jdom, printerType, "pcl");
			PCLui.initUI();
		}
	}

	/*
	 * Destroys JDialog objects...allowing them to be garnered by the
	 * garbage-collector. This is a memory saving measure.
	 */
	synchronized void disposeUIs() {
		// Runs under this panel's lock, the same one typeChanged holds, so the two never
		// interleave; the worker threads stay alive and build new dialogs on the next printer type
		// change.
		if (PSui != null) {

			PSui.dispose();
		}
		if (PCLui != null) {


			PCLui.dispose();
		}
		if (PPDSui != null) {
			PPDSui.dispose();
		}
		if (FORMui != null) {
			FORMui.dispose();
		}
		if (IQui != null) {
			IQui.dispose();
		}
		// If this.dispose() is called *before* threads have completed, do not
		// allow
		// the threads to retain reference to these objects. Null out so that
		// NullPointer Exception will be thrown.
		PSui = null;
		PCLui = null;
		PPDSui = null;
		FORMui = null;
		IQui = null;

	}

	/**
	 * Stores the shared panel reference that getAddVirtualQueue2 later returns.
	 */
	public static void setAddVirtualQueue2(AddVirtualQueue2 instance_) {
		AddVirtualQueue2.instance_ = instance_;
	}

	/**
	 * Returns the panel last stored through setAddVirtualQueue2, or null if none was stored.
	 */
	public static AddVirtualQueue2 getAddVirtualQueue2() {
		return instance_;
	}
}
