package com.dranotia.unix.drivers.jprint.util;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  Wraps the ResourceBundle object and provides extra functionality.
 *  See documentation in NlsMgr.java for details about global translation
 *  of ResourceBundles.
 */
public class NlsPrb extends ResourceBundle {

  private ResourceBundle _encapsulatedResourceBundle = null;

  public NlsPrb(ResourceBundle prb){
    _encapsulatedResourceBundle = prb;
  }

  public Enumeration getKeys(){
    return _encapsulatedResourceBundle.getKeys();
  }

  protected Object handleGetObject(String key)
  {
      Object value = null;
      try
      {
          // With a non-null result here, ResourceBundle's getString and getObject do not throw for
          // missing keys unless missingAction says so.
          value = _encapsulatedResourceBundle.getObject(key);

          // process the result
          value = handleFoundResource(key, value);
      }
      catch (MissingResourceException e)
      {
          // handle any missing resources (e) based on the current access method.
          // the current access method is retrieved from NlsMgr.missingAction().
          value = handleMissingResource(key, e);
      }
      return value;
  }

  /**
   * The tagging cases return Strings, so a non-String value would be turned into text by the "+"
   * concatenation.
   */
  protected Object handleFoundResource(String key, Object value)
  {
      // either use the value or put out some FOUND tag,
      // depending on NlsMgr.foundAction()
      switch(NlsMgr.foundAction())
      {
          case NlsMgr.FOUNDACTION_USEVALUE:
              return value;

          case NlsMgr.FOUNDACTION_USEKEY:
              return "F*" + key;

          case NlsMgr.FOUNDACTION_USEVALUEWITHFLAG:
              return "F*" + value;

          // Any unknown action value falls back to the bare "F*" tag.
          case NlsMgr.FOUNDACTION_FLAG:
          default:
              return "F*";
      }
  }

  protected Object handleMissingResource(String key, MissingResourceException e) throws MissingResourceException
  {
      // do the action associated with the missing access rule
      switch(NlsMgr.missingAction())
      {
      case NlsMgr.MISSINGACTION_USEKEY:          return key;
      case NlsMgr.MISSINGACTION_USEKEYWITHTRACE: return "M*" + key;

      // for throw exception cases, just toss it back during calling context...
      case NlsMgr.MISSINGACTION_THROWEXCEPTION:
      // Unknown action values behave like THROWEXCEPTION.
      default:
          throw e;
      }
  }

  // for calling with arrays of strings
  public String []getStrings(String []keys)
  {
      if(keys == null)
          return null;

      int len = keys.length;
      String []value = new String[len];

      for(int i=0; i<len; i++) {

          try{
              value[i] = _encapsulatedResourceBundle.getString(keys[i]);
          }catch (MissingResourceException e) {
              // we are only using the key at this point....
          value[i] = keys[i];
          }
      }

      return value;
  }
}
