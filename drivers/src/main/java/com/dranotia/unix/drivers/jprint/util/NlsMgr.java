package com.dranotia.unix.drivers.jprint.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A manager class for ResourceBundles. Used to display components and
 * messages in the local language.
 */
public class NlsMgr{
    /**
     * missing resources will simply return
     * the key as the value. That is, causes
     * getObject() and getStrings() to return
     * keys as their values as opposed to
     * throwing an exception.
     */
    public static final int MISSINGACTION_USEKEY            = 0;

    /**
     * missing resources will simply return
     * the key as the value prefixed by M*
     */
    public static final int MISSINGACTION_USEKEYWITHTRACE   = 1;

    /**
     * missing resources will throw exceptions.
     */
    public static final int MISSINGACTION_THROWEXCEPTION    = 2;

    /**
     * found resources will use the value located
     */
    public static final int FOUNDACTION_USEVALUE            = 3;

    /**
     * found resources return values prefixed by F*.
     */
    public static final int FOUNDACTION_USEVALUEWITHFLAG    = 4;

    /**
     * found resources return keys prefixed by F*.
     */
    public static final int FOUNDACTION_USEKEY              = 5;

    /**
     * found resources return F* for each found resource.
     */
    public static final int FOUNDACTION_FLAG              = 6;

 	/**
	* Private var, when set as appropriate int. see constants above.
	*/
	private static int _foundAction = FOUNDACTION_USEVALUE;

	/**
	* Private var, when set as appropriate int. see constants above.
	*/
	private static int _missingAction = MISSINGACTION_USEKEY;

	/**
	* Private var, when set as appropriate boolean.
	*/
	private static boolean _allowDefaultProperties = true;

     // main access to getBundle
     // this function will first translate the language and region system
     // properties to valid local values, if necessary
     // and pass on to the resource loader.
     static public final ResourceBundle getBundle(String baseName)
                                        throws MissingResourceException {
         // Resolves the caller's class loader, so bundles are looked up where the calling code
         // lives.
         return getBundle(baseName, getLoader());
     }

    static public final ResourceBundle getBundle(String baseName, ClassLoader loader)
                                        throws MissingResourceException {

          // clean up the region and language properties
          String lang = System.getProperty("user.language", "en");
          // user.region is used only when user.language has no "_". Otherwise the country comes
          // from user.language.
          String country  = System.getProperty("user.region", "");
          String variant = "";

          int i;

          // Clean up language
          if ((i = lang.indexOf('_')) >= 0){
              country = lang.substring(i+1);
              lang    = lang.substring(0, i);
          }

          // clean up country/variant...just in case it
          // was set otherwise ....
          if ((i = country.indexOf('_')) >= 0){
              variant = country.substring(i+1);
              country = country.substring(0, i);
          }

          // set the default locale to the new values.
          // this is needed for the default prb, otherwise
          // the default prb is never translated.
          Locale defaultLocale = new Locale(lang, country, variant);
          // Every call replaces the JVM-wide default locale, so code that uses Locale.getDefault()
          // follows these system properties too.
          Locale.setDefault(defaultLocale);

          ResourceBundle prb = ResourceBundle.getBundle(baseName, defaultLocale, loader);
          // Wrapping applies the found/missing actions. With the defaults, a missing key returns
          // the key instead of throwing.
          return new NlsPrb(prb);
      }

  /*
   Obtains the class loader of the caller from the native call stack.
   The UnsatisfiedLinkError of the native call is caught here, in which
   case the system class loader is used.
  */
  private static ClassLoader getLoader()
  {
    Class c = null;
    try
    {
      // Only UnsatisfiedLinkError is caught. In that case c stays null and the system class loader
      // is used. Otherwise, the loader of the class at index 2 of the native stack array is used.
      Class[] stack = getClassContext();
      c = stack[2];
    }
    catch (UnsatisfiedLinkError e)
    {
      //native method not available; fall back to the system class loader.
    }

    ClassLoader cl = (c == null) ? ClassLoader.getSystemClassLoader()
                                 : c.getClassLoader();
    return cl;
  }

    /** This method will return the value of the current found action.
     * This action provides information on how to handle an value
     * returned when translation is found. Possible values are Found
     * actions along with the formating strings that go with them
     * Legal Values are:
     *           <li>FOUNDACTION_USEVALUE           (default) -- just use the "Found" value</li>
     *           <li>FOUNDACTION_USEVALUEWITHFLAG   -- Prepend string with "F" (F*)</li>
     *           <li>FOUNDACTION_USEKEY             -- Use the key as the tag &nbsp;</li>
     *           <li>FOUNDACTION_FLAG               -- Prepend "F*"</li>
     * These allow strings returned from this class to be formated by
     * the debugging tool.   Special cases are handled as needed
     * within NlsPrb.handleFoundResource()
     */
    public static int foundAction(){
            // No setter exists in this class, so this stays FOUNDACTION_USEVALUE and found values
            // pass through unchanged.
            return _foundAction;
    }

    /** This method will return the value of the current missing action.
     * This action provides information on how to handle an value
     * returned when translation is not is found.
     * Legal Values are:
     *    MISSINGACTION_USEKEY            (default) -- use the key
     *    MISSINGACTION_USEKEYWITHTRACE   -- use the key with M* as tag
     *    MISSINGACTION_THROWEXCEPTION    -- throw MissingResourceException
     */
    public static int missingAction(){
        // No setter exists in this class, so this stays MISSINGACTION_USEKEY and a lookup of a
        // missing key yields the key itself.
        return _missingAction;
    }

    /** This method will return true if default internals may be used.
    * The default is true.
    */
    public static boolean allowDefaultProperties(){
        return _allowDefaultProperties;
    }

    // static native method to load and obtain
    // the classloader for this object.
    static private native Class[] getClassContext();
}
