package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
* This class when called will try to Authorize to the image server.
*/

class HTTPSAuthorization
{
	public HTTPSAuthorization(ScannerCertificateManager certManager, String keyfile)
	{
		keystorefile = keyfile;
		scm = certManager;
	}

	/**
    * This function will initially try to do a connection. If it does not get a response code then it will return 0
	* @param host address of the image server
	* @return int the return code. If it does not response with a valid response code ie 200, it will return 0
	*/

	public int getResponseCode(String host, int familyID)
	{
	    HttpsURLConnection urlconnection ;
	    int response_code=0;
	    
        try
        {
            URL url = ImageServer.getScanPostUrl(familyID, "https://" + host);
            
            System.setProperty("javax.net.ssl.trustStore", keystorefile);
	        System.setProperty("javax.net.ssl.trustStorePassword", keystorepassword);
		    
		    urlconnection = (HttpsURLConnection)(url.openConnection());
	        HostnameVerifier hv = new ScannerHostnameVerifier();
		    urlconnection.setHostnameVerifier(hv);
		    urlconnection.setDoOutput(true);
	        urlconnection.setDoInput(true);
	        urlconnection.setUseCaches(false);
            urlconnection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
            
	        DataOutputStream dataoutputstream = new DataOutputStream(urlconnection.getOutputStream());
	        try
	        {
                response_code = urlconnection.getResponseCode() ;
	        }
	        finally
	        {
	            urlconnection.disconnect();
	            dataoutputstream.close();
	        }
	        
            return (response_code);
        }
        catch(Exception exception)
        {
            if(Debug.DEBUG)
            {
                Debug.TRACE(this,"\nInitial Post Attempt Failed");
                exception.printStackTrace();
            }
        }
        return (response_code);
	}
	/**
	 * This method will be called by the CommonAuthorization.java from Start() 
	 * with the user provided password 
	 * @param host address of the image server
	 * @param UserPasswd credentials sent in the Basic authorization header
     * @param familyID
	 * @return int the response code of the server, or 0 if the connection failed
	 */
	public int setAuthorization(String host, int familyID, String UserPasswd)
	{
	    URL url ;
        HttpsURLConnection urlconnection ;
	    int response_code=0;
	    boolean retval=true;
	    try
	    {
	    	url   = ImageServer.getScanPostUrl(familyID, "https://" + host + ":443");
	        System.setProperty("javax.net.ssl.trustStore",keystorefile);
	        System.setProperty("javax.net.ssl.trustStorePassword",keystorepassword);
	
	        urlconnection = (HttpsURLConnection)(url.openConnection());
	        HostnameVerifier hv = new ScannerHostnameVerifier();
	        urlconnection.setHostnameVerifier(hv);
	        urlconnection.setDoOutput(true);
	        urlconnection.setDoInput(true);
	        urlconnection.setUseCaches(false);
	        urlconnection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
	        urlconnection.setRequestProperty ("Authorization", "Basic " + UserPasswd);
	        
	        DataOutputStream dataoutputstream = new DataOutputStream(urlconnection.getOutputStream());
            response_code = urlconnection.getResponseCode() ;
                
	        urlconnection.disconnect() ;
	        dataoutputstream.close();
	        
	        return (response_code);
	    }
	    catch(Exception exception)
	    {
	        if(Debug.DEBUG)
            {
	            Debug.TRACE(this,"\nAuthorization Failed");
                exception.printStackTrace();
            }
	    }
	    return (response_code);
	}
	
	/**
	 * This function sets up the certificate. The certificate is added to the key store only when neither the
	 * default nor the custom trust manager connects.
	 * @param host address of the image server
	 * @return true if the certificate was added
	 */
	public boolean Initialize(String host)
	{
		boolean retval = false;
		
		this.host = host;
		
		scm.Initialize();

		if (!scm.ConnectDefaultTM() && !scm.ConnectCustomTM()) 
		{
			scm.AddCertificateToKeyStore();
			retval = true;
		}
		
		return retval;
	}
	
	/**
	 * This function connects to the server
	 */
	public boolean Connect()
	{
		URL url ;
		boolean retval = true;
		
		try
		{
			url   = new URL("https://" + host + ":" + port);
			System.setProperty("javax.net.ssl.trustStore",keystorefile);
	        System.setProperty("javax.net.ssl.trustStorePassword",keystorepassword);
	        
	        urlconnection = url.openConnection();
	        HostnameVerifier hv = new ScannerHostnameVerifier();
	        ((HttpsURLConnection)urlconnection).setHostnameVerifier(hv);
		    urlconnection.setUseCaches(false);
		    urlconnection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
		    DataInputStream datainputstream = new DataInputStream(urlconnection.getInputStream());

		    datainputstream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			retval = false;
		}
		return retval;
	}

	/**
	 * Always returns true.
	 */
	public boolean GetCertificate()
	{
		return true;
	}
	
	/**
	 * This function removes the server certificate from the key store
	 */
	public void Disconnect()
	{
		scm.RmCertificateFromKeyStore();
	}

	private String host = "";
	private String port = "443";
	private String keystorefile = "";
	private String keystorepassword = "changeit";
	private URLConnection urlconnection;
	private ScannerCertificateManager scm;
}
