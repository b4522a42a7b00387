/*
 * Shows a dialog listing the existing groups, sorted by name and leaving out the localized My
 * Printers group, from which the user removes one or more groups after a yes/no prompt. Remove is
 * enabled only while the list has a selection. Each removed group is taken out of groupManager,
 * reported through fireChange and dropped from the list, and the dialog closes once groupManager
 * reports at most one group. A second constructor builds no list and only sets up the dialog for
 * confirm(), which asks the single-group question on its own.
 */
package com.dranotia.unix.drivers.jprint.queue;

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
import java.util.Set;
import java.util.TreeSet;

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
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RemoveGroup extends JDialog implements ActionListener
{
    private JFrame parent;
    private GroupManager groupManager;
    private JButton remove;
    private JButton removeAll;
    private JButton cancel;
    private JList list;
    private ResourceBundle prb;

    /**
     * Builds the list and buttons and makes the dialog visible before returning, so constructing
     * it is enough to show it.
     */
    public RemoveGroup(JFrame p, GroupManager gm)
    {
        parent = p;
        groupManager = gm;
        prb = NlsMgr.getBundle("props.LabelMain");

        setTitle(prb.getString("Label.Common.RemoveGroup"));

        JPanel tmp = new JPanel();
        String msg = prb.getString("Label.RemoveGroup.SelectGroupToBeRemoved");
        JLabel label = new JLabel(msg, JLabel.CENTER);
        tmp.add(label);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        DefaultListModel listModel = new DefaultListModel();
        Set groupTable = groupManager.getGroupList();

        // add to TreeSet first to get sorted results
        TreeSet sorted = new TreeSet(groupTable);
        // The TreeSet orders the names by String natural order; the cast below requires every
        // group name to be a String.
        Iterator it = sorted.iterator();

        while (it.hasNext()) {
            String name = (String)it.next();
            
            // The localized My Printers group is never listed, so it cannot be selected for
            // removal here.
            if (!name.equals(prb.getString("Label.Common.MyPrinters"))) {
                listModel.addElement(name);
            }
        }

        list = new JList(listModel);
        list.setVisibleRowCount(5);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Skips intermediate events while a selection is still changing; only the
                    // final selection decides whether Remove is enabled.
                    if (e.getValueIsAdjusting() == true)
                        return;

                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    
                    if (lsm.isSelectionEmpty()){
                        remove.setEnabled(false);
                    }
                    else {
                        remove.setEnabled(true);
                    }

                }
            }
        );

        scrollPane.getViewport().setView(list);

        JPanel p2 = new JPanel();

        remove = new JButton(prb.getString("Label.Common.Remove"));
        remove.setMnemonic(KeyEvent.VK_R);
        // Stays disabled until the selection listener sees a non-empty selection.
        remove.setEnabled(false);
        remove.addActionListener(this);

        cancel = new JButton(prb.getString("Label.Common.Cancel"));
        cancel.setMnemonic(KeyEvent.VK_C);
        cancel.addActionListener(this);

        p2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        p2.add(remove);
        p2.add(cancel);
        p2.setBorder(new EmptyBorder(10,0,0,0));

        JPanel all = (JPanel)this.getContentPane();
        all.setBorder(new EmptyBorder(5,10,5,10));
        all.setLayout(new BoxLayout(all, BoxLayout.Y_AXIS));
        all.add(tmp);
        all.add(scrollPane);
        all.add(p2);

        Point loc = parent.getLocation();
        setLocation((int)loc.getX() + 200, (int)loc.getY() + 100);

        pack();
        show();
    }

    /**
     * Sets only the bundle and position. No list or buttons are created and the constructor does
     * not show the dialog, so this form serves confirm().
     */
    public RemoveGroup(JFrame p) {
        prb = NlsMgr.getBundle("props.LabelMain");
        parent = p;

        Point loc = parent.getLocation();
        setLocation((int)loc.getX() + 200, (int)loc.getY() + 100);
    }

    public void actionPerformed(ActionEvent ae) 
    {
        Object source = ae.getSource();
        DefaultListModel listModel = (DefaultListModel)list.getModel();

        if (source == remove) 
        {
            // Warns and returns without touching groupManager when nothing is selected.
            if (list.isSelectionEmpty()) {
                String title = prb.getString("Label.RemoveGroup.RemoveGroupError");
                String msg = prb.getString("Label.RemoveGroup.PleaseSelectGroup");
                JOptionPane.showMessageDialog(this, msg, title, 
                                              JOptionPane.WARNING_MESSAGE);
                return;
            }

            // Selected names in list order. A single name gets the single-group prompt; two or
            // more get the prompt that lists them.
            Object[] toRemove = list.getSelectedValues();
            
            if (toRemove.length == 1) { 
            
                if (removeGroupConfirmation((String)toRemove[0])) {
                    // lookup runs before removeGroup so the group object is still at hand for
                    // fireChange. A null lookup removes nothing and leaves the list unchanged.
                    QueueGroup group = groupManager.lookup((String)toRemove[0]);

                    if (group != null) {
                        groupManager.removeGroup((String)toRemove[0]);
                        groupManager.fireChange(34, group);
                        listModel.removeElement(toRemove[0]);

                        // Closes once at most one group remains; for example, two groups before
                        // one is removed leaves a count of 1.
                        if (groupManager.groupCount() <= 1) {
                            dispose();
                        }
                    }
                }
                else {
                    // Declining clears the selection, which disables Remove again through the
                    // selection listener.
                    list.clearSelection();
                }
            }
            else {

                if (removeGroupsConfirmation(toRemove)) {
                    QueueGroup rg;

                    for (int i=0; i<toRemove.length; i++) {
                        // removeGroup returns the removed group. Only names for which it is
                        // non-null are dropped from the list and reported, so names groupManager
                        // does not hold are skipped.
                        rg = groupManager.removeGroup((String)toRemove[i]);

                        if (rg != null) {
                            listModel.removeElement(toRemove[i]);
                            groupManager.fireChange(34, rg);
                        }
                    }

                    if (groupManager.groupCount() <= 1) {
                        dispose();
                    }
                }
                else {
                    list.clearSelection();
                }

            }
        }
        else if (source == removeAll) 
        {
            if (removeAllConfirmation()) {
                QueueGroup rg;

                    Enumeration e = listModel.elements();

                    while (e.hasMoreElements()) {
                        String name = (String)e.nextElement();
                        rg = groupManager.removeGroup(name);

                        if (rg != null) {
                            listModel.removeElement(name);
                        }
                    }
            }
        }
        else if (source == cancel) {
            dispose();
        }
    }

    /**
     * Public entry to the single-group prompt; returns true only when the user answers Yes.
     */
    public boolean confirm(String groupName) {
        return removeGroupConfirmation(groupName);
    }

    private boolean removeGroupConfirmation(String name) {
        int response = 1;
        Object[] o = {name};
        String s1 = prb.getString("Label.RemoveGroup.AreYouSureYouWantToRemoveGroup");
        // The group name fills the {0} placeholder of the localized message.
        String message = MessageFormat.format(s1, o);
        String dialogTitle = prb.getString("Label.RemoveGroup.ConfirmRemoveGroup");
        response = JOptionPane.showConfirmDialog(this, message, dialogTitle,
                                                 JOptionPane.YES_NO_OPTION, 
                                                 JOptionPane.INFORMATION_MESSAGE);

        // 0 is JOptionPane.YES_OPTION. No, and closing the prompt (CLOSED_OPTION, -1), both give
        // false.
        if (response == 0) { //Yes
            return true;
        }
        else {
            return false;
        }
    }

    private boolean removeAllConfirmation() {
        int response = 1;
        String s1 = prb.getString("Label.RemoveGroup.AreYouSureYouWantToRemoveAllGroups");
        String message = s1;
        String dialogTitle = prb.getString("Label.RemoveGroup.ConfirmRemoveGroup");
        response = JOptionPane.showConfirmDialog(this, message, dialogTitle,
                                                 JOptionPane.YES_NO_OPTION, 
                                                 JOptionPane.INFORMATION_MESSAGE);

        if (response == 0) { //Yes
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Shows the names to delete in a scrollable list inside the confirmation prompt and returns
     * true only for Yes.
     */
    private boolean removeGroupsConfirmation(Object[] names) 
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        DefaultListModel listModel = new DefaultListModel();
        JList list;
        
        // Copies names[0] through names[n-1] in order, with the counter running from 1 to n.
        for (int i=1; i<names.length+1; i++) {
            listModel.addElement(names[i-1]);
        }

        list = new JList(listModel);
        list.setVisibleRowCount(5);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane.getViewport().setView(list);

        // The count is passed as a String, so for example 3 names give "3", and MessageFormat
        // inserts it as is instead of applying its own number formatting.
        String response = Integer.toString(names.length);
        int response1 = 1;
        Object[] o = {response};
        String s1 = prb.getString("Label.RemoveGroup.DoYouWantToDeleteGroups");
        String message = MessageFormat.format(s1, o);
        JLabel label = new JLabel(message);
        label.setUI(new MultiLineLabel());
        JLabel label2 = new JLabel(" ");

        JPanel all = new JPanel();
        all.setBorder(new EmptyBorder(5,10,5,10));
        all.setLayout(new BoxLayout(all, BoxLayout.Y_AXIS));
        all.add(label);
        all.add(label2);
        all.add(scrollPane);


        String dialogTitle = prb.getString("Label.RemoveGroup.ConfirmRemoveGroup");
        // JOptionPane displays the panel itself as the message, so both the label and the list of
        // names appear in the prompt.
        response1 = JOptionPane.showConfirmDialog(this, all, dialogTitle,
                                                 JOptionPane.YES_NO_OPTION, 
                                                 JOptionPane.INFORMATION_MESSAGE);

        if (response1 == 0) { //Yes
            return true;
        }
        else {
            return false;
        }
    }


}
