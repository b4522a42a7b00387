/*
 * Runs a modal dialog that searches the network for printers and lets the user pick one. The user
 * chooses an IPv4 subnet or an address range, plus an SNMP community name, and startSearch builds
 * a printer_search command line and runs it on a background thread through SearchTask. A
 * one-second Swing timer polls that thread and restores the controls once it ends. Output lines
 * arrive through streamStateChanged: the first line of each search is read as the child process
 * id, which cancelSearch uses to kill the process, and each later line is split on colons into a
 * table row. After the dialog is hidden, the caller reads isCancel and getSelectedDevice; a middle
 * or right click on a row offers a menu that opens that host in a browser.
 */
package com.dranotia.unix.drivers.jprint.device;

import com.dranotia.unix.drivers.jprint.util.ImageLoader;
import com.dranotia.unix.drivers.jprint.util.JTextFieldLimitFilter;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.StreamChangeListener;
import com.dranotia.unix.drivers.jprint.util.SystemAction;
import com.dranotia.unix.drivers.jprint.util.TableSorter;
import com.dranotia.unix.drivers.jprint.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

/**
 * Acts as its own listener for buttons, Enter in the text fields, radio button changes, document
 * edits and search output lines, so every handler below tells sources apart by comparing the event
 * source or document with a field.
 */
public class NPSearch extends JDialog implements ActionListener, ItemListener, StreamChangeListener, DocumentListener
{
    // [column header] defines headers
    // if you add one header here, you have to do below.
    // 1.Add item into ResourceBundle
    // 2.Update NUM_COLUMN
    // 3.Update getRowData
    final String[] ColumnHeaderID =
    {
        "Label.NPSearch.HostName", "Label.NPSearch.IPAddress", "Label.Common.PrinterName", "Label.NPSearch.PrintServer", "Label.NPSearch.Port",
        "Label.NPSearch.NumOfPorts"
    };
    /**
     * Counts only the first five headers, so the header loop and getSelectedDevice stop before the
     * port-count entry at index 5.
     */
    final int NUM_COLUMN = 5; // Note. we never display NumOfPorts!
    final int TABLE_WIDTH = 500;
    final int TABLE_HEIGHT = 150;
    final String Public = "public";
    final int ONE_SECOND = 1000;
    /**
     * Reason codes passed to Warning to choose which error message to show.
     */
    final int NOSELECTION = 1;
    final int NOSUBNET = 2;
    final int NORANGE = 3;

    /**
     * Static, so the flag is shared by every NPSearch instance. While true, the next output line
     * is taken as a process id rather than a printer row; startSearch and cancelSearch set it back
     * to true.
     */
    private static boolean first = true;
    /**
     * Process id of the running printer_search, parsed from its first output line; 0 means no id
     * is known and cancelSearch then skips the kill step.
     */
    int npsearchPid = 0;

    private ActionListener timerActionListener;
    private ListSelectionListener listSelectionListener;
    private JButton startSearch;
    private JButton cancelSearch;
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton subnetRadioButton;
    private JRadioButton rangeRadioButton;
    private JTextField subnet;
    private JTextField rangeStart;
    private JTextField rangeEnd;
    private JTextField read;
    private JTextField write;
    private JLabel label;
    private JLabel start;
    private JLabel end;
    private ImageIcon spin;
    private JScrollBar scrollBar;
    private NPSearchTableModel tableModel;
    private JTable table;
    /**
     * Maps a host name to the port count from the sixth field of its output line. It is filled by
     * streamStateChanged and read by getSelectedDevice, and a repeated host name replaces the
     * earlier count.
     */
    private Hashtable numOfPorts;
    /**
     * Set to true when the dialog is closed, Escape is pressed or Cancel is used, and set to false
     * only when OK is pressed with a row selected.
     */
    boolean isCancel;

    /**
     * True from a successful startSearch until the timer sees the thread end or cancelSearch runs;
     * cancel uses it to decide whether a stop is needed.
     */
    private boolean isSearching;
    private Thread searchThread;
    private Timer timer;

    SearchTask searchTask;
    String commandPath;

    private String[] columnHeader;
    private ResourceBundle prb;
    private ResourceBundle pathPrb;

    // The count of all found printers.
    private JLabel searchCount;

    public NPSearch(JFrame frame)
    {
        // The true argument makes the dialog modal, so showing it blocks the caller until
        // setVisible(false) or dispose.
        super(frame, true);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Stops any running search and kills its process before the window goes away, then
                // marks the result as cancelled.
                cancelSearch();
                isCancel = true;
            }
        });

        this.prb = NlsMgr.getBundle("props.LabelMain");
        this.pathPrb = NlsMgr.getBundle("props.path");
        numOfPorts = new Hashtable();
        // The install path from the path bundle is the prefix for both the printer_search and
        // browser commands built later.
        commandPath = pathPrb.getString("path.install");

        searchCount = new JLabel(prb.getString("Label.Common.PrintersFound") + " 0");

        setTitle(prb.getString("Label.NPSearch.SearchNetworkPrinter"));
        spin = new ImageLoader().getJarImage("graphics/spin48x48.gif");

        // Registered once here; startSearch may replace the task and register the replacement
        // through setChangeListener.
        searchTask = new SearchTask();
        searchTask.addChangeListener(this);

        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // Grid of the search controls: the subnet radio button and field, the range radio button
        // with start and end fields, example labels, the community name field, the Start and Stop
        // buttons, and a status label.
        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(gblayout);
        searchPanel.setBorder(new EmptyBorder(10, 20, 20, 20));
        subnetRadioButton = new JRadioButton(prb.getString("Label.NPSearch.IPv4Subnet"));
        subnetRadioButton.addItemListener(this);
        Utils.gbc(c, 1, 0, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(subnetRadioButton, c);
        searchPanel.add(subnetRadioButton);

        subnet = new JTextField(15);
        subnet.addActionListener(this);
        subnet.setDocument(new JTextFieldLimitFilter(15, 10));
        subnet.getDocument().addDocumentListener(this);
        Utils.gbc(c, 2, 1, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(subnet, c);
        searchPanel.add(subnet);

        JLabel Tmp = new JLabel(prb.getString("Label.NetworkDevice.SubnetExample"));
        Utils.gbc(c, 2, 2, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(Tmp, c);
        searchPanel.add(Tmp);

        // Range
        rangeRadioButton = new JRadioButton(prb.getString("Label.NPSearch.IPv4Range"));
        rangeRadioButton.addItemListener(this);
        Utils.gbc(c, 1, 4, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(rangeRadioButton, c);
        searchPanel.add(rangeRadioButton);

        start = new JLabel(prb.getString("Label.NPSearch.Start") + " ");
        Utils.gbc(c, 1, 5, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.EAST);
        gblayout.setConstraints(start, c);
        searchPanel.add(start);

        rangeStart = new JTextField(15);
        rangeStart.addActionListener(this);
        rangeStart.setDocument(new JTextFieldLimitFilter(15, 10));
        rangeStart.getDocument().addDocumentListener(this);
        Utils.gbc(c, 2, 5, 2, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(rangeStart, c);
        searchPanel.add(rangeStart);

        end = new JLabel(prb.getString("Label.NPSearch.End") + " ");
        Utils.gbc(c, 1, 6, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.EAST);
        gblayout.setConstraints(end, c);
        searchPanel.add(end);

        rangeEnd = new JTextField(15);
        rangeEnd.addActionListener(this);
        rangeEnd.setDocument(new JTextFieldLimitFilter(15, 10));
        rangeEnd.getDocument().addDocumentListener(this);
        Utils.gbc(c, 2, 6, 2, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(rangeEnd, c);
        searchPanel.add(rangeEnd);

        // Example
        JPanel examplePanel = new JPanel();
        examplePanel.setLayout(gblayout);
        Utils.gbc(c, 1, 1, 1, 1, 2, 7, 1, 2, GridBagConstraints.WEST);
        gblayout.setConstraints(examplePanel, c);

        Tmp = new JLabel(prb.getString("Label.NetworkDevice.ExampleAbbr"));
        Utils.gbc(c, 1, 1, 1, 1, 0, 0, 1, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(Tmp, c);
        examplePanel.add(Tmp);

        Tmp = new JLabel(prb.getString("Label.NetworkDevice.RangeStartExample"));
        Utils.gbc(c, 1, 5, 1, 1, 1, 0, 1, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(Tmp, c);
        examplePanel.add(Tmp);

        Tmp = new JLabel(prb.getString("Label.NetworkDevice.RangeEndExample"));
        Utils.gbc(c, 1, 5, 1, 1, 1, 1, 1, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(Tmp, c);
        examplePanel.add(Tmp);
        searchPanel.add(examplePanel);

        // Name
        Tmp = new JLabel(prb.getString("Label.NetworkDevice.SNMPCommunityName"));
        Utils.gbc(c, 1, 30, 1, 1, 3, 0, 2, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(Tmp, c);
        searchPanel.add(Tmp);

        read = new JTextField(10);
        read.setDocument(new JTextFieldLimitFilter(15, 8));
        // The community name starts as the word public, and both getArguments and
        // getSelectedDevice fall back to that word when the field is empty.
        read.setText(Public);
        Utils.gbc(c, 1, 30, 1, 1, 3, 1, 2, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(read, c);
        searchPanel.add(read);

        startSearch = new JButton(prb.getString("Label.NPSearch.StartButton"));
        // Start stays disabled until the field for the chosen mode has text; checkText and
        // itemStateChanged switch it on and off.
        startSearch.setEnabled(false);
        startSearch.setMnemonic(KeyEvent.VK_S);
        startSearch.addActionListener(this);
        Utils.gbc(c, 1, 30, 1, 1, 3, 5, 1, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(startSearch, c);
        searchPanel.add(startSearch);

        cancelSearch = new JButton(prb.getString("Label.NPSearch.Stop"));
        cancelSearch.setEnabled(false);
        cancelSearch.setMnemonic(KeyEvent.VK_P);
        cancelSearch.addActionListener(this);
        Utils.gbc(c, 1, 30, 1, 1, 3, 6, 1, 1, GridBagConstraints.WEST);
        gblayout.setConstraints(cancelSearch, c);
        searchPanel.add(cancelSearch);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Status label that shows the spin animation while a search runs; the timer and
        // cancelSearch clear it.
        label = new JLabel();
        panel.add(label, BorderLayout.EAST);
        Utils.gbc(c, 1, 0, 1, 1, 4, 5, 1, 2, GridBagConstraints.EAST);
        gblayout.setConstraints(panel, c);
        searchPanel.add(panel);

        // Make the search panel.
        JPanel searchTop = new JPanel();
        searchTop.setBorder(new TitledBorder(new EtchedBorder(), prb.getString("Label.NPSearch.SearchBy"), TitledBorder.LEFT, TitledBorder.TOP));
        searchTop.add(searchPanel);

        // searchPanel add to the right(east).
        JPanel searchRightPanel = new JPanel();
        searchRightPanel.setLayout(gblayout);
        searchRightPanel.setBorder(new EmptyBorder(0, 0, 14, 0));

        // Empty space on the left.
        JLabel leftEmpty = new JLabel("");
        Utils.gbc(c, 0, 0, 1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.EAST);
        // Adds vertical padding to the empty label so there is space above the titled search box.
        c.ipady = 15;
        gblayout.setConstraints(leftEmpty, c);
        searchRightPanel.add(leftEmpty);

        Utils.gbc(c, 1, 1, 5, 6, GridBagConstraints.REMAINDER, GridBagConstraints.NONE, 0, GridBagConstraints.WEST);
        gblayout.setConstraints(searchTop, c);
        searchRightPanel.add(searchTop);

        // Only the five displayed headers are looked up, so the port-count header is never shown
        // in the table.
        columnHeader = new String[NUM_COLUMN];
        for (int i = 0; i < NUM_COLUMN; i++)
        {
            columnHeader[i] = prb.getString(ColumnHeaderID[i]);
        }

        tableModel = new NPSearchTableModel(columnHeader, 0);
        // The table shows the sorter's view, and clicking a header reorders rows, so view row
        // indices can differ from model row indices; reads below go through the JTable, which uses
        // view indices.
        TableSorter sorter = new TableSorter(tableModel);
        table = new JTable(sorter);

        sorter.addMouseListenerToHeaderInTable(table);

        table.addMouseListener(new TableMouseListener(NPSearch.this));
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(false);
        table.setRowSelectionAllowed(true);
        // The table stays disabled until a search ends with at least one row, which keeps
        // selection, and so OK, off while the table is empty or filling.
        table.setEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = table.getSelectionModel();

        listSelectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignores intermediate events while the selection is still being dragged and acts
                // only on the final state.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty())
                {
                    // OK is enabled exactly while a row is selected.
                    okButton.setEnabled(false);
                }
                else
                {
                    okButton.setEnabled(true);
                }
            }
        };

        rowSM.addListSelectionListener(listSelectionListener);

        TableColumn column = null;
        int width = 0;
        int tableWidth = 0;
        // Narrows the port column and adds up the preferred widths. For example, four columns at
        // the JTable default of 75 plus the port column at 10 give 310, which is below 500, so the
        // viewport stays 500 wide.
        for (int i = 0; i < NUM_COLUMN; i++)
        {
            column = table.getColumnModel().getColumn(i);
            if (i == 4) column.setPreferredWidth(10); // port column
            width = column.getPreferredWidth();
            tableWidth += width;
        }

        int viewportWidth = TABLE_WIDTH;
        if (tableWidth > TABLE_WIDTH) viewportWidth = tableWidth;

        table.setPreferredScrollableViewportSize(new Dimension(viewportWidth, TABLE_HEIGHT));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBorder(new TitledBorder(new EtchedBorder()));
        // Kept so that streamStateChanged can scroll to the newest row as rows arrive.
        scrollBar = scrollPane.getVerticalScrollBar();

        // searchList will add to center.
        JPanel searchList = new JPanel();
        searchList.setLayout(new BorderLayout());
        searchList.setBorder(new EtchedBorder());
        searchList.add(scrollPane, BorderLayout.CENTER);
        searchList.add(new JLabel("   "), BorderLayout.WEST);
        searchList.add(new JLabel("   "), BorderLayout.EAST);
        searchList.add(searchCount, BorderLayout.NORTH);

        JPanel separate = new JPanel();

        separate.add(new JLabel());
        separate.add(new JSeparator(JSeparator.HORIZONTAL));
        searchList.add(separate, BorderLayout.SOUTH);

        cancelButton = new JButton(prb.getString("Label.Common.Cancel"));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(this);

        // add radioButtons to button group.
        ButtonGroup radioButtonGroup = new ButtonGroup();
        // Selecting this button fires itemStateChanged, since the item listener is already
        // attached. That call disables the range fields and, with the subnet field still empty,
        // the Start button.
        subnetRadioButton.setSelected(true); // default.
        radioButtonGroup.add(subnetRadioButton);
        radioButtonGroup.add(rangeRadioButton);

        okButton = new JButton(prb.getString("Label.Common.OK"));
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.addActionListener(this);
        // Gives OK the same size as Cancel so the two buttons line up.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setEnabled(false);

        JPanel horizontalRight = new JPanel();
        horizontalRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        horizontalRight.add(okButton);
        horizontalRight.add(cancelButton);

        JPanel horizontalFloat = new JPanel();
        ImageIcon logo = new ImageLoader().getJarImage("graphics/logo.gif");
        JLabel logoLabel = new JLabel(logo, SwingConstants.LEFT);
        horizontalFloat.setLayout(new BorderLayout());
        horizontalFloat.add(logoLabel, BorderLayout.WEST);
        horizontalFloat.add(horizontalRight, BorderLayout.EAST);
        horizontalFloat.setBorder(new EmptyBorder(10, 5, 10, 5));

        JSeparator sepBook = new JSeparator(JSeparator.HORIZONTAL);

        JPanel book = new JPanel();
        book.setLayout(new BorderLayout());
        book.add(searchRightPanel, BorderLayout.NORTH);
        book.add(searchList, BorderLayout.CENTER);
        book.setBorder(new BevelBorder(BevelBorder.RAISED));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(book, BorderLayout.CENTER);
        mainPanel.add(horizontalFloat, BorderLayout.SOUTH);

        ((JPanel) getContentPane()).add(mainPanel);

        // Places the dialog 300 pixels to the right of the owner frame and 50 pixels above it.
        Point dialog = frame.getLocation();
        int x = (int) dialog.getX();
        int y = (int) dialog.getY() - 50;
        setLocation(x + 300, y);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();

        // Escape behaves like the Cancel button, stopping any search first.
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    cancel();
                }
            }
        });

        // Polls once per timer tick. When the search thread has ended, it beeps, stops the timer,
        // forgets the pid, re-enables the inputs for the chosen mode and the table if it has rows,
        // shows the final count and reports the process exit value.
        timerActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if (!searchThread.isAlive())
                    {
                        Toolkit.getDefaultToolkit().beep();
                        timer.stop();
                        npsearchPid = 0;
                        isSearching = false;
                        startSearch.setEnabled(true);
                        cancelSearch.setEnabled(false);

                        read.setEnabled(true);

                        if (subnetRadioButton.isSelected())
                        {
                            subnet.setEnabled(true);
                        }
                        else
                        {
                            rangeStart.setEnabled(true);
                            rangeEnd.setEnabled(true);
                        }
                        subnetRadioButton.setEnabled(true);
                        rangeRadioButton.setEnabled(true);

                        if (table.getRowCount() > 0)
                        {
                            table.setEnabled(true);
                        }
                        else
                        {
                            table.setEnabled(false);
                        }

                        label.setIcon(null);
                        searchCount.setText(prb.getString("Label.Common.PrintersFound") + " " + table.getRowCount());
                        // A nonzero exit value may open an error dialog; see displayError.
                        displayError(searchTask.getExitValue());
                    }
                }
                catch (NullPointerException npe)
                {
                    // The search thread was already cleared by cancelSearch(), which reset the controls.
                    return;
                }
            }
        };
        // Created here but started only by startSearch; it is stopped when the thread ends or by
        // cancelSearch.
        timer = new Timer(ONE_SECOND, timerActionListener);
    }

    /**
     * Acts only on SELECTED events, so the DESELECTED event of the other button in the group is
     * ignored. Switching modes enables one group of fields, disables the other, and enables Start
     * only when the newly chosen fields hold text.
     */
    public void itemStateChanged(ItemEvent e)
    {
        ItemSelectable item = e.getItemSelectable();

        if ((item == subnetRadioButton) && (e.getStateChange() == ItemEvent.SELECTED))
        {
            subnet.setEnabled(true);
            setRangeEnabled(false);
            if (subnet.getText().length() == 0)
                startSearch.setEnabled(false);
            else
                startSearch.setEnabled(true);
        }
        else if ((item == rangeRadioButton) && (e.getStateChange() == ItemEvent.SELECTED))
        {
            subnet.setEnabled(false);
            setRangeEnabled(true);
            if (rangeStart.getText().length() == 0 || rangeEnd.getText().length() == 0)
                startSearch.setEnabled(false);
            else
                startSearch.setEnabled(true);
        }
    }

    public void insertUpdate(DocumentEvent e)
    {
        checkText(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        checkText(e);
    }

    public void changedUpdate(DocumentEvent e)
    {
        checkText(e);
    }

    /**
     * Keeps Start enabled only while the edited group is complete: the subnet field must be
     * non-empty, or both range fields must be non-empty. Only one group is enabled at a time, so
     * edits come from the active mode.
     */
    private void checkText(final DocumentEvent e)
    {
        Document document = e.getDocument();

        if (document == subnet.getDocument())
        {
            if (subnet.getText().length() > 0)
                startSearch.setEnabled(true);
            else
                startSearch.setEnabled(false);
        }
        else if ((document == rangeStart.getDocument()) || (document == rangeEnd.getDocument()))
        {
            if ((rangeStart.getText().length() > 0) && (rangeEnd.getText().length() > 0))
                startSearch.setEnabled(true);
            else
                startSearch.setEnabled(false);
        }
    }

    /**
     * Switches the Start and End labels together with their fields.
     */
    private void setRangeEnabled(boolean val)
    {
        start.setEnabled(val);
        end.setEnabled(val);
        rangeStart.setEnabled(val);
        rangeEnd.setEnabled(val);
    }

    /**
     * Start and Enter in a filled field both lead to startSearch; Stop aborts the search; OK and
     * Cancel close the dialog. OK on an empty table acts like Cancel, and OK with no selected row
     * only warns. Because the dialog is modal, hiding it returns control to the code that showed
     * it.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == startSearch)
        {
            startSearch();
        }
        else if (src == subnet) // or enter is pressed
        {
            if (!subnet.getText().equals(""))
                startSearch();
        }

        // Enter in either range field starts a search only when both ends are filled.
        if ((src == rangeStart) || (src == rangeEnd)) // press enter
        {
            if ((!rangeStart.getText().equals("")) && (!rangeEnd.getText().equals("")))
                startSearch();
        }

        if (src == cancelSearch)
        {
            cancelSearch();
        }
        else if (src == okButton)
        {
            if (!isTableEmpty())
            {
                if (isTableSelected())
                {
                    isCancel = false;
                    setVisible(false);
                }
                else
                {
                    Warning(NOSELECTION);
                }
            }
            else
            {
                cancel();
            }
        }
        else if (src == cancelButton)
        {
            cancel();
        }
    }

    /**
     * Must be called with a row selected. It returns the five displayed values in model column
     * order, then the community name (public if empty), then the port count stored for the host
     * name. The array is seven entries long: host, address, printer name, print server, port,
     * community, port count.
     */
    public String[] getSelectedDevice()
    {
        String[] rowData = new String[NUM_COLUMN + 2];

        for (int i = 0; i < NUM_COLUMN; i++)
        {
            // convertColumnIndexToView maps model column i to its view position, so rowData[i]
            // holds model column i even if columns were moved. getSelectedRow gives the view row
            // that getValueAt expects.
            rowData[i] = (String) table.getValueAt(table.getSelectedRow(), table.convertColumnIndexToView(i));
        }

        if (read.getText().equals(""))
            rowData[NUM_COLUMN] = Public;
        else
            rowData[NUM_COLUMN] = read.getText();

        // Looks up the port count by the host name in element 0; this is null when no count was
        // stored for that name.
        rowData[NUM_COLUMN + 1] = (String) numOfPorts.get(rowData[0]);

        return rowData;
    }

    public boolean isCancel()
    {
        return isCancel;
    }

    /**
     * Stops a running search first so that the child process is not left running after the dialog
     * hides.
     */
    private void cancel()
    {
        if (isSearching) cancelSearch();
        isCancel = true;
        setVisible(false);
    }

    /**
     * Stops the task and its thread, stops the timer and puts every control back in the idle
     * state. The timer listener relies on searchThread being null after this call.
     */
    final void cancelSearch()
    {
        // Resets the pid flag so that the first line of the next search is again read as a process
        // id.
        first = true;

        if (searchThread != null)
        {
            if (searchTask != null)
            {
                searchTask.stop();
            }
            searchThread.interrupt();
            searchThread = null;
        }
        timer.stop();

        isSearching = false;
        label.setIcon(null);
        searchCount.setText(prb.getString("Label.Common.PrintersFound") + " " + table.getRowCount());
        startSearch.setEnabled(true);
        cancelSearch.setEnabled(false);

        if (table.getRowCount() > 0)
        {
            table.setEnabled(true);
        }
        else
        {
            table.setEnabled(false);
        }

        if (subnetRadioButton.isSelected())
        {
            subnet.setEnabled(true);
        }
        else
        {
            rangeStart.setEnabled(true);
            rangeEnd.setEnabled(true);
        }

        read.setEnabled(true);
        subnetRadioButton.setEnabled(true);
        rangeRadioButton.setEnabled(true);

        // kill the process with fatal signal.
        if (0 != npsearchPid)
        {
            // Builds the kill command from the path.kill entry, a -9 signal and the saved pid,
            // then runs it on its own thread so the event thread does not wait for the process.
            // The pid is reset to 0 only after the kill command has finished.
            final String _sigcmd = pathPrb.getString("path.kill");
            final String _cmd = _sigcmd + " -9 " + npsearchPid;
            Thread th = new Thread()
            {
                public void run()
                {
                    try
                    {
                        Runtime r = Runtime.getRuntime();
                        Process p = r.exec(_cmd);
                        p.waitFor();
                        npsearchPid = 0;
                    }
                    catch (IOException ioe)
                    {}
                    catch (InterruptedException ioe2)
                    {}
                }
            };
            th.start();
        }

    }

    /**
     * Clears earlier results and builds the arguments; if they are null, a warning was shown and
     * nothing starts. Otherwise it launches the search thread and the polling timer and locks the
     * inputs until the search ends.
     */
    private void startSearch()
    {
        table.setEnabled(false);

        first = true;
        tableModel.setRowCount(0);
        // A dash stands in for the count until the search finishes or is stopped.
        searchCount.setText(prb.getString("Label.Common.PrintersFound") + " - ");

        String arguments = getArguments();

        if (arguments != null)
        {
            cancelSearch.setEnabled(true);

            // With subnet S and an empty community field the command is: install path +
            // "bin/printer_search -i -x -p -n S -c public,public /dev/null".
            final String cmd = commandPath + "bin/printer_search -i -x -p " + arguments + " /dev/null";
            searchThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // If the task reference is null, for example after dispose cleared it, a
                        // new task is created, registered with this dialog and run instead.
                        searchTask.go(cmd);
                    }
                    catch (NullPointerException e)
                    {
                        searchTask = new SearchTask();
                        setChangeListener(searchTask);
                        searchTask.go(cmd);
                    }
                }
            };
            searchThread.start();
            // The timer is started only after the thread, so its first check finds a live or
            // finished thread rather than a null one.
            timer.start();

            isSearching = true;
            startSearch.setEnabled(false);

            read.setEnabled(false);

            if (subnetRadioButton.isSelected())
            {
                subnet.setEnabled(false);
            }
            else
            {
                rangeStart.setEnabled(false);
                rangeEnd.setEnabled(false);
            }

            subnetRadioButton.setEnabled(false);
            rangeRadioButton.setEnabled(false);

            label.setIcon(spin);
        }
    }

    final void setChangeListener(SearchTask searchtask)
    {
        searchtask.addChangeListener(this);
    }

    /**
     * Splits a colon-separated output line into at most six values in order. For example,
     * "h:a:p:s:1:2" gives h, a, p, s, 1 and 2, and a line with fewer fields leaves the remaining
     * entries null.
     */
    private Object[] getRowData(String line)
    {
        try
        {
            StringTokenizer parser = new StringTokenizer(line, ":"); // use colon for
            // delimiter
            Object[] rowData = new Object[6];
            int i = 0;
            while (parser.hasMoreTokens())
            {
                try
                {
                    String hoge = parser.nextToken();
                    rowData[i++] = hoge;
                }
                catch (NoSuchElementException nse)
                {
                    continue;
                }
            }

            return rowData;
        }
        catch (NullPointerException npe)
        {
            return null;
        }
    }

    /**
     * Returns null after showing a warning when the active mode's fields are empty. Otherwise,
     * with community C (public if empty), it returns "-n S -c C,C" for subnet S, or "-r A-B -c
     * C,C" for range A to B.
     */
    private String getArguments()
    {
        String subNetEx = null;
        String rangeStartEx = null;
        String rangeEndEx = null;
        String nameEx = null;
        String returnString = null;

        nameEx = read.getText();
        if (nameEx.length() == 0) nameEx = Public;

        if (subnetRadioButton.isSelected())
        {
            subNetEx = subnet.getText();
            if (subNetEx.length() == 0)
            {
                Warning(NOSUBNET);
            }
            else
            {
                returnString = "-n " + subNetEx + " " + "-c " + nameEx + "," + nameEx;
            }
        }
        else
        {
            rangeStartEx = rangeStart.getText();
            rangeEndEx = rangeEnd.getText();
            if ((rangeStartEx.length() == 0) || (rangeEndEx.length() == 0))
            {
                Warning(NORANGE);
            }
            else
            {
                returnString = "-r " + rangeStartEx + "-" + rangeEndEx + " " + "-c " + nameEx + "," + nameEx;
            }
        }
        return returnString;

    }

    private boolean isTableSelected()
    {
        int selectedRow = table.getSelectedRow();
        if (selectedRow != -1)
            return true;
        else
            return false;
    }

    private boolean isTableEmpty()
    {
        if (table.getRowCount() == 0)
            return true;
        else
            return false;
    }

    /**
     * Shows a modal error dialog for NOSELECTION, NORANGE or NOSUBNET; any other code shows
     * nothing.
     */
    private void Warning(int reason)
    {
        if (reason == NOSELECTION)
        {
            JOptionPane.showMessageDialog(null, prb.getString("Label.Common.PleaseSelectDevice"), prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (reason == NORANGE)
        {
            JOptionPane.showMessageDialog(null, prb.getString("Label.NPSearch.PleaseEnterSearchRange"), prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (reason == NOSUBNET)
        {
            JOptionPane.showMessageDialog(null, prb.getString("Label.NPSearch.PleaseEnterSearchSubnet"), prb.getString("Label.Common.Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Exit value 103 reports the range fields joined with a dash as an invalid range, and 102
     * reports the subnet text as an invalid address. Zero and any other value show nothing.
     */
    private void displayError(int exitvalue)
    {
        if (exitvalue == 0)
            return;

        switch (exitvalue)
        {
        case 103:
            Object[] argsR = new Object[1];
            argsR[0] = rangeStart.getText() + "-" + rangeEnd.getText();

            JOptionPane.showMessageDialog(null, MessageFormat.format(prb.getString("Label.AddVirtualDevice.InvalidIPRange"), argsR),
                    prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            break;
        case 102:
            Object[] argsS = new Object[1];
            argsS[0] = subnet.getText();

            JOptionPane.showMessageDialog(null, MessageFormat.format(prb.getString("Label.AddVirtualDevice.InvalidIP"), argsS),
                    prb.getString("Label.Common.Error"), JOptionPane.ERROR_MESSAGE);
            break;
        }
    }

    /**
     * Plain change events carry no output line, so only streamStateChanged updates the dialog.
     */
    public void stateChanged(ChangeEvent e)
    {
    }

    /**
     * Handles each output line given to this listener. The first line after a start or stop is
     * taken as the child pid; every later line becomes a table row, and its sixth field is stored
     * in numOfPorts under the first field.
     */
    public void streamStateChanged(ChangeEvent e, String line)
    {
        if (first == true)
        {
            // get PID of child process
            if (line != null && 0 < line.length())
            {
                try
                {
                    // A first line that is not a number leaves the stored pid unchanged, but the
                    // flag is still cleared below.
                    npsearchPid = Integer.parseInt(line);
                }
                catch (NumberFormatException exc)
                {}
            }
            first = false;
        }
        else
        {
            Object[] rowData;
            rowData = getRowData(line);
            if (rowData != null)
            {
                tableModel.addRow(rowData);

                // Scrolls to the bottom so that the newest row stays visible while rows arrive.
                scrollBar.setValue(table.getSize().height);

                // For passing NumOfPorts without showing in the table
                StringTokenizer parser = new StringTokenizer(line, ":"); // use colon
                // for delimiter
                String hostname = parser.nextToken();
                // Skips the address, printer name, print server and port fields to reach the sixth
                // field, which holds the port count.
                for (int i = 0; i < 4; i++)
                {
                    parser.nextToken();
                }
                String portcount = parser.nextToken();
                numOfPorts.put(hostname, portcount);
            }
        }
    }

    /**
     * Detaches this dialog from the selection model, the search task and the timer before
     * disposing it. Because searchTask is set to null here, a later startSearch falls back to
     * creating a new task.
     */
    public synchronized void dispose()
    {
        getContentPane();

        if (table != null)
        {
            table.getSelectionModel().removeListSelectionListener(listSelectionListener);
        }

        if (searchTask != null)
        {
            searchTask.removeChangeListener(this);
            searchTask = null;
        }

        if (timer != null)
        {
            timer.removeActionListener(timerActionListener);
        }

        super.dispose();
    }

    /**
     * Opens the web page menu for the clicked row. It holds the dialog so that it can read the
     * table, the label bundle and the install path.
     */
    static class TableMouseListener extends MouseAdapter
    {
        private final NPSearch search;

        TableMouseListener(NPSearch nps)
        {
            search = nps;
        }

        public void mouseClicked(MouseEvent e)
        {
            // Middle or right button opens the printer web page menu.
            if ( (e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK ||
                 (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
            {
                // When nothing is selected, the row under the pointer is selected first. The table
                // allows single selection only, so the count is then 1 if the click hit a row.
                int selected = search.table.getSelectedRowCount();

                if (selected <= 0)
                {
                    search.table.setRowSelectionInterval(search.table.rowAtPoint(e.getPoint()), search.table.rowAtPoint(e.getPoint()));
                    selected = search.table.getSelectedRowCount();
                }

                if (selected != 1) return;

                // Moves the selection to the clicked row so the menu always acts on the row under
                // the pointer.
                if (search.table.getSelectedRow() != search.table.rowAtPoint(e.getPoint()))
                {
                    search.table.setRowSelectionInterval(search.table.rowAtPoint(e.getPoint()), search.table.rowAtPoint(e.getPoint()));
                }

                // Reads view column 0, which is the host name column unless the columns have been
                // moved.
                String dName = search.table.getValueAt(search.table.getSelectedRow(), 0).toString();
                String mItem1 = search.prb.getString("Label.PrinterPopUpMenu.PrinterWebPage");
                // Shows the menu 10 pixels to the right of the click point.
                new WebPopUpMenu(search, dName, mItem1).show(search.table, e.getX() + 10, e.getY());
            }
        }
    }

    /**
     * One-item popup menu whose action opens the host name captured when it was built.
     */
    static class WebPopUpMenu extends JPopupMenu implements ActionListener
    {
        String dName;
        final NPSearch search;

        WebPopUpMenu(NPSearch nps, String dn, String menuItem1)
        {
            search = nps;
            dName = dn;
            JMenuItem item = new JMenuItem(menuItem1);

            item.addActionListener(this);
            add(item);
            this.setVisible(true);
            pack();
        }

        public void actionPerformed(ActionEvent e)
        {
            // Runs the browser command on a new thread so the event thread does not wait for the
            // browser to exit.
            new Thread(new Runnable()
            {
                public void run()
                {
                    if (!isHostName(dName))
                    {
                        browser_warning();
                        return;
                    }
                    SystemAction sysact = new SystemAction();
                    sysact.execute(search.commandPath + "bin/browser http://" + dName, false);
                    if (sysact.getExitValue() != 0) browser_warning();
                }
            }).start();
        }

        /**
         * Accepts only letters, digits, '.', '-', '_' and ':', and rejects null, empty names and a
         * leading '-' so the value cannot begin like a command-line option. For example,
         * "printer-1.local" passes, while "-x" and "a b" fail.
         */
        private static boolean isHostName(String host)
        {
            if (host == null || host.length() == 0 || host.charAt(0) == '-') return false;
            for (int i = 0; i < host.length(); i++)
            {
                char ch = host.charAt(i);
                boolean ok = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                        || ch == '.' || ch == '-' || ch == '_' || ch == ':';
                if (!ok) return false;
            }
            return true;
        }

        final void browser_warning()
        {
            // Called from the browser thread, so the warning is shown on the event thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ResourceBundle prb = NlsMgr.getBundle("props.LabelMain");
                    JOptionPane.showMessageDialog(null, prb.getString("Label.Common.WebBrowserFailed"), prb.getString("Label.Common.WebBrowserError"),
                            JOptionPane.WARNING_MESSAGE);
                }
            });
        }
    }
}
