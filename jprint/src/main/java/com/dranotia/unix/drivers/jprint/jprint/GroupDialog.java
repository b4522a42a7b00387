/*
 * Shows a modal dialog for creating a queue group or for editing the members of an existing one.
 * The left list starts with the manager's root members; in edit mode the right list starts with
 * the group's members. The arrow buttons move entries between the two models, while
 * setButtonStatus and valueChanged enable each button only when a move or a save makes sense. The
 * name field drives OK through the document listener methods. On OK the right list becomes the
 * member set of a QueueGroup, which is written through the GroupManager, and the manager is told
 * of the change; because the constructor ends by showing the modal dialog, it returns only once
 * the dialog closes.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.queue.GroupManager;
import com.dranotia.unix.drivers.jprint.queue.QueueGroup;
import com.dranotia.unix.drivers.jprint.util.CursorToolkitOne;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupDialog extends JDialog implements ListSelectionListener, ActionListener, DocumentListener
{
    /**
     * Codes that select the message in warning; being final with constant initialisers, they can
     * serve as switch case labels.
     */
    final int NOTEXT = 1;
    final int NAMEEXIST = 2;
    final int WRITEFAILED = 3;

    private JList leftList;
    private JList rightList;

    private DefaultListModel leftListModel;
    private DefaultListModel rightListModel;

    private JButton toRightButton;
    private JButton toLeftButton;
    private JButton allToRightButton;
    private JButton allToLeftButton;

    private JButton ok;
    private JButton cancel;
    private JTextField textField;

    private ResourceBundle prb;

    /**
     * Name passed in for edit mode; in new mode newGroupName holds the typed name instead.
     */
    private String gName;
    private String newGroupName;
    private GroupManager groupManager;
    /**
     * True for a new group, false when editing gName; it selects the OK branch and decides whether
     * setButtonStatus manages OK.
     */
    private boolean root;

    /**
     * Members of the group when the dialog opened in edit mode, compared with the right list to
     * tell whether membership changed; stays empty for a new group.
     */
    private Vector startQueueList;


    public GroupDialog(JFrame parent, String groupName, boolean newOrCopy, GroupManager gManager)
    {
        // Modal, so the setVisible call at the end of the constructor blocks until dispose.
        super(parent, true);

        this.gName = groupName;
        this.root = newOrCopy;
        this.groupManager = gManager;

        prb = NlsMgr.getBundle("props.LabelMain");
        setTitle(prb.getString("Label.GroupDialog.Title"));

        // defines both list view items and their models
        leftListModel = new DefaultListModel();
        // Every root member starts out as available.
        for (Iterator each = groupManager.getRootMembers().iterator(); each.hasNext();)
            leftListModel.addElement(each.next());


        rightListModel = new DefaultListModel();
        startQueueList = new Vector();


        // For new, copy or edit
        if (! newOrCopy) {  //edit
            // Each existing member goes to the right list and into startQueueList; removeElement
            // drops only the first equal entry from the left and does nothing if the member is not
            // a root member.
            for (Iterator each = groupManager.getMemberList(groupName).iterator(); each.hasNext();) {
                Object key=each.next();
                rightListModel.addElement(key);
                startQueueList.addElement(key);
                leftListModel.removeElement(key);
            }
        }

        leftList = new JList(leftListModel);
        leftList.addListSelectionListener(this);
        JScrollPane leftScrollPane = new JScrollPane(leftList);
        leftScrollPane.setPreferredSize(new Dimension(150, 200));
        leftScrollPane.setBorder(new LineBorder(Color.black));
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(new JLabel(prb.getString("Label.GroupDialog.AvailbleQueues")), BorderLayout.NORTH);
        leftPanel.add(leftScrollPane, BorderLayout.CENTER);


        rightList = new JList(rightListModel);
        rightList.addListSelectionListener(this);
        JScrollPane rightScrollPane = new JScrollPane(rightList);
        rightScrollPane.setPreferredSize(new Dimension(150, 200));
        rightScrollPane.setBorder(new LineBorder(Color.black));
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(new JLabel(prb.getString("Label.GroupDialog.GroupQueues")), BorderLayout.NORTH);
        rightPanel.add(rightScrollPane, BorderLayout.CENTER);


        SoftBevelBorder softBevelBorder = new SoftBevelBorder(SoftBevelBorder.RAISED);

        toRightButton = new JButton(">");
        toRightButton.setBorder(softBevelBorder);
        toRightButton.addActionListener(this);
        // Single-move buttons start disabled; valueChanged enables them once a row is selected.
        toRightButton.setEnabled(false);

        allToRightButton = new JButton(">>");
        allToRightButton.setBorder(softBevelBorder);
        allToRightButton.addActionListener(this);

        toLeftButton = new JButton("<");
        toLeftButton.setBorder(softBevelBorder);
        toLeftButton.addActionListener(this);
        toLeftButton.setEnabled(false);

        allToLeftButton = new JButton("<<");
        allToLeftButton.setBorder(softBevelBorder);
        allToLeftButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        // Five rows: the two rightward buttons, a blank label as a spacer, then the two leftward
        // buttons.
        buttonPanel.setLayout(new GridLayout(5, 1, 10, 10));
        buttonPanel.setBorder(new EmptyBorder(30, 10, 20, 6));
        buttonPanel.add(toRightButton);
        buttonPanel.add(allToRightButton);
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(toLeftButton);
        buttonPanel.add(allToLeftButton);

        ok = new JButton(prb.getString("Label.Common.OK"));
        ok.addActionListener(this);
        ok.setEnabled(false);
        ok.setMnemonic('o');

        cancel = new JButton(prb.getString("Label.Common.Cancel"));
        cancel.setMnemonic('c');
        cancel.addActionListener(this);

        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        actionPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        actionPanel.add(ok);
        actionPanel.add(cancel);

        // set all buttons to the same size
        Dimension d = new Dimension(ok.getPreferredSize());
        // The arrow buttons take OK's preferred size, so they match whatever width its localized
        // label needs.
        toLeftButton.setPreferredSize(d);
        toRightButton.setPreferredSize(d);
        allToLeftButton.setPreferredSize(d);
        allToRightButton.setPreferredSize(d);

        JPanel twoListPanel = new JPanel();
        twoListPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        twoListPanel.add(leftPanel);
        twoListPanel.add(buttonPanel);
        twoListPanel.add(rightPanel);

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        mainPanel.setLayout(new BorderLayout());
        // createInputPane must run after ok exists, because in edit mode its setText fires
        // checkText, which enables OK.
        mainPanel.add(createInputPane(newOrCopy, groupName), BorderLayout.NORTH);
        mainPanel.add(twoListPanel, BorderLayout.CENTER);

        Container c = getContentPane();
        c.add(mainPanel, BorderLayout.CENTER);
        c.add(actionPanel, BorderLayout.SOUTH);

        // Sets every button's initial state; in edit mode this disables OK again, undoing the
        // enable caused by setText, since nothing has changed yet.
        setButtonStatus(null);

        pack();
        Point parentLocation = parent.getLocation();
        // Places the dialog 100 pixels right of and 50 pixels above the parent's top-left corner.
        setLocation ((int)parentLocation.getX()+100, (int)parentLocation.getY()-50);

        CursorToolkitOne.stopWaitCursor(parent.getRootPane());
        setVisible(true);
    }   // end GroupDialog()

    /**
    * Implementation of ActionListener
    */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == toLeftButton) {
            // Moves selected rows one at a time: each pass appends the first selected value to the
            // other list and removes it by index, which shifts the remaining selection, until none
            // is left. Example: with rows 1 and 3 selected, row 1 moves first, then the row that
            // was at 3 and is now at 2.
            while(-1 != rightList.getSelectedIndex()) {
                leftListModel.addElement(rightList.getSelectedValue());
                leftList.revalidate();
                rightListModel.remove(rightList.getSelectedIndex());
                rightList.revalidate();
            }
            setButtonStatus(toLeftButton);
        } else if (s == toRightButton) {
            // Same one-at-a-time move in the other direction.
            while (-1 != leftList.getSelectedIndex()) {
                rightListModel.addElement(leftList.getSelectedValue());
                rightList.revalidate();
                leftListModel.remove(leftList.getSelectedIndex());
                leftList.revalidate();
            }
            setButtonStatus(toRightButton);
        } else if (s == allToLeftButton) {
            // Copies every right entry to the end of the left list, then empties the right model
            // in one step.
            for (Enumeration listContents=rightListModel.elements(); listContents.hasMoreElements(); ) {
                  leftListModel.addElement(listContents.nextElement());
            }
            leftList.revalidate();
            rightListModel.removeAllElements();
            rightList.revalidate();
            setButtonStatus(allToLeftButton);
        } else if (s == allToRightButton) {
            for (Enumeration listContents=leftListModel.elements(); listContents.hasMoreElements(); ){
                  rightListModel.addElement(listContents.nextElement());
            }
            rightList.revalidate();
            leftListModel.removeAllElements();
            leftList.revalidate();
            setButtonStatus(allToRightButton);
        } else if (s == ok) {
            if (root) { //add a new group
                // The trimmed text is the group name; an empty name, a name the manager already
                // holds, or one equal to the localized all-printers label is refused and the
                // dialog stays open.
                newGroupName = textField.getText().trim();
                if ((newGroupName.length() <= 0) || (0 == newGroupName.trim().length())) {
                    warning(NOTEXT);
                    return;
                }
                if (true==groupManager.contains(newGroupName) ||
                    newGroupName.equals(prb.getString("Label.Common.AllPrinters"))) {
                    warning(NAMEEXIST);
                    return;
                }
                newGroupName = newGroupName.trim();
                QueueGroup group = new QueueGroup(newGroupName);
                group.addMembers(rightListModel.toArray());

                // The group is added to the manager before it is written; change code 33 is sent
                // only after a successful write.
                groupManager.addGroup(newGroupName, group);
                if (groupManager.writeGroup(group) == false)
                    warning(WRITEFAILED);
                else
                {
                    groupManager.fireChange(33, group);
                }

            } else { //edit an existent group given members
                // Edit mode builds a new group object under the unchanged name, holding exactly
                // the current right-list members.
                QueueGroup group = new QueueGroup(gName);
                group.addMembers(rightListModel.toArray());
                // In edit mode a failed write shows a warning, and the change event is fired only
                // on success.
                if (groupManager.writeGroup(group) == false)
                    warning(WRITEFAILED);
                else
                    groupManager.fireChange(35, group);
            }

            dispose();
        } else if (s == cancel)
            dispose();
    }

    /**
     * Called after each move with the button that was pressed, or with null at start-up.
     */
    private void setButtonStatus(Object lastButton)
    {
        // A single move uses up the source selection, so its button stays off until valueChanged
        // sees a new selection; a move of all entries leaves nothing to select on that side
        // either.
        if (lastButton == toRightButton)
            toRightButton.setEnabled(false);
        else if (lastButton == allToRightButton) {
            allToRightButton.setEnabled(false);
            toRightButton.setEnabled(false);
        } else if (lastButton == toLeftButton)
            toLeftButton.setEnabled(false);
        else if (lastButton == allToLeftButton) {
            allToLeftButton.setEnabled(false);
            toLeftButton.setEnabled(false);
        }

        // The move-all buttons follow which lists hold entries: for example, an empty left list
        // with a non-empty right list enables only "<<", and two empty lists disable both.
        if (leftListModel.isEmpty() && ! rightListModel.isEmpty()) {
            allToRightButton.setEnabled(false);
            allToLeftButton.setEnabled(true);
        } else if(! leftListModel.isEmpty() && rightListModel.isEmpty()) {
            allToLeftButton.setEnabled(false);
            allToRightButton.setEnabled(true);
        } else if (! leftListModel.isEmpty() && ! rightListModel.isEmpty()) {
            allToLeftButton.setEnabled(true);
            allToRightButton.setEnabled(true);
        } else {
            allToRightButton.setEnabled(false);
            allToLeftButton.setEnabled(false);
        }

        // for edit setting
        // check if the Ok button needs to be enabled or not
        if (false==root) {
            // OK is enabled only if membership differs from startQueueList. A size difference is
            // enough whenever the shown name is not empty; with equal sizes, a start member
            // missing from the right list means entries were swapped. Example: start {a,b} and
            // right {a,c} have the same size, but b is missing, so OK is enabled.
            boolean leftIsChanged = false;
            if (startQueueList.size() != rightListModel.getSize() && textField.getText().length() > 0) {
                ok.setEnabled(true);
                return;
            }

            for (int i=0; i < startQueueList.size(); i++) {
                if (rightListModel.contains(startQueueList.elementAt(i)) == false) {
                    leftIsChanged = true;
                    break;
                }
            }

            if (leftIsChanged==true)
                ok.setEnabled(true);
            else
                ok.setEnabled(false);
        }

    }
   /**
     * Implementation of ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent e)
    {
        Object s = e.getSource();
        // Ignores intermediate events while the selection is still being adjusted.
        if (!e.getValueIsAdjusting()) {
            if (s == leftList) {
                if (leftList.getSelectedIndex() == -1)
                    toRightButton.setEnabled(false);
                else {
                    // Selecting in one list clears the other, whose own event then disables its
                    // move button, so only one direction is offered at a time.
                    rightList.clearSelection();
                    toRightButton.setEnabled(true);
                }
            } else if (s == rightList) {
                if (rightList.getSelectedIndex() == -1)
                    toLeftButton.setEnabled(false);
                else {
                    leftList.clearSelection();
                    toLeftButton.setEnabled(true);
                }
            }
        }
    }

    private JPanel createInputPane(boolean newOrCopy, String pgName)
    {
        JPanel inputPanel = new JPanel();
        textField = new JTextField(20);
        // Only a new name gets the limiting document; it is installed before the listener is
        // attached, since setDocument replaces the document the listener would sit on.
        if (newOrCopy)  //if newOrCopy == true => add a new Group
            textField.setDocument(new JTextFieldLimitFilter(25, 6, " "));
        textField.getDocument().addDocumentListener(this);
        inputPanel.add(new JLabel(prb.getString("Label.GroupDialog.GroupName") + " "));
        // Edit mode shows the fixed name borderless and read-only, so no further document events
        // follow this setText.
        if( false == newOrCopy ) { //edit mode => display fixed text
            textField.setText(pgName);
            textField.setBorder(BorderFactory.createEmptyBorder());
            textField.setEditable(false);
        }
        inputPanel.add(textField);
        inputPanel.setBorder(new EmptyBorder(10, 0, 10, 0));

        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        jp.setBorder(new EmptyBorder(10, 10, 10, 10));
        jp.add(inputPanel, BorderLayout.CENTER);
        jp.add(new JSeparator(), BorderLayout.SOUTH);
        return jp;
    }


    /**
     * Shows a modal error box with the localized message for the code; any other code shows
     * nothing.
     */
    private void warning(int flag) {
        switch(flag) {
        case NOTEXT:
            JOptionPane.showMessageDialog(null, prb.getString("Label.GroupDialog.PleaseEnterGroupName"),
                prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            break;
        case NAMEEXIST:
            JOptionPane.showMessageDialog(null, prb.getString("Label.GroupDialog.GroupNameExists"),
                prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            break;
        case WRITEFAILED:
            JOptionPane.showMessageDialog(null, prb.getString("Label.GroupDialog.WriteGroupFailed"),
                prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            break;
        }
    }

    // implement DocumentListener
    public void insertUpdate(DocumentEvent e) {
        // Every kind of document change rechecks whether OK may be enabled.
        checkText();
    }
    public void removeUpdate(DocumentEvent e) {
        checkText();
    }
    public void changedUpdate(DocumentEvent e) {
        checkText();
    }

    /**
     * Any non-empty text enables OK; whitespace-only names are caught later by the trim check in
     * actionPerformed.
     */
    private void checkText()
    {
        if (textField.getText().length() > 0)
            ok.setEnabled(true);
        else
            ok.setEnabled(false);
    }

}
