package com.dranotia.unix.drivers.jprint.util;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Per-class debug tracing. A class is enabled by a key in the props.Debug bundle that equals its
 * fully qualified name and has the value "on" in any case. Subclasses and implementors match too,
 * because the checks use isInstance.
 */
public class Debug {
    public final static boolean DEBUG = true;

    static Vector _debugClasses = new Vector();

    // Classes switched "on" in the props.Debug bundle get debug output.
    static {
        // A missing bundle only prints a stack trace, which leaves every class disabled.
        try {
            ResourceBundle resourcebundle = NlsMgr.getBundle("props.Debug");
            Enumeration enumeration = resourcebundle.getKeys();
            while (enumeration.hasMoreElements()) {
                String str = (String)enumeration.nextElement();
                if (resourcebundle.getString(str).toLowerCase().equals("on"))
                    try {
                        // A key that names no loadable class is reported and skipped; the other
                        // entries still load.
                        _debugClasses.addElement(Class.forName(str));
                    } catch (ClassNotFoundException classnotfoundexception) {
                        System.err.println("Debug setup error: " + classnotfoundexception.getMessage());
                    }
            }
        }
        catch(MissingResourceException ex) {
            System.out.println("Exception util/Debug.java");
            ex.printStackTrace();
        }
    }

    /**
     * This is the main workhorse of the debug trace functionality. It will
     * print a debug message to the console only if it is tied to a class that
     * is interested in debug messages.
     *
     * Typical use:<br>
     * LinkedList beingCovered = new LinkedList();<br>
     * Debug.TRACE(this,"beingCovered contains "+beingCovered.size()+" objects.");<br>
     */
    public static void TRACE(Object obj, Object msg) {
        // A null obj never matches. At most one line is printed, even when several enabled classes
        // match.
        Enumeration enumeration = _debugClasses.elements();
        while (enumeration.hasMoreElements()) {
            Class class1 = (Class)enumeration.nextElement();
            if (class1.isInstance(obj)) {
                System.out.println("DEBUG: " + obj.getClass().getName() + ": " + msg.toString());
                return;
            }
        }
    }

    /**
     * Returns true if the provided object is being debugged, returns
     * false otherwise.
     */

    public static boolean debug(Object obj) {
        Enumeration enumeration = _debugClasses.elements();
        while (enumeration.hasMoreElements()) {
            Class class1 = (Class)enumeration.nextElement();
            if (class1.isInstance(obj))
                return true;
        }
        return false;
    }

    /**
     * Returns s1 when obj is enabled for debugging and an empty string otherwise, so the result
     * can be concatenated without a check.
     */
    public static String getDebugArg(Object obj, String s1) {
        String str = "";
        Enumeration enumeration = _debugClasses.elements();
        while (enumeration.hasMoreElements()) {
            Class class1 = (Class)enumeration.nextElement();
            if (class1.isInstance(obj)) {
                str = s1;
                return str;
            }
        }
        return str;
    }
}
