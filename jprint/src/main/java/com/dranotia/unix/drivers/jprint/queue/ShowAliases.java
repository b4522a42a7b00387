/*
 * Runs an external queue-listing command for one queue and shows the names it prints in a message
 * box. The constructor reads the message bundle and the install path from a second bundle, then at
 * once calls displayAliases. That method gets the names from getAliases and lays out a count
 * message above a scrolling list. getAliases returns null when the command exits non-zero or
 * prints nothing, and displayAliases turns that into a single placeholder entry with a count of 0.
 */
package com.dranotia.unix.drivers.jprint.queue;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class ShowAliases extends JDialog{

	private JFrame parent;
	private ResourceBundle prb; // message resource bundle
	private ResourceBundle pathPrb;
	private String commandPath;

	public ShowAliases(JFrame parent, PrinterModel printerModel, String queue)
	{
		this.parent = parent;
		this.prb = NlsMgr.getBundle("props.LabelMain");
		this.pathPrb = NlsMgr.getBundle("props.path");
		// Prefix for the command; getAliases appends "bin/" directly, so this value needs to end
		// with a path separator.
		this.commandPath = pathPrb.getString("path.install");

		displayAliases(queue);
	}
	
	public Vector getAliases(String queue)
	{
		Vector result1 = new Vector();
		Vector result;
		String command;
		StringTokenizer tokenizer;
		SystemAction action = new SystemAction();

		command = commandPath + "bin/" + "lsqueue -G -a -q " + queue;

		result = action.execute(command, false);
		// Only the first output line is used, and it is split on spaces, with runs of spaces
		// counting as one; for example, "a  b c" gives three entries.
		if(action.getExitValue() == 0 && !result.isEmpty())
		{
			String a = ((String)result.elementAt(0));
			tokenizer = new StringTokenizer(a, " ");
			while(tokenizer.hasMoreTokens())
			{
				String b = tokenizer.nextToken();
				result1.addElement(b);
			}

			return result1;
		}
		return null;
	}

	private void displayAliases(String queue)
	{
		Vector aliases = getAliases(queue);
		JScrollPane list_pane = new JScrollPane();
		list_pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Stays 0 when getAliases returns null or an empty vector; an empty vector gives an empty
		// list with no placeholder.
		int aliases_size = 0;
		DefaultListModel data = new DefaultListModel();
		if(aliases != null)
		{
			aliases_size = aliases.size();
			if(aliases_size > 0)
			{
				for(int x = 0; x < aliases_size; x++)
					data.addElement(aliases.elementAt(x));
			}
		}
		else
			data.addElement(prb.getString("Label.PrinterAliases.NoAliasesFound"));
		JList aliasList = new JList(data);
		aliasList.setVisibleRowCount(5);
		aliasList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list_pane.getViewport().setView(aliasList);

		// Argument 0 is the queue and argument 1 the count; both the message and the title are
		// formatted with them.
		Object[] numberAliases =
		{
			queue, Integer.toString(aliases_size)
		};
		String message = MessageFormat.format(
			prb.getString("Label.ShowAliases.FoundAliases"), numberAliases);
		JLabel label = new JLabel(message);
		JLabel blank = new JLabel(" ");
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(label);
		panel.add(blank);
		panel.add(list_pane);

		JOptionPane.showMessageDialog(null, panel, 
			MessageFormat.format(prb.getString("Label.ShowAliases.Title"), numberAliases), JOptionPane.PLAIN_MESSAGE);
	}
}
