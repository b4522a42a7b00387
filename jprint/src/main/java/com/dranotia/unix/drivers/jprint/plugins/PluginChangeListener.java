package com.dranotia.unix.drivers.jprint.plugins;

import javax.swing.event.ChangeListener;

/**
 * Any component that wants to be notified of plugin changes should implement
 * this interface and register itself with PluginManager
 * 
 */
public interface PluginChangeListener extends ChangeListener {
    /**
     * PluginManager.fireChange calls this, not stateChanged, on every listener registered with it.
     */
    void pluginStateChanged();
}
