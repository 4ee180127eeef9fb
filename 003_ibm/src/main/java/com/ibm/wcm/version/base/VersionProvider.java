package com.ibm.wcm.version.base;

import com.ibm.websphere.personalization.resources.Resource;

/**
 **********************************************************************
 *
 * <p>VersionProvider is the interface to be implemented by any versioning provider
 * supported by the Web Content Manager.</p>
 * 
 *
 **********************************************************************
 */

public interface VersionProvider
{
  /**
   * Special version label that stands for the most recent version of a resource.
   */
  public static final String LATEST_VERSION = "latest_version";
  
  //////////////////////////////////////////////////////////////////////////
  // getId
  //
  /**
   **********************************************************************
   *
   * Returns the provider id string
   *
   * @return The id string used in localization
   *
   **********************************************************************
   */
  
  public String getId();
  
  //////////////////////////////////////////////////////////////////////////
  // init
  //
  /**
   **********************************************************************
   *
   * A method to be used by the factory to initialize the provider
   *
   * @param providerId The id string used in localization
   * @param props A properties file location and name
   * 
   * @return boolean True if the operation is successful
   *
   **********************************************************************
   */

  public boolean init(String providerId, String props);
  
  //////////////////////////////////////////////////////////////////////////
  // getResource
  //
  /**
   **********************************************************************
   *
   * Gets an object from the Version Manager. Requires a VersionInfo object.
   *
   * @param verInfo The VersionInfo object
   *
   * @return com.ibm.websphere.personalization.resources.Resource The object, or null if not found
   *
   **********************************************************************
   */

  public Resource getResource(VersionInfo verInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // getResources
  //
  /**
   **********************************************************************
   *
   * Gets multiple objects from the Version Manager by ID. Requires an array of VersionInfo objects.
   *
   * @param verInfo An array of VersionInfo objects
   *
   * @return com.ibm.websphere.personalization.resources.Resource [] An array of Resource objects, or null if not found
   *
   **********************************************************************
   */

  public Resource[] getResources(VersionInfo[] verInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // putResource
  //
  /**
   **********************************************************************
   *
   * Checks in a new object.
   *
   * @param verInfo The VersionInfo object
   *
   * @return A boolean value: true if the operation was successful
   *
   **********************************************************************
   */
  
  public boolean putResource(VersionInfo verInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // putResources
  //
  /**
   **********************************************************************
   *
   * Performs an atomic checkin of more than one object
   *
   * @param verInfo The VersionInfo object array
   *
   * @return A boolean value: true if the operation was successful
   *
   **********************************************************************
   */
  
  public boolean putResources(VersionInfo[] verInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // getVersionHistory
  //
  /**
   **********************************************************************
   *
   * Returns the version history of a given object
   *
   * @param verInfo The VersionInfo object
   *
   * @return The String array containing different versions of the object
   *
   **********************************************************************
   */
  
  public String[][] getVersionHistory(VersionInfo verInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // addProject
  //
  /**
   **********************************************************************
   *
   * Adds a new WCM project to the version manager
   *
   * @param versionInfo The VersionInfo object containing project properties
   *
   * @return A boolean value: true if the operation was successful
   *
   **********************************************************************
   */
  
  public boolean addProject(VersionInfo versionInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // getProject
  //
  /**
   **********************************************************************
   *
   * Adds an existing version manager project to the WCM database
   *
   * @param versionInfo The VersionInfo object containing project properties
   *
   * @return A boolean value: true if the operation was successful
   *
   **********************************************************************
   */
  
  public boolean getProject(VersionInfo versionInfo) throws VersionException;
  
   //////////////////////////////////////////////////////////////////////////
   // createProject
   //
   /**
    **********************************************************************
    *
    * Creates a version manager project to be managed by the WCM
    *
    * @param versionInfo The VersionInfo object containing project properties
    *
    * @return A boolean value: true if the operation was successful
    *
    **********************************************************************
    */
   
  public boolean createProject(VersionInfo versionInfo) throws VersionException;
  
  //////////////////////////////////////////////////////////////////////////
  // getParameters
  //
  /**
   **********************************************************************
   *
   * Gets the required parameters for this version manager provider
   *
   * @return An array of strings containing the parameter info
   *
   **********************************************************************
   */
  
  public String[][] getParameters() throws VersionException;
}
