package com.dranotia.unix.drivers.jprint.util;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Per-class tracing switch. Classes listed as "on" in the props.Debug bundle are traced
 * independently of the DEBUG flag.
 */
public class Debug
{
   /**
   * DEBUG
   * 
   * Set when the java system property DEBUG is "true"
   */
   public static boolean DEBUG = false;

   /**
    * Holds Class objects, one per props.Debug key whose value is "on" in any letter case. Matching
    * uses isInstance, so subclasses of a listed class are traced too.
    */
   static Vector _debugClasses = new Vector();

   /** Reads the debug settings. */
   static
   {
       //do we have an overridding DEBUG system property
      if( System.getProperty("DEBUG") != null &&
          System.getProperty("DEBUG").equalsIgnoreCase("true"))
         DEBUG = true;

         // A missing props.Debug bundle only prints a trace and leaves the list empty, so all
         // per-class tracing stays off.
         try{
            //debug properties file found?
            ResourceBundle resources = NlsMgr.getBundle("props.Debug");
            //look for  classes in file
            Enumeration enumVar = resources.getKeys();
            while (enumVar.hasMoreElements())
            {
               //get class name and determine if it is on or off
               String className = (String) enumVar.nextElement();
               if(resources.getString(className).toLowerCase().equals("on"))
               {
                  // A key that names no loadable class is reported and skipped; the rest of the
                  // keys are still read.
                  try{
                      //get class and add to debug vector
                     _debugClasses.addElement(Class.forName(className));
               }catch(ClassNotFoundException cnfe){
                     //indicate that class was not found
                     System.err.println("Debug setup error: " +  cnfe.getMessage());
               }

            }
         }
      }catch (MissingResourceException mre){
               System.err.println("Exception util/Debug.java");
               mre.printStackTrace();
      }

   }

    /** Prints the message if debugging is on for the object's class.
     * @param obj
     * @param msg
     */
    public static void TRACE(Object obj ,  Object msg)
    {
        // A null obj matches no class, so nothing is printed. The break makes a message print once
        // even when several listed classes match.
        for (Enumeration e = _debugClasses.elements(); e.hasMoreElements();)
        {
            if (((Class) e.nextElement()).isInstance(obj))
            {
                System.err.println("DEBUG: " + obj.getClass().getName() + ": "  + msg.toString());
                break;
            }
        }
    }

    /** True if we must debug something in the object passed. */
    public static boolean debug(Object obj)
    {
        for (Enumeration e = _debugClasses.elements(); e.hasMoreElements();)
        {
            if (((Class) e.nextElement()).isInstance(obj))
                return true;
        }

        return false;
    }

    /** Returns val if debugging is on for the object's class, else an empty string.
     * @param obj
     * @param val
     * @return result
     */
    public static String getDebugArg(Object obj, String val)
    {
        // Empty unless obj is an instance of a listed class, so callers can append the result
        // unconditionally.
        String retVal = "";
        for (Enumeration e = _debugClasses.elements(); e.hasMoreElements();)
        {
            if (((Class) e.nextElement()).isInstance(obj))
            {
                retVal = val;
                break;
            }
        }
        return retVal;
    }
}
