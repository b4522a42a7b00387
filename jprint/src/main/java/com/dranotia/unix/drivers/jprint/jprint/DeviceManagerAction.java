package com.dranotia.unix.drivers.jprint.jprint;

import com.dranotia.unix.drivers.jprint.device.DeviceManager;
import com.dranotia.unix.drivers.jprint.device.DeviceModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterModel;
import com.dranotia.unix.drivers.jprint.queue.PrinterQueue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/** DeviceManagerAction
 *  This action object invokes a Device Manager for listing devices as part
 *  of a toolbar or menu item click by the end user.
 **/
public class DeviceManagerAction extends AbstractAction
{
    // private variables
    private JFrame parent;
    private PrinterModel printerModel;
    private DeviceModel deviceModel;
    private String qName;
    private String deviceName;
    /**
     * Caller 2 means a queue is selected and qName names it. For other values, no queue is looked
     * up or changed.
     */
    private int caller;

    /**
     * Constructor
     * @param actionName a name for this action
     * @param twScrew an icon for this action
     * @param parent the JFrame that called this action
     * @param printerModel the printer model of the queue
     * @param deviceModel the device model containing device information
     * @param qName name of the queue of interest
     * @param caller originator of this device manager
     * @see DeviceManager
     **/
    public DeviceManagerAction(String actionName, Icon twScrew, 
        JFrame parent, PrinterModel printerModel, DeviceModel deviceModel, 
        String qName, int caller)
    {
        // qName is used only when caller is 2, and may be null for other callers.
        super(actionName, twScrew); 
        this.parent = parent;
        this.printerModel = printerModel;
        this.deviceModel = deviceModel;
        this.qName = qName;
        this.caller = caller;        
    }
  
    /**
     * Open the DeviceListing dialog.
     **/
    public void actionPerformed(ActionEvent event)
    {
        // declare a device manager
        DeviceManager deviceManager=null;
        
        // create a Device Manager
        deviceManager = new DeviceManager(parent, deviceModel, caller);
        
        // now make sure that the device model has a change listener
        deviceModel.addChangeListener(deviceManager);
        
        // caller 2: the device manager works on a selected queue
        if (caller == 2)
        {
            // queue is selected, caller provides qName
            PrinterQueue printerQueue = printerModel.getPrinterQueue(qName);
            
            // set the selected queue
            deviceManager.setQueueSelected(qName);

            // Get the device name associated with the queue
            deviceName = printerQueue.getQueueDevice();
            // deviceName keeps the queue's current device so it can be compared after the dialog
            // closes. getPrinterQueue must return a queue for qName, since its result is used
            // without a check.
            deviceManager.setDeviceSelected(printerQueue.getQueueDevice());
        }

        // show the dialog if necessary 
        if (deviceManager != null)
        {
            // The manager is registered as a device model listener before it is shown. After it
            // closes, and only for caller 2 when not cancelled, the queue's device is changed
            // (change type 3) if the chosen name differs from the one read before. The manager is
            // then disposed.
            deviceManager.showDialog();             
        }

        // queue case and the dialog was not cancelled
        if (caller == 2 && 
            !deviceManager.isCancel())
        {
            // if the device name has been changed
            if (deviceName.equals(deviceManager.getDeviceName()) == false)
            {
                // change queue device (change type 3)
                printerModel.changeQueue(qName, 3, deviceManager.getDeviceName());
            }
          
            // dispose it after the selection has been read
            deviceManager.dispose();
        }
    }

    /**
     * Finalize
     **/
    protected void finalize() throws Throwable
    {
    }
}
