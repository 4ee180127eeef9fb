/*
 * Looks up user-interface text by key, first in the portletWizard resource bundle and otherwise
 * through the web tools ResourceHandler, with MessageFormat filling in arguments when they are
 * given.
 */
package com.ibm.etools.portal.project.nls;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHandler 
{
  private static ResourceBundle fgResourceBundle;
  
  public static ResourceBundle getResourceBundle()
  {
    ResourceBundle result = null;
    try 
    {
      result = ResourceBundle.getBundle("portletWizard");
    } 
    catch (MissingResourceException x) 
    {
      result = null;
    }
    return result;
  }

  public static String getString(String key)
  {
    // The bundle is cached once it is found. While it cannot be loaded the field stays null, so
    // every call tries to load it again.
    if (fgResourceBundle == null)
    {
      fgResourceBundle = getResourceBundle();
    }

    if (fgResourceBundle != null) 
    {
      try 
      {
        return fgResourceBundle.getString(key);
      } 
      catch (MissingResourceException e) 
      {
        return getStringFromWebTools(key);
      }
    }
    return getStringFromWebTools(key);

  }
  
  public static String getString(String key, Object[] arguments)
  {
      try
      {
      String resourceString = getString(key);
      // For example the pattern "{0} items" with arguments ["3"] gives "3 items". A malformed
      // pattern throws IllegalArgumentException, and the unformatted text comes back instead.
      return MessageFormat.format(resourceString, arguments);
      }
      catch (IllegalArgumentException y)
      {
      	  return getString(key);
      }
  }
  
  public static String getString(String key, Object[] arguments, int index)
  {
  	   return getString(key);
  }
  
  public static String getStringFromWebTools(String key) {
  		return com.ibm.etools.webtools.nls.ResourceHandler.getString(key);
  }
}
