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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/*
 * The CheckScanner class is used to verify if the scanner device that the driver
 * is configured to use is a valid scanner. An http connection is made to the       
 * specified IP address and the server response is checked to determine if the
 * device is a network Dranotia device.
 */
class CheckScanner implements Runnable {
    String ip = "";

    String post = "";

    String verify = "";

    int status;
    boolean ScanSecure = false;

    static final int VALID_SCANNER = 100;

    static final int INVALID_IP = 101;

    static final int NOT_COMPATABLE_SCANNER = 102;

    static final int CONNECTION_TIMED_OUT = 103;

    static final int CHECK_AUTHORIZATION = 104;
    static final int CHECK_CERTIFICATION = 105; // Certification verification on Secure Scanner Checkin

    /*
     * Constructor. @ip Scanner IP Address. @post HTTP Post data. @verify    
     * string used to verify that the scanner is of type Dranotia.
     */
    public CheckScanner(String ip, String post, String verify) {
        this.ip = ip;
        this.post = post;
        this.verify = verify;
    }

    public void setStatus(int val) {
        status = val;
    }

    public int getStatus() {
        return status;
    }

    public boolean getOemFromScanner(String ip, boolean scanSecure) {
        String oem = "";
        ResourceBundle prbLabels = null;
        prbLabels = NlsMgr.getBundle("props.LabelScan");
        oem = prbLabels.getString("Label.Common.OEM");
        String port = "443";
        String keystorefile = "";
        String keystorepassword = "changeit";
        ResourceBundle pathProps = NlsMgr.getBundle("props.path");
        SystemAction action = new SystemAction();
        String homeDir = "";
        String productName = "";
        String lshomeCmd = new String(pathProps.getString("path.lshome"));
        // Prior to querying the scanner, set the keystore filename in case the scanner
        // needs to communicate via https.
        Vector output = action.execute(lshomeCmd, false);
        homeDir = (action.getExitValue() == 0) ? output.get(0).toString() : "";
        productName = pathProps.getString("path.productname");
        keystorefile = homeDir + "/." + productName + "/keystore";
        boolean newCert = false;

        if (Debug.DEBUG) {
            Debug.TRACE(this, "\n OEM in properties file= [" + oem + "]");
        }

        int scanType = 0;

        if (oem.equalsIgnoreCase("ALL")) {
            return true;
        }

        if (scanSecure) {
            try {
                ScannerCertificateManager certManager = new ScannerCertificateManager(keystorefile, keystorepassword,
                        ip, port);
                JImgSvrSignalHandler.install("INT", certManager);
                JImgSvrSignalHandler.install("TERM", certManager);
                URL url = new URL("https://" + ip);
                certManager.Initialize();
                // Check if a trusted cert (either default or custom cert) is already installed
                if (!certManager.ConnectDefaultTM() && !certManager.ConnectCustomTM()) {
                    // Only add the certificate if it is not already in the keystore
                    certManager.AddCertificateToKeyStore();
                    newCert = true;
                }
                System.setProperty("javax.net.ssl.trustStore", keystorefile);
                System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
                // end section which adds key to trusted Certificates list
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                HostnameVerifier verifier = new ScannerHostnameVerifier();
                connection.setHostnameVerifier(verifier);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataInputStream reader = new DataInputStream(connection.getInputStream());
                connection.getContent();
                // remove the entry we just added to the trust store
                if (newCert && !ShowScanMessage.getSaveCert()) {
                    certManager.RmCertificateFromKeyStore();
                }
                if ((oem.indexOf("generic") >= 0) || (oem.indexOf("Generic") >= 0)) {
                    scanType = 0;
                }
                if ((oem.indexOf("dranotia") >= 0) || (oem.indexOf("Dranotia") >= 0)) {
                    scanType = 1;
                }
                if ((oem.indexOf("dell") >= 0) || (oem.indexOf("Dell") >= 0)) {
                    scanType = 2;
                }

                String strRegex2 = ".*< *[tT][iI][tT][lL][eE] *> *Dranotia.*";
                String strRegex3 = ".*< *[tT][iI][tT][lL][eE] *> *Dell.*";
                String strRegex4 = ".*< *[tT][iI][tT][lL][eE] *> *.*";
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (Debug.DEBUG) {
                        Debug.TRACE(this, "line is equals == " + line);
                    }

                    if (line.matches(strRegex4)) // matches <title>.*</title>
                    {
                        if (Debug.DEBUG) {
                            Debug.TRACE(this, "\nTITLE FOUND");
                        }
                        switch (scanType) {
                            case 0: // generic
                                if ((line.matches(strRegex2) == true) || (line.matches(strRegex3) == true)) {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "Using generic driver on non generic machine\n");
                                    }
                                    reader.close();
                                    return false;
                                } else {
                                    reader.close();
                                    return true;
                                }
                            case 1: // dranotia
                                if (line.matches(strRegex2) == true) {
                                    reader.close();
                                    return true;
                                } else {
                                    reader.close();
                                    return false;
                                }
                            case 2: // dell
                                if (line.matches(strRegex3) == true) {
                                    reader.close();
                                    return true;
                                } else {
                                    reader.close();
                                    return false;
                                }
                            default:
                                break;
                        }
                    }
                }
                reader.close();
                if (scanType == 0) // on generic can scan any type of MFP
                {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                if (Debug.DEBUG) {
                    Debug.TRACE(this, "\nProblem in finding OEM from Scanner.");
                }
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                URL url = new URL("http://" + ip);
                if (Debug.DEBUG) {
                    Debug.TRACE(this, "\n Url = [" + ip + "]");
                }

                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);

                DataInputStream reader = new DataInputStream(connection.getInputStream());
                connection.getContent();

                if ((oem.indexOf("generic") >= 0) || (oem.indexOf("Generic") >= 0)) {
                    scanType = 0;
                }
                if ((oem.indexOf("dranotia") >= 0) || (oem.indexOf("Dranotia") >= 0)) {
                    scanType = 1;
                }
                if ((oem.indexOf("dell") >= 0) || (oem.indexOf("Dell") >= 0)) {
                    scanType = 2;
                }

                String strRegex2 = ".*< *[tT][iI][tT][lL][eE] *> *Dranotia.*";
                String strRegex3 = ".*< *[tT][iI][tT][lL][eE] *> *Dell.*";
                String strRegex4 = ".*< *[tT][iI][tT][lL][eE] *> *.*";
                String line = "";

                while ((line = reader.readLine()) != null) {
                    if (Debug.DEBUG) {
                        Debug.TRACE(this, "line is equals == " + line);
                    }

                    if (line.matches(strRegex4)) // matches <title>.*</title>
                    {
                        if (Debug.DEBUG) {
                            Debug.TRACE(this, "\nTITLE FOUND");
                        }

                        switch (scanType) {
                            case 0: // generic
                                if ((line.matches(strRegex2) == true) || (line.matches(strRegex3) == true)) {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "Using generic driver on non generic machine\n");
                                    }
                                    reader.close();
                                    return false;
                                } else {
                                    reader.close();
                                    return true;
                                }
                            case 1: // dranotia
                                if (line.matches(strRegex2) == true) {
                                    reader.close();
                                    return true;
                                } else {
                                    reader.close();
                                    return false;
                                }
                            case 2: // dell
                                if (line.matches(strRegex3) == true) {
                                    reader.close();
                                    return true;
                                } else {
                                    reader.close();
                                    return false;
                                }
                            default:
                                break;
                        }
                    }
                }
                reader.close();
                if (scanType == 0) // on generic can scan any type of MFP
                {
                    return true;
                } else {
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

    public void setFamily(DataInputStream reader) {
        boolean familyIdFound = false;
        try {
            String[] families = verify.split(",");
            String s2 = "";
            while ((s2 = reader.readLine()) != null) {
                if (s2.indexOf("FAMILY=") >= 0) // get only the lines with "FAMILY=" in them
                {
                    for (int k = 0; k < families.length; k++) {
                        if (s2.equalsIgnoreCase("FAMILY=" + families[k])) {
                            familyIdFound = true;
                            ImageServer.setFamilyId(Integer.parseInt(families[k]));
                            k = families.length;
                            if (Debug.DEBUG) {
                                Debug.TRACE(this, "\n ScannerFamily: " + s2);
                            }

                            if (getOemFromScanner(ip, ScanSecure))
                                setStatus(CHECK_AUTHORIZATION);
                            else
                                setStatus(NOT_COMPATABLE_SCANNER);
                        }
                    }
                } else if (s2.indexOf("\"lddFamilyId\":") >= 0) {
                    familyIdFound = true;
                    int id = 0; // unknown/unidentified family id
                    int i = s2.indexOf("\"lddFamilyId\":");
                    // validate ending position
                    int j = s2.indexOf(',', i);
                    if (-1 == j)
                        j = s2.indexOf('}', i);
                    if (-1 != j) {
                        String temp = "\"lddFamilyId\"=";
                        i += temp.length();

                        temp = s2.substring(i, j);
                        id = new Integer(temp.trim());
                    }
                    ImageServer.setFamilyId(id);

                    if (getOemFromScanner(ip, ScanSecure)) {
                        setStatus(CHECK_AUTHORIZATION);
                    } else {
                        setStatus(NOT_COMPATABLE_SCANNER);
                    }
                }
            }

            if (!familyIdFound) {
                ImageServer.setFamilyId(0);
                setStatus(NOT_COMPATABLE_SCANNER);
                System.err.println("No family ID found");
            }
        } catch (Exception excption) {
            // Since we get an exception we can conclude that the scanner configuration is invalid.
            // Same msg displayed in the properties notification popup.
            setStatus(INVALID_IP);
            System.err.println("CheckScannerError 5:" + excption.getMessage());

        }
    }

    @Override
    public void run() {
        boolean newCert = false;
        // URL verification requires that the key used in the connection is
        // either in the default
        // trust manager installed by the JVM OR in a custom trust manager.
        // The code
        // below installs the received key in the custom trust manager
        // only if there is
        // no certificates installed to allow HTTPS connections with the
        // scanner. After the URL connection
        // the key is removed from the custom trust manager to minimize the
        // number of keys installed.
        // this code does not check to see if the key is invalid, it just pulls
        // the key from the scanner and installs it.
        // Get the key file path information for HTTPS Connections.
        String port = "443";
        String keystorefile = "";
        String keystorepassword = "changeit";
        ResourceBundle pathProps = NlsMgr.getBundle("props.path");
        SystemAction action = new SystemAction();
        String homeDir = "";
        String productName = "";
        String lshomeCmd = new String(pathProps.getString("path.lshome"));
        boolean credential = false;
        boolean certificate = false;
        Vector output = null;
        // Prior to querying the scanner, set the keystore filename in case the
        // scanner
        // needs to communicate via https.
        output = action.execute(lshomeCmd, false);
        homeDir = (action.getExitValue() == 0) ? output.get(0).toString() : "";
        productName = pathProps.getString("path.productname");
        keystorefile = homeDir + "/." + productName + "/keystore";
        // End validation on HTTPS Connections.

        if (Debug.DEBUG) {
            Debug.TRACE(this, "\nsendRequest[SCANNER] :" + ip);
            Debug.TRACE(this, "\nsendRequest[POST]: " + post);
        }

        try {
            URL url = new URL("http://" + ip + "/" + post);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            if (connection.getResponseCode() == 401) {
                String userPasswd = "";
                boolean initial = true;
                int response = 0;
                int con_response_code = 0;

                homeDir = (action.getExitValue() == 0) ? output.get(0).toString() : "";
                productName = pathProps.getString("path.productname");

                String PassSave = homeDir + "/." + productName + "/passwd";
                File file = new File(PassSave);
                // Sets password to the saved password.
                if (file.exists()) {
                    try {
                        FileInputStream fstream = new FileInputStream(PassSave);

                        DataInputStream in = new DataInputStream(fstream);

                        while (in.available() != 0) {
                            userPasswd = in.readLine();
                        }
                        ShowScanMessage.setPassword(userPasswd);
                        ShowScanMessage.setRememberPassword(true);
                        in.close();
                        if (file.exists()) {
                            if (file.delete()) {
                                if (Debug.DEBUG) {
                                    Debug.TRACE(this, "File deleted successfully");
                                }
                            } else {
                                if (Debug.DEBUG) {
                                    Debug.TRACE(this, "File delete failed");
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.err.println("File input error");
                    }
                }
                ShowScanMessage.setCredential(true);

                // call HTTPSAuthorization
                try {
                    ScannerCertificateManager certManager = new ScannerCertificateManager(keystorefile, keystorepassword,
                            ip, port);
                    HTTPSAuthorization httpsAuthorization = new HTTPSAuthorization(certManager, keystorefile);
                    JImgSvrSignalHandler.install("INT", certManager);
                    JImgSvrSignalHandler.install("TERM", certManager);
                    newCert = httpsAuthorization.Initialize(ip);
                    if (httpsAuthorization.Connect()) {
                        if (httpsAuthorization.GetCertificate()) {
                            ShowScanMessage.setHTTPSConnection(true);
                        }

                        if (newCert) {
                            ShowScanMessage.setMessage("");
                            setStatus(CHECK_CERTIFICATION);
                            if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
                                httpsAuthorization.Disconnect();
                                System.exit(1);
                            }
                        }
                        ScanSecure = true;
                        certificate = true;
                        while (true) {
                            if (initial == false) {
                                ShowScanMessage.setPassword("");
                                ShowScanMessage.setRememberPassword(false);
                            }
                            ShowScanMessage.setMessage("");
                            setStatus(CHECK_AUTHORIZATION);
                            response = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);
                            userPasswd = ShowScanMessage.getPassword();
                            initial = false;

                            URL con_url = new URL("https://" + ip + ":" + "443" + "/" + post);
                            System.setProperty("javax.net.ssl.trustStore", keystorefile);
                            System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
                            HttpsURLConnection conConnection = (HttpsURLConnection) con_url.openConnection();
                            HostnameVerifier verifier = new ScannerHostnameVerifier();
                            conConnection.setHostnameVerifier(verifier);
                            conConnection.setDoOutput(true);
                            conConnection.setDoInput(true);
                            conConnection.setUseCaches(false);
                            conConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            conConnection.setRequestProperty("Authorization", "Basic " + userPasswd);
                            DataOutputStream conWriter = new DataOutputStream(conConnection.getOutputStream());
                            con_response_code = conConnection.getResponseCode();
                            conConnection.disconnect();
                            conWriter.close();

                            if (con_response_code != 401 || response == ShowScanMessage.CANCEL_AUTH)
                                break;
                        }
                        // If we added keys then remove the keys from the custom
                        // trust manager at this point
                        if (newCert && !ShowScanMessage.getSaveCert()) {
                            httpsAuthorization.Disconnect();
                        }

                        if (ShowScanMessage.getRememberPassword()) {
                            if (file.exists()) {
                                if (file.delete()) {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File deleted successfully");
                                    }
                                } else {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File delete failed");
                                    }
                                }
                            }
                            FileWriter fw = null;
                            BufferedWriter out = null;
                            try {
                                fw = new FileWriter(PassSave);
                                out = new BufferedWriter(fw);
                                out.write(ShowScanMessage.getPassword());
                            } catch (IOException e) {
                                System.err.println("Error saving password");
                            } finally {
                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != fw) {
                                        fw.close();
                                    }
                                } catch (IOException ex) {
                                    System.err.println("Error in closing bufferedwriter out");
                                }
                            }
                        }

                        if (response == ShowScanMessage.CANCEL_AUTH) {
                            System.exit(1);
                            return;
                        }

                        // Start 2nd gen ID code section HTTPS
                        // URL verification requires that the key used in the
                        // connection is either in the default trust manager installed by the JVM OR
                        // in a custom trust manager.
                        // The code below installs the received key in the custom
                        // trust manager only if
                        // there is no certificates installed to allow HTTPS
                        // connections with the scanner. After the URL connection
                        // the key is removed from the custom trust manager so
                        // the custom trust manager does not
                        // become cluttered.
                        // We just check to see if the key is invalid or not and
                        // not validate the information in the cert.

                        certManager = new ScannerCertificateManager(keystorefile, keystorepassword, ip, port);
                        JImgSvrSignalHandler.install("INT", certManager);
                        JImgSvrSignalHandler.install("TERM", certManager);

                        if (Debug.DEBUG) {
                            Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
                            Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
                        }

                        int rtn_code = -1;
                        boolean done = false;

                        URL con_url1 = new URL("https://" + ip + ":" + "443" + "/" + post);
                        certManager.Initialize();
                        if (!certManager.ConnectDefaultTM() && !certManager.ConnectCustomTM()) {
                            // Only add the certificate if it is not already in
                            // the keystore
                            certManager.AddCertificateToKeyStore();
                            newCert = true;
                        }
                        System.setProperty("javax.net.ssl.trustStore", keystorefile);
                        System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);

                        HttpsURLConnection conConnection1 = (HttpsURLConnection) con_url1.openConnection();
                        HostnameVerifier verifier1 = new ScannerHostnameVerifier();
                        conConnection1.setHostnameVerifier(verifier1);
                        conConnection1.setDoOutput(true);
                        conConnection1.setDoInput(true);
                        conConnection1.setUseCaches(false);
                        conConnection1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conConnection1.setRequestProperty("Authorization", "Basic " + userPasswd);

                        DataInputStream conReader = new DataInputStream(conConnection1.getInputStream());

                        conConnection1.getContent();

                        if (newCert && !ShowScanMessage.getSaveCert()) {
                            certManager.RmCertificateFromKeyStore();
                        }

                        setFamily(conReader);
                        conReader.close();
                        credential = true;

                    }

                    else {
                        ScanSecure = false;
                        while (true) {
                            if (initial == false) {
                                ShowScanMessage.setPassword("");
                                ShowScanMessage.setRememberPassword(false);
                            }
                            ShowScanMessage.setMessage("");
                            setStatus(CHECK_AUTHORIZATION);
                            response = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_UNSECURE);
                            userPasswd = ShowScanMessage.getPassword();
                            initial = false;
                            //HTTP Authorization Check

                            try {
                                URL con_url = new URL("http://" + ip + "/" + post);
                                HttpURLConnection conConnection = (HttpURLConnection) con_url.openConnection();
                                conConnection.setDoOutput(true);
                                conConnection.setDoInput(true);
                                conConnection.setUseCaches(false);
                                conConnection.setRequestProperty("Content-Type",
                                        "application/x-www-form-urlencoded");
                                conConnection.setRequestProperty("Authorization", "Basic " + userPasswd);
                                DataOutputStream conWriter = new DataOutputStream(conConnection.getOutputStream());

                                con_response_code = conConnection.getResponseCode();
                                conConnection.disconnect();
                                conWriter.close();
                            }catch(Exception conException){
                                if(Debug.DEBUG){
                                    Debug.TRACE(this,"\nAuthorization Failed");
                                    conException.printStackTrace();
                                }
                            }
                            if (con_response_code != 401 || response == ShowScanMessage.CANCEL_AUTH)
                                break;
                        }
                        if (ShowScanMessage.getRememberPassword()) {
                            if (file.exists()) {
                                if (file.delete()) {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File deleted successfully");
                                    }
                                } else {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File delete failed");
                                    }
                                }
                            }
                            FileWriter fw = null;
                            BufferedWriter out = null;
                            try {
                                fw = new FileWriter(PassSave);
                                out = new BufferedWriter(fw);
                                out.write(ShowScanMessage.getPassword());
                            } catch (IOException e) {
                                System.err.println("Error saving password");
                            } finally {
                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != fw) {
                                        fw.close();
                                    }
                                } catch (IOException ex) {
                                    System.err.println("Error in closing bufferedwriter out");
                                }
                            }
                        }

                    }

                    if (response == ShowScanMessage.CANCEL_AUTH) {
                        System.exit(1);
                        return;
                    }
                    // The secure branch has read the family over HTTPS already.
                    if (!ScanSecure) {
                        URL con_url = new URL("http://" + ip + "/" + post);
                        HttpURLConnection conConnection = (HttpURLConnection) con_url.openConnection();
                        conConnection.setDoOutput(true);
                        conConnection.setDoInput(true);
                        conConnection.setUseCaches(false);
                        conConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conConnection.setRequestProperty("Authorization", "Basic " + userPasswd);
                        DataInputStream conReader = new DataInputStream(conConnection.getInputStream());

                        conConnection.getContent();
                        setFamily(conReader);
                        conReader.close();
                    }

                    credential = true;

                } catch (Exception failure) {
                    // Since we get an exception we can conclude that the scanner
                    // configuration is invalid.
                    // Same msg displayed in the properties notification popup.
                    setStatus(INVALID_IP);
                    System.err.println("CheckScannerError 5:" + failure.getMessage());
                }
            } else {
                DataInputStream reader = new DataInputStream(connection.getInputStream());
                connection.getContent();
                setFamily(reader);
                reader.close();
            }
            int familyID = ImageServer.getFamilyId();
            if (familyID == 0){
                setStatus(NOT_COMPATABLE_SCANNER);
                System.err.println("No family ID found");
                return;
            }
            HTTPAuthorization httpAuthorization = new HTTPAuthorization();
            if (httpAuthorization.getResponseCode(ip, familyID) == 401) {
                ShowScanMessage.setCredential(true);
                // call HTTPSAuthorization
                try {
                    ScannerCertificateManager certManager = new ScannerCertificateManager(keystorefile, keystorepassword,
                            ip, port);
                    HTTPSAuthorization httpsAuthorization = new HTTPSAuthorization(certManager, keystorefile);
                    JImgSvrSignalHandler.install("INT", certManager);
                    JImgSvrSignalHandler.install("TERM", certManager);
                    newCert = httpsAuthorization.Initialize(ip);
                    if (httpsAuthorization.Connect()) {
                        if (httpsAuthorization.GetCertificate()) {
                            ShowScanMessage.setHTTPSConnection(true);
                        }
                        if(!certificate){
                            if (newCert) {
                                ShowScanMessage.setMessage("");
                                setStatus(CHECK_CERTIFICATION);
                                if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
                                    httpsAuthorization.Disconnect();
                                    System.exit(1);
                                }
                            }
                        }
                        ScanSecure = true;
                        if(!credential){
                            setStatus(CHECK_AUTHORIZATION);
                            //pass ip value to CommonAuthorization
                            CommonAuthorization commonAuth = new CommonAuthorization(httpsAuthorization);
                            int response = commonAuth.Start(ip, ScanSecure, familyID);
                            // If we added keys then remove the keys from the custom trust manager at this point
                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                httpsAuthorization.Disconnect();
                            }
                            if(response == ShowScanMessage.CANCEL_AUTH){
                                System.exit(1);
                                return;
                            }
                        }else{
                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                httpsAuthorization.Disconnect();
                            }
                        }
                    } else {
                         ScanSecure = false;
                         if(!credential){
                            setStatus(CHECK_AUTHORIZATION);
                            CommonAuthorization commonAuth = new CommonAuthorization(httpAuthorization);
                            int response = commonAuth.Start(ip, ScanSecure, familyID);
                            if(response == ShowScanMessage.CANCEL_AUTH){
                                System.exit(1);
                                return;
                            }
                         }
                    }
                }  catch (Exception failure) {
                    // Since we get an exception we can conclude that the scanner
                    // configuration is invalid.
                    // Same msg displayed in the properties notification popup.
                    setStatus(INVALID_IP);
                    System.err.println("CheckScannerError 1:" + failure.getMessage());
                }
            }
            if ((getStatus() != NOT_COMPATABLE_SCANNER) && (getStatus() != INVALID_IP)) {
                setStatus(VALID_SCANNER);
            }
            return;
        } catch (FileNotFoundException fne) {
            // May indicate the address was valid, but the scanner is not of type
            // Dranotia.
            setStatus(NOT_COMPATABLE_SCANNER);
            return;
            // since we got a connection refused when trying http try https.
            // We use https only for 2nd Gen IDs.
            // If the host fails to connect then an exception is generated and
            // we will return the invalid ip status code.
        } catch (ConnectException cne) {
            ScanSecure = true;
            try {
                // URL verification requires that the key used in the connection
                // is either in the default trust manager installed by the JVM OR in a custom
                // trust manager. The code below
                // installs the received key in the custom trust manager
                // only if there is no certificates installed to allow
                // HTTPS connections with the
                // scanner. We only add the certificate in the custom trust
                // manager if there is not a certificate already, otherwise we
                // would be double connecting and putting multiples of the same
                // key into custom trust manager and
                // defeat the purpose of checking to see if we have a certs
                // installed.
                // We just check to see if the key is invalid or not and not
                // validate the information in the cert.
                ScannerCertificateManager certManager = new ScannerCertificateManager(keystorefile, keystorepassword,
                        ip, port);
                JImgSvrSignalHandler.install("INT", certManager);
                JImgSvrSignalHandler.install("TERM", certManager);

                if (Debug.DEBUG) {
                    Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
                    Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
                }

                int rtn_code = -1;
                boolean done = false;
                newCert = false;

                URL url = new URL("https://" + ip + ":" + "443" + "/" + post);
                certManager.Initialize();
                if (!certManager.ConnectDefaultTM() && !certManager.ConnectCustomTM()) {
                    // Only add the certificate if it is not already in the
                    // keystore
                    certManager.AddCertificateToKeyStore();
                    newCert = true;
                }

                System.setProperty("javax.net.ssl.trustStore", keystorefile);
                System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                HostnameVerifier verifier = new ScannerHostnameVerifier();
                connection.setHostnameVerifier(verifier);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (connection.getResponseCode() == 401) {
                    String userPasswd = "";
                    boolean initial = true;
                    int response = 0;
                    int con_response_code = 0;

                    homeDir = (action.getExitValue() == 0) ? output.get(0).toString() : "";
                    productName = pathProps.getString("path.productname");

                    String PassSave = homeDir + "/." + productName + "/passwd";

                    File file = new File(PassSave);

                    // Sets password to the saved password.
                    if (file.exists()) {
                        try {
                            FileInputStream fstream = new FileInputStream(PassSave);

                            DataInputStream in = new DataInputStream(fstream);

                            while (in.available() != 0) {
                                userPasswd = in.readLine();
                            }
                            ShowScanMessage.setPassword(userPasswd);
                            ShowScanMessage.setRememberPassword(true);
                            in.close();

                            if (file.exists()) {
                                if (file.delete()) {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File deleted successfully");
                                    }
                                } else {
                                    if (Debug.DEBUG) {
                                        Debug.TRACE(this, "File delete failed");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            System.err.println("File input error");
                        }
                    }
                    ShowScanMessage.setCredential(true);

                    // If we added keys then remove the keys from the custom
                    // trust manager at this point
                    if (newCert && !ShowScanMessage.getSaveCert()) {
                        certManager.RmCertificateFromKeyStore();
                    }

                    // Start 2nd gen ID code section
                    // URL verification requires that the key used in the
                    // connection is either in the default trust manager
                    // installed by the JVM OR in
                    // a custom trust manager. The code below
                    // installs the received key in the custom trust manager
                    // only if there is no certificates
                    // installed to allow HTTPS connections with the
                    // scanner. After the URL connection the key is removed from
                    // the custom trust manager so the custom trust manager does not
                    // become cluttered.
                    // We just check to see if the key is invalid or not and not
                    // validate the information in the cert.

                    try {

                        certManager = new ScannerCertificateManager(keystorefile, keystorepassword, ip, port);
                        HTTPSAuthorization httpsAuthorization = new HTTPSAuthorization(certManager, keystorefile);

                        JImgSvrSignalHandler.install("INT", certManager);
                        JImgSvrSignalHandler.install("TERM", certManager);
                        newCert = httpsAuthorization.Initialize(ip);
                        if (httpsAuthorization.Connect()) {
                            if (httpsAuthorization.GetCertificate()) {
                                ShowScanMessage.setHTTPSConnection(true);
                            }

                            if (newCert) {
                                ShowScanMessage.setMessage("");
                                setStatus(CHECK_CERTIFICATION);
                                if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
                                    httpsAuthorization.Disconnect();
                                    System.exit(1);
                                }
                            }
                            ScanSecure = true;
                            certificate = true;
                            while (true) {
                                if (initial == false) {
                                    ShowScanMessage.setPassword("");
                                    ShowScanMessage.setRememberPassword(false);
                                }
                                ShowScanMessage.setMessage("");
                                setStatus(CHECK_AUTHORIZATION);
                                response = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);
                                userPasswd = ShowScanMessage.getPassword();
                                initial = false;

                                URL con_url = new URL("https://" + ip + ":" + "443" + "/" + post);
                                System.setProperty("javax.net.ssl.trustStore", keystorefile);
                                System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
                                HttpsURLConnection conConnection = (HttpsURLConnection) con_url.openConnection();
                                verifier = new ScannerHostnameVerifier();
                                conConnection.setHostnameVerifier(verifier);
                                conConnection.setDoOutput(true);
                                conConnection.setDoInput(true);
                                conConnection.setUseCaches(false);
                                conConnection.setRequestProperty("Content-Type",
                                        "application/x-www-form-urlencoded");
                                conConnection.setRequestProperty("Authorization", "Basic " + userPasswd);
                                DataOutputStream conWriter = new DataOutputStream(conConnection.getOutputStream());

                                con_response_code = conConnection.getResponseCode();
                                conConnection.disconnect();
                                conWriter.close();

                                if (con_response_code != 401 || response == ShowScanMessage.CANCEL_AUTH)
                                    break;
                            }
                            // If we added keys then remove the keys from the
                            // custom trust manager at this point
                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                httpsAuthorization.Disconnect();
                            }
                            if (ShowScanMessage.getRememberPassword()) {
                                if (file.exists()) {
                                    if (file.delete()) {
                                        if (Debug.DEBUG) {
                                            Debug.TRACE(this, "File deleted successfully");
                                        }
                                    } else {
                                        if (Debug.DEBUG) {
                                            Debug.TRACE(this, "File delete failed");
                                        }
                                    }
                                }
                                FileWriter fw = null;
                                BufferedWriter out = null;
                                try {
                                    fw = new FileWriter(PassSave);
                                    out = new BufferedWriter(fw);
                                    out.write(ShowScanMessage.getPassword());
                                } catch (IOException e) {
                                    System.err.println("Error saving password");
                                } finally {
                                    try {
                                        if (null != out) {
                                            out.close();
                                        }
                                        if (null != fw) {
                                            fw.close();
                                        }
                                    } catch (IOException ex) {
                                        System.err.println("Error in closing bufferedwriter out");
                                    }
                                }
                            }

                            if (response == ShowScanMessage.CANCEL_AUTH) {
                                System.exit(1);
                                return;
                            }

                            // Start 2nd gen ID code section
                            // URL verification requires that the key used in
                            // the connection is either in the default trust
                            // manager installed by the JVM OR in a
                            // custom trust manager. The code
                            // below installs the received key in the custom trust
                            // manager only if there is no
                            // certificates installed to allow HTTPS connections
                            // with the
                            // scanner. After the URL connection the key is
                            // removed from the custom trust manager so the
                            // custom trust manager does not
                            // become cluttered.
                            // We just check to see if the key is invalid or
                            // not
                            // and
                            // not validate the information in the cert.
                            certManager = new ScannerCertificateManager(keystorefile, keystorepassword, ip, port);
                            JImgSvrSignalHandler.install("INT", certManager);
                            JImgSvrSignalHandler.install("TERM", certManager);

                            if (Debug.DEBUG) {
                                Debug.TRACE(this, "\nsendRequestHTTPS[SCANNER] :" + ip);
                                Debug.TRACE(this, "\nsendRequestHTTPS[POST]: " + post);
                            }

                            rtn_code = -1;
                            done = false;

                            URL con_url1 = new URL("https://" + ip + ":" + "443" + "/" + post);
                            certManager.Initialize();
                            if (!certManager.ConnectDefaultTM() && !certManager.ConnectCustomTM()) {
                                // Only add the certificate if it is not already
                                // in the keystore
                                certManager.AddCertificateToKeyStore();
                                newCert = true;
                            }
                            System.setProperty("javax.net.ssl.trustStore", keystorefile);
                            System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);

                            HttpsURLConnection conConnection1 = (HttpsURLConnection) con_url1.openConnection();
                            verifier = new ScannerHostnameVerifier();
                            conConnection1.setHostnameVerifier(verifier);
                            conConnection1.setDoOutput(true);
                            conConnection1.setDoInput(true);
                            conConnection1.setUseCaches(false);
                            conConnection1.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");
                            conConnection1.setRequestProperty("Authorization", "Basic " + userPasswd);

                            DataInputStream conReader = new DataInputStream(conConnection1.getInputStream());

                            conConnection1.getContent();

                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                certManager.RmCertificateFromKeyStore();
                            }

                            setFamily(conReader);
                            conReader.close();
                            credential = true;

                        }
                    } catch (Exception failure) {
                        // Since we get an exception we can conclude that the scanner configuration is invalid.
                        // Same msg displayed in the properties notification popup.
                        setStatus(INVALID_IP);
                        System.err.println("CheckScannerError 1:" + failure.getMessage());
                    }
                } else {
                    DataInputStream reader1 = new DataInputStream(connection.getInputStream());
                    connection.getContent();
                    // remove the entry we just added to the trust store
                    if (newCert && !ShowScanMessage.getSaveCert()) {
                        certManager.RmCertificateFromKeyStore();
                    }

                    setFamily(reader1);
                    reader1.close();
                }

                HTTPSAuthorization httpsAuthorization = new HTTPSAuthorization(certManager, keystorefile);
                newCert = httpsAuthorization.Initialize(ip);
                if (httpsAuthorization.Connect()) {
                    if (httpsAuthorization.GetCertificate()) {
                        ShowScanMessage.setHTTPSConnection(true);
                    }
                    if (!certificate && newCert) {
                        ShowScanMessage.setMessage("");
                        setStatus(CHECK_CERTIFICATION);
                        if (ShowScanMessage.processError(ShowScanMessage.NOT_TRUSTED_SITE) == ShowScanMessage.CERTIFICATE_NOT_ACCEPTED) {
                            httpsAuthorization.Disconnect();
                            System.exit(1);
                        }
                    }

                    ScanSecure = true;
                    if (!credential) {
                        int familyID = ImageServer.getFamilyId();
                        if (httpsAuthorization.getResponseCode(ip, familyID) == 401) {
                            ShowScanMessage.setCredential(true);
                            CommonAuthorization commonAuth = new CommonAuthorization(httpsAuthorization);
                            int response = commonAuth.Start(ip, ScanSecure, familyID);
                            // If we added keys then remove the keys from the custom trust manager at this point
                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                httpsAuthorization.Disconnect();
                            }
                            if (response == ShowScanMessage.CANCEL_AUTH) {
                                System.exit(1);
                                return;
                            }
                        } else {
                            // If we added keys then remove the keys from the custom trust manager at this point
                            if (newCert && !ShowScanMessage.getSaveCert()) {
                                httpsAuthorization.Disconnect();
                            }
                        }
                    }
                }
                // If we added keys then remove the keys from the custom trust
                // manager at this point
                if (newCert && !ShowScanMessage.getSaveCert()) {
                    httpsAuthorization.Disconnect();
                }
                if ((getStatus() != NOT_COMPATABLE_SCANNER) && (getStatus() != INVALID_IP)) {
                    setStatus(VALID_SCANNER);
                }
                return;

            } catch (FileNotFoundException fne_https) {
                // May indicate the address was valid, but the scanner is not
                // of type
                // Dranotia.
                setStatus(NOT_COMPATABLE_SCANNER);
                return;
            } catch (ConnectException cne_https) {
                // You might expect to receive a NOT_COMPATABLE_SCANNER here,
                // except you get an exception when you try to
                // connect to one of the devices that do not support 2nd gen ID.
                setStatus(NOT_COMPATABLE_SCANNER);
                return;
            } catch (UnknownHostException e_https) {
                // we let other new exceptions which we do not understand fall
                // through to the else
                setStatus(INVALID_IP);
                return;
            } catch (NoRouteToHostException nre_https) {
                setStatus(CONNECTION_TIMED_OUT);
                return;

            } catch (SocketException se_https) {
                // This error is thrown if the user changes their adrress on
                // the control panel scanner configuration window.
                setStatus(INVALID_IP);
                return;
            } catch (Exception exception_https) {
                // Since we get an exception we can conclude that the scanner
                // configuration is invalid.
                // Same msg displayed in the properties notification popup.
                setStatus(INVALID_IP);
                System.err.println("CheckScannerError 2:" + exception_https.getMessage());
                return;
            }

        } catch (UnknownHostException e) {
            setStatus(INVALID_IP);
            return;
        } catch (NoRouteToHostException nre) {
            setStatus(CONNECTION_TIMED_OUT);
            return;
        } catch (SocketException se) {
            // This error is thrown if the user changes their adrress on the
            // control panel scanner configuration window.
            setStatus(INVALID_IP);
            return;
        } catch (Exception exception) {
            // Since we get an exception we can conclude that the scanner
            // configuration is invalid.
            // Same msg displayed in the properties notification popup.
            setStatus(INVALID_IP);
            System.err.println("CheckScannerError 3:" + exception.getMessage());
            return;
        }
    }
}
