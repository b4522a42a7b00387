package com.dranotia.unix.drivers.jscan.scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Reads the scanner certificates and Updates scanner certificate in
 * the keystore.
 * 
 * ScannerCertificateManager reads the SSL certificate from the scanner
 * and stores it into the provided java keystore.
 *
 */

class ScannerCertificateManager {

	private String keystorefile;
	private String keystorepassword;
	private String scannerhost;
	private String scannerport;
	private SSLContext context;
	private TrustManagerFactory trustmanagerfactory;
	private X509TrustManager defaulttrustmanager;
	private ScannerTrustManager scannertrustmanager;
	private KeyStore keystore;
	private X509Certificate[] scannercertificates;
	// The chain last added to the keystore in this run. JScan shows each chain that it adds
	// while checking the scanner, and ends when the user refuses it.
	private static X509Certificate[] acceptedcertificates;
	

	/**
	 * Constructor created with keystore file name, password and scanner address.
	 * 
	 * @param p_keystorefile scanner keystore file name
	 * @param p_keystorepassword scanner keystore file password.
	 * @param p_scannerhost scanner host address
	 * @param p_scannerport scanner host port
	 * 
	 */
	
	ScannerCertificateManager ( String p_keystorefile, 
			String p_keystorepassword,
			String p_scannerhost,
			String p_scannerport) {

		keystorefile = p_keystorefile;
		keystorepassword = p_keystorepassword;
		scannerhost = p_scannerhost;
		scannerport = p_scannerport;
		scannercertificates = null;
	}

	/**
	 * Initialize the scanner keystore and context
	 * 
	 * Creates the context, trust manager and keystore.
	 * Initializes the keystore as well.
	 * @return true if the initialization succeeds
	 * 
	 */
	public boolean Initialize() {

		try {

			context = SSLContext.getInstance("TLS");
			trustmanagerfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			if ( ! OpenKeyStore()) {
				return false;
			}
			trustmanagerfactory.init(keystore);
			defaulttrustmanager = (X509TrustManager)trustmanagerfactory.getTrustManagers()[0];
			scannertrustmanager = new ScannerTrustManager(defaulttrustmanager);
		}
		catch ( Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Removes the given scanner certificate from the keystore
	 * 
	 * From the list of certificates received from the scanner
	 * the first alias name is <code>scannerhost-1</code>,
	 * the second alias name is <code>scannerhost-2</code> etc.,
	 * and the entries are deleted from the keystore.
	 * 
	 * @return true - if removal of scanner certificate is successful
	 */
	public boolean RmCertificateFromKeyStore() {
		return UpdateCertificateKeyStore(false);
	}

	/**
	 * Add the given scanner certificate into the keystore
	 * 
	 * From the list of certificates received from the scanner
	 * the first alias name is <code>scannerhost-1</code>,
	 * the second alias name is <code>scannerhost-2</code> etc.
	 * 
	 * @return true - if addition of scanner certificate is successful
	 */

	public boolean AddCertificateToKeyStore() {
		return UpdateCertificateKeyStore(true);
	}

	/**
	 * Update the keystore in order to add or remove a scanner certificate.
	 * 
	 * From the list of certificates received from the scanner
	 * the first alias name is <code>scannerhost-1</code>,
	 * the second alias name is <code>scannerhost-2</code> etc.
	 * If the boolean flag is true, the certificates are added else
	 * the list of certificates are removed.
	 * @param p_addcertificate true to add, false to remove
	 * @return false if no scanner certificates are available or the keystore
	 * could not be updated, true otherwise
	 */
	
	private boolean UpdateCertificateKeyStore( boolean p_addcertificate) {

		String certificatealias;
		X509Certificate		scannercertificate;

		try {

			if ( scannercertificates == null) {
				return false;
			}
			if ( scannercertificates.length < 1) {
				return false;
			}

			for ( int i = 0; i < scannercertificates.length; i++) {

				certificatealias = scannerhost + "-" + (i+1);
				scannercertificate = scannercertificates[i];

				if ( p_addcertificate) {
					keystore.setCertificateEntry(certificatealias, scannercertificate);
				}
				else {
					keystore.deleteEntry(certificatealias);
				}

				// validity problems are ignored
				try {
					scannercertificate.checkValidity();
				}catch(CertificateExpiredException cee){
				}catch(CertificateNotYetValidException cee){
				}

				Date cert_issued_on = scannercertificate.getNotBefore();
				Date cert_expires_on =scannercertificate.getNotAfter() ;
				Principal cert_issued_by = scannercertificate.getIssuerDN();
				Principal cert_issued_to = scannercertificate.getSubjectDN();

				ShowScanMessage.setCertData(cert_issued_on,cert_expires_on,cert_issued_by,cert_issued_to);
			}

			OutputStream outstream;
			outstream = new FileOutputStream(keystorefile);
			try {
				keystore.store(outstream, keystorepassword.toCharArray());
			} finally {
				outstream.close();
			}
			if ( p_addcertificate) {
				acceptedcertificates = scannercertificates;
			}

		} catch (Exception x) {
			x.printStackTrace();
			System.err.println("Certificate error");
			return false;
		}
		return true;
	}	

	/**
	 * Get the list of scanner SSL certificates.
	 * 
	 * Get the list of scanner SSL certificates using ConnectCustomTM()
	 * @return 	true on success
	 * 
	 */
	public boolean GetScannerCertificate() {

		ConnectCustomTM();
		if ( scannercertificates == null) return false;
		if (scannercertificates.length < 1) return false;
		return true;
	}

	/**
	 * Tells whether the chain that ConnectCustomTM() received is the one
	 * last added to the keystore in this run, which the user accepted.
	 * 
	 * @return true if both chains are equal
	 */
	public boolean IsAcceptedCertificate() {
		return Arrays.equals(scannercertificates, acceptedcertificates);
	}

	/**
	 * Makes a connection to the scanner using default java trust manager
	 * 
	 * @return true if the handshake succeeds
	 * */
	public boolean ConnectDefaultTM () {

		SSLSocket   sslsocket;
		SSLSocketFactory sslsocketfactory;
		boolean retval = true;

		try {

			context.init(null, null, null);
			sslsocketfactory = context.getSocketFactory();
			sslsocket = (SSLSocket)sslsocketfactory.createSocket(scannerhost, (new Integer(scannerport)).intValue());  
			

			try {
				sslsocket.setSoTimeout(10000);				
				sslsocket.startHandshake();
			}
			catch (javax.net.ssl.SSLHandshakeException e) {
				retval = false;				
			}
			catch (Exception e) {
				retval = false;
			}
			finally {
				try { sslsocket.close(); } catch (Exception e) { retval = false; }
			}

		}
		catch(Exception exception) {
			exception.printStackTrace();
			retval = false;			
		}

		return retval;
	}

	/**
	 * Make a connection to the scanner to receive the certificate.
	 * 
	 * The connection is made using ScannerTrustManager
	 * @return 	true on success
	 * 				false on failure
	 * 
	 */
	public boolean ConnectCustomTM() {

		SSLSocket   sslsocket;
		SSLSocketFactory sslsocketfactory;
		boolean retval = true;

		try {

			context.init(null, new TrustManager[] { scannertrustmanager }, null);
			sslsocketfactory = context.getSocketFactory();
			sslsocket = (SSLSocket)sslsocketfactory.createSocket(scannerhost, (new Integer(scannerport)).intValue());  

			try {
				sslsocket.setSoTimeout(10000);				
				sslsocket.startHandshake();
			}
			catch (javax.net.ssl.SSLHandshakeException e) {
				retval = false;				
			}
			catch (Exception e) {
				retval = false;
			}
			finally {
				try { sslsocket.close(); } catch (Exception e) { retval = false; }
			}

			scannercertificates = scannertrustmanager.chain;

		}
		catch(Exception exception) {
			exception.printStackTrace();
			retval = false;
		}
		
		return retval;
	}

	/**
	 * Opens the key store using the key store name and password provided
	 * for the constructor.
	 * 
	 * If the key store file does not exists, it creates an empty key store.
	 * @return 	true on success
	 * 				false on failure
	 * 
	 */
	private boolean OpenKeyStore() {

		try {

			File keystorefile;
			keystorefile = new File(this.keystorefile);

			keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			if ( keystorefile.exists() && keystorefile.isFile()) {
				FileInputStream instream = new FileInputStream(keystorefile);
				try {
					keystore.load(instream, keystorepassword.toCharArray());
				} finally {
					instream.close();
				}
			} else {
				keystore.load(null, keystorepassword.toCharArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
