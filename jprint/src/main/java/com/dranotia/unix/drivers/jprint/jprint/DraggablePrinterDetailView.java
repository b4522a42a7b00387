/*
 * Shows printer queues as rows of a sortable JTable inside a scroll pane and keeps those rows in
 * step with printer-queue events. printerStateChanged sends each change id to an add, remove,
 * recolour or single-cell update method. These methods edit the shared JPrintTableModel by model
 * row index, while selection and clicks work in view rows of the TableSorter, so indices are
 * converted before crossing between the two. Mouse clicks with ALT or META held, or the P key,
 * open a PrinterPopUpMenu for the selected queue names, and dragging a row starts a move drag that
 * carries its queue name as text.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;
import com.dranotia.unix.drivers.jprint.queue.TableRowRenderer;
import com.dranotia.unix.drivers.jprint.util.JPrintProperties;
import com.dranotia.unix.drivers.jprint.util.JPrintTableModel;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.TableSorter;

import java.awt.Color;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

public class DraggablePrinterDetailView extends JScrollPane implements PrinterChangeListener, 
    DragSourceListener, DragGestureListener
{
    private PrinterModel printerModel;
    private PrinterPopUpMenu popupMenu;
    private DeviceModel deviceModel;
    private JFrame parent;
    /**
     * Reused buffer that AddPrinterQueue refills with one row's cells before each addRow call.
     */
    private Object[] rowData;
    private String [] columnHeader;
    private JPrintTableModel tableModel;
    private JTable table;
    private TableSorter sorter;
    private PrinterQueue printerQueue;
    private DragSource dragSource;
    private ResourceBundle prb;
    /**
     * Column count: 4 for privileged users and 5 otherwise, where the extra column holds a Boolean
     * local-setting flag. It sizes columnHeader and rowData and bounds the loop in
     * initColumnWidth.
     */
    private int NUM_COLUMN;
    private boolean privileged;
    
    public DraggablePrinterDetailView(JFrame parent, PrinterModel printerModel, 
        DeviceModel deviceModel, JPrintProperties props)
    {
        super();
        this.printerModel = printerModel;
        this.deviceModel = deviceModel;
        this.parent = parent;
        privileged = props.isPrivileged();
        if (privileged)
            NUM_COLUMN=4;
        else
            NUM_COLUMN=5;
        
        prb = NlsMgr.getBundle("props.LabelMain");
        
        columnHeader = new String[NUM_COLUMN];
        columnHeader[0] = prb.getString("Label.Common.PrinterQueueName");;
        columnHeader[1] = prb.getString("Label.Common.PrinterType");;
        columnHeader[2] = prb.getString("Label.Common.Description");;
        columnHeader[3] = prb.getString("Label.Common.AssociatedDevice");;
        // Privileged users keep only the four shared headers; everyone else gets the fifth header
        // for the local-setting column.
        if (privileged)
            ;
        else
            columnHeader[4] = prb.getString("Label.DraggablePrinterDetailView.PersonalSetting");;
        
        rowData = new Object[NUM_COLUMN];
        
        // The model starts with no rows; rows only arrive through AddPrinterQueue.
        tableModel = new JPrintTableModel(columnHeader, 0);
        // The sorter sits between the model and the JTable, so table row order can differ from
        // model row order. Row indices are passed through sorter.getRowIndexAt (view to model) or
        // sorter.getViewRowOf (model to view) before crossing between them.
        sorter = new TableSorter(tableModel);
        table = new JTable(sorter);
        
        // Hooks the sorter to mouse events on the table header.
        sorter.addMouseListenerToHeaderInTable(table);
        table.addMouseListener(new TableMouseListener(this));
        table.addKeyListener(new TableKeyListener(this));
        
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        //resize columns width.
        initColumnWidth();
        
        setViewportView(table);
        
        getViewport().setBackground(Color.white);
        repaint();
        updateUI();
        
        // Drags are recognised on the table itself, for the move action only. This object acts as
        // both the gesture listener and the drag source listener.
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer
            (table, DnDConstants.ACTION_MOVE, this);
    }
    
    /**
     * For each column, measures the rendered width of the header and of tableModel.longValues[j]
     * with the String renderer, then sets the preferred width to the larger of header+10 and the
     * sample. For example, a 60-pixel header and a 55-pixel sample give max(70, 55) = 70.
     */
    private void initColumnWidth(){
        int width1=0;
        int width =0;
        Object [] longValues = tableModel.longValues;

        for (int j=0; j<NUM_COLUMN; j++) {
            width1 = table.getDefaultRenderer
                (new String(columnHeader[j].toString()).getClass()).
                    getTableCellRendererComponent(table,columnHeader[j],
                        false,false,0,j).getPreferredSize().width;
            width = table.getDefaultRenderer
                (new String(longValues[j].toString()).getClass()).
                    getTableCellRendererComponent(table,longValues[j],
                        false,false,0,j).getPreferredSize().width;
            width = Math.max(width1+10, width);
            table.getColumnModel().getColumn(j).setPreferredWidth(width);
        }
    }
    
    /**
     * Appends one model row for the queue, coloured by its state, then calls SetPrinterMark to
     * recolour the matching row, set its local-setting flag and install the row renderer.
     */
    public void AddPrinterQueue(PrinterQueue printerQueue){
        rowData[0]=printerQueue.getQueueName();
        rowData[1]=printerQueue.getPrinterType();
        rowData[2]=printerQueue.getQueueDesc();
        rowData[3]=printerQueue.getQueueDevice();
        if (!privileged)
            rowData[4] = new Boolean(printerQueue.isLocalSetting());
        // Red takes priority when the queue is not accepting jobs. Orange means it accepts jobs
        // but is disabled. Black means it both accepts and is enabled.
        if (!printerQueue.isAccept())
        {
            tableModel.addRow(rowData, Color.red);
        }
        else if(!printerQueue.isEnabled())
        {
            tableModel.addRow(rowData, Color.orange);
        }
        else
        {
            tableModel.addRow(rowData, Color.black);
        }

        SetPrinterMark(printerQueue);
    } //end AddPrinterQueue
    
    /**
     * Removes the first model row whose column 0 equals the queue name. A null queue or a null
     * name leaves the table unchanged.
     */
    public void RemovePrinterQueue(PrinterQueue printerQueue)
    {
        String tmpQueueName = null;
        int i;
        
        if (printerQueue != null)
            tmpQueueName = printerQueue.getQueueName();
        if (tmpQueueName != null)
        {
            for (i=0; i<tableModel.getRowCount(); i++)
            {
                if (((String)tableModel.getValueAt(i, 0)).equals(tmpQueueName))
                {
                    tableModel.removeRow(i);
                    break;
                }
            }
        }
    } //end RemovePrinterQueue
    
    /**
     * Finds the model row by queue name and writes the changed value into the column given by
     * getChangeId. It then selects only that row at its position in the view.
     */
    public void changePrinterQueue(PrinterQueue pQueue)
    {
        String tmpQueueName = null;
        
        tmpQueueName = pQueue.getQueueName();
        
        for (int i=0; i<tableModel.getRowCount(); i++)
        {
            if (((String)tableModel.getValueAt(i, 0)).equals(tmpQueueName))
            {
                tableModel.setValueAt
                    (pQueue.getChangedContext(), i, pQueue.getChangeId());
                table.clearSelection();
                // The sorted view position can differ from the model index, so the row is
                // converted before it is selected. A negative result means no view row, and
                // nothing is selected.
                int viewRow = sorter.getViewRowOf(i);
                if (viewRow >= 0)
                    table.addRowSelectionInterval(viewRow, viewRow);
                break;
            }
        }
    } //end changePrinterQueue
    
    /**
     * Scans every view row and column for a cell equal to the queue name. It sets the colour of
     * that row, and for non-privileged users the Boolean in column 4, through the model index. It
     * then installs a TableRowRenderer for column 0's class and clears the selection.
     */
    public void SetPrinterMark(PrinterQueue pQueue)
    {
        String tmpQueueName = pQueue.getQueueName();
        
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        // Leaves the last column out of the scan for non-privileged users, because that column
        // holds a Boolean that the String cast below cannot take.
        if (!privileged)
            colCount--;
        int rowIndex=0;
        
        for (int i=0; i<rowCount; i++)
        {
            for (int j=0; j<colCount; j++)
            {
                if (tmpQueueName.equals((String)table.getValueAt(i, j)))
                {
                    // Converts the matching view row to its model row, because setRowColor and
                    // setValueAt address the model.
                    rowIndex = sorter.getRowIndexAt(i);
                    if (!pQueue.isAccept()) //reject state
                    {
                        tableModel.setRowColor(rowIndex, Color.red);
                    }
                    else if (!pQueue.isEnabled()) //disable state
                    {
                        tableModel.setRowColor(rowIndex, Color.orange);
                    }
                    else
                    {
                        tableModel.setRowColor(rowIndex, Color.black);
                    }
                    if (!privileged)
                        tableModel.setValueAt(new Boolean(pQueue.isLocalSetting()), rowIndex, 4);
                    // Leaves only the column loop, so later rows are still checked and each row
                    // holding the name is updated.
                    break;
                }
            }
        }
        table.setDefaultRenderer
            (tableModel.getColumnClass(0), new TableRowRenderer(tableModel));
        table.clearSelection();
    } //end SetPrinterMark
    
    public void clearSelection()
    {
        table.clearSelection();
        return;
    } //end clearSelection
    
    
    //*********************
    //**InnerClass for EventHandler**
    //*********************
    static class TableMouseListener extends MouseAdapter
    {
        private final DraggablePrinterDetailView detailView;
        
        TableMouseListener(DraggablePrinterDetailView view)
        {
            detailView = view;
        }
        
        /**
         * Runs only when ALT or META is held. With no selection, it first selects the row under
         * the pointer. With one row selected, it moves the selection to the clicked row and shows
         * the single-queue menu. With several rows selected, it maps each view row to its model
         * row and shows the menu for all their names.
         */
        public void mouseClicked(MouseEvent e){
            if ( ((e.getModifiers()&e.ALT_MASK)==e.ALT_MASK)
                || ((e.getModifiers()&e.META_MASK)==e.META_MASK))
            {
                int selectedRowNum = detailView.table.getSelectedRowCount();
                if (selectedRowNum <= 0)
                {
                    detailView.table.setRowSelectionInterval(detailView.table.rowAtPoint
                        (e.getPoint()), detailView.table.rowAtPoint(e.getPoint()));
                    selectedRowNum = detailView.table.getSelectedRowCount();
                }
                if (selectedRowNum == 1)
                {
                    // If the one selected row is not the clicked row, the selection moves to the
                    // clicked row, so the menu always refers to what was clicked.
                    if(detailView.table.getSelectedRow()
                        != detailView.table.rowAtPoint(e.getPoint()))
                    {
                        detailView.table.setRowSelectionInterval(detailView.table.rowAtPoint
                            (e.getPoint()), detailView.table.rowAtPoint(e.getPoint()));
                    }
                    detailView.CreatePopupMenu(e, (String)detailView.tableModel.getValueAt
                        (detailView.sorter.getRowIndexAt
                            (detailView.table.getSelectedRow()), 0));
                }
                else
                {
                    // Converts the selected view rows to model indices in place, because getValues
                    // reads column 0 from the model.
                    int[] rows = detailView.table.getSelectedRows();
                    for (int i = 0; i < rows.length; i++)
                        rows[i] = detailView.sorter.getRowIndexAt(rows[i]);
                    detailView.CreatePopupMenu(e, detailView.tableModel.getValues(rows, 0));
                }
            }
        } //end mouseClicked
    } //end InnerClass
    
    
    //***************************
    //**InnerClass for EventHandler**
    //***************************
    static class TableKeyListener extends KeyAdapter
    {
        private final DraggablePrinterDetailView detailView;
        
        TableKeyListener(DraggablePrinterDetailView view)
        {
            detailView = view;
        }
        
        /**
         * The P key opens the popup only when exactly one row is selected; otherwise the key is
         * ignored.
         */
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_P)
            {
                int selectedRowNum = detailView.table.getSelectedRowCount();
                if (selectedRowNum == 1)
                {
                    detailView.CreatePopupMenu(e, (String)detailView.tableModel.getValueAt
                        (detailView.sorter.getRowIndexAt
                            (detailView.table.getSelectedRow()), 0));
                    return;
                }
            }
        }
    } //end InnerClass
    
    
    private void CreatePopupMenu(KeyEvent e, String QueueName)
    {
        
        popupMenu = new PrinterPopUpMenu
            (parent, printerModel, deviceModel, QueueName);
        // Loads the PrinterPropertiesUI class on first use and caches it in a static field. That
        // Class object then serves as the lock while the new menu is registered with
        // PrinterPopUpMenu.
        synchronized (printerPropertiesUIClass == null ? printerPropertiesUIClass = loadClass("com.dranotia.unix.drivers.jprint.printeroptions.PrinterPropertiesUI") : printerPropertiesUIClass)
        {
            PrinterPopUpMenu.setPrinterPopUpMenu(popupMenu);
        }
        // With no pointer position from a key press, the menu opens 100 pixels from the left. Its
        // y is the selected view row times the row height, so row 3 at height 16 gives y = 48.
        popupMenu.show(e.getComponent(), 100, table.getSelectedRow()*table.getRowHeight());
    } //end CreatePopupMenu
    
    
    private void CreatePopupMenu(MouseEvent e, String QueueName)
    {
        popupMenu = new PrinterPopUpMenu
            (parent, printerModel, deviceModel, QueueName);
        synchronized (printerPropertiesUIClass == null ? printerPropertiesUIClass = loadClass("com.dranotia.unix.drivers.jprint.printeroptions.PrinterPropertiesUI") : printerPropertiesUIClass)
        {
            PrinterPopUpMenu.setPrinterPopUpMenu(popupMenu);
        }
        popupMenu.show(e.getComponent(), e.getX()+10, e.getY());
    } //end CreatePopupMenu
    
    
    /**
     * Builds the menu for several queues without a device model and registers it without taking
     * the class lock.
     */
    private void CreatePopupMenu(MouseEvent e, String[] QueueNames)
    {
        popupMenu = new PrinterPopUpMenu
            (parent, printerModel, QueueNames);
        PrinterPopUpMenu.setPrinterPopUpMenu(popupMenu);
        popupMenu.show(e.getComponent(), e.getX()+10, e.getY());
    } //end CreatePopupMenu
    
    
    // Cached PrinterPropertiesUI class, used as the lock when publishing the popup menu
    static Class printerPropertiesUIClass;
    
    /**
     * Turns a missing class into a NoClassDefFoundError, so a lookup failure surfaces as an Error
     * rather than a checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    
    public void stateChanged(ChangeEvent e)
    {
    }
    
    public void printerStateChanged(ChangeEvent e, int changedId, String queueName)
    {
    }
    
    /**
     * Receive printerQueue event.
     */
    public void printerStateChanged(ChangeEvent e, int changedId, PrinterQueue printerQueue)
    {
        // Ids 0 and 2 add a row, 1, 4 and 15 remove one, 6, 8, 10, 12, 26 and 27 refresh colour
        // and flag, 20, 22 and 24 update one cell, and 28 clears the selection. Any other id is
        // ignored.
        switch(changedId)
        {
        case 0:
        case 2:
            AddPrinterQueue(printerQueue);
            break;
        case 1:
        case 4:
        case 15:
            RemovePrinterQueue(printerQueue);
            break;
        case 6:
        case 8:
        case 10:
        case 12:
        case 26:
        case 27:
            SetPrinterMark(printerQueue);
            break;
        case 20:
        case 22:
        case 24:
            changePrinterQueue(printerQueue);
            break;
        case 28:
            clearSelection();
            break;
        }
    } //end printerStateChanged
    
    
    //for DnD...................
    public void dragGestureRecognized(DragGestureEvent e){
        // Takes the queue name from column 0 of the selected row, mapped to its model row, and
        // starts a move drag carrying it as plain text. A NullPointerException here is caught, and
        // no drag starts.
        try {
            String value = (String)tableModel.getValueAt
                (sorter.getRowIndexAt(table.getSelectedRow()), 0);
            StringSelection dataToTransfer = new StringSelection(value);
            dragSource.startDrag
                (e, DragSource.DefaultMoveDrop,
                dataToTransfer, this);
        }
        catch(NullPointerException exc){
        }
    }
    
    //for DnD...................
    public void dragDropEnd(DragSourceDropEvent e){
            // Clears the table selection after every drop, whether or not it succeeded.
            clearSelection();
    }
    
    
    //for DnD...................
    public void dragEnter(DragSourceDragEvent e){
    }
    
    //for DnD...................
    public void dragExit(DragSourceEvent e){
    }
    
    //for DnD...................
    public void dragOver(DragSourceDragEvent e){
    }
    
    //for DnD...................
    public void dropActionChanged(DragSourceDragEvent e){
    }
    
} //end DraggablePrinterDetailView
