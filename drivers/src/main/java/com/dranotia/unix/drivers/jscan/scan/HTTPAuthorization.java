package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class when called will try to do a HTTP connection to the image server.
 *
 */
class HTTPAuthorization
{
    public HTTPAuthorization()
    {
    }

    /**
     * This function will initially try to do a connection. If it does not get a response code then it will return 0
     *
     * @param host address of the image server
     * @return int the return code. If it does not response with a valid response code ie 200, it will return 0
     */
    public int getResponseCode(String host, int familyID)
    {
        HttpURLConnection urlconnection;
        int response_code = 0;

        try
        {
            URL url = ImageServer.getScanPostUrl(familyID, "http://" + host);

            urlconnection = (HttpURLConnection)(url.openConnection());
            urlconnection.setDoOutput(true);
            urlconnection.setDoInput(true);
            urlconnection.setUseCaches(false);
            urlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream dataoutputstream = new DataOutputStream(urlconnection.getOutputStream());
            response_code = urlconnection.getResponseCode();
            urlconnection.disconnect();
            dataoutputstream.close();
            
            return response_code;
        }
        catch (Exception exception)
        {
            if (Debug.DEBUG)
            {
                Debug.TRACE(this, "\nInitial Post Attempt Failed");
                exception.printStackTrace();
            }
        }
        return response_code;
    }
    /**
     * This method will be called by the CommonAuthorization.java from Start() with the user provided password
     *
     * @param host address of the image server
     * @param UserPasswd credentials sent in the Basic authorization header
     * @param familyID
     * @return int the response code of the server, or 0 if the connection failed
     */
    public int setAuthorization(String host, int familyID, String UserPasswd)
    {
        HttpURLConnection urlconnection = null;
        DataOutputStream dataoutputstream = null;
        int response_code = 0;

        try
        {
            URL url = ImageServer.getScanPostUrl(familyID, "http://" + host);

            urlconnection = (HttpURLConnection)(url.openConnection());
            urlconnection.setDoOutput(true);
            urlconnection.setDoInput(true);
            urlconnection.setUseCaches(false);
            urlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlconnection.setRequestProperty("Authorization", "Basic " + UserPasswd);

            dataoutputstream = new DataOutputStream(urlconnection.getOutputStream());
            response_code = urlconnection.getResponseCode();
            
            return response_code;
        }
        catch (Exception exception)
        {
            if (Debug.DEBUG)
            {
                Debug.TRACE(this, "\nAuthorization Failed");
                exception.printStackTrace();
            }
        }
        finally
        {
            if (dataoutputstream != null)
            {
                try
                {
                    dataoutputstream.close();
                }
                catch (Exception closeException)
                {
                }
            }
            if (urlconnection != null)
            {
                urlconnection.disconnect();
            }
        }
        return response_code;
    }
}
