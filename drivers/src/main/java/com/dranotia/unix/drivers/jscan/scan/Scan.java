/*
 * Turns a single "#"-separated list of key=value settings into a ProfileModel, checks the profile
 * name, the scanner address and the output file, and may query scanner readiness. It then starts
 * an ImageServer that is given the encoded settings and this object. main first screens the
 * argument for authorization requests and for a usable local address, then calls init, which must
 * run before the other methods because it creates the model and loads the label bundle. The public
 * setters such as setStatus, updateSize and setPageNo turn reported codes and byte counts into
 * status-window text or stderr lines. Most failures show a ShowScanMessage error and end the
 * process with System.exit(1).
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class Scan {

	/**
	 * Read only by destroy: while it is false and a listener exists, destroy deletes the profile
	 * on the scanner and exits.
	 */
	boolean scanComplete = false;
	String portRange = "";
	/**
	 * Created by submitJob or deleteProfile; destroy does nothing while this is null, and it is
	 * cleared when the profile already exists.
	 */
	ImageServer imageListener = null;
	private ProfileModel model;
	/**
	 * Set by the ip-address token; init exits when no address was supplied.
	 */
	private boolean ipValuePassed = false;
	private boolean deleteProfilePassed = false;
	private int count = 1;
	StatusWindow status;
	/**
	 * Cleared by text-mode=1; it decides between splash and status windows and console output.
	 */
	private boolean showGUI = true;
	private ResourceBundle prbLabels;
	/**
	 * Stored by setCheckScannerMsg and read by isValidScanner to choose which failure message to
	 * show.
	 */
	private int rtn_checkScanner;
	/**
	 * Static so that SplashScreenCloser and getSplash can reach it; it is assigned on the event
	 * thread.
	 */
	private static SplashWindow splash;

	private int pagenumber = 1;

	/**
	 * Last code passed to setStatus(int); destroy exits with 1 instead of 0 when it is 5 or 6.
	 */
	private int rtn_imgserver;
	/**
	 * setStatus(int) and destroy compare against literal values, so their 4, 5 and 6 equal
	 * IMAGE_RECVD, FILE_WRITE_ERROR and TRANSFER_STOPPED here.
	 */
	public static final int INCOMING_IMAGE = 0;
	public static final int USER_CANCEL = 1;
	public static final int JOB_DELETE = 2;
	public static final int WAITING_FOR_IMAGE = 3;
	public static final int IMAGE_RECVD = 4;
	public static final int FILE_WRITE_ERROR = 5;
	public static final int TRANSFER_STOPPED = 6;

	/**
	 * Queued on the event thread by disposeSplash; because the event queue runs tasks in order, it
	 * runs after the splash creation queued earlier in init.
	 */
	private final class SplashScreenCloser implements Runnable {
		public void run() {
			Scan.splash.dispose();
		}
	}

	/**
	 * Expects tokens such as "profile-name=Scan1#resolution=300#text-mode=1"; the order of the
	 * checks below matters because each failure exits before the job is submitted.
	 */
	public void init(String tokens) {

		// create ProfileModel model instances
		model = new ProfileModel();

		// Create Resource Bundle objects for Strings
		prbLabels = NlsMgr.getBundle("props.LabelScan");

		StringTokenizer token = new StringTokenizer(tokens, "#");
		// A token without a value makes the second nextToken in setModelValue throw; the catch
		// skips that token and parsing continues.
		while (true == token.hasMoreTokens()) {

			try {
				String tempString = token.nextToken();
				tempString = tempString.trim();
				setModelValue(tempString);

			} catch (Exception e) {
			}
		}
		// The splash is created asynchronously, so later code never touches it directly and only
		// closes it through disposeSplash.
		if (showGUI) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					splash = new SplashWindow("graphics/splash.jpg",
							new JFrame());
				}
			});
		}

		// A profile name containing "$" or a space is rejected, so "My Scan" ends the process with
		// INVALID_PROFILE_NAME.
		if ((model.getProfileName().indexOf("$") > -1)
				|| (model.getProfileName().indexOf(" ") > -1)) {
			disposeSplash();
			ShowScanMessage.setMessage("");
			ShowScanMessage.processError(ShowScanMessage.INVALID_PROFILE_NAME);
			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting:invalid profile name");
			System.exit(1);
		} else if (ipValuePassed == true) {
			if (!isValidScanner(model.getHost())) {
				if (Debug.DEBUG)
					Debug.TRACE(this, "Exiting:Invalid Scanner Address");
				System.exit(1);
			}
		} else {
			disposeSplash();
			ShowScanMessage.setMessage("");
			ShowScanMessage.processError(ShowScanMessage.IP_NOT_PROVIDED);
			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting:ip-address of scanner not provided");
			System.exit(1);
		}

		// Profile deletion bypasses the file checks and the job; deleteProfile ends in destroy,
		// which exits.
		if (deleteProfilePassed == true) {
			deleteProfile(model.getHost(), model.getProfileName());
		} else {

			if (!model.getFileName().equalsIgnoreCase("")) {
				File file;
				// A directory of "/" already ends with the separator, so "/" plus "a.raw" gives
				// "/a.raw" rather than "//a.raw".
				if (model.getDirectory().equalsIgnoreCase("/")) {
					file = new File(model.getDirectory() + model.getFileName());
				} else {
					file = new File(model.getDirectory() + "/"
							+ model.getFileName());
				}
				try {
					// An existing file must be writable; a missing file is created and deleted
					// again to prove the directory is writable. Any IOException, including the one
					// thrown here, reaches the catch and exits with FILE_CANNOT_WRITE.
					if (file.exists()) {
						if (!file.canWrite()) {
							throw new IOException("Permission denied");
						}
					} else if (file.createNewFile()) {
						if (file.delete()) {
							if (Debug.DEBUG)
								Debug.TRACE(this, "File deleted successfully");
						} else {
							if (Debug.DEBUG)
								Debug.TRACE(this, "File delete failed");
						}
					}
				} catch (Exception e) {
					if (Debug.DEBUG)
						Debug.TRACE(this, "Exception, " + e.getMessage());

					disposeSplash();
					ShowScanMessage.setMessage(file.getPath());
					ShowScanMessage.processError(ShowScanMessage.FILE_CANNOT_WRITE);
					if (Debug.DEBUG)
						Debug
								.TRACE(this,
										"\nExiting:--filename,file.getPath() permission denied");
					System.exit(1);

				}
			} else {
				// Without a filename token, images go to /tmp/input_image.raw.
				model.setDirectory("/tmp");
				model.setFileName("input_image.raw");
			}

			// Check for scanner status if we are invalidating
			// scanner status for eSF devices.
			if ((true == model.isMoja())
					&& (0 != model.getStartNowMode())) {
				// Readiness is checked only for isMoja profiles with a nonzero start-now mode;
				// codes 1 to 4 select ADF messages, any other nonzero code shows DEVICE_BUSY, and
				// every nonzero code exits.
				int iScannerStatus = getScannerStatus();
				if (0 != iScannerStatus) {
					disposeSplash();
					ShowScanMessage.setMessage("");
					switch (iScannerStatus) {
					case 1:
						ShowScanMessage.processError(ShowScanMessage.ADF_NO_PAPER);
						break;
					case 2:
						ShowScanMessage.processError(ShowScanMessage.ADF_COVER_OPEN);
						break;
					case 3:
						ShowScanMessage.processError(ShowScanMessage.ADF_PAPER_JAM);
						break;
					case 4:
						ShowScanMessage.processError(ShowScanMessage.ADF_NOT_SUPPORTED);
						break;
					default:
						ShowScanMessage.processError(ShowScanMessage.DEVICE_BUSY);
						break;
					}
					System.exit(1);
				}
			}

			// Handlers are installed before submitJob and are given the model the job uses.
			JSignalHandler.install("INT", model);
			JSignalHandler.install("TERM", model);
			submitJob();
		}
	}

	// set value of various parameter or variables
	public void setModelValue(String strToken) {

		// Splitting on "=" keeps only the second token, so "json-profile=a=b" stores "a"; keys
		// that match no branch are ignored.
		StringTokenizer token = new StringTokenizer(strToken, "=");

		String key = token.nextToken();
		String value = token.nextToken();

		if (key.equalsIgnoreCase("ip-address")) {
			model.setHost(value);
			ipValuePassed = true;
		} else if (key.equalsIgnoreCase("delete-profile")) {
			// Only the value "1" sets the flag; any other value leaves it false.
			if (value.equalsIgnoreCase("1"))
				deleteProfilePassed = true;
		} else if (key.equalsIgnoreCase("profile-name")) {
			model.setProfileName(value);
		} else if (key.equalsIgnoreCase("user-name")) {
			model.setUserName(value);
		} else if (key.equalsIgnoreCase("original-size")) {
			model.setOriginalSize(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("resolution")) {
			model.setResolution(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("contrast")) {
			model.setContrast(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("bkgremoval")) {
			model.setBackgroundRemoval(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("shadowdetail")) {
			model.setShadowDetail(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("edgetoedge")) {
			model.setEdgetoEdge(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("mirrorimage")) {
			model.setMirrorImage(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("sharpness")) {
			model.setSharpness(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("negativeimage")) {
			model.setNegativeImage(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("colordropout")) {
			model.setColorDropout(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("colordropoutthreshold")) {
			model.setColorDropoutThreshold(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("content-type")) {
			model.setContent(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("brightness")) {
			// The brightness setting is stored through setDarkness, and both "mode" and "depth"
			// below feed setDepth.
			model.setDarkness(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("mode") || key.equalsIgnoreCase("depth")) {
			model.setDepth(value);
		} else if (key.equalsIgnoreCase("compression")) {
			model.setCompression(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("type")) {
			model.setFileFormat(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("orientation")) {
			model.setOrientation(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("scan-both-sides")) {
			model.setScanDuplex(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("portrange")) {
			model.setPortRange(value);
		} else if (key.equalsIgnoreCase("local-ipaddress")) {
			model.setLocalIp(value);
		} else if (key.equalsIgnoreCase("filename")) {

			// The absolute path is cut at its last separator; for "/scan.raw" the directory
			// becomes "" and the name "scan.raw", and init then joins them back as "/scan.raw".
			File file = new File(value);
			try {
				String dir = file.getAbsolutePath();
				String realDir = dir.substring(0, dir.lastIndexOf(System
						.getProperty("file.separator"))); // OS consideration
				model.setDirectory(realDir);
				model.setFileName(file.getName());
			} catch (Exception ie) {
				if (Debug.DEBUG)
					Debug.TRACE(this, "Problem in setting \"filename\" variable");
			}
		}

		// make gui invisible
		else if (key.equalsIgnoreCase("text-mode")) {
			// Text mode is switched off in ShowScanMessage as well, so its error reports also
			// avoid the GUI.
			if (value.equalsIgnoreCase("1")) {
				ShowScanMessage.setGUI(false);
				showGUI = false;
			}
		} else if (key.equalsIgnoreCase("documentsource")) {
			model.setDocumentSource(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("start-now")) {
			model.setStartNowMode(model.getIntValue(value));
		} else if (key.equalsIgnoreCase("json-profile")) {
			model.setJSONProfile(value);
		}
	}

	// Validate Local IP address
	public boolean isValidLocalAddress() {
		// Returns false when the local host resolves to an address starting "127.0." or cannot be
		// resolved; main then asks for a local address.
		try {
			String localaddress = InetAddress.getLocalHost().getHostAddress();
			if (localaddress.startsWith("127.0."))
				return false;
			else
				return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	// validate user entered scanner ip
	public boolean isValidScanner(String scannerAddress) {

		boolean flag = false;
		// A separate ImageServer serves only this check; on failure the switch reads the code last
		// stored by setCheckScannerMsg, and codes it does not list show no message.
		ImageServer imgserver = new ImageServer();
		imgserver.setLocalIp(model.getLocalIp());
		flag = imgserver.isValidScanner(scannerAddress, model.getPostUrl(),
				model.verifyFamily(), this);

		if (!flag) {
			disposeSplash();
			switch (rtn_checkScanner) {
			case CheckScanner.INVALID_IP:
				ShowScanMessage.setMessage("[" + model.getHost() + "]");
				ShowScanMessage.processError(ShowScanMessage.INVALID_SCANNER_IP);
				break;
			case CheckScanner.NOT_COMPATABLE_SCANNER:
				ShowScanMessage.setMessage("");
				ShowScanMessage.processError(ShowScanMessage.NOT_COMPATABLE_SCANNER);
				break;
			case CheckScanner.CONNECTION_TIMED_OUT:
				ShowScanMessage.setMessage("");
				ShowScanMessage.processError(ShowScanMessage.CONNECTION_TIMED_OUT);
				break;
			}
		}
		return flag;
	}

	// set return message from runnable check scanner URL connection process
	public void setCheckScannerMsg(int val) {
		rtn_checkScanner = val;
	}

	/**
	 * Acts only when the scan is incomplete and a listener exists: it deletes the profile through
	 * the isMoja or plain variant, stops the listener and exits; otherwise it returns without
	 * exiting.
	 */
	public void destroy() {

		if ((scanComplete == false) && (imageListener != null)) {

			if (model.isMoja()) {
				imageListener.deleteProfileMoja();
			} else {
				imageListener.deleteProfile();
			}
			imageListener.quit();
			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting(0): in destroy() method");
			if (rtn_imgserver == 5
					|| rtn_imgserver == 6)
				System.exit(1);
			System.exit(0);
		}
	}

	/**
	 * Builds "SCANTYPE=2&TIME=<GMT time one year from now>&" followed by the model's pairs; if the
	 * date step throws, TIME is left out, and a null from the model makes the whole result null.
	 */
	private String buildSettings() {
		String setting = "SCANTYPE=2&";
		String sep = "&";

		// Add TimeStamp value to post string
		try {
			Date current = new Date();
			current.setYear(current.getYear() + 1);
			setting = setting + "TIME=" + current.toGMTString() + sep;
		} catch (Exception e) {
		}

		String temp = model.getKeyValuePairs();
		if (temp == null)
			return null;
		else {
			setting += temp;
		}

		return setting;

	}

	/**
	 * get the status of the scanner, whether it is ready or not.
	 *
	 * @return the scanner readiness status, 0 when no error is known
	 */
	public int getScannerStatus() {

		int status = -1;
		boolean adf = true;

		ImageServer server = new ImageServer();

		String post = "/webservices/netscan/v1/info/scannerstatus";

		// Check whether the source selected is flatbed or automatic.
		String profile = model.getJSONProfile();
		// scanSource values 1, 2 and 7 are treated as flatbed, so the ADF sensors are not checked.
		String temp = server.getValueStringFromJSON(profile, "scanSource");
		int val = (new Integer(temp.trim())).intValue();
		if ((1 == val)
				|| (2 == val)
				|| (7 == val)) {
			// The scan source is flatbed and
			// model doesn't need to check flatbed sensor status
			adf = false;
		}

		status = server.getScannerReadinessStatus(model.getHost(), post, adf);

		// -1 means readiness could not be determined and is reported as 0, so callers go on as if
		// the scanner were ready.
		if (-1 == status) {
			status = 0;
			// Since error -1, model can not be sure about the readiness of
			// sensors
			// But model assumes thereis no error.
		}

		return status;
	}

	/**
	 * starts the ImageServer to listen for image data
	 */
	public int submitJob() {

		// A null settings string is fatal, since the server needs it to post the profile.
		String params = buildSettings();

		if (params == null) {
			
			disposeSplash();

			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting: creating profile POST string failed.");
			System.exit(1);

		}

		int rtn = 0;
		String fileName = model.getFileName();
		imageListener = new ImageServer(model.getDirectory(), fileName, params,
				model.getReserveName(), this, model.getPortRange(),
				model.getJSONProfile(), model.getStartNowMode());
		imageListener.setLocalIp(model.getLocalIp());
		rtn = imageListener.StartServer(model.getHost());

		if (Debug.DEBUG)
			Debug.TRACE(this, "\nReturn value from Start Server: " + rtn);

		// Only 0 is ever returned, because every other result exits: 1 reports an existing
		// profile, 91 reports DEVICE_BUSY, and any other code shows the host with the
		// profile-exists message.
		if (rtn == 0) {
			disposeSplash();
			// In text mode a command-line message with the shortcut number, user and profile
			// replaces the status window.
			if (showGUI)
				status = new StatusWindow(model);
			else {
				StatusWindow
						.cmdMessage(model.getShortcutNumber(), model
								.getUserName(), model.getProfileName());
			}
		} else if (rtn == 1) {
			disposeSplash();
			ShowScanMessage.setMessage("[" + model.getProfileName() + "]");
			ShowScanMessage.processError(ShowScanMessage.PROFILE_ALREADY_EXISTS);
			imageListener = null;
			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting: profile already exists.");
			System.exit(1);
		} else {
			if (Debug.DEBUG)
				Debug.TRACE(this, "\nExiting: Problem Connecting to Scanner "
						+ "\nErrorCode: " + rtn);

			if (rtn == 91) {
				disposeSplash();
				ShowScanMessage.processError(ShowScanMessage.DEVICE_BUSY);
			} else {
				ShowScanMessage.setMessage("[" + model.getHost() + "]");
				ShowScanMessage.processError(ShowScanMessage.PROFILE_ALREADY_EXISTS); // Problem connecting to
				// scanner
			}
			System.exit(1);
		}

		return rtn;
	}

	// close Splash screen
	public void disposeSplash() {
		// Does nothing in text mode, where no splash was created.
		if (showGUI)
			EventQueue.invokeLater(new SplashScreenCloser());
	}

	/**
	 * accept a URL-encoded string and return a decoded version of the string
	 */
	private String urlDecode(String encoded) {

		String newString = "";
		StringBuilder outputString = new StringBuilder();

		for (int i = 0; i < encoded.length(); i++) {
			if (encoded.charAt(i) == '%') {
				int value = Integer.parseInt(encoded.substring(i + 1, i + 3),
						16);
				outputString.append((char) value);
				i += 2;
			} else {
				if (encoded.charAt(i) == '+') {
					outputString.append(" ");
				} else {
					outputString.append(encoded.charAt(i));
				}
			}
		}

		newString = outputString.toString();

		return newString;
	}

	/**
	 * Formats the receiving-page label with the current page and appends the byte amount, for
	 * example page 2 and 4096 give the label for 2 followed by " [4096]".
	 */
	public void updateSize(long amount) {
		Object mfObj[] = { "" + pagenumber };
		String mfString = MessageFormat.format(prbLabels
				.getString("Label.StatusWindow.RecievingPage"), mfObj);

		if (Debug.DEBUG)
			Debug.TRACE(this, mfString + " [" + amount + "]");

		if (showGUI && status != null)
			status.setStatus(mfString + " [" + amount + "]");
		mfObj = null;
		mfString = null;
	}

	/**
	 * Stores the page for later updateSize calls; in text mode the label is also printed to
	 * stderr.
	 */
	public void setPageNo(int page) {
		pagenumber = page;
		Object mfObj[] = { "" + pagenumber };
		String mfString = MessageFormat.format(prbLabels
				.getString("Label.StatusWindow.RecievingPage"), mfObj);

		if (!showGUI) {
			System.err.println(mfString);
		}
	}

	public void setStatus(int change) {
		// Stored for destroy; everything below runs only in GUI mode.
		rtn_imgserver = change;
		if (Debug.DEBUG)
			Debug.TRACE(this, "StatusCode from ImageServer: " + change);

		if (showGUI) {

			// Codes 4, 5, 6 and 20 close the status window.
			if ((change == 4)
					|| (change == 5)
					|| (change == 6)
					|| (change == 20)) {
				if (status != null) {
					status.setVisible(false);
					status.dispose();
					status = null;

				}
			}
			// For isMoja profiles, codes 5 and 6 query readiness, while 20 is forced to 5 so that
			// SCAN_CANCELLED is shown; a readiness of 0 shows nothing.
			if ((true == model.isMoja())
					&& ((5 == change)
							|| (6 == change) || (20 == change))) {
				int iScannerStatus;

				if (20 != change) {
					iScannerStatus = getScannerStatus();
				} else {
					iScannerStatus = 5;
				}

				if (0 != iScannerStatus) {
					disposeSplash();
					ShowScanMessage.setMessage("");
					switch (iScannerStatus) {
					case 1:
						ShowScanMessage.processError(ShowScanMessage.ADF_NO_PAPER);
						break;
					case 2:
						ShowScanMessage.processError(ShowScanMessage.ADF_COVER_OPEN);
						break;
					case 3:
						ShowScanMessage.processError(ShowScanMessage.ADF_PAPER_JAM);
						break;
					case 4:
						ShowScanMessage.processError(ShowScanMessage.ADF_NOT_SUPPORTED);
						break;
					case 5:
						ShowScanMessage.processError(ShowScanMessage.SCAN_CANCELLED);
						break;
					default:
						ShowScanMessage.processError(ShowScanMessage.DEVICE_BUSY);
						break;
					}
				}
			}
		}
	}

	/**
	 * receive message strings to show the progress to the user
	 */
	public void setStatus(String msg) {
		// Without a status window, messages reach stderr only when debugging is on.
		if (showGUI && status != null)
			status.setStatus(msg);
		else if (Debug.DEBUG)
			System.err.println(msg);
	}

	/**
	 * report that the connection to the scanner has been established
	 */
	public void connectionEstablished() {
		if (Debug.DEBUG)
			Debug.TRACE(this, "Connection Established");
		// Relies on init having loaded prbLabels.
		setStatus(prbLabels.getString("Label.StatusWindow.ConnectionEstablisted"));
	}

	public void setShortcut(int shortcutNum) {
		model.setShortcutNumber(shortcutNum);
	}

	/**
	 * A fresh model holding only the profile name and host supplies the reserve name; destroy then
	 * deletes the profile and exits, since scanComplete is false and the listener is set.
	 */
	public void deleteProfile(String ip, String profile) {
		model = new ProfileModel();
		model.setProfileName(profile);
		model.setHost(ip);
		String name = model.getReserveName();
		imageListener = new ImageServer(ip, name);
		destroy();
	}

	public static SplashWindow getSplash() {
		return splash;
	}

	/**
	 * build and ImageServer and then wait for image data
	 */
	public static void main(String args[]) {
		// The whole configuration arrives as the first argument; with no argument an empty string
		// is used.
		Scan scan = new Scan();
		String sep = ",";

		String strToken = "";
		if (args.length >= 1)
			strToken = args[0];

		// Text mode is applied before the authorization branches so that their prompts also use
		// the console.
		if (strToken.indexOf("text-mode=1") >= 0) {
			ShowScanMessage.setGUI(false);
		}

		// "AuthorizationSecure" is tested first because it also contains "Authorization"; each
		// branch prints the value from ShowScanMessage.getPassword to standard output and exits
		// with 0.
		if (strToken.indexOf("AuthorizationSecure") >= 0) {
			ShowScanMessage.setMessage("");
			ShowScanMessage.setNoEncodeFlag(true);
			ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);
			String uspwd = ShowScanMessage.getPassword();
			System.out.println(uspwd);
			System.exit(0);
		}
		if (strToken.indexOf("Authorization") >= 0) {
			ShowScanMessage.setMessage("");
			ShowScanMessage.setNoEncodeFlag(true);
			ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_UNSECURE);
			String uspwd = ShowScanMessage.getPassword();
			System.out.println(uspwd);
			System.exit(0);
		}
		// An explicit local-ipaddress token skips the local address check.
		if (strToken.indexOf("local-ipaddress") >= 0)
			scan.init(strToken);
		else if (scan.isValidLocalAddress()) {
			scan.init(strToken);
		} else {

			try {
				ShowScanMessage.setMessage(InetAddress.getLocalHost()
						.getHostAddress());
				ShowScanMessage.processError(ShowScanMessage.INVALID_LOCAL_IP); // Local system's Ip address is
				// not valid
			} catch (Exception e) {
				if (Debug.DEBUG) {
					System.err
							.println("DEBUG: com.dranotia.unix.drivers.jscan.scan.Scan");
					System.err
							.println("*Problem in getting localhost address\n");
					e.printStackTrace();
				}
				ShowScanMessage.processError(ShowScanMessage.INVALID_LOCAL_IP); // Local system's Ip address is
				// not valid
			} // try-catch

			// The address from ShowScanMessage is appended as an extra "#local-ipaddress=" token;
			// a null or empty value ends the process with status 1.
			String localip = ShowScanMessage.getLocalIp();

			if ((localip != null) && (localip.length() > 0)) {
				strToken = strToken + "#local-ipaddress=" + ShowScanMessage.getLocalIp();
				scan.init(strToken);
			} else {
				if (Debug.DEBUG) {
					System.err
							.println("DEBUG: com.dranotia.unix.drivers.jscan.scan.Scan");
					System.err.println("*Local System's IP Address not set.\n");
				}
				System.exit(1);
			}
		}
	}
}
