package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Signal Handler for cleaning up the certificates in the keystore when the process receives the installed signal.
 * If the user chose to save the certificate then the certificates will not be removed.
 *
 */
class JImgSvrSignalHandler implements SignalHandler 
{
    private SignalHandler oldHandler;
    private static ScannerCertificateManager SCM = null;

    public static SignalHandler install(String signalName, ScannerCertificateManager scm) 
    {
        SCM = scm;
        Signal jSignal = new Signal(signalName);
        JImgSvrSignalHandler jHandler = new JImgSvrSignalHandler();
        jHandler.oldHandler = Signal.handle(jSignal, jHandler);
		return(jHandler);
	}

    @Override
	public void handle(Signal sig)
    {
		if (Debug.DEBUG) {
        	Debug.TRACE(this, "\nExiting: User Interruption, Scanning will be cancelled. "+ sig);
        }

        if (!ShowScanMessage.getSaveCert()) {    
			// Remove Server Certificate
			SCM.RmCertificateFromKeyStore();
        }
		
		// Causes system to exit. 
		System.exit(1);
	}
}
