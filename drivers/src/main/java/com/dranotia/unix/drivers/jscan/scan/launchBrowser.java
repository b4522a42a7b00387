package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <code>launchBrowser</code> is used by the Setup option of the main 
 * menu.  The launchBrowser class is used to display the installation 
 * and operating information for the JScan application in an application 
 * browser window.
 *
 */
class launchBrowser {	
    private SystemAction action;
    private ResourceBundle pathProps = NlsMgr.getBundle("props.path");
    private String browserSH ;
    private String homeDir ;
    private String productName;
    
    /**
     * Constructor        
     */
    public launchBrowser() {
    	action = new SystemAction();
    }

    /**
     * Uses the 'lshome' script  to get the install directory
     * 
     * @return <code>String</code> which is the install directory.
     */
    private String getHome() {
	String retVal = "";

	String lshomeCmd = new String(pathProps.getString("path.lshome"));
	Vector output = action.execute(lshomeCmd,false);

	if (action.getExitValue() == 0) {
			retVal = output.get(0).toString();
	}
	return retVal;
    }
    
    
    private String setCmdPath(){    	
    	browserSH = "";
        homeDir = "";
        productName = "";
        
        homeDir=getHome();
        productName = pathProps.getString("path.productname");
        browserSH =homeDir+"/."+productName+"/browser";
        
    	return browserSH;
    	
    }
    
    /**
     *	This will get the location of the script.
     */
    public String getCmdPath(){
    	browserSH=setCmdPath();
    	return browserSH;
    } 
    
    /**
     * This calls the internal run method, but without the URL to force the check.
     */
    public boolean check() {
    	return run("");
    }
    
    /**
     * Launch the browser to display the page specified in the URL parameter.
     * If URL is blank, the browser should simply check to see if the browser is there.
     * Returns true if no problems, else returns false if browser not found.
     * 
     */  
    public boolean run(String URL){
    	boolean retVal = true;
    	
    	setCmdPath();
    	 
    	action.execute( setCmdPath() +" "+ URL, false);		
		
		//Now, let's see what, if anything happened.
		if (action.getExitValue() == 0) {
			retVal = true;
	    	    
		} else {
			retVal = false;
		}
        
    	return retVal;
    }			      
}
