/*
 * Probes a network scanner on its own thread and leaves one of the status codes in status for the
 * caller to read with getStatus once run ends. run() first requests the page over plain HTTP. On a
 * 401 it loads a remembered password, tries HTTPS, and prompts through ShowScanMessage until the
 * scanner stops answering 401 or the user cancels. When plain HTTP is refused, it repeats the work
 * over HTTPS on port 443. The response goes to setFamily, which takes a family id from either a
 * FAMILY= line or an "lddFamilyId" JSON field, stores it in ImageServer, and calls
 * getOemFromScanner to compare the device's page title with the configured OEM. The code shares
 * state across these steps: the status and ScanSecure fields, static state in ImageServer and
 * ShowScanMessage, and JVM-wide trust store properties. Several cancel paths end the whole process
 * with System.exit(1).
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

class CheckScanner implements Runnable {
	String ip = "";
	String post = "";
	/**
	 * Comma-separated accepted family ids; setFamily compares each to FAMILY= lines and parses the
	 * matching one with Integer.parseInt.
	 */
	String verify = "";
	/**
	 * Last outcome, one of the codes below; stays 0 until a step sets it.
	 */
	int status;
	/**
	 * Set true once HTTPS is in use; getOemFromScanner uses it to choose https or http for the
	 * title check.
	 */
	boolean ScanSecure = false;
	/**
	 * Result codes 100 to 105 reported through getStatus; run may pass through the CHECK_* values
	 * while prompting before settling on a final code.
	 */
	final static int VALID_SCANNER = 100;
	final static int INVALID_IP = 101;
	final static int NOT_COMPATABLE_SCANNER = 102;
	final static int CONNECTION_TIMED_OUT = 103;
	final static int CHECK_AUTHORIZATION = 104;
	final static int CHECK_CERTIFICATION = 105;

	public CheckScanner(String ip, String post, String verify) {
		this.ip = ip;
		this.post = post;
		this.verify = verify;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns whether the device's home page title fits the OEM configured in props.LabelScan. An
	 * OEM of "ALL" in any case passes with no request. Otherwise it fetches the root page of url
	 * over https or http, and only the first line holding a title tag decides. The generic type
	 * accepts any title except the two brand titles, while each brand type accepts only its own.
	 * If no title line is found, only the generic type passes. Any exception gives false.
	 */
	public boolean getOemFromScanner(String url, boolean secureFlag) {
		String All = "ALL";
		String oemKey = "Label.Common.OEM";

		String oem = NlsMgr.getBundle("props.LabelScan").getString(oemKey);

		String port = "443";
		String scannerList = "";
		String PasswordPrompt = "changeit";
		String fileSeparator = "/";

		ResourceBundle rsBundle = NlsMgr.getBundle("props.path");
		SystemAction spawn = new SystemAction();
		String spawnCommand = "";
		String productname = "";
		String dotPath = new String(rsBundle.getString("path.lshome"));
		// Runs the command named by path.lshome; its first output line is the home directory only
		// when it exits with 0, otherwise home stays empty. For example, home "/home/u" and
		// product "p" give key store "/home/u/.p/keystore", and an empty home gives
		// "/.p/keystore".
		Vector spawnOut = spawn.execute(dotPath, false);
		String spawnError = "";
		String homeDirectory = "";
		if (spawn.getExitValue() == 0) {
			homeDirectory = spawnOut.get(0).toString();
		}
		productname = rsBundle.getString("path.productname");
		dotPath = homeDirectory + "/." + productname; // use .<product name dir> as default keystore
		String certStore = dotPath + fileSeparator + "keystore";
		boolean certAdded = false;

		if (Debug.DEBUG) {
			Debug.TRACE(this, "\n OEM in properties file= [" + oem + "]");
		}
		int type = 0;
		if (oem.equalsIgnoreCase(All)) {
			return true;
		}
		if (secureFlag) {
			try {
				ScannerCertificateManager certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, url, port);
				JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
				JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup
				URL secureUrl = new URL("https://" + url);
				certMgr.Initialize();
				// Certificate lookup is tried in order: the default trust manager, then the custom
				// key store. Only when both fail is the scanner's certificate added, and certAdded
				// records that so it can be removed afterwards.
				if (certMgr.ConnectDefaultTM() == false) { // try default keystore first
					if (certMgr.ConnectCustomTM() == false) { // try custom keystore
						certMgr.AddCertificateToKeyStore();
						certAdded = true;
					}
				}
				// These are JVM-wide properties, so they also govern every later HTTPS connection
				// in the process; they are set after the certificate may have been added.
				System.setProperty("javax.net.ssl.trustStore", certStore);
				System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
				HttpsURLConnection secureConn = (HttpsURLConnection) secureUrl.openConnection();
				secureConn.setHostnameVerifier(new ScannerHostnameVerifier());
				secureConn.setDoOutput(true);
				secureConn.setDoInput(true);
				secureConn.setUseCaches(false);
				secureConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				DataInputStream dataIS = new DataInputStream(secureConn.getInputStream());
				secureConn.getContent();
				// The certificate added above is removed once the connection is open, unless the
				// user chose to save it.
				if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
					certMgr.RmCertificateFromKeyStore(); // remove temporary certificate
				}

				// The checks run in order and a later match wins: an OEM string holding both the
				// generic word and a brand word ends as that brand's type. If none match, the type
				// stays 0.
				if ((oem.indexOf("generic") >= 0) || (oem.indexOf("Generic") >= 0)) {
					type = 0;
				}
				if ((oem.indexOf("dranotia") >= 0) || (oem.indexOf("Dranotia") >= 0)) {
					type = 1;
				}
				if ((oem.indexOf("dell") >= 0) || (oem.indexOf("Dell") >= 0)) {
					type = 2;
				}

				// matches() must cover the whole line, hence the surrounding ".*". The tag letters
				// match in any case with optional spaces, so "  < Title >Foo" matches sAll. Each
				// brand pattern also needs its case-sensitive brand word right after the tag.
				String sDranotia = ".*< *[tT][iI][tT][lL][eE] *> *Dranotia.*";
				String sDell = ".*< *[tT][iI][tT][lL][eE] *> *Dell.*";
				String sAll = ".*< *[tT][iI][tT][lL][eE] *> *.*";
				String line = "";
				// Every switch case returns, so reading stops at the first title line; default is
				// never reached because type is only ever 0, 1 or 2.
				while ((line = dataIS.readLine()) != null) {
					if (Debug.DEBUG) {
						Debug.TRACE(this, "line is equals == " + line);
					}

					if (line.matches(sAll) == true) {
						if (Debug.DEBUG) {
							Debug.TRACE(this, "\nTITLE FOUND");
						}

						switch (type) {
							case 0:
								if ((line.matches(sDranotia) == true) || (line.matches(sDell) == true)) {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "Using generic driver on non generic machine\n");
									}
									dataIS.close();
									return false;
								}
								else {
									dataIS.close();
									return true;
								}
							case 1:
								if (line.matches(sDranotia) == true) {
									dataIS.close();
									return true;
								}
								dataIS.close();
								return false;
							case 2:
								if (line.matches(sDell) == true) {
									dataIS.close();
									return true;
								}
								dataIS.close();
								return false;
							default:
								break;
						}
					}
				}
				dataIS.close();
				// No title line in the whole page: only the generic type accepts.
				if (type == 0) {
					return true;
				}
				else {
					return false;
				}
			} catch (Exception e) {
				if (Debug.DEBUG) {
					Debug.TRACE(this, "\nProblem in finding OEM from Scanner.");
				}
				e.printStackTrace();
				return false;
			}
		}
		else {
			// Same title check over plain http with no certificate handling; failures return false
			// without a stack trace.
			try {
				URL myUrl = new URL("http://" + url);
				if (Debug.DEBUG) {
					Debug.TRACE(this, "\n Url = [" + url + "]");
				}
				URLConnection myConn = myUrl.openConnection();
				myConn.setUseCaches(false);
				DataInputStream dataIS = new DataInputStream(myConn.getInputStream());
				myConn.getContent();
				if ((oem.indexOf("generic") >= 0) || (oem.indexOf("Generic") >= 0)) {
					type = 0;
				}
				if ((oem.indexOf("dranotia") >= 0) || (oem.indexOf("Dranotia") >= 0)) {
					type = 1;
				}
				if ((oem.indexOf("dell") >= 0) || (oem.indexOf("Dell") >= 0)) {
					type = 2;
				}

				String sDranotia = ".*< *[tT][iI][tT][lL][eE] *> *Dranotia.*";
				String sDell = ".*< *[tT][iI][tT][lL][eE] *> *Dell.*";
				String sAll = ".*< *[tT][iI][tT][lL][eE] *> *.*";

				String line = "";
				while ((line = dataIS.readLine()) != null) {
					if (Debug.DEBUG) {
						Debug.TRACE(this, "line is equals == " + line);
					}

					if (line.matches(sAll) == true) {
						if (Debug.DEBUG) {
							Debug.TRACE(this, "\nTITLE FOUND");
						}

						switch (type) {
							case 0:
								if ((line.matches(sDranotia) == true) || (line.matches(sDell) == true)) {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "Using generic driver on non generic machine\n");
									}
									dataIS.close();
									return false;
								}
								else {
									dataIS.close();
									return true;
								}
							case 1:
								if (line.matches(sDranotia) == true) {
									dataIS.close();
									return true;
								}
								dataIS.close();
								return false;
							case 2:
								if (line.matches(sDell) == true) {
									dataIS.close();
									return true;
								}
								dataIS.close();
								return false;
							default:
								break;
						}
					}
				}
				dataIS.close();
				if (type == 0) {
					return true;
				}
				else {
					return false;
				}
			} catch (Exception e) {
				if (Debug.DEBUG) {
					Debug.TRACE(this, "\nProblem in finding OEM from Scanner.");
				}
				return false;
			}
		}
	}

	/**
	 * Reads every response line and records a family id in ImageServer. A line containing
	 * "FAMILY=" counts only when the whole line equals, ignoring case, "FAMILY=" plus one entry of
	 * verify: with verify "12,34", "family=34" sets 34, while "FAMILY=9" is skipped. An
	 * "lddFamilyId" field is taken whatever verify holds. Each match runs the OEM check and sets
	 * CHECK_AUTHORIZATION or NOT_COMPATABLE_SCANNER, and a later match overwrites an earlier one.
	 * Any exception, such as a non-numeric id, gives INVALID_IP.
	 */
	public void setFamily(DataInputStream dataIS) {
		String[] family;
		int i = 0;
		String line = "";
		boolean flag = false;
		try {
			family = verify.split(",");
			String familyEq = "FAMILY=";
			while ((line = dataIS.readLine()) != null) {
				if (line.indexOf(familyEq) >= 0) {
					for (i = 0; i < family.length; i++) {
						if (line.equalsIgnoreCase(familyEq + family[i])) {
							flag = true;
							ImageServer.setFamilyId(Integer.parseInt(family[i]));
							// Setting i past the end stops the for loop after the first matching
							// entry.
							i = family.length;
							if (Debug.DEBUG) {
								Debug.TRACE(this, "\n ScannerFamily: " + line);
							}
							if (getOemFromScanner(ip, ScanSecure) == true) {
								setStatus(CHECK_AUTHORIZATION);
							}
							else {
								setStatus(NOT_COMPATABLE_SCANNER);
							}
						}
					}
				}
				else if ((line.indexOf("\"lddFamilyId\":")) >= 0) { // Could be a device using HTTP Version 1.1
					flag = true;
					String raw = line;
					int familyId = 0;
					String lddFamilyIdLbl = new String("\"lddFamilyId\"");
					int lddFamilyIdIdx = raw.indexOf("\"lddFamilyId\":");
					int endIdx = raw.indexOf(',', lddFamilyIdIdx);
					if (-1 == endIdx) {
						endIdx = raw.indexOf('}', lddFamilyIdIdx);
					}
					if (-1 != endIdx) {
						String lddFamilyId = raw.substring(lddFamilyIdIdx + lddFamilyIdLbl.length() + 1, endIdx).trim();
						familyId = (new Integer(lddFamilyId)).intValue();
					}
					ImageServer.setFamilyId(familyId);
					if (getOemFromScanner(ip, ScanSecure) == true) {
						setStatus(CHECK_AUTHORIZATION);
					}
					else {
						setStatus(NOT_COMPATABLE_SCANNER);
					}
				}
			}
			// No accepted line at all: family 0 and not compatible, overriding any earlier status.
			if (flag == false) {
				ImageServer.setFamilyId(0);
				setStatus(NOT_COMPATABLE_SCANNER);
				System.err.println("No family ID found");
			}
		} catch (Exception e) {
			setStatus(INVALID_IP);
			System.err.println("CheckScannerError 5:" + e.getMessage());
		}
	}

	/**
	 * Decides status for ip/post. A plain request comes first. On 401 the credential flow runs,
	 * over HTTPS if the scanner accepts it and over HTTP otherwise, before the page is fetched.
	 * Any other answer is read directly. After that a family-specific authorization may run
	 * through CommonAuthorization, and the status becomes VALID_SCANNER unless an error code was
	 * already recorded. A refused plain connection jumps to the HTTPS-only fallback in the
	 * ConnectException handler.
	 */
	public void run() {

		DataInputStream stream = null;
		String scannerList = "";
		String PasswordPrompt = "changeit";

		ResourceBundle rsBundle = NlsMgr.getBundle("props.path");
		SystemAction spawn = new SystemAction();
		// The same home directory lookup as in getOemFromScanner; certStore briefly holds the
		// command string until it is replaced with the key store path below.
		String spawnCommand = new String(rsBundle.getString("path.lshome"));
		String productname = rsBundle.getString("path.productname");
		String spawnError = "";
		String certStore = spawnCommand;
		boolean secureFetched = false;
		boolean secureConnected = false;
		String type = "";

		Vector spawnOut = spawn.execute(spawnCommand, false);
		String homeDirectory = "";
		if (spawn.getExitValue() == 0) {
			homeDirectory = spawnOut.get(0).toString();
		}

		String dotPath = homeDirectory + "/." + productname; // use .<product name dir> as default keystore
		String PasswordPath = dotPath + "/passwd";
		certStore = dotPath + "/keystore";

		String port = "443";

		if (Debug.DEBUG) {
			Debug.TRACE(this, "\nsendRequest[SCANNER] :" + ip);
			Debug.TRACE(this, "\nsendRequest[POST]: " + post);
		}

		try {
			// Only this first plain request's exceptions reach the outer handlers. Its
			// ConnectException starts the HTTPS fallback, and a 404 body (FileNotFoundException)
			// means not compatible.
			HttpURLConnection conn = (HttpURLConnection) (new URL("http://" + ip + "/" + post)).openConnection();
			conn.setUseCaches(false);

			if (conn.getResponseCode() == 401) {
				String passwd = "";
				String cmd = "";
				boolean first = true;
				int con = 0;
				int responseCode = 0;

				dotPath = homeDirectory + "/." + productname;
				PasswordPath = dotPath + "/passwd";

				// A remembered password is the last line of this file, since each readLine
				// overwrites passwd. It is handed to ShowScanMessage with the remember flag set,
				// and the file is deleted right after. The file is rewritten only if remember is
				// still set after prompting. Read errors only print a message.
				File inputFile = new File(PasswordPath);
				if (inputFile.exists()) {
					try {
						FileInputStream fin = new FileInputStream(PasswordPath);
						DataInputStream destin = new DataInputStream(fin);
						while ((destin.available()) != 0) {
							passwd = destin.readLine();
						}
						ShowScanMessage.setPassword(passwd);
						ShowScanMessage.setRememberPassword(true);
						destin.close();
						if (inputFile.exists()) {
							if (inputFile.delete()) {
								if (Debug.DEBUG) {
									Debug.TRACE(this, "File deleted successfully");
								}
							}
							else {
								if (Debug.DEBUG) {
									Debug.TRACE(this, "File delete failed");
								}
							}
						}
					}

					catch (Exception e) {
						System.err.println("File input error");
					}
				}

				ShowScanMessage.setCredential(true);

				try {

					ScannerCertificateManager certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
					HTTPSAuthorization httpsAuth = new HTTPSAuthorization(certMgr, certStore);
					JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
					JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup
					// Initialize reports whether a certificate had to be added; Connect then
					// chooses between the HTTPS prompt loop and the plain HTTP loop below.
					boolean certAdded = httpsAuth.Initialize(ip);

					if (httpsAuth.Connect()) {
						if (httpsAuth.GetCertificate()) {
							ShowScanMessage.setHTTPSConnection(true);
						}
						// A newly added certificate must be accepted by the user; refusing it ends
						// the process with exit code 1.
						if (certAdded == true) {
							ShowScanMessage.setMessage("");
							setStatus(CHECK_CERTIFICATION);
							if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
								httpsAuth.Disconnect();
								// quit
								System.exit(1);
							}
						}
						// secureConnected keeps the later family check from asking about the
						// certificate a second time.
						ScanSecure = true;
						secureConnected = true;

						// prompt until the scanner accepts the credentials or the user quits
						while (true) {
							// Only the first pass starts with the value loaded from the file; each
							// later pass clears the password and the remember flag.
							if (first == false) {
								ShowScanMessage.setPassword("");
								ShowScanMessage.setRememberPassword(false);
							}

							ShowScanMessage.setMessage("");
							setStatus(CHECK_AUTHORIZATION);
							con = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);

							passwd = ShowScanMessage.getPassword();
							first = false;

							URL url = new URL("https://" + ip + ":" + port + "/" + post);
							System.setProperty("javax.net.ssl.trustStore", certStore);
							System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
							HttpsURLConnection sc = (HttpsURLConnection) url.openConnection();
							sc.setHostnameVerifier(new ScannerHostnameVerifier());
							sc.setDoOutput(true);
							sc.setDoInput(true);
							sc.setUseCaches(false);
							sc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							// Whatever ShowScanMessage holds is sent unchanged after "Basic ".
							sc.setRequestProperty("Authorization", "Basic " + passwd);
							// Asking for the output stream with doOutput set sends the request as
							// a POST with an empty body.
							DataOutputStream dos = new DataOutputStream(sc.getOutputStream());

							responseCode = sc.getResponseCode();
							sc.disconnect();
							dos.close();
							// The loop ends on any answer other than 401, or on cancel; a
							// cancelled round still sends one request first. Because responseCode
							// starts at 0, a request that never reaches the server also ends the
							// loop.
							if ((responseCode != 401) || (con == ShowScanMessage.CANCEL_AUTH)) {
								break;
							}
						}

						if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
							httpsAuth.Disconnect();
						}
						// Remembering rewrites the password file. The old file is deleted,
						// restrictToOwner creates it empty with owner-only permissions, and only
						// then does FileWriter write the password. If restrictToOwner throws,
						// nothing is written.
						if (ShowScanMessage.getRememberPassword() == true) {
							if (inputFile.exists()) {
								if (inputFile.delete()) {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File deleted successfully");
									}
								}
								else {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File delete failed");
									}
								}
							}
							FileWriter fStream = null;
							BufferedWriter out = null;
							try {
								// Create file
								restrictToOwner(new File(PasswordPath));
								fStream = new FileWriter(PasswordPath);
								out = new BufferedWriter(fStream);
								out.write(ShowScanMessage.getPassword());
							}

							catch (IOException e) {
								System.err.println("Error saving password");
							}

							finally {
								// Close the output stream
								try {
									if (out != null) {
										out.close();
									}
									if (fStream != null) {
										fStream.close();
									}
								}

								catch (IOException e) {
									System.err.println("Error in closing bufferedwriter out");
								}
							}

						}

						// A cancelled prompt ends the process here, before any page is fetched.
						if (con == ShowScanMessage.CANCEL_AUTH) {
							System.exit(1);
							return;
						}

						// Before we proceed we need to re-load certificate into keystore
						certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
						JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
						JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup

						if (Debug.DEBUG) {
							Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
							Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
						}

						URL url1 = new URL("https://" + ip + ":" + port + "/" + post);
						certMgr.Initialize();
						if (certMgr.ConnectDefaultTM() == false) { // try default keystore first
							if (certMgr.ConnectCustomTM() == false) { // try custom keystore
								certMgr.AddCertificateToKeyStore();
								certAdded = true;
							}
						}
						System.setProperty("javax.net.ssl.trustStore", certStore);
						System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
						HttpsURLConnection sc = (HttpsURLConnection) url1.openConnection();
						sc.setHostnameVerifier(new ScannerHostnameVerifier());
						sc.setDoOutput(true);
						sc.setDoInput(true);
						sc.setUseCaches(false);
						sc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						sc.setRequestProperty("Authorization", "Basic " + passwd);

						// The page is read with the last password entered. secureFetched then
						// skips both the plain fetch below and the later CommonAuthorization step.
						stream = new DataInputStream(sc.getInputStream());
						sc.getContent();

						if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
							certMgr.RmCertificateFromKeyStore();
						}
						setFamily(stream);
						stream.close();
						secureFetched = true;
					}
					else {
						// The scanner offers no HTTPS, so the same prompt loop runs over plain
						// http. A failed request is only traced, and responseCode keeps its
						// earlier value: still 0 on the first round, which ends the loop.
						ScanSecure = false;
						while (true) {
							if (first == false) {
								ShowScanMessage.setPassword("");
								ShowScanMessage.setRememberPassword(false);
							}

							ShowScanMessage.setMessage("");
							setStatus(CHECK_AUTHORIZATION);
							con = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_UNSECURE);

							passwd = ShowScanMessage.getPassword();
							first = false;

							try {
								HttpURLConnection con1 = (HttpURLConnection) (new URL("http://" + ip + "/" + post))
										.openConnection();
								con1.setDoOutput(true);
								con1.setDoInput(true);
								con1.setUseCaches(false);
								con1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								con1.setRequestProperty("Authorization", "Basic " + passwd);

								DataOutputStream dos = new DataOutputStream(con1.getOutputStream());
								responseCode = con1.getResponseCode();
								con1.disconnect();
								dos.close();

							} catch (Exception e) {
								if (Debug.DEBUG) {
									Debug.TRACE(this, "\nAuthorization Failed");
									e.printStackTrace();
								}
							}
							if ((responseCode != 401) || (con == ShowScanMessage.CANCEL_AUTH)) {
								break;
							}
						}

						if (ShowScanMessage.getRememberPassword() == true) {
							if (inputFile.exists()) {
								if (inputFile.delete()) {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File deleted successfully");
									}
								}
								else {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File delete failed");
									}
								}
							}
							FileWriter fStream = null;
							BufferedWriter out = null;
							try {
										// Create file
								restrictToOwner(new File(PasswordPath));
								fStream = new FileWriter(PasswordPath);
								out = new BufferedWriter(fStream);
								out.write(ShowScanMessage.getPassword());
							}

							catch (IOException e) {
								System.err.println("Error saving password");
							}

							finally {
									// Close the output stream
								try {
									if (out != null) {
										out.close();
									}
									if (fStream != null) {
										fStream.close();
									}
								}

								catch (IOException e) {
									System.err.println("Error in closing bufferedwriter out");
								}
							}

						}
					}

					if (con == ShowScanMessage.CANCEL_AUTH) {
						System.exit(1);
					}

					// The plain fetch runs only when the HTTPS branch did not already read the
					// page.
					if (!secureFetched) {
						HttpURLConnection con2 = (HttpURLConnection) (new URL("http://" + ip + "/" + post)).openConnection();
						con2.setDoOutput(true);
						con2.setDoInput(true);
						con2.setUseCaches(false);
						con2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						con2.setRequestProperty("Authorization", "Basic " + passwd);

						stream = new DataInputStream(con2.getInputStream());
						con2.getContent();

						setFamily(stream);
						stream.close();
						secureFetched = true;
					}

				} catch (Exception e) {
					setStatus(INVALID_IP);
					System.err.println("CheckScannerError 5:" + e.getMessage());
				}
			}
			else {

				stream = new DataInputStream(conn.getInputStream());
				conn.getContent();

				setFamily(stream);
				stream.close();
			}

			// ImageServer holds the family id left by setFamily; 0 means no usable scanner was
			// identified.
			int familyId = ImageServer.getFamilyId();
			if (familyId == 0) {
		/* Didn't find a valid scanner **/
				setStatus(NOT_COMPATABLE_SCANNER);
				System.err.println("No family ID found");
			}
			else {
				HTTPAuthorization uri = new HTTPAuthorization();
				// A second authorization keyed on the family id: a 401 here starts
				// CommonAuthorization over HTTPS when the scanner accepts it, or over plain HTTP
				// otherwise.
				if (uri.getResponseCode(ip, familyId) == 401) {

					ShowScanMessage.setCredential(true);

					try {

						ScannerCertificateManager certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
						HTTPSAuthorization httpsAuth = new HTTPSAuthorization(certMgr, certStore);
						JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
						JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup
						boolean certAdded = httpsAuth.Initialize(ip);

						if (httpsAuth.Connect()) {
							if (httpsAuth.GetCertificate()) {
								ShowScanMessage.setHTTPSConnection(true);
							}
							// The certificate question is skipped if the user already answered it
							// during the first credential flow.
							if ((!secureConnected) && (certAdded == true)) {
								ShowScanMessage.setMessage("");
								setStatus(CHECK_CERTIFICATION);
								if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
									httpsAuth.Disconnect();
									// quit
									System.exit(1);
								}
							}
							ScanSecure = true;
							// CommonAuthorization runs only when the page was not already fetched
							// over HTTPS with a password; a cancel there ends the process.
							if (!secureFetched) {
								setStatus(CHECK_AUTHORIZATION);
								CommonAuthorization commonAuth = new CommonAuthorization(httpsAuth);
								int con = commonAuth.Start(ip, ScanSecure, familyId);
								if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
									httpsAuth.Disconnect();
								}
								if (con == ShowScanMessage.CANCEL_AUTH) {
									System.exit(1);
								}
							}
							else {
								if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
									httpsAuth.Disconnect();
								}
							}

						}
						else {
							ScanSecure = false;
							// need to get un:pwd
							if (!secureFetched) {
								setStatus(CHECK_AUTHORIZATION);
								CommonAuthorization commonAuth = new CommonAuthorization(uri);
								int con = commonAuth.Start(ip, ScanSecure, familyId);
								if (con == ShowScanMessage.CANCEL_AUTH) {
									System.exit(1);
								}
							}
						}

					} catch (Exception e) {
						setStatus(INVALID_IP);
						System.err.println("CheckScannerError 1:" + e.getMessage());
					}
				}
				// Intermediate CHECK_AUTHORIZATION or CHECK_CERTIFICATION become VALID_SCANNER,
				// while an incompatible or invalid result from an earlier step stays.
				if ((getStatus() != NOT_COMPATABLE_SCANNER) && (getStatus() != INVALID_IP)) {
					setStatus(VALID_SCANNER);
				}
			}
		} catch (FileNotFoundException fe) {
			setStatus(NOT_COMPATABLE_SCANNER);
		} catch (ConnectException ce) {
			ScanSecure = true;
			try {
				ScannerCertificateManager certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
				JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
				JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup

				if (Debug.DEBUG) {
					Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
					Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
				}
				boolean certAdded = false;
				int con = -1;
				int responseCode = 0;

				URL url = new URL("https://" + ip + ":" + port + "/" + post);
				certMgr.Initialize();
				if (certMgr.ConnectDefaultTM() == false) { // try default keystore first
					if (certMgr.ConnectCustomTM() == false) { // try custom keystore
						certMgr.AddCertificateToKeyStore();
						certAdded = true;
					}
				}
				System.setProperty("javax.net.ssl.trustStore", certStore);
				System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
				HttpsURLConnection sc = (HttpsURLConnection) url.openConnection();
				sc.setHostnameVerifier(new ScannerHostnameVerifier());
				sc.setDoOutput(true);
				sc.setDoInput(true);
				sc.setUseCaches(false);
				sc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				// A 401 over HTTPS runs the password file, certificate and prompt steps of the
				// main flow. There is no plain HTTP alternative here, and if Connect fails no
				// prompt is shown.
				if (sc.getResponseCode() == 401) {
					String passwd = "";
					String cmd = "";
					boolean first = true;

					dotPath = homeDirectory + "/." + productname;
					PasswordPath = dotPath + "/passwd";

					File inputFile = new File(PasswordPath);
					if (inputFile.exists()) {
						try {
							FileInputStream fin = new FileInputStream(PasswordPath);
							DataInputStream destin = new DataInputStream(fin);
							while ((destin.available()) != 0) {
								passwd = destin.readLine();
							}
							ShowScanMessage.setPassword(passwd);
							ShowScanMessage.setRememberPassword(true);
							destin.close();
							if (inputFile.exists()) {
								if (inputFile.delete()) {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File deleted successfully");
									}
								}
								else {
									if (Debug.DEBUG) {
										Debug.TRACE(this, "File delete failed");
									}
								}
							}
						}

						catch (Exception e) {
							System.err.println("File input error");
						}
					}

					ShowScanMessage.setCredential(true);

					// Need to clean up certificate if not saving
					if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
						certMgr.RmCertificateFromKeyStore();
					}

					try {

						// A fresh manager recomputes certAdded for this connection, replacing the
						// value from the first attempt.
						certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
						HTTPSAuthorization httpsAuth = new HTTPSAuthorization(certMgr, certStore);
						JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
						JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup
						certAdded = httpsAuth.Initialize(ip);

						if (httpsAuth.Connect()) {
							if (httpsAuth.GetCertificate()) {
								ShowScanMessage.setHTTPSConnection(true);
							}
							if (certAdded == true) {
								ShowScanMessage.setMessage("");
								setStatus(CHECK_CERTIFICATION);
								if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
									httpsAuth.Disconnect();
									// quit
									System.exit(1);
								}
							}
							ScanSecure = true;
							secureConnected = true;
							while (true) {
								if (first == false) {
									ShowScanMessage.setPassword("");
									ShowScanMessage.setRememberPassword(false);
								}

								ShowScanMessage.setMessage("");
								setStatus(CHECK_AUTHORIZATION);
								con = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);

								passwd = ShowScanMessage.getPassword();
								first = false;

								URL url1 = new URL("https://" + ip + ":" + port + "/" + post);
								System.setProperty("javax.net.ssl.trustStore", certStore);
								System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
								sc = (HttpsURLConnection) url1.openConnection();
								sc.setHostnameVerifier(new ScannerHostnameVerifier());
								sc.setDoOutput(true);
								sc.setDoInput(true);
								sc.setUseCaches(false);
								sc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								sc.setRequestProperty("Authorization", "Basic " + passwd);
								DataOutputStream dos = new DataOutputStream(sc.getOutputStream());

								responseCode = sc.getResponseCode();
								sc.disconnect();
								dos.close();
								if ((responseCode != 401) || (con == ShowScanMessage.CANCEL_AUTH)) {
									break;
								}
							}

							if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
								httpsAuth.Disconnect();
							}
							if (ShowScanMessage.getRememberPassword() == true) {
								if (inputFile.exists()) {
									if (inputFile.delete()) {
										if (Debug.DEBUG) {
											Debug.TRACE(this, "File deleted successfully");
										}
									}
									else {
										if (Debug.DEBUG) {
											Debug.TRACE(this, "File delete failed");
										}
									}
								}
								FileWriter fStream = null;
								BufferedWriter out = null;
								try {
									// Create file

									restrictToOwner(new File(PasswordPath));
									fStream = new FileWriter(PasswordPath);
									out = new BufferedWriter(fStream);
									out.write(ShowScanMessage.getPassword());
								}

								catch (IOException e) {
									System.err.println("Error saving password");
								}

								finally {
									// Close the output stream
									try {
										if (out != null) {
											out.close();
										}
										if (fStream != null) {
											fStream.close();
										}
									}

									catch (IOException e) {
										System.err.println("Error in closing bufferedwriter out");
									}
								}

							}

							if (con == ShowScanMessage.CANCEL_AUTH) {
								System.exit(1);
								return;
							}

							// Before we proceed we need to re-load certificate into keystore
							certMgr = new ScannerCertificateManager(certStore, PasswordPrompt, ip, port);
							JImgSvrSignalHandler.install("INT", certMgr); // register Signal INT for cleanup
							JImgSvrSignalHandler.install("TERM", certMgr); // register Signal TERM for cleanup

							if (Debug.DEBUG) {
								Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
								Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
							}
							con = -1;
							responseCode = 0;

							URL url1 = new URL("https://" + ip + ":" + port + "/" + post);
							certMgr.Initialize();
							if (certMgr.ConnectDefaultTM() == false) { // try default keystore first
								if (certMgr.ConnectCustomTM() == false) { // try custom keystore
									certMgr.AddCertificateToKeyStore();
									certAdded = true;
								}
							}
							System.setProperty("javax.net.ssl.trustStore", certStore);
							System.setProperty("javax.net.ssl.trustStorePassword", PasswordPrompt);
							sc = (HttpsURLConnection) url1.openConnection();
							sc.setHostnameVerifier(new ScannerHostnameVerifier());
							sc.setDoOutput(true);
							sc.setDoInput(true);
							sc.setUseCaches(false);
							sc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							sc.setRequestProperty("Authorization", "Basic " + passwd);

							stream = new DataInputStream(sc.getInputStream());
							sc.getContent();

							if ((certAdded == true) && (ShowScanMessage.getSaveCert() == false)) {
								certMgr.RmCertificateFromKeyStore();
							}
							setFamily(stream);
							stream.close();
							secureFetched = true;
						}

					} catch (Exception e) {
						setStatus(INVALID_IP);
						System.err.println("CheckScannerError 1:" + e.getMessage());
					}
				}
				else {
					// No authorization needed: the body is read over the same connection, and the
					// added certificate is removed unless saved.
					stream = new DataInputStream(sc.getInputStream());
					sc.getContent();
					if (certAdded == true) {
						if (ShowScanMessage.getSaveCert() == false) {
							certMgr.RmCertificateFromKeyStore();
						}
					}

					setFamily(stream);
					stream.close();
				}

				// The HTTP connection failed, so the user name and password
				// have to be obtained through CommonAuth over HTTPS
				HTTPSAuthorization httpsAuth = new HTTPSAuthorization(certMgr, certStore);
				boolean certAdded1 = httpsAuth.Initialize(ip);

				if (httpsAuth.Connect()) {
					if (httpsAuth.GetCertificate()) {
						ShowScanMessage.setHTTPSConnection(true);
					}
					// The certificate question is asked only if this fallback has not already had
					// it accepted.
					if ((secureConnected == false) && (certAdded1 == true)) {
						ShowScanMessage.setMessage("");
						setStatus(CHECK_CERTIFICATION);
						if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
							httpsAuth.Disconnect();
							// quit
							System.exit(1);
						}
					}
					ScanSecure = true;

					// The family-specific check runs only when no page was fetched with a
					// password; it uses the family id setFamily left in ImageServer.
					if (!secureFetched) {
						// Need to function call CommonAuth
						int familyId = ImageServer.getFamilyId();
						if (httpsAuth.getResponseCode(ip, familyId) == 401) {
							ShowScanMessage.setCredential(true);
							CommonAuthorization commonAuth = new CommonAuthorization(httpsAuth);
							int con1 = commonAuth.Start(ip, ScanSecure, familyId);
							if ((certAdded1 == true) && (ShowScanMessage.getSaveCert() == false)) {
								httpsAuth.Disconnect();
							}
							if (con1 == ShowScanMessage.CANCEL_AUTH) {
								System.exit(1);
							}
						}
						else {
							if ((certAdded1 == true) && (ShowScanMessage.getSaveCert() == false)) {
								httpsAuth.Disconnect();
							}
						}
					}
				}

				if (certAdded1 == true) {
					if (ShowScanMessage.getSaveCert() == false) {
						httpsAuth.Disconnect();
					}
				}

				// Same promotion as in the plain flow: any status other than incompatible or
				// invalid becomes VALID_SCANNER.
				if ((getStatus() != NOT_COMPATABLE_SCANNER) && (getStatus() != INVALID_IP)) {
					setStatus(VALID_SCANNER);
				}
			} catch (FileNotFoundException fe) {
				setStatus(NOT_COMPATABLE_SCANNER);
			} catch (ConnectException cel) {
				setStatus(NOT_COMPATABLE_SCANNER);
			} catch (UnknownHostException uhe) {
				setStatus(INVALID_IP);
			} catch (NoRouteToHostException ne) {
				setStatus(CONNECTION_TIMED_OUT);
			} catch (SocketException se) {
				setStatus(INVALID_IP);
			} catch (Exception e) {
				setStatus(INVALID_IP);
				System.err.println("CheckScannerError 2:" + e.getMessage());
			}
		} catch (UnknownHostException uhe) {
			setStatus(INVALID_IP);
		} catch (NoRouteToHostException ne) {
			setStatus(CONNECTION_TIMED_OUT);
		} catch (SocketException se) {
			setStatus(INVALID_IP);
		} catch (Exception e) {
			setStatus(INVALID_IP);
			System.err.println("CheckScannerError 3:" + e.getMessage());
		}

	}

	/**
	 * Creates the file empty if it is missing, then takes read and write away from everyone and
	 * gives them back to the owner alone. The && chain stops at the first call returning false and
	 * throws, so callers skip writing the file. Clearing execute for everyone is attempted, but
	 * its result is ignored.
	 */
	static void restrictToOwner(File file) throws IOException {
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("Unable to create " + file.getPath());
		}
		if (!(file.setReadable(false, false) && file.setReadable(true, true)
				&& file.setWritable(false, false) && file.setWritable(true, true))) {
			throw new IOException("Unable to set permissions on " + file.getPath());
		}
		file.setExecutable(false, false);
	}
}
