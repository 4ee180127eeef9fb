/*
 * Maps a provider id such as 'provider.cvs' to an implementation class named in the provider
 * resource bundle, creates that class and initialises it with its parameters file. It caches one
 * instance per id. createProvider loads the bundle and the cache lazily under the class lock.
 * getParamsFile supplies the '<id>.paramsfile' entry, and getProviderNames lists the '<id>.name'
 * entries for display, which main prints. getProviderNames also fills the shared bundle field,
 * without taking the lock.
 */
package com.ibm.wcm.version.base;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 **********************************************************************
 *
 * This class is used to construct the proper VersionProvider-derived 
 * class.
 **********************************************************************
 */

public class VersionProviderFactory 
{
  private static final String copyright =
      "Licensed Materials - Property of Acme Vendor\n\n" +
      "5724-B88\n\n" +
      "© Copyright Acme Vendor  2001, 2002";
  
  ////////////////////////////////////////////////////////////////////////
  // Constants
  //
  
  public static final String NO_PROVIDER = "provider.none";
  
  /**
   * Base name for ResourceBundle.getBundle, resolved on the class path; the code reads '<id>' as a
   * class name, '<id>.name' as a display name and '<id>.paramsfile' as a file name from it.
   */
  private static final String PROPERTIES_FILE = "com/ibm/wcm/version/base/provider";
  
  
  //---------------------------------------------------------------------
  // $$ Member variables
  //---------------------------------------------------------------------
  
  private static ResourceBundle providerProperties = null;
  /**
   * Cache of one provider instance per type string, shared by every caller; the lazy setup below
   * is synchronized.
   */
  private static Hashtable providers = null;

  ////////////////////////////////////////////////////////////////////////
  // createProvider
  //
  /**
   **********************************************************************
   *
   * Creates a VersionProvider object, or returns the cached one
   * 
   * @return A VersionProvider implementation
   *
   **********************************************************************
   */
  
  public static synchronized VersionProvider createProvider(String type)
  {
    VersionProvider theProvider = null;
    
    if (providers == null)
    {
      providers = new Hashtable();
    }

    if (providerProperties == null)
    {
      providerProperties = ResourceBundle.getBundle(PROPERTIES_FILE);
    }
    
    // A cached instance is returned without being reloaded or initialised again; an empty type
    // skips creation and yields null, and type must be non-null because Hashtable.get throws on a
    // null key.
    theProvider = (VersionProvider)providers.get(type);
    if (theProvider == null && !type.equals(""))
    {
      try
      {
        // A missing key, an unknown class, a class that is not a VersionProvider or one without a
        // usable no-arg constructor all land in the catch and give null.
        String className = providerProperties.getString(type);
        Class versionClass = Class.forName(className);
        Object versionObject =  versionClass.newInstance();
        theProvider = (VersionProvider)versionObject;
        String paramsFile = getParamsFile(type);
        // init is called once per id, before caching, with the type and the file name from
        // getParamsFile; its boolean result does not affect whether the instance is cached.
        theProvider.init(type, paramsFile);
      }
      catch (Exception e)
      {
        Logger.log(Logger.ERROR, "VersionProviderFactory", "createProvider", "unable to load provider: " + type);
        theProvider = null;
      }
      
      // Failures are not cached, so a later call with the same type tries loading again.
      if (theProvider != null)
      {
        providers.put(type, theProvider);
      }
    }
    return theProvider;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // getProviderNames
  //
  /**
   **********************************************************************
   *
   * Gets all the provider names
   * 
   * @return An array of display name and provider id pairs
   *
   **********************************************************************
   */
  
  public static String[][] getProviderNames()
  {
    if (providerProperties == null)
    {
      providerProperties = ResourceBundle.getBundle(PROPERTIES_FILE);
    }
    Enumeration keys = providerProperties.getKeys();
    Hashtable results = new Hashtable();
    
    while(keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      // Only display-name keys are collected; class-name and paramsfile entries are skipped.
      if (key.endsWith(".name"))
      {
        String value = providerProperties.getString(key);
        results.put(key, value);
      }
    }
    
    String[][] result = new String[results.size()][2];
    keys = results.keys();
    // Order follows the Hashtable's enumeration, not the bundle's; key 'provider.cvs.name' yields
    // the pair {its display name, 'provider.cvs'}.
    for (int i = 0; i < results.size(); i++)
    {
      String key = (String)keys.nextElement();
      result[i][0] = (String)results.get(key);
      result[i][1] = key.substring(0, key.indexOf(".name"));
    }
    return result;
  }

  ////////////////////////////////////////////////////////////////////////
  // getParamsFile
  //
  /**
   **********************************************************************
   *
   * Gets the stored parameters file.
   * 
   * @param type The provider identifying name.
   *
   * @return String The file name of the parameters file, or "" if none
   *
   **********************************************************************
   */
  
  protected static String getParamsFile(String type) 
  {
    ResourceBundle properties = null;
    String filename = "";

    try
    {
      properties = ResourceBundle.getBundle(PROPERTIES_FILE);
      // For type 'provider.cvs' the key read is 'provider.cvs.paramsfile'.
      filename = properties.getString(type + ".paramsfile");
    }
    catch (Exception e)
    {
      // A missing entry is expected for NO_PROVIDER, so only other types log the error; in every
      // failure case an empty string is returned.
      if (!type.equals(NO_PROVIDER))
      {
        Logger.log(Logger.ERROR, "VersionProviderFactory", "getParamsFile", e.getMessage());
      }
      filename = "";
    }
    return filename;
  }

  ////////////////////////////////////////////////////////////////////////
  // main
  //
  /**
   **********************************************************************
   *
   * Prints the provider names
   *
   **********************************************************************
   */
  
  public static void main(String[] args) 
  {
    String[][] results = getProviderNames();
    for (int i = 0; i < results.length; i++)
    {
      System.out.println(results[i][0] + " = " + results[i][1]);
    }
  }

}
