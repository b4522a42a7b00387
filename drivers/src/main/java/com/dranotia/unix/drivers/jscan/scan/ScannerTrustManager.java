package com.dranotia.unix.drivers.jscan.scan;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager used by ScannerCertificateManager.
 * 
 * Keeps the certificate chain that the scanner presents, so that an
 * unknown certificate can be shown to the user and added to the keystore,
 * and leaves the decision to the default trust manager.
 *
 */

class ScannerTrustManager implements X509TrustManager {

	private X509TrustManager defaulttrustmanager;
	X509Certificate[] chain;

	ScannerTrustManager(X509TrustManager p_defaulttrustmanager) {

		defaulttrustmanager = p_defaulttrustmanager;
	}

	public X509Certificate[] getAcceptedIssuers() {

		return defaulttrustmanager.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] p_chain, String p_authtype) throws CertificateException {

		defaulttrustmanager.checkClientTrusted(p_chain, p_authtype);
	}

	/**
	 * Stores the chain first, then lets the default trust manager refuse it.
	 */
	public void checkServerTrusted(X509Certificate[] p_chain, String p_authtype) throws CertificateException {

		chain = p_chain;
		defaulttrustmanager.checkServerTrusted(p_chain, p_authtype);
	}
}
