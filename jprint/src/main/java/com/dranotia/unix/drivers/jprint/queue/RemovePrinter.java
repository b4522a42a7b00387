/*
 * Shows a modal dialog that lists the printer queues from a PrinterModel and lets the user remove
 * one or several of them. The constructor fills a multi-select list from getQueueList, builds the
 * title, list and button panels, and shows the dialog. actionPerformed then handles the buttons:
 * it asks for confirmation through one of the private confirmation helpers and calls
 * removePrinterQueue for each chosen name. The list stays in step with the model, because a name
 * leaves the list only when removePrinterQueue reports success. The dialog closes itself once the
 * list is empty.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.MultiLineLabel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RemovePrinter extends JDialog implements ActionListener{

	private PrinterModel printerModel;
	private JFrame parent;
	private JButton remove;
	private JButton removeAll;
	private JButton cancel;
	/**
	 * Its DefaultListModel holds the live set of queue names that actionPerformed edits and checks
	 * for emptiness.
	 */
	private JList list;
	private ResourceBundle prb;

	public RemovePrinter(JFrame parent, PrinterModel printerModel)
	{
		// Passing true makes the dialog modal, so show() at the end blocks and the constructor
		// returns only after the dialog is disposed.
		super(parent, true);

		this.parent = parent;
		this.printerModel = printerModel;
		this.prb = NlsMgr.getBundle("props.LabelMain");
		this.setTitle(prb.getString("Label.Common.RemovePrinter"));

		JPanel title_panel = new JPanel();
		ImageIcon dialogRemoveprinter =
			new ImageLoader().getJarImage("graphics/DialogRemoveprinter.gif");
		JLabel title = new JLabel(prb.getString("Label.RemovePrinter.SelectPrinterToBeRemoved"),
			dialogRemoveprinter, SwingConstants.CENTER);
		title.setIconTextGap(5);
		title_panel.add(title);

		JScrollPane list_pane = new JScrollPane();
		list_pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		DefaultListModel data = new DefaultListModel();
		// Each queue name is copied once into the list model; after this, removals edit that list
		// model directly with removeElement.
		Iterator it = printerModel.getQueueList().iterator();
		while(it.hasNext())
		{
			data.addElement(it.next());
		}
		list = new JList(data);
		list.setVisibleRowCount(5);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips events fired while a selection is still being dragged, so only the final
				// selection sets the Remove button state.
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if(lsm.isSelectionEmpty())
					remove.setEnabled(false);
				else
					remove.setEnabled(true);
			}
		});
		list_pane.getViewport().setView(list);

		JPanel button_panel = new JPanel();
		remove = new JButton(prb.getString("Label.Common.Remove"));
		remove.setMnemonic(KeyEvent.VK_R);
		// Starts disabled because nothing is selected yet; the selection listener above enables
		// it.
		remove.setEnabled(false);
		remove.addActionListener(this);
		cancel = new JButton(prb.getString("Label.Common.Cancel"));
		cancel.setMnemonic(KeyEvent.VK_C);
		cancel.addActionListener(this);
		button_panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		button_panel.add(remove);
		button_panel.add(cancel);
		button_panel.setBorder(new EmptyBorder(10, 0, 0, 0));

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(new EmptyBorder(5, 10, 5, 10));
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(title_panel);
		contentPane.add(list_pane);
		contentPane.add(button_panel);

		Point pt = parent.getLocation();
		// Places the dialog 200 pixels right of and 100 pixels below the parent's top-left corner;
		// for example, a parent at (50, 40) puts the dialog at (250, 140).
		this.setLocation( (int) pt.getX() + 200, (int) pt.getY() + 100);
		this.pack();
		this.show();
	}

	public void actionPerformed(ActionEvent e)
	{

		Object source = e.getSource();

		DefaultListModel model = (DefaultListModel)list.getModel();
		if(source == remove)
		{
			// Guards against a click that arrives with an empty selection, even though the button
			// is normally disabled in that case.
			if(list.isSelectionEmpty())
			{
				JOptionPane.showMessageDialog(this,
				prb.getString("Label.RemovePrinter.PleaseSelectPrinter"),
				prb.getString("Label.RemovePrinter.RemovePrinterError"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			Object[] printers = list.getSelectedValues();

			if(printers.length == 1)
			{
				// Declining clears the selection, which through the selection listener disables
				// Remove again.
				if(removeQueueConfirmation((String)printers[0]))
				{
					// The name is dropped from the list only if the model reports success, so a
					// queue that failed to go stays visible.
					if(printerModel.removePrinterQueue((String)printers[0]))
						model.removeElement(printers[0]);
				}
				else
					list.clearSelection();

				// Refocuses the list, and if exactly one queue remains, selects it so Remove is
				// enabled for it at once.
				list.grabFocus();
				if(list.getModel().getSize() == 1)
				{
					list.setSelectedIndex(0);
				}

				// With nothing left to remove, the dialog closes itself.
				if(model.isEmpty())
					this.dispose();
			}
			else
			{
				// With two or more names, a single confirmation covers the whole selection.
				if(removeQueuesConfirmation(printers))
				{
					for(int x = 0; x < printers.length; x++)
					{
						// Each name is tried on its own, so one failure does not stop the rest;
						// for example, three selected with one failure leaves just that one in the
						// list.
						if(printerModel.removePrinterQueue((String)printers[x]))
							model.removeElement(printers[x]);
					}
				}
				else
					list.clearSelection();

				list.grabFocus();
				if(list.getModel().getSize() == 1)
				{
					list.setSelectedIndex(0);
				}

				if(model.isEmpty())
					this.dispose();
			}
		}
		else if(source == removeAll)
		{
			if(removeAllConfirmation())
			{
				Enumeration enum1 = model.elements();

				while(enum1.hasMoreElements())
				{
					String queue = (String)enum1.nextElement();
					if(printerModel.removePrinterQueue(queue))
						model.removeElement(queue);
				}
			}
		}
		else if(source == cancel)
			this.dispose();
	}

	/**
	 * Asks yes or no for one queue, passing the name as argument 0 of the localized message.
	 * Returns true only for Yes (option 0), so No or closing the box gives false.
	 */
	private boolean removeQueueConfirmation(String queue)
	{
		Object[] param = {queue};

		int n = JOptionPane.showConfirmDialog(
			this,
			MessageFormat.format(
				prb.getString("Label.RemovePrinter.AreYouSureYouWantToRemovePrinter"), param),
				prb.getString("Label.RemovePrinter.ConfirmRemovePrinter"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);

		if(n == 0)
			return true;
		else
			return false;
	}

	/**
	 * Same yes-or-no check as removeQueueConfirmation, but with a fixed message that takes no
	 * arguments.
	 */
	private boolean removeAllConfirmation()
	{
		int n = JOptionPane.showConfirmDialog(
			this,
			prb.getString("Label.RemovePrinter.AreYousureYouWantToRemoveAllPrinters"),
			prb.getString("Label.RemovePrinter.ConfirmRemovePrinter"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);

		if(n == 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds a panel with a count message above a scrolling list of the selected names and asks
	 * yes or no; returns true only for Yes (option 0).
	 */
	private boolean removeQueuesConfirmation(Object[] printers)
	{
		JScrollPane list_pane = new JScrollPane();
		list_pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		DefaultListModel data = new DefaultListModel();
		int printers_length = printers.length;
		// x runs from 1 to length and reads index x - 1, so every name is copied in order; for
		// example, 3 names read indices 0, 1 and 2.
		for(int x = 1; x < printers_length + 1; x++)
		{
			data.addElement(printers[x - 1]);
		}
		JList removeList = new JList(data);
		removeList.setVisibleRowCount(5);
		removeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list_pane.getViewport().setView(removeList);

		// The count is passed as a string, for example "3" for three selections, so MessageFormat
		// inserts it as-is without number formatting.
		Object[] numberPrinters =
		{
			Integer.toString(printers_length)
		};
		String message = MessageFormat.format(
			prb.getString("Label.RemovePrinter.DoYouWantToDeletePrinters"), numberPrinters);
		JLabel label = new JLabel(message);
		label.setUI(new MultiLineLabel());
		JLabel blank = new JLabel(" ");
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(label);
		panel.add(blank);
		panel.add(list_pane);

		int n = JOptionPane.showConfirmDialog(
			this,
			panel,
			prb.getString("Label.RemovePrinter.ConfirmRemovePrinter"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);

		if(n == 0)
			return true;
		else
			return false;
	}
}
