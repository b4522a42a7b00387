/*
 * Removes one or several printer queues from the printer model, either by opening the
 * RemovePrinter dialog or by asking for confirmation itself. The constructor that is used decides
 * whether qName or qNames is the target, and it sets multiple to match. When the model's
 * supportFor() returns 2, the user must first accept a separate shutdown prompt. In direct mode a
 * Yes/No dialog shows the target, and removePrinterQueue is called only after a Yes answer.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.RemovePrinter;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

////////////////////////////////////////////
/** Action for Removing a Printer Queue.

 @see RemovePrinter */
/////////////////////////////////////////////

public class RemoveQueueAction extends AbstractAction {

    private JFrame parent;
    private PrinterModel model;
    private ResourceBundle prb;

    private String qName; // Queue name to remove
    private String[] qNames; // Queue names to remove
    /**
     * When true, actionPerformed hands the whole job to RemovePrinter and does not read qName or
     * qNames.
     */
    private boolean launchDialog; // True if dialog needs to be lauched
    /**
     * Chooses qNames when true and qName when false; only the constructors set it, and nothing
     * changes it afterwards.
     */
    private boolean multiple;

    /**
     * Constructor that sets the menu name and icon, parent and printer model.
     *
     * @see javax.swing.Icon
     * @see javax.swing.JFrame
     * @see com.dranotia.unix.drivers.jprint.queue.PrinterModel
     */

    public RemoveQueueAction(String name, Icon icon, JFrame parent,
			   PrinterModel model,String qName,
			   boolean launchDialog) {
	super(name,icon);
	this.parent = parent;
	this.model = model;
	this.launchDialog = launchDialog;
	this.qName = qName;
	multiple = false;

	prb   = NlsMgr.getBundle("props.LabelMain");
    }

    /**
     * Builds the action for several queues; qNames must not be null when launchDialog is false,
     * because actionPerformed then reads its length.
     */
    public RemoveQueueAction(String name, Icon icon, JFrame parent,
                           PrinterModel model,String[] qNames,
                           boolean launchDialog) {
        super(name,icon);
        this.parent = parent;
        this.model = model;
        this.launchDialog = launchDialog;
        this.qNames = qNames;
	multiple = true;

	prb   = NlsMgr.getBundle("props.LabelMain");
    }


    /**
     * Method that is called when the remove selection option is chosen.
     *
     */

    public void actionPerformed(ActionEvent e)
    {
	if(launchDialog) {
	    // Both branches open RemovePrinter; the only difference is that, when supportFor() returns
	    // 2, a No on the shutdown prompt stops it.
	    if(model.supportFor()==2) {
		if(okToContinue()) {
		    new RemovePrinter(parent, model);
		}
	    }
	    else {
		new RemovePrinter(parent, model);
	    }
	}
	else {
            if(model.supportFor()==2) {
                if(!okToContinue())
                    return;
            }

            Object arg;

	    if (multiple) {
		int i;
		JScrollPane scrollPane = new JScrollPane();
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		DefaultListModel listModel = new DefaultListModel();
		int length = qNames.length;

		// Adds every name in array order; the index is shifted by one, so i-1 runs from 0 to
		// length-1.
		for (i=1; i<length+1; i++)
		    listModel.addElement(qNames[i-1]);

		JList list = new JList(listModel);
		list.setVisibleRowCount(5);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPane.getViewport().setView(list);

		// The count fills the {0} placeholder of the localized message, so three queues give the
		// string "3".
		Object[] prinNum = { Integer.toString(length) };

		String dSrt = prb.getString("Label.RemovePrinter.DoYouWantToDeletePrinters");
		dSrt = MessageFormat.format(dSrt, prinNum);

		JLabel label1 = new JLabel(dSrt);
		label1.setUI(new MultiLineLabel());

		JLabel space = new JLabel(" ");

		JPanel pnl = new JPanel();
		pnl.setBorder(new EmptyBorder(5,10,5,10));
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		pnl.add(label1);
		pnl.add(space);
		pnl.add(scrollPane);

		arg = pnl;

	    }
	    else {

		Object[] qName1 = { qName };
		String dSrt = prb.getString("Label.RemoveQueueAction.AreYouSureToDeleteQueue");
		dSrt = MessageFormat.format(dSrt, qName1);

		arg = (Object) dSrt;
	    }
	    // A null parent centres the dialog on the screen; arg is either the panel with the
	    // scrolling list or the plain formatted question.
	    int ok = JOptionPane.showConfirmDialog(null,
						   arg,
						   prb.getString("Label.RemoveQueueAction.ConfirmDelete"),
						   JOptionPane.YES_NO_OPTION,
						   JOptionPane.INFORMATION_MESSAGE);
	    // 0 is JOptionPane.YES_OPTION; answering No or closing the dialog removes nothing.
	    if (ok == 0) {
		if (multiple) {
		    // Each name gets its own removePrinterQueue call, in array order.
		    for (int i=0; i<qNames.length; i++) {
			model.removePrinterQueue(qNames[i]);
		    }
		}
		else {
		    model.removePrinterQueue(qName);
		}
	    }
	}
    }

    /**
     * Returns true only when the user answers Yes to the print queue shutdown prompt; No or
     * closing the dialog gives false.
     */
    private boolean okToContinue() {

        boolean returnVal = false;

        int ok = JOptionPane.showConfirmDialog(null,
                                               prb.getString("Label.RemoveQueueAction.PrintQueueShutdown"),
                                               prb.getString("Label.Common.PrintQueueShutdownConf"),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE);

        if(ok==0) {
            returnVal = true;
        }

        return returnVal;
    }

}
