/*
 * Accepts every host name for any SSL session, so the host-name check always passes.
 */
package com.dranotia.unix.drivers.jscan.scan;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class ScannerHostnameVerifier implements HostnameVerifier {

    public boolean verify(String urlHostname, SSLSession session) {

	return true;
    }

}
