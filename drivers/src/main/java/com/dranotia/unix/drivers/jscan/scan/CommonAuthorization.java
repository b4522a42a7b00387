/*
 * Loads the last remembered password from a file under the user's home directory, then prompts for
 * a password and retries the HTTP or HTTPS authorization against the image server until the server
 * stops answering 401 or the user cancels. The password, the remember flag and the prompt message
 * are shared through static state on ShowScanMessage, so the stored password must be set there
 * before the first prompt to prefill it. The password file is deleted as soon as it has been read.
 * It is written again only if the remember flag is still on after the prompt loop.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class prompts for the password and retries the authorization against the image server until it is accepted
 * or the user cancels. A remembered password is read from and written back to the user's password file.
 *
 */
class CommonAuthorization
{
    /**
     * Prompts the user for the password and tries the authorization until the server no longer answers with 401 or
     * the user cancels.
     *
     * @param host address of the image server
     * @param secure a boolean value is a secure connection is needed
     * @param familyID
     * @return int the response of the last prompt
     */
    public int Start(String host, boolean secure, int familyID)
    {
        ResourceBundle pathProps = NlsMgr.getBundle("props.path");
        SystemAction action = new SystemAction();
        String homeDir = "";

        String UserPasswd = "";

        String PassSave = "";
        String productName = "";
        String lshomeCmd = new String(pathProps.getString("path.lshome"));
        boolean initial = true;
        int response = 0;
        // The home directory is the first output line of the lshome command, taken only when the
        // command exits with 0; otherwise it is empty and the path below becomes rooted at "/".
        Vector output = action.execute(lshomeCmd, false);

        homeDir = ((action.getExitValue() == 0) ? ((output.get(0)).toString()) : "");
        productName = pathProps.getString("path.productname");

        // Example: home "/home/u" and product name "scan" give "/home/u/.scan/passwd".
        PassSave = homeDir + "/." + productName + "/passwd";
        File file = new File(PassSave);
        if (file.exists())
        {
            try
            {
                FileInputStream fstream = new FileInputStream(PassSave);
                DataInputStream in = new DataInputStream(fstream);
                
                // Loop through all of the passwords and save the last one.
                while (in.available() != 0)
                {
                    UserPasswd = in.readLine();
                }
                
                // The value is handed over before the prompt, with the remember flag set, so the
                // first prompt starts with it; an empty file leaves it as "".
                ShowScanMessage.setPassword(UserPasswd);
                ShowScanMessage.setRememberPassword(true);
                in.close();
                // The file is removed once read, so a password survives only if the user keeps the
                // remember option on during this run.
                if (file.exists())
                {
                    if (file.delete())
                    {
                        if (Debug.DEBUG)
                        {
                            Debug.TRACE(this, "File deleted successfully");
                        }
                    }
                    else
                    {
                        if (Debug.DEBUG)
                        {
                            Debug.TRACE(this, "File delete failed");
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A read or delete failure is only reported, and the prompt loop still runs,
                // possibly without a prefilled password.
                System.err.println("File input error");
                e.printStackTrace();
            }
        }

        
        if (secure)
        {
            do
            {
                // After a 401 the stored password and remember flag are cleared, so a retry never
                // prefills the rejected value.
                if (!initial)
                {
                    ShowScanMessage.setPassword("");
                    ShowScanMessage.setRememberPassword(false);
                }
                
                ShowScanMessage.setMessage("");
                // The loop condition calls setAuthorization before checking for CANCEL_AUTH, so
                // one request is sent even after a cancel. Any code other than 401 ends the loop,
                // including 0 when the connection failed.
                response = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_SECURE);
                UserPasswd = ShowScanMessage.getPassword();
                initial = false;
            }
            while ((httpsAuth.setAuthorization(host, familyID, UserPasswd) == 401) && (response != ShowScanMessage.CANCEL_AUTH));
        }
        else
        {
            do
            {
                if (!initial)
                {
                    ShowScanMessage.setPassword("");
                    ShowScanMessage.setRememberPassword(false);
                }

                ShowScanMessage.setMessage("");
                response = ShowScanMessage.processError(ShowScanMessage.NOT_AUTHORIZED_UNSECURE);
                UserPasswd = ShowScanMessage.getPassword();
                initial = false;
            }
            while ((httpAuth.setAuthorization(host, familyID, UserPasswd) == 401) && (response != ShowScanMessage.CANCEL_AUTH));
        }
        
        // This reads the flag as left by the user's last prompt, since a retry resets it to false.
        if (ShowScanMessage.getRememberPassword())
        {
            if (file.exists())
            {
                if (file.delete())
                {
                    if (Debug.DEBUG)
                    {
                        Debug.TRACE(this, "File deleted successfully");
                    }
                }
                else
                {
                    if (Debug.DEBUG)
                    {
                        Debug.TRACE(this, "File delete failed");
                    }
                }
            }
            
            FileWriter fw = null;
            BufferedWriter out = null; 
            
            try
            {
                CheckScanner.restrictToOwner(file);
                fw = new FileWriter(PassSave);
                out = new BufferedWriter(fw);
                // The password is written as a single line with no terminator, which the reader
                // above takes as the last line.
                out.write(ShowScanMessage.getPassword());
            }
            catch (IOException e)
            {
                System.err.println("Error saving password");
            }
            finally
            {
                try
                {
                    if (out != null)
                        {
                        out.close();
                        }
                    if (fw != null)
                        {
                        fw.close();
                        }
                }
                catch (IOException ex)
                {
                    System.err.println("Error in closing bufferedwriter out");
                }
            }
            
        }

        // This is the last prompt's response, not the server's status code.
        return response;
    }

    /**
     * Each constructor sets only one transport, so Start's secure argument must match the
     * constructor used.
     */
    public CommonAuthorization(HTTPAuthorization http)
    {
        httpAuth = http;
    }

    public CommonAuthorization(HTTPSAuthorization https)
    {
        httpsAuth = https;
    }

    private HTTPAuthorization httpAuth;
    private HTTPSAuthorization httpsAuth;

}
