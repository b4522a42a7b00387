package com.dranotia.unix.drivers.jprint.device;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the device manager dialog as cancelled when its window is closed.
 */
class DialogWindowCloseListener extends WindowAdapter
{
    private final DeviceManager deviceManager;

    /**
     * A title-bar close counts as Cancel, so callers reading isCancel see the same result as
     * pressing Cancel.
     */
    DialogWindowCloseListener( DeviceManager deviceManager ) 
    {
        this.deviceManager = deviceManager;
    }

    /**
     * Invoked when the window is closing; sets the cancel flag of the device manager.
     */
    public void windowClosing( WindowEvent e ) { deviceManager.isCancel = true; }
} // DialogWindowCloseListener
