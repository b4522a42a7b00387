/*
 * Receives scanned images from a network scanner. StartServer parses a port range, binds a
 * ServerSocket, starts run() on its own thread and waits until it is listening. It then posts the
 * scan settings to the scanner over HTTP or HTTPS, as form text or as a JSON profile, telling the
 * scanner which port and local address to connect back to. run() accepts connections and reads a
 * stream of 18-byte command headers, writing BLOCK payloads into numbered files and LINFO rotation
 * data into a .conf file while reporting progress and final status to the Scan GUI. quit() sets
 * closingWindow and closes the sockets to end that loop; the static family id chooses the legacy
 * post URL, and a non-empty jsonProfile switches requests to the webservices endpoints.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * This object listens for images sent by the scanner. It binds to the first
 * free port of the configured port range (default 9700) and falls back to any
 * free port when none of them can be bound.
 */

public class ImageServer implements Runnable
{
    /**
     * Leaves every field at its declared initial value.
     */
    public ImageServer()
    {
    }

    /**
     * Sets only the scanner address and profile name, with an empty JSON profile so the send
     * methods take the legacy form-post branch; no GUI, port range or storage file is set.
     */
    public ImageServer(String ip, String prof)
    {
        address = ip;
        profileName = prof;
        jsonProfile = "";
    }

    public static URL getScanPostUrl(int _familyId, String prefix) throws Exception
    {
        if (prefix == null)
        {
            prefix = "http://";
        }
        String urlString = "";
        switch (_familyId)
        {
            case 3 :
            case 5 :
                urlString = "/cgi-bin/posttest/netscan/post";
                break;
            case 14 :
            case 15 :
                urlString = "/netscan/post";
                break;

            // Unlisted ids such as 0 (the initial static value), 4 or 13 take the long printer
            // path; only values above 15 share the short one with 14 and 15.
            default :
                // all family ids above 15 use the short path
                if (_familyId > 15)
                {
                    urlString = "/netscan/post";
                }
                else
                {
                    urlString = "/cgi-bin/posttest/printer/netscan/post";
                }
                break;
        }
        URL url = new URL(prefix + urlString);
        if (Debug.DEBUG)
        {
            System.err.println("FAMILY ID=" + _familyId + " URL=" + prefix + urlString);
        }

        return url;
    }

    /**
     * Constructor for a receiving job. newProfileName becomes both originalFileName and
     * storFileName, so openNewFile can append page suffixes to the unchanged original. range is
     * expected as "low:high" and is parsed only in StartServer.
     */
    public ImageServer(
            String path,
            String newProfileName,
            String settings,
            String defaultProfile,
            Scan customerGUI,
            String range)
    {
        theGUI = customerGUI;
        settingsPost = settings;
        originalFileName = storFileName = newProfileName;
        profileName = defaultProfile;
        storFileDir = path;
        portRange = range;
        jsonProfile = "";
    }
    
    /**
     * Same as the six-argument constructor plus a JSON profile; when jsonProfileIn is non-empty
     * the send methods post it instead of form text, to startScan when flag is 1 and to profiles
     * otherwise.
     */
    public ImageServer(
            String path,
            String newProfileName,
            String settings,
            String defaultProfile,
            Scan customerGUI,
            String range,
            String jsonProfileIn,
            int flag)
    {
        theGUI = customerGUI;
        settingsPost = settings;
        originalFileName = storFileName = newProfileName;
        profileName = defaultProfile;
        storFileDir = path;
        portRange = range;
        jsonProfile = jsonProfileIn;
        scanNowFlag = flag;
    }

    /**
     * Returns the raw text after "key": up to the next comma, or the next closing brace when no
     * comma follows, with no trimming of spaces or quotes. For {"ready":true,"installed":false},
     * key ready gives "true" and key installed (no comma after it) gives "false"; a string value
     * keeps its quotes, and a missing key gives "".
     */
    public String  getValueStringFromJSON(String	in, String key)
    {
		String 		    value = "";
		   

		String fkey = "\"" + key + "\":";
		
		int i = in.indexOf(fkey);
		if (-1 != i)
		{
			// The comma is searched from the key's position, so a comma earlier in the line cannot
			// end the value.
			int j = in.indexOf(',', i);
			if (-1 == j)
			{
				j = in.indexOf('}', i);
			}

			if (-1 !=j)
			{
				i += fkey.length();
				value = in.substring(i, j);
			}
			
			// Cuts at a brace inside the taken text, e.g. in {"a":{"b":1},"c":2} key b first
			// yields "1}" because the comma comes after the brace, and this trims it to "1".
			int pos = value.indexOf('}', 0);
			if (-1 != pos)
			{
				value = value.substring(0,pos);
			}
		}
		
		return value;
    }
	
    /**
     * Fetches a JSON status from ip+post and maps it to a code. With adfStatus true the code is 4
     * (not installed), 2 (cover open), 3 (jam), 1 (no paper) or 0 (paper loaded), checked in that
     * order; otherwise it is 5 (not ready) or 0. Each response line is judged on its own and
     * overwrites the previous code, so the last line decides. It stays -1 when the connection
     * fails before any line is read or the body is empty.
     */
    public int getScannerReadinessStatus(String ip, String post, boolean adfStatus) 
    {
	if (Debug.DEBUG) System.err.println("getScannerReadinessStatusip:" + ip + " post:" + post);
	int retVal = -1;

        try
        {
            URL url;
            String line;

	    
			// The scheme follows the global HTTPS setting; no port is given, so the scheme's
			// default port is used.
			if (true == ShowScanMessage.getHTTPSConnection())
			{
				url = new URL("https://" + ip + post);
			}
			else
			{
				url = new URL("http://" + ip + post);
			}
         
            HttpURLConnection c = (HttpURLConnection) url.openConnection();

            try
            {	
		String isTrue;
		BufferedReader in;
		String adfPaperLoaded;
		String adfCoverOpen;
		String jamPresent;
		String installed;
		String ready;

                 in = new BufferedReader(
                          new InputStreamReader(c.getInputStream()));
                c.getContent();

		line = "";
                while ((line = in.readLine()) != null)
                {
			isTrue = new String("true");
			
			// Keys are looked up only in the current line, so a key absent from a line yields ""
			// and counts as not true; with adfStatus true, a line lacking "installed" sets code 4.
			adfPaperLoaded = 	getValueStringFromJSON(line, "adfPaperLoaded");
			adfCoverOpen =		getValueStringFromJSON(line, "adfCoverOpen");
			jamPresent = 		getValueStringFromJSON(line, "jamPresent");
			installed = 		getValueStringFromJSON(line, "installed");
			ready =				getValueStringFromJSON(line, "ready");
				
			// Each check ends with continue, so the first matching condition in this order fixes
			// the code for the line.
			if (true == adfStatus)
			{
				if (!installed.equalsIgnoreCase(isTrue))
				{
				    retVal =  4;
				    continue;
				}			   
							
				if (adfCoverOpen.equalsIgnoreCase(isTrue))
				{
				    retVal =  2;
				    continue;
				}
				
				if (jamPresent.equalsIgnoreCase(isTrue))
				{
					retVal =  3;
					continue;
				}
				
				if (!adfPaperLoaded.equalsIgnoreCase(isTrue))
				{
				    retVal =  1;
				    continue;
				}
				
				if (adfPaperLoaded.equalsIgnoreCase(isTrue))
				{
				    retVal =  0;
				}
				continue;
			}
	
			// Without ADF checking only the ready flag matters; the ADF values read above are
			// ignored.
			if (!ready.equalsIgnoreCase(isTrue))
			{
			    retVal =  5;
			    continue;
			}			   
			retVal =  0;
                }

                in.close();
            }
            catch (Exception e)
            {
		if (Debug.DEBUG)
		    e.printStackTrace();
            }
            finally
            {
                c.disconnect();
            }
        }
        catch (Exception e)
        {
	    if (Debug.DEBUG) e.printStackTrace();
        }
	return retVal;
    }

    /**
     * Runs CheckScanner on a separate thread and polls its status every second while it reports
     * 104 or 105. A first result of 100 returns true at once without calling setCheckScannerMsg;
     * otherwise up to 15 more rounds re-read the status, each waiting at least two seconds, before
     * reporting 103.
     */
    public boolean isValidScanner(String ip, String post, String verify, Scan genScan)
    {
        CheckScanner check = new CheckScanner(ip, post, verify);
		if (ip.trim().equalsIgnoreCase("0.0.0.0"))
		{
			genScan.setCheckScannerMsg(101);	// INVALID SETUP
			return false;
		}

        (new Thread(check)).start();
        
		try 
		{ 
		    Thread.sleep(100); 
		} 
		catch (Exception e)
		{ 
		    if (Debug.DEBUG)
			e.printStackTrace();
		} 

		do
		{
		    try {
				Thread.sleep(1000); 
		    } catch (Exception e)
			{ 
			    if (Debug.DEBUG)
				e.printStackTrace();
			} 
		}
		while ((check.getStatus() == 104) || (check.getStatus() == 105)); // check still in progress

		if (check.getStatus() == 100) 	// CHECK_SUCCESS
		{
	    	return true;
		}
      
		// Statuses outside 100–105 fall through the switch below and trigger another round, so a
		// loop that ends without a return has spent at least 30 seconds.
		for (int i=1; i <= 15; i++) 
		{
			try { Thread.sleep(1000); } 
				catch (Exception e) {
		    	if (Debug.DEBUG) e.printStackTrace();
			}
			do
			{
		    	try { Thread.sleep(1000); } catch (Exception e) {
		    		if (Debug.DEBUG) e.printStackTrace();
				}
			}
			while ((check.getStatus() == 104) || (check.getStatus() == 105)); // check still in progress
	
			if (Debug.DEBUG && (i == 2)) System.err.print("Searching for device: ");
			switch (check.getStatus())
			{
				case 100:
					genScan.setCheckScannerMsg(100);	// CHECK_SUCCESS
					return true;
				case 101:
					genScan.setCheckScannerMsg(101);	// INVALID SETUP
					return false;
				case 102:
					genScan.setCheckScannerMsg(102);	// BUSY
					return false;
				case 103:
					genScan.setCheckScannerMsg(103);	// NO SCANNER
					return false;
			}
			if (Debug.DEBUG && (i > 2)) System.err.print(".");
		}
		if (Debug.DEBUG) System.err.println();
		genScan.setCheckScannerMsg(103);	// NO SCANNER
		return false;
    }

    /**
     * Binds the listening socket, starts the receiving thread and posts the
     * scan settings to the scanner.
     */
    public int StartServer(String addr)
    {
	// Parses portRange as "low:high", e.g. "9700:9710" gives listenPort 9700 and myMaxPort 9710;
	// reversed bounds are swapped, negative numbers take their absolute value and a low bound of 0
	// becomes 1.
	boolean		bound = false;

        address = addr;

        // Staying 0 when the range has no colon (or starts with one) makes the bind loop below try
        // only the current listenPort once.
        int myMaxPort = 0;
        int i = portRange.indexOf(":");
        if (i > 0)
        {
            try
            {
                // A parse failure here leaves both ports unchanged ("9700:abc" gives a single try
                // on 9700); a failure on the low bound after this succeeds keeps the high bound,
                // so "abc:9710" tries 9700 through 9710.
                myMaxPort = Integer
                        .parseInt(portRange.substring(i + 1));
                myMaxPort = Math.abs(myMaxPort);
                listenPort = Integer.parseInt(portRange.substring(0, i));
                listenPort = Math.abs(listenPort);
                if (myMaxPort < listenPort)
                {
                    int o = listenPort;
                    listenPort = myMaxPort;
                    myMaxPort = o;
                }
                // Insure i have a valid port.
                if (listenPort == 0)
                {
                    listenPort = 1;
                }
            }
            catch (Exception e)
            {
                if (Debug.DEBUG)
                {
                    Debug.TRACE(
                            this,
                            "\n Non numerical port - using random");
                    e.printStackTrace();
                }
            }
        }

        // Initialize The Server
        do
        {
            // Each failed bind moves on to the next port; SocketException is a subclass of
            // IOException and so is caught first. A SecurityException is rethrown with the port in
            // its message, ending StartServer before any thread starts.
            try
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\n starting server socket on port  " + listenPort + " ...");
                server = new ServerSocket(listenPort);
                bound = true;
            }
            catch (SocketException ex)
            {
                if (Debug.DEBUG)
                {
                    Debug.TRACE(this, "\n failed socket in use" + listenPort);
                    ex.printStackTrace();
                }
            }
            catch (IOException e)
            {
                if (Debug.DEBUG)
                    e.printStackTrace();
            }
            catch (java.lang.SecurityException e)
            {
                // In case we are running under restricted security.
                throw new SecurityException("Stopped: Security Violation \nListening on port " + listenPort + "\nCheck security settings\n");
            }

            // For a range 9700:9702 with every port busy, ports 9700, 9701 and 9702 are tried and
            // listenPort ends at 9703, so the fallback below runs.
            if (!bound)
                listenPort++;
        }
        // End initialization
        while (!bound && (listenPort <= myMaxPort));

        // No port of the range could be bound, use any free port
        if (!bound)
        {
            try
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\n starting server socket on port 0 ...");
                // Port 0 lets the system pick a free port; listenPort is then read back so the
                // request below advertises the port actually bound.
                server = new ServerSocket(0);
                listenPort = server.getLocalPort();
            }
            catch (Exception e)
            {
                System.err.println("Binding Socket to 0 failed - " + e.toString());
            }
        }
        // Server now initialized/bound

        // Start up a separate thread to handle incoming data.
        me = new Thread(this);
        // run() sets listening just before calling accept; since the socket is already bound here,
        // a scanner connection arriving before accept blocks is queued rather than refused.
        me.setName("ImageServer");
        me.start();
        // Polls once a second; listening is volatile so the write from the server thread becomes
        // visible to this loop.
        while (!listening)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                if (Debug.DEBUG)
                    e.printStackTrace();
            }
        }

        int reply = -1;

        // this will send a message to the printer to get it running
        // this message includes the info to be sent to the printer in the
        // subsequent connection.
        try
        {
		// In JSON mode the profile is patched in place: the first occurrence of "11111," becomes
		// the bound port, and the quoted scanner address followed by a comma becomes the quoted
		// local IP. replaceFirst treats its first argument as a regular expression, so the dots in
		// the address match any character, which still includes the literal dots.
		if (0 != jsonProfile.length())
		{
			jsonProfile = jsonProfile.replaceFirst("11111,", String.valueOf(listenPort) + ",");
			jsonProfile = jsonProfile.replaceFirst("\"" + address + "\"," , "\"" + localIp + "\",");
		}
            String sendStr = settingsPost + "KEEPALIVE=TRUE" + "&"
                    + "TCPPORT=" + listenPort + "&IPADDRESS=" + getLocalIp() + "\r\n";
	    
	    // Passing true makes the send method read the reply and return its result code.
	    if (true == ShowScanMessage.getHTTPSConnection())
	    {
		reply = httpsSendRequest(address, sendStr, true);
	    }
	    else
	    {
		reply = httpSendRequest(address, sendStr, true);
	    }

        }
        catch (Exception e)
        {
	    if (Debug.DEBUG)
		e.printStackTrace();
	}
        // Stays -1 when the request fails or the reply carries no result.
        return reply;
    }

    /**
     * Three modes. With a JSON profile and bImg2Db false it sends DELETE for the profile named by
     * newparams and returns 0. With a JSON profile and bImg2Db true it posts the profile to
     * startScan or profiles. Without a JSON profile it posts newparams to the family URL. The
     * reply is parsed only when bImg2Db is true, so otherwise the method returns 0 for a deletion
     * or -1 for a legacy post.
     */
    public int httpSendRequest(String scannerIp, String newparams, boolean bImg2Db)
    {
        if (Debug.DEBUG)
        {
            Debug.TRACE(this, "\nsendRequest[SCANNER] :" + scannerIp);
            Debug.TRACE(this, "\nsendRequest[POST]: " + newparams);
        }

        boolean done = false;
        URL postURL, deleteProfileURL = null;
        URLConnection postConn;
        HttpURLConnection profileConn = null;
        DataOutputStream out;
        DataInputStream in;
		int rv = -1;

		try 
		{
			if (0 != jsonProfile.length())
			{
				if (true != bImg2Db)
				{
					//DELETE http://PRINTER_IP/webservices/netscan/v1/profiles/<profile name>
					deleteProfileURL 	= new URL("http://" + scannerIp + "/webservices/netscan/v1/profiles/" + newparams);
	    			profileConn			= (HttpURLConnection) deleteProfileURL.openConnection();
					profileConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					profileConn.setRequestMethod("DELETE");				
					// Reading the response message is what issues the DELETE; 0 is returned
					// whatever status comes back.
					System.err.println("deleted " + profileConn.getResponseMessage());					
					return 0;
				}
				
				if (1 == scanNowFlag)
				{	
					postURL = new URL("http://" + scannerIp + "/webservices/netscan/v1/startScan");
				}
				else
				{
					postURL = new URL("http://" + scannerIp + "/webservices/netscan/v1/profiles");
				}
				// The caller's newparams is discarded in JSON mode; the request body is the
				// profile text.
				newparams = jsonProfile;
			}
			else
			{
				// Uses the static family id, so setFamilyId must have been called first for
				// anything but the long printer path.
				postURL = getScanPostUrl(getFamilyId(), "http://" + scannerIp);
			}
	    	postConn = postURL.openConnection();
	    	postConn.setDoOutput(true);
	    	postConn.setDoInput(true);
	    	postConn.setUseCaches(false);
			postConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The header value is taken from getPassword as it stands, so that value must already
			// be in Basic credential form.
			if (true == ShowScanMessage.getCredential())
			{
				postConn.setRequestProperty("Authorization", "Basic " + ShowScanMessage.getPassword());
			}
			out = new DataOutputStream(postConn.getOutputStream());
			// DataOutputStream.writeBytes writes only the low byte of each character, so the body
			// must be ASCII or Latin-1 text.
			out.writeBytes(newparams);
			out.flush();
			out.close();

	    String inLine = "";
	    try 
	    {
			in = new DataInputStream(postConn.getInputStream());
			postConn.getContent();
			
			if (bImg2Db)
			{
				while (((inLine = in.readLine()) != null) && (!done))
				{     
				    if (Debug.DEBUG)
					Debug.TRACE(this, "reply line: " + inLine + "\n");
	
					if (0 == jsonProfile.length())
					{
						if (inLine.startsWith("RESULT"))
						{
							// Takes the text after the first '=', e.g. "RESULT=0" gives 0; a
							// non-numeric value throws, which the inner catch absorbs, leaving rv
							// unchanged and stopping the read.
							String s = inLine.substring(inLine.indexOf("=")+1,inLine.length());
							rv = new Integer(s);
						}
	
						if (inLine.startsWith("SHORTCUT"))
						{
							String s = inLine.substring(inLine.indexOf("=")+1,inLine.length());
							// The shortcut number is kept in the field and also pushed to the GUI.
							shortcutnum = new Integer(s);
							theGUI.setShortcut(shortcutnum);
						}
					}
					else
					{
						// never found error in string so set return value
						// also let OK appear if can't find shortcutId
						if (inLine.indexOf("error") == -1)
						{
							rv = 0;
						}
						// The offset adds the length of "shortcutIdAssigned"= (21 characters),
						// which equals the length of the key with its JSON colon; for
						// {"shortcutIdAssigned":7,"x":1} the value taken is "7". A space after the
						// colon makes new Integer throw, ending the read.
						int i = inLine.indexOf("\"shortcutIdAssigned\"");
						if (-1 != i)
						{
							int j = inLine.indexOf(',', i);
							if (-1 == j)
							{
								j = inLine.indexOf('}', i);
							}
						
							if (-1 !=j)
							{
								String temp = "\"shortcutIdAssigned\"=";
								i += temp.length();
								temp = inLine.substring(i, j);
System.err.println(temp);
								shortcutnum = new Integer(temp);
								theGUI.setShortcut(shortcutnum);
								rv = 0;
							}
						}
					}
				}
			
				// For startScan posts, any earlier result is overridden with 0 once the reply has
				// been read.
				if (1 == scanNowFlag)
				{	
					if (0 != jsonProfile.length())
						rv = 0;
				}		
			}

			in.close();
	    }
	    catch (Exception e)
	    {
			if (Debug.DEBUG)
		    	e.printStackTrace();
		}	    
        }
        catch (Exception e)
        {
	    if (Debug.DEBUG)
	    {
			Debug.TRACE(this, "\nPosting Section Error");
			e.printStackTrace();
	    }
        }
		return rv;
    }

    /**
     * HTTPS variant of httpSendRequest with the same three modes and reply parsing. It first
     * locates a per-user keystore and makes sure the scanner's certificate is trusted, importing
     * it if the user accepted it, and afterwards removes an imported certificate unless it is to
     * be saved.
     */
    public int httpsSendRequest(String scannerIp, String newparams, boolean bImg2Db)
    {
		String port = "443";
		String keystorefile = "";
		String keystorepassword = "changeit";

		// obtain full path of the user's Home Directory
		ResourceBundle pathsProps = NlsMgr.getBundle("props.path");
		SystemAction runCommand = new SystemAction();
		Vector result;
		String home = "";
		String productName = "";
		String command = new String( pathsProps.getString("path.lshome") );
	
		// Runs the configured command and takes its first output line as the home directory; on a
		// non-zero exit home is "", so the keystore path becomes "/.<product>/keystore" at the
		// filesystem root.
		result = runCommand.execute(command, false);
		if ( runCommand.getExitValue() == 0 )
			home = result.get(0).toString();
		else
			home = "";
	
		//get product name that will be accessed in the keystore
		productName = pathsProps.getString("path.productname");
		keystorefile = home + "/." + productName + "/keystore";
		
		ScannerCertificateManager scm = new ScannerCertificateManager(keystorefile, keystorepassword, scannerIp, port);
		// The handlers receive the certificate manager and are installed on every call, before any
		// connection is attempted.
		JImgSvrSignalHandler.install("INT", scm);
        JImgSvrSignalHandler.install("TERM", scm);

        if (Debug.DEBUG)
        {
            Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + scannerIp);
            Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + newparams);
        }

        boolean done = false;
        URL postURL, deleteProfileURL = null;
        HttpsURLConnection postConn;
        HttpURLConnection profileConn = null;
        DataOutputStream out;
        DataInputStream in;
		int rv = -1;
		boolean bCertAdded = false;

		try 
		{
			if (0 != jsonProfile.length())
			{
				if (true != bImg2Db)
				{
					//DELETE https://PRINTER_IP/webservices/netscan/v1/profiles/<profile name>
					deleteProfileURL 	= new URL("https://" + scannerIp + "/webservices/netscan/v1/profiles/" + newparams);
	    			// The deletion returns before the certificate steps below, so bCertAdded is
	    			// still false and the finally block removes nothing; getResponseCode issues
	    			// the request and 0 is returned whatever the status.
	    			profileConn			= (HttpURLConnection) deleteProfileURL.openConnection();
					profileConn.setDoOutput(true);
					profileConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					profileConn.setRequestMethod("DELETE");				
					profileConn.getResponseCode();
					return 0;
				}
				
				if (1 == scanNowFlag)
				{
					postURL = new URL("https://" + scannerIp + "/webservices/netscan/v1/startScan");
				}
				else
				{
					postURL = new URL("https://" + scannerIp + "/webservices/netscan/v1/profiles");
				}
				newparams = jsonProfile;
			}
			else
			{
				// The legacy URL names port 443 explicitly, matching the port given to the
				// certificate manager.
				postURL = getScanPostUrl(getFamilyId(), "https://" + scannerIp + ":443");
			}

			// Initialize must run before the trust checks. Because of &&, the custom trust manager
			// is tried only when the default one fails, and the user's acceptance is consulted
			// only when both fail.
			scm.Initialize();
			if (false == scm.ConnectDefaultTM() && false == scm.ConnectCustomTM())
			{	//We will import the certificate that the user accepted and then continue
				if (false == scm.IsAcceptedCertificate())
				{
					// Returns -1 without sending anything; the finally block still runs but
					// bCertAdded is false.
					return rv;
				}
				scm.AddCertificateToKeyStore();
				bCertAdded = true;
			}

			// These properties are set for the whole JVM, not only for this connection.
			System.setProperty("javax.net.ssl.trustStore", keystorefile);
			System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
			postConn = (HttpsURLConnection)postURL.openConnection();
			HostnameVerifier hv = new ScannerHostnameVerifier();
			postConn.setHostnameVerifier(hv);
	    	postConn.setDoOutput(true);
	    	postConn.setDoInput(true);
	    	postConn.setUseCaches(false);
			postConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (true == ShowScanMessage.getCredential())
			{
				postConn.setRequestProperty("Authorization", "Basic " + ShowScanMessage.getPassword());
			}
			out = new DataOutputStream(postConn.getOutputStream());
			out.writeBytes(newparams);
			out.flush();
			out.close();

	    String inLine = "";
	    try 
	    {
			in = new DataInputStream(postConn.getInputStream());
			postConn.getContent();
			
			if (bImg2Db)
			{
				while (((inLine = in.readLine()) != null) && (!done))
				{     
				    if (Debug.DEBUG)
					Debug.TRACE(this, "reply line: " + inLine + "\n");
	
					if (0 == jsonProfile.length())
					{
						if (inLine.startsWith("RESULT"))
						{
							String s = inLine.substring(inLine.indexOf("=")+1,inLine.length());
							rv = new Integer(s);
						}
	
						if (inLine.startsWith("SHORTCUT"))
						{
							String s = inLine.substring(inLine.indexOf("=")+1,inLine.length());
							shortcutnum = new Integer(s);
							theGUI.setShortcut(shortcutnum);
						}
					}
					else
					{
						// never found error in string so set return value
						// also let OK appear if can't find shortcutId
						if (inLine.indexOf("error") == -1)
						{
							rv = 0;
						}
						int i = inLine.indexOf("\"shortcutIdAssigned\"");
						if (-1 != i)
						{
							int j = inLine.indexOf(',', i);
							if (-1 == j)
							{
								j = inLine.indexOf('}', i);
							}
						
							if (-1 !=j)
							{
								String temp = "\"shortcutIdAssigned\"=";
								i += temp.length();
								temp = inLine.substring(i, j);
System.err.println(temp);
								shortcutnum = new Integer(temp);
								theGUI.setShortcut(shortcutnum);
								rv = 0;
							}
						}
					}
				}
			
				if (1 == scanNowFlag)
				{	
					if (0 != jsonProfile.length())
						rv = 0;
				}
			}

			in.close();
	    }
	    catch (Exception e)
	    {
			if (Debug.DEBUG)
		    	e.printStackTrace();
		}	    
        }
        catch (Exception e)
        {
	    	if (Debug.DEBUG)
	    	{
				Debug.TRACE(this, "\nPosting Section Error");
				e.printStackTrace();
	    	}
        }
        finally
        {
			// Runs on every exit from the outer try, including the early returns, but removes the
			// certificate only when this call imported it and the save option is off.
			if (bCertAdded && false == ShowScanMessage.getSaveCert())
			{
				try
				{
		    		// Remove the certificate imported for this request
		    		scm.RmCertificateFromKeyStore();
				}
				catch (Exception e)
				{
					if (Debug.DEBUG)
						e.printStackTrace();
				}
			}
        }
		return rv;
    }

    /**
     * Accepts connections from the scanner and stores the received image
     * data until the job is finished, cancelled or the window is closed.
     */
    @Override
    public void run()
    {
        // Outer loop handles one accepted connection per pass. Each connection starts with a
        // 2-byte preamble, then a series of 18-byte headers whose command decides what follows.
        // blockLength starts at 1 and becomes -1 on JOBDONE, JOBCANCEL, JOBOVERWRITTEN or
        // KEEPALIVECHECK. A keep-alive connection loops back to accept; after an image connection
        // quit() ends the loop, and the server socket is then closed.
        String line;
        long blockLength;
        long totalSize;

        // Do not begin to loop unless still active
        if (stop)
            return; // leave if determined not running
        line = "";

		// Declared outside the loop, so once a preamble has been read it stays true; a later
		// connection failing before its preamble then leads to quit rather than break.
		boolean keepAlive = false;
        while (!closingWindow)
        {
            totalSize = 0;
            // Any value other than -1 keeps the header loop reading.
            blockLength = 1; // flag to stay active
            byte[] buff;
            int command;

            RandomAccessFile fout = null;
            boolean keepAliveCheck = false;
            client = null;
            DataInputStream connectionReader = null;
            // Loop to Retrieve Data

            try
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\nrun():Listening... on port " + listenPort);
                listening = true;

                client = server.accept();
                // The GUI is told of every accepted connection, keep-alive checks included.
                theGUI.connectionEstablished();

                // If I determine closing down then quit
                if (closingWindow)
                {
                    throw new Exception("User Closing Window");
                }

                connectionReader = new DataInputStream(
                    client.getInputStream());

                // BLOCK ACK
                byte[] buff_KA = new byte[2];
                if (Debug.DEBUG)
                {
                    Debug.TRACE(this, "\nbefore readFully(2)");
                }
                // The two preamble bytes are read and not examined; a peer closing early makes
                // readFully throw EOFException, an IOException, which sets status 20.
                connectionReader.readFully(buff_KA, 0, 2);
                if (Debug.DEBUG)
                {
                    Debug.TRACE(this, "\nafter readFully(2)");
                }

                keepAlive = true;
                while (blockLength != -1)
                {
                    buff = new byte[18];
                    if (Debug.DEBUG)
                    {
                        Debug.TRACE(this, "\nbefore readFully(18)");
                    }
                    // readFully blocks until all 18 header bytes arrive; the header text starts
                    // with the command word and, for BLOCK and LINFO, a six-digit length.
                    connectionReader.readFully(buff, 0, 18);
                    if (Debug.DEBUG)
                    {
                        Debug.TRACE(this, "\nafter readFully(18)");
                    }
                    // Detect a terminated connection from client side (or by
                    // exception)
                    if (blockLength == -1)
                    {
                        System.err.println("End of stream detected");
                        break;
                    }

                    // Decoded with the platform default charset, which is enough for the ASCII
                    // command words.
                    line = new String(buff, 0, 18);
                    if (Debug.DEBUG)
                        Debug.TRACE(this, "\nLINFO 18 bytes: " + line);

                    command = getCommand(line);
                    switch (command)
                    {

                        // The first BLOCK opens the first output file, so a job without NEWFILE
                        // still gets one file.
                        case 1 : // BLOCK=
                            // establish a new file
                            if (fout == null)
                            {
                                fout = openNewFile();
                                theGUI.setStatus(0);
                            }

                            int eq = 0;
                            String data = line;
                            eq = data.indexOf("=");

                            if (eq != -1)
                            {
                                // The six characters after '=' are the payload length in decimal,
                                // e.g. "BLOCK=004096" reads 4096 bytes and appends them;
                                // non-digits throw NumberFormatException and give status 6. A
                                // length of 0 reads nothing and keeps the loop going without a
                                // progress update.
                                String size = data.substring(
                                    eq + 1,
                                    eq + 7);
                                long tmp = (new Long(size)).longValue();
                                buff = new byte[(int) (tmp)];
                                connectionReader.readFully(buff);
                                blockLength = tmp;
                                fout.write(buff);
                                if (blockLength > 0)
                                    totalSize += blockLength;
                            }
                            else
                            {
                                throw new Exception("Parse Error");
                            }
                            break;

                        // Closes the current page file, opens the next numbered one and resets the
                        // reported size to 0.
                        case 2 : // NEWFILE
                            if (fout != null)
                                fout.close();

                            fout = openNewFile();

                            totalSize = 0L;

                            theGUI.updateSize(totalSize);
                            break;

                        // Normal end of job: status 4, then the GUI is destroyed and the header
                        // loop ends.
                        case 3 : // JOBDONE
                            blockLength = -1;
                            connectionReader.close();
                            theGUI.setStatus(4);
                            theGUI.destroy();
                            break;

                        // LINFO payloads use the same six-digit length as BLOCK; the text is
                        // turned into a .conf file for the current page, and blockLength is set so
                        // the size report below repeats the unchanged total.
                        case 4 : // LINFO= page information data sent before the image
                            int linfoIdx = 0;
                            linfoIdx = line.indexOf("=");

                            if (linfoIdx != -1)
                            {
                                String linfoLenStr = line.substring(
                                    linfoIdx + 1,
                                    linfoIdx + 7);
                                Long linfoLen = new Long(linfoLenStr);
                                byte[] linfoBA = new byte[linfoLen.intValue()];
                                connectionReader.readFully(linfoBA);
                                String linfoBuf = new String(
                                    linfoBA,
                                    0,
                                    linfoLen.intValue());
                                if (Debug.DEBUG)
                                    Debug.TRACE(this, "LINFO : " + linfoBuf + "\n");
                                processLINFOData(linfoBuf, getFamilyId());

                                blockLength = linfoLen.longValue();
                            }
                            else
                            {
                                System.err.println("Error in parsing.. ");
                                throw new Exception("Parse Error");
                            }
                            break;

                        // Scanner-side cancel gives status 5.
                        case 5 : // JOBCANCEL
                            theGUI.setStatus(5);
                            blockLength = -1;
                            connectionReader.close();
                            theGUI.destroy();
                            break;
                        // Ends the connection without changing GUI status or destroying it.
                        case 6 : // JOBOVERWRITTEN
                            blockLength = -1;
                            connectionReader.close();
                            break;
                        // keepAliveCheck makes the outer loop go back to accept instead of
                        // quitting.
                        case 7 : // KEEPALIVE
                            keepAliveCheck = true;
                            blockLength = -1;
                            connectionReader.close();
                            break;

                        // getCommand returns -1 for unknown headers, which lands here and gives
                        // status 6.
                        default :
                            System.err.println("Unkown Command (BAD) quitting..");
                            throw new Exception("Unknown Command : " + line);
                    }

                    if (blockLength > 0)  theGUI.updateSize(totalSize);
                }
            }
            catch (IOException e)
            {
                // Any IOException, including EOF and the socket errors caused when quit() closes
                // the sockets, gives status 20; every other exception gives status 6.
                theGUI.setStatus(20);
                theGUI.destroy();
            }
            catch (Exception e)
            {
                theGUI.setStatus(6);
                theGUI.destroy();
            }

            // Check for last file and close
            try
            {
				// The page file is closed for every connection, so a new connection starts with
				// fout null and reopens a file only on its first BLOCK.
				if (fout != null) fout.close();
				if (client != null) client.close();			  
					
            }
            catch (Exception e)
            {
				System.err.println("ImageServer2:run()" + e.toString());
            }

            if (keepAliveCheck)
                continue; // only a keep-alive check, wait for the image connection.

            if (!keepAlive)
                break; // determined this no longer set to stay alive.

            // After an image connection, quit() sets closingWindow, so the loop exits on its next
            // test.
            this.quit();
        }
        try
        {
            // The server may already be closed by quit(); any exception from a second close is
            // ignored.
            server.close();
        }
        catch (Exception e)
        {
        }
        // Signal completion of scan
        theGUI.scanComplete = true;
    } // end Run

    /**
     * Writes "FAMILYID=<id>" and the first ROTATE= token of the LINFO text to a .conf file beside
     * the current page, e.g. "PAGE=1&ROTATE=180&X=2" with family 14 gives
     * "FAMILYID=14\nROTATE=180\n". Errors are only logged, so the scan continues.
     */
    private void processLINFOData(String linfoBuf, int familyId)
    {
        if (Debug.DEBUG)
            Debug.TRACE(this, "\nfamily ID: [" + familyId + "] info data: [" + linfoBuf + "]");

        // init conf data with family ID
        String confStr = "FAMILYID=" + familyId + "\n";

        StringTokenizer st = new StringTokenizer(linfoBuf, "&");
        String rotateStr = null;
        while (st.hasMoreElements())
        {
            String nextToken = st.nextToken();
            if (nextToken.startsWith("ROTATE="))
            {
                rotateStr = new String(nextToken) + "\n";
                break;
            }
        }

        // Build conf data
        if (rotateStr != null)
        {
            confStr += rotateStr;
        }
        FileWriter out = null;
        File ofile = null;
        try
        {
            String tempFileName = new String(this.storFileName);
            // String.replace swaps every occurrence of ".rgb" or ".pxm"; since storFileName
            // follows the current page, page two "img.rgb.1" gives "img.conf.1".
            String outFile = tempFileName.replace(".rgb", ".conf");
            outFile = outFile.replace(".pxm", ".conf");
            // An empty directory puts the file relative to the working directory.
            if (this.storFileDir.length() < 1)
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\nConf file: " + outFile);
                ofile = new File(outFile);
            }
            else
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\nConf file: " + this.storFileDir + "/" + outFile);
                ofile = new File(this.storFileDir, outFile);
            }

            // Check if the file exists, delete the existing one and create a new one
            if (ofile.exists())
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\nConf file already exists. We will delete it and create a new one.");

                if (ofile.delete())
                {
                    if (Debug.DEBUG)
                        Debug.TRACE(this, "File deleted successfully");
                }
                else
                {
                    if (Debug.DEBUG)
                        Debug.TRACE(this, "File delete failed");
                }
                ofile.createNewFile();
            }

            out = new FileWriter(ofile);
            if (Debug.DEBUG)
                Debug.TRACE(this, "\nConf file data: " + confStr);
            out.write(confStr);
        }
        catch (Exception e)
        {
            System.err.println("processLINFOData(): Error. " + e.toString());
        }

        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                System.err.println("Error in closing bufferedwriter out");
            }
        }
    }

    /**
     * Maps a header to its command number by prefix; no command word is a prefix of another, so
     * the order of tests does not change the result. Unknown headers give -1.
     */
    private int getCommand(String line)
    {
        if (line.startsWith("BLOCK="))
        {
            return 1;
        }
        else if (line.startsWith("NEWFILE"))
        {
            return 2;
        }
        else if (line.startsWith("JOBDONE"))
        {
            return 3;
        }
        else if (line.startsWith("LINFO="))
        {
            return 4;
        }
        else if (line.startsWith("JOBCANCEL"))
        {
            return 5;
        }
        else if (line.startsWith("JOBOVERWRITTEN"))
        {
            return 6;
        }
        else if (line.startsWith("KEEPALIVECHECK"))
        {
            return 7;
        }

        System.err.println("Unknown command : " + line);
        return -1;

    }

    /**
     * Opens the next page file. The first call uses originalFileName unchanged and later calls
     * append ".1", ".2" and so on, e.g. "scan.rgb" then "scan.rgb.1". fileSeq advances only after
     * a successful open, and null is returned on failure.
     */
    private RandomAccessFile openNewFile()
    {
        RandomAccessFile randomaccessfile = null;

        try
        {
            if (fileSeq >= 1)
            {
                this.storFileName = this.originalFileName + "." + fileSeq;
            }
            // The GUI page number is set before the file is opened, so it advances even if opening
            // fails.
            theGUI.setPageNo(fileSeq + 1);
            if (Debug.DEBUG)
                Debug.TRACE(this, "\nDir/FileName " + this.storFileDir + "/" + this.storFileName);
            File ofile;
            if (this.storFileDir.length() < 1)
            {
                ofile = new File(this.storFileName);
            }
            else
            {
                ofile = new File(this.storFileDir, this.storFileName);
            }
            // Check if the file exists, delete the existing one and create a new one
            if (ofile.exists())
            {
                if (Debug.DEBUG)
                    Debug.TRACE(this, "\nThe file already exists. We will delete it and create a new one.");

                if (ofile.delete())
                {
                    if (Debug.DEBUG)
                        Debug.TRACE(this, "File deleted successfully");
                }
                else
                {
                    if (Debug.DEBUG)
                        Debug.TRACE(this, "File delete failed");
                }
                ofile.createNewFile();
            }

            randomaccessfile = new RandomAccessFile(ofile, "rw");
            fileSeq++;
        }
        catch (Exception e)
        {
            System.err.println("openNewFile(): Error" + e.toString());
        }

        return randomaccessfile;
    }

    /**
     * Must be called before StartServer, since the value goes into the settings post and the JSON
     * profile. A null or empty argument uses the local host's address; if that lookup fails the
     * previous value, initially null, is kept.
     */
    public void setLocalIp(String localIp)
    {
        try
        {
            if (localIp != null && localIp.length() > 0)
            {
                this.localIp = localIp;
            }
            else
            {
                this.localIp = InetAddress.getLocalHost().getHostAddress();
            }
        }
        catch (Exception e)
        {
            if (Debug.DEBUG)
            {
                Debug.TRACE(this, "\nsetLocalIp()");
                e.printStackTrace();
            }
        }
    }

    public String getLocalIp()
    {
        try
        {
            return localIp;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * This method closes the listening port and the thread.
     */
    public void quit()
    {
        // both the stream reader and the containing thread need to be
        // closed. by closing the connectionreader by closing the client.

        try
        {
            // Setting closingWindow first ensures run() stops after its current connection. With
            // no connection it waits up to two seconds for the thread; otherwise closing the
            // client breaks its blocking read. Closing the server then breaks a blocking accept.
            // If the thread is no longer alive, only the flag is set.
            closingWindow = true;
            if (me != null && me.isAlive())
            {
                if (client == null)
                {
                    try
                    {
                        me.join(2000);
                    }
                    catch (Exception re)
                    {
                    }
                }
                else
                {
                    client.close();
                }
                server.close();
                stop = true;
            }
        }
        catch (Exception e)
        {
            System.err.println("\t...unexpected error.");
            e.printStackTrace();
        }
    }

    /**
     * Sends the legacy delete request (SCANTYPE=4) for profileName with reply parsing off; the
     * result is ignored.
     */
    public void deleteProfile()
    {
        if (Debug.DEBUG)
            Debug.TRACE(this, "\nDeleting Profile : " + profileName);
        try
        {
            // DELETE PROFILE
            String post = "SCANTYPE=4&NAME=" + profileName + "\r\n";
            if (true == ShowScanMessage.getHTTPSConnection())
            {
                httpsSendRequest(address, post, false);
            }
            else
            {
                httpSendRequest(address, post, false);
            }
        }
        catch (Exception e)
        {
            System.err.println("deletProfile()" + e.toString());
        }
    }

    /**
     * Sets jsonProfile to the profile name so the send methods take the JSON branch and, with
     * bImg2Db false, send DELETE for /webservices/netscan/v1/profiles/<profileName>. jsonProfile
     * keeps this value afterwards.
     */
    public void deleteProfileMoja()
    {
        if (Debug.DEBUG)
            Debug.TRACE(this, "\nDeleting Profile Moja : " + profileName);
        try
        {
            // DELETE PROFILE
	      	String post = profileName;
	      jsonProfile = profileName;
	            if (true == ShowScanMessage.getHTTPSConnection())
	            {
	                httpsSendRequest(address, post, false);
	            }
	            else
	            {
	                httpSendRequest(address, post, false);
	            }
        }
        catch (Exception e)
        {
            System.err.println("deletProfile()" + e.toString());
        }
    }
    /**
     * Sets the printer family id used to choose the scan post URL.
     */
    public static void setFamilyId(int c)
    {
	// Static, so one value is shared by every ImageServer instance.
	realFamilyId = c;
    }

    public static int getFamilyId()
    {
	return realFamilyId;
    }

  
    /**
     * Bound in StartServer, accepted on in run() and closed by both run() and quit().
     */
    ServerSocket server = null;
    /**
     * The current scanner connection, shared with quit() so it can close it from another thread.
     */
    Socket client = null;
    Thread me = null;
    /**
     * Start of the bind search; after StartServer it holds the port actually bound and advertised
     * to the scanner.
     */
    int listenPort = 9700;
    String settingsPost = "";
    /**
     * Handshake flag: written by the server thread, polled by StartServer.
     */
    volatile boolean listening = false;
    String address = "";
    /**
     * Set by quit(); ends run()'s accept loop.
     */
    boolean closingWindow = false;
    /**
     * Name of the page file being written; openNewFile changes it for each page, and the .conf
     * name is derived from it.
     */
    String storFileName = "";
    String storFileDir = "";
    String originalFileName = "";
    String profileName = "";
    String portRange = "";
    /**
     * Count of page files opened so far; picks the next file suffix and page number.
     */
    int fileSeq = 0;
    /**
     * Last shortcut number parsed from a scanner reply.
     */
    int shortcutnum = 0;

    Scan theGUI = null;
    /**
     * Set by quit(); makes run() return at once if it has not started yet.
     */
    boolean stop = false;
    /**
     * Null until setLocalIp runs; sent to the scanner as the callback address.
     */
    String localIp;

    private static int realFamilyId = 0;
    /**
     * Empty selects the legacy form posts; non-empty selects the webservices JSON endpoints.
     */
    private String jsonProfile;
    /**
     * 1 posts the profile to startScan; any other value, including the default 0, posts to
     * profiles.
     */
    private int scanNowFlag;
}
