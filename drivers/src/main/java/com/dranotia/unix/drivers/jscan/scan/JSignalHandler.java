/*
 * install stores the model statically and registers a handler for the named signal, keeping the
 * handler it replaces. When the signal arrives, the reserved profile is deleted on the image
 * server if the model has both a host and a profile name, and the process then exits with status
 * 1.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 *  Signal Handler for deleting the reserved profile on the image server when the process receives the installed
 *  signal.
 *
 */
class JSignalHandler implements SignalHandler
{
    private SignalHandler oldHandler;
    /**
     * The model is static, so the last call to install decides which model every handler uses.
     */
    private static ProfileModel m = null;

    public static SignalHandler install(String signalName, ProfileModel model)
    {
        m = model;
        Signal jSignal = new Signal(signalName);
        JSignalHandler jHandler = new JSignalHandler();
        jHandler.oldHandler = Signal.handle(jSignal, jHandler);
        return (jHandler);
    }

    @Override
	public void handle(Signal sig)
    {
        if (Debug.DEBUG)
        {
            Debug.TRACE(this, "\nExiting: User Interruption, Scanning will be cancelled. " + sig);
        }

        String host = m.getHost();
        String profile = m.getProfileName();
        // Both names must be non-empty; for example, host "" skips the deletion. The server is
        // addressed by the reserve name, not the profile name.
        if ((host.length() > 0) & (profile.length() > 0))
        {
            String name = m.getReserveName();
            ImageServer server = new ImageServer(host, name);
            server.deleteProfile();
            server = null;
        }

        // Causes system to exit.
        System.exit(1);
    }
}
