/*
 * Shows each printer queue as a PrinterIcon in a left-aligned flow layout inside a scroll pane.
 * Icons are stored in printerIconTable by queue name so that later events can find them.
 * printerStateChanged maps change ids to add, remove, mark and tooltip methods in the same way as
 * the table view. iconCount is updated before each add or remove, so the container callbacks can
 * count rows of four icons and resize the icon pane, which makes the vertical scroll bar appear
 * once those rows exceed the viewport.
 */
package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.plugins.PluginManager;
import com.dranotia.unix.drivers.jprint.queue.PrinterChangeListener;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;

public class DraggablePrinterIconView extends JScrollPane implements PrinterChangeListener, 
    ContainerListener, ComponentListener, DragSourceListener, DragGestureListener
{
    /**
     * Layout sizes in pixels. The initial preferred height of 230 fits two rows of 115, and rows
     * are assumed to hold four icons within the 480-pixel width.
     */
    static final int MIN_HEIGHT = 230;
    static final int MAX_WIDTH = 480;
    static final int HEIGHT_PER_ROW = 115;
    
    PluginManager pm;
    
    /**
     * iconCount counts icons added minus icons removed, and rowCount is the number of four-icon
     * rows that sets the icon pane's height.
     */
    private int iconCount = 0;
    private int rowCount = 0;
    private JFrame parent;
    private PrinterModel printerModel;
    private DeviceModel deviceModel;
    private Hashtable printerIconTable;
    private SelectableArea iconPane;
    private DragSource dragSource;
    private Dimension size;
    
    public DraggablePrinterIconView(JFrame parent, PrinterModel printerModel,
        DeviceModel deviceModel, PluginManager pm)
    {
        super();
        this.parent = parent;
        this.printerModel = printerModel;
        this.deviceModel = deviceModel;
        this.pm = pm;
        
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        setPreferredSize(new Dimension(MAX_WIDTH, MIN_HEIGHT));
        // Real resizes of the scroll pane also recompute the icon pane's preferred size.
        addComponentListener(this);
        
        printerIconTable = new Hashtable();
        
        iconPane = new SelectableArea();
        iconPane.setBackground(Color.white);
        // Adds and removes on the icon pane call componentAdded and componentRemoved, which adjust
        // rowCount.
        iconPane.addContainerListener(this);
        iconPane.setLayout(new FlowLayout(FlowLayout.LEADING));
        setViewportView(iconPane);
        
        dragSource = new DragSource();
        // The gesture recogniser is attached to this scroll pane rather than to the individual
        // icons.
        dragSource.createDefaultDragGestureRecognizer
            (this, DnDConstants.ACTION_MOVE, this);
    } //end Constructor
    
    
    public void AddPrinterQueue(PrinterQueue printerQueue)
    {
        final String QueueName = printerQueue.getQueueName();
        // Each icon overrides createToolTip so that its tooltip is a JMultiLineToolTip.
        PrinterIcon basicIcon = new PrinterIcon
            (parent, QueueName, printerModel, deviceModel, pm){
                public JToolTip createToolTip(){
                    return new JMultiLineToolTip();
                }
            };
        
        // Must come before the add below, because componentAdded reads the updated count.
        iconCount++;
        
        iconPane.add(basicIcon);
        printerIconTable.put(QueueName, basicIcon);
        iconPane.repaint();
        updateUI();
    } //end AddPrinterQueue
    
    
    public void RemovePrinterQueue(PrinterQueue printerQueue)
    {
        String tmpQueueName = null;
        
        if (printerQueue != null)
            tmpQueueName = printerQueue.getQueueName();
        // The count drops before the removal so that componentRemoved sees the new value. A
        // NullPointerException here is caught, and the remaining steps are skipped.
        try
        {
            iconCount--;
            iconPane.remove((Component)printerIconTable.get(tmpQueueName));
            iconPane.repaint();
            printerIconTable.remove(tmpQueueName);
        }
        catch(NullPointerException exc){
        }
    } //end RemovePrinterQueue
    
    
    public void changePrinterQueue(PrinterQueue pQueue)
    {
        // The queue must already have an icon; a missing name makes the lookup return null, and
        // the next call then throws.
        PrinterIcon basicIcon = (PrinterIcon)printerIconTable.get(pQueue.getQueueName());
        basicIcon.setToolTipText(pQueue.getToolTipText());
    } //end changePrinterQueue
    
    
    public void SetPrinterMark(PrinterQueue pQueue)
    {
        PrinterIcon basicIcon = (PrinterIcon)printerIconTable.get(pQueue.getQueueName());
        basicIcon.setMarkIcon(pQueue);
    } //end SetPrinterMark
    
    
    /**
     * The icon view keeps no selection, so change id 28 does nothing here.
     */
    public void clearSelection()
    {
    } //end clearSelection
    
    
    public void componentAdded(ContainerEvent e) {
        // A count leaving remainder 1 means the new icon starts a new row. For example, the fifth
        // icon gives 5 % 4 = 1, so rowCount becomes 2 and the pane height becomes 230.
        if (iconCount%4 == 1)
        {
            rowCount++;
            componentResized(null);
        }
    }
    
    public void componentRemoved(ContainerEvent e) {
        // A count that is a multiple of 4 means the last row has emptied. For example, removing
        // the fifth icon leaves 4, so rowCount drops from 2 to 1. The count is kept at zero or
        // above.
        if (iconCount%4 == 0)
        {
            rowCount--;
            if (rowCount < 0)
                rowCount = 0;
            componentResized(null);
        }
    }
    
    
    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    /**
     * Also called with null from the container callbacks. It sets the pane to 480 wide and 115 ×
     * rowCount high, then revalidates so the scroll pane can update its scroll bar.
     */
    public void componentResized(ComponentEvent e) {
        iconPane.setPreferredSize(new Dimension(MAX_WIDTH, HEIGHT_PER_ROW*rowCount));
        iconPane.revalidate();
        iconPane.repaint();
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
        // Uses the same id groups as the table view, and ignores any id not listed.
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
    
    
    //for DnD...................................
    public void dragGestureRecognized(DragGestureEvent e){
        try {
            e.getDragOrigin();
            Component component = e.getComponent();
            // The dragged text is the name of the component the gesture was recognised on, which
            // is this view.
            String value = component.getName();
            StringSelection dataToTransfer = new StringSelection(value);
            dragSource.startDrag
                (e, DragSource.DefaultMoveDrop,
                dataToTransfer, this);
        }
        catch(NullPointerException exc){
        }
    }
    
    //for DnD...................................
    public void dragDropEnd(DragSourceDropEvent e){
    }
    
    //for DnD...................................
    public void dragEnter(DragSourceDragEvent e){
    }
    
    //for DnD...................................
    public void dragExit(DragSourceEvent e){
    }
    
    //for DnD...................................
    public void dragOver(DragSourceDragEvent e){
    }
    
    //for DnD...................................
    public void dropActionChanged(DragSourceDragEvent e){
    }
    
    
}
