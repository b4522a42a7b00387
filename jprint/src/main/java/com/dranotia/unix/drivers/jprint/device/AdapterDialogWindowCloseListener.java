package com.dranotia.unix.drivers.jprint.device;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the adapter dialog as cancelled when its window is closed.
 */
class AdapterDialogWindowCloseListener extends WindowAdapter {
    private final DeviceManager deviceManager;

    AdapterDialogWindowCloseListener( DeviceManager deviceManager )
    {
        this.deviceManager = deviceManager;
    }

    public void windowClosing( WindowEvent e )
    {
        // A title-bar close counts as Cancel; LaunchProperty then skips saving the network device
        // and resets this flag.
        deviceManager.adapterDialogCancel = true;
    }
}
