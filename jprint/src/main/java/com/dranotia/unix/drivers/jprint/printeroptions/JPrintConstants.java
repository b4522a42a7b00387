/*
 * Holds shared string and integer constants for building option panels from XML. Each instance
 * also keeps a paper size and an Asian-text setting read from the props.app bundle when it is
 * constructed. getPrintersXmlDir and getEnableAsian derive their results from those values or from
 * the fallbacks.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.util.ResourceBundle;

/**
 * Some global constants for use in the JPrintOptionsPanel and/or XML-to-GUI
 * building code. 
 */
public class JPrintConstants
{
    /** Button label location constants */
    public static final String Top = "top";
    public static final String Bottom = "bottom";
    public static final String Left = "left";
    public static final String Right = "right";
    /** Color constants. 
     * @see java.awt.Color 
     */
    public static final String Black = "black";
    /**
     * These colour names match the strings compared in JPrintOptionComponent.setLineColor; any
     * other name gives black there.
     */
    public static final String Blue = "blue";
    public static final String Cyan = "cyan";
    public static final String Gray = "gray";
    public static final String LightGray = "lightGray";
    public static final String DarkGray = "darkGray";
    public static final String Green = "green";
    public static final String Orange = "orange";
    public static final String Magenta = "magenta";
    public static final String Pink = "pink";
    public static final String Red = "red";
    public static final String White = "white";
    public static final String Yellow = "yellow";
    /** Group Border Type */
    public static final String Line = "line";
    public static final String Etched = "etched";
    public static final String BevelUp = "bevel_up";
    public static final String BevelDown = "bevel_down";
    public static final String SoftBevelUp = "soft_bevel_up";
    /** Option Types */
    public static final String Index = "index";
    public static final String Boolean = "boolean";
    //Groupbox constants - used whenever toggling's occur
    public static final int VERTICAL = 1;
    /**
     * JIntegerSpinner sends VERTICAL for value 1 and HORIZONTAL otherwise whenever its option type
     * is not index.
     */
    public static final int HORIZONTAL = 2;
    public static final String Disable= "disable";
    public static final String Enable ="enable";
    public static final String Normal ="normal";
  
	
    /**
     * Codes for one to three combined index or boolean option types, numbered 0 through 8.
     */
    public static final int INDEX = 0;
    public static final int BOOLEAN = 1;
    public static final int INDEXINDEX = 2;
    public static final int INDEXBOOLEAN = 3;
    public static final int BOOLEANBOOLEAN = 4;
    public static final int INDEXINDEXINDEX = 5;
    public static final int INDEXINDEXBOOLEAN = 6;
    public static final int INDEXBOOLEANBOOLEAN = 7;
    public static final int BOOLEANBOOLEANBOOLEAN = 8;
    //GroupBox Constants - used whenever toggling's occur.
    public static final int OFF = 0;
    public static final int ON = 1;
    /**
     * FAX_OFF shares the value 1 with ON, so the two sets cannot be told apart by number alone.
     */
    public static final int FAX_OFF = 1;
    public static final int FAX_ON = 2;

    private String paperSize;
    private String enableAsian;

    /**
     * These are the paths WITHIN the jar file (as resources).
     */
    public static final String PrintersXMLDir = "/printers/xml/";

    public  JPrintConstants() 
    {
        try
        {
      // Any exception, such as a missing bundle or key, falls back to ltr and no, so both fields
      // are set after construction.
      ResourceBundle props = 
                NlsMgr.getBundle("props.app");

      paperSize = props.getString("app.papersize");
      enableAsian = props.getString("enable_asian");
        }
        catch (Exception e)
        {
        	System.out.println("Reading app.properties failed. "+
        	"Default to [ltr].\nDefault enableAsian to [no] \n"+
        	"" + "\n" + e + "\n\n");
        	paperSize = "ltr";
        	enableAsian = "no";
        }
    }

    public String getPrintersXmlDir() {
	// With the fallback this returns /printers/xml/ltr/.
	return PrintersXMLDir  + paperSize + "/";
    }

    public String getEnableAsian() {
	   // Any value other than yes, compared ignoring case, is reported as no; YES becomes yes.
	   if (enableAsian.equalsIgnoreCase("yes")) return "yes";
	   else return "no";
    }

}
