/*
 * Reads and writes name/value rows in the VERSIONPARAMS table, keyed by project, provider and
 * parameter name. The instance methods work on the project and provider given to the constructor.
 * The static helpers manage the activeProvider and configuredProvider rows, which are stored under
 * a single-space PROVIDER value. Each method opens its own connection through DBUtility and closes
 * it in finally. Most errors are printed and returned as null or false, except
 * getConfiguredProvider, which throws VersionException. loadFileParams uses VersionProviderFactory
 * and ProjectsManager to find a per-project properties file and copies its entries into the table
 * through put.
 */
package com.ibm.wcm.version.base;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 **********************************************************************
 *
 * <p>VersionParams is a class that provides access to the
 * VERSIONPARAMS database table.</p>
 * 
 *
 **********************************************************************
 */

public class VersionParams 
{
  private static final String copyright =
      "Licensed Materials - Property of Acme Vendor\n\n" +
      "5724-B88\n\n" +
      "© Copyright Acme Vendor  2001, 2002";
  
  /**
   * Every query in the class targets this table: rows are keyed by PROJECT, PROVIDER and PARAMNAME
   * and each carries one PARAMVALUE.
   */
  private static final String PARAMS_TABLE = "VERSIONPARAMS";
  
  /**
   * These two are PARAMNAME values, not provider ids; the static setters store them with PROVIDER
   * set to a single space, which keeps them apart from the rows an instance reads for its own
   * provider.
   */
  public static final String ACTIVE_PROVIDER = "activeProvider";
  public static final String CONFIGURED_PROVIDER = "configuredProvider";
  /**
   * Provider ids stored as the PARAMVALUE of those rows; NO_PROVIDER has the same text as
   * VersionProviderFactory.NO_PROVIDER, and isProjectVersioned and getActiveProvider read it as
   * meaning no versioning.
   */
  public static final String NO_PROVIDER = "provider.none";
  public static final String NATIVE_PROVIDER = "provider.native";
  public static final String CC_PROVIDER = "provider.clearcase";
  public static final String CM_PROVIDER = "provider.contentmanager";
  public static final String CVS_PROVIDER = "provider.cvs";
  
  protected String user;
  /**
   * project and provider are bound to the PROJECT and PROVIDER columns in get, put and getAll;
   * provider also picks the provider object and file folder in loadFileParams.
   */
  protected String project;
  protected String provider;

  
  ////////////////////////////////////////////////////////////////////////
  // VersionParams
  //
  /**
   **********************************************************************
   *
   * Creates a new VersionParams object.
   *
   * @param user The user name
   * @param project The project_id of the project
   * @param provider The version provider
   * 
   */
  
  public VersionParams(String user, String project, String provider)
  {
    this.user = user;
    this.project = project;
    this.provider = provider;
  }

  
  ////////////////////////////////////////////////////////////////////////
  // get
  //
  /**
   **********************************************************************
   *
   * Returns the parameter value.
   *
   * @param name The project parameter name
   * @return The project parameter value
   * 
   */
  
  public String get(String name, Cmcontext context)
  {
    // Delegates with this object's provider, so a value is found only if it was written under the
    // same provider id.
    return get(name, this.provider, context);
  }
  
  // Returns the parameter value stored for the given provider, or null
 
  private String get(String name, String providerName, Cmcontext context)
  {
    // Looks up one row by all three key columns; providerName is a parameter so the static setters
    // can query with the single-space provider their rows use.
    StringBuffer query = new StringBuffer("SELECT PARAMVALUE FROM ");
    query.append(PARAMS_TABLE);
    query.append(" WHERE PROJECT = ?");
    query.append(" AND PROVIDER = ?");
    query.append(" AND PARAMNAME = ?");
    Connection con = DBUtility.getDBConnection(context);
    // Null is returned both when no connection is available and when no row exists, and put reads
    // null as a missing row and chooses INSERT.
    if (con == null)
    {
      return null;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    String result = null;
    try {
      statement = con.prepareStatement(query.toString());
      statement.setString(1, project);
      statement.setString(2, providerName);
      statement.setString(3, name);
      rs = statement.executeQuery();
      
      // Only the first matching row is read; a row whose PARAMVALUE is SQL NULL yields null from
      // getString, the same result as a missing row.
      if (rs.next())
      {
        result = rs.getString("PARAMVALUE");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    finally
    {
      // rs or statement may still be null if prepare or execute threw; the empty catches absorb
      // that so the connection is still handed back to DBUtility.
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // put
  //
  /**
   **********************************************************************
   *
   * Inserts or updates a parameter value.
   *
   * @param name The parameter name
   * @param value The parameter value
   *
   * @return A boolean value: true if the operation was successful
   *
   **********************************************************************
   */
  
  public boolean put(String name, String value, Cmcontext context)
  {
    // A null value is refused before any database access, so this method never writes a null
    // PARAMVALUE.
    if (value == null)
    {
      return false;
    }
    StringBuffer query = new StringBuffer("");
    // The current value picks the statement: null means INSERT of (project, provider, name,
    // value), anything else an UPDATE of that row; for example put("host", "a") then put("host",
    // "b") inserts and then updates.
    String curValue = get(name, context);
    String[] params;
    if (curValue == null)
    {
      query.append("INSERT INTO ");
      query.append(PARAMS_TABLE);
      query.append(" ( PROJECT, PROVIDER, PARAMNAME, PARAMVALUE ) VALUES ");
      query.append("( ?, ?, ?, ? ) ");
      params = new String[] { project, provider, name, value };
    }
    else
    {
      query.append("UPDATE ");
      query.append(PARAMS_TABLE);
      query.append(" SET PARAMVALUE=?");
      query.append(" WHERE PROJECT=?");
      query.append(" AND PROVIDER=?");
      query.append(" AND PARAMNAME=?");
      // Array order follows the placeholders: the SET value first, then project, provider and name
      // in the WHERE clause.
      params = new String[] { value, project, provider, name };
    }
    // This is a second connection, separate from the one get used for the lookup above.
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return false;
    }
    PreparedStatement statement = null;
    boolean result;
    try {
      statement = con.prepareStatement(query.toString());
      // Binds the strings to placeholders 1 to n in array order, which differs between the INSERT
      // and UPDATE arrays built above.
      for (int i = 0; i < params.length; i++)
      {
        statement.setString(i + 1, params[i]);
      }
      // The affected-row count is not examined; true only means no exception was thrown.
      statement.executeUpdate();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    finally
    {
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // getAll
  //
  /**
   **********************************************************************
   *
   * Return all stored parameters for this project and provider.
   *
   * @param context A Cmcontext object
   *
   * @return A Hashtable object with all parameters
   *
   **********************************************************************
   */
  
  public Hashtable getAll(Cmcontext context)
  {
    // Same key as get without PARAMNAME, so it returns every parameter stored for this project and
    // provider; the activeProvider and configuredProvider rows are included only if provider is
    // the single space they are stored under.
    StringBuffer query = new StringBuffer("SELECT PARAMNAME, PARAMVALUE FROM ");
    query.append(PARAMS_TABLE);
    query.append(" WHERE PROJECT = ?");
    query.append(" AND PROVIDER = ?");
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return null;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    Hashtable result = null;
    try {
      // The table is created inside try, so an exception discards partial results and null is
      // returned; an empty Hashtable means the query ran and found no rows.
      result = new Hashtable();
      statement = con.prepareStatement(query.toString());
      statement.setString(1, project);
      statement.setString(2, provider);
      rs = statement.executeQuery();
      
      while (rs.next())
      {
        String name = rs.getString("PARAMNAME");
        String value = rs.getString("PARAMVALUE");
        // Hashtable rejects null keys and values, so a row with a NULL PARAMNAME or PARAMVALUE
        // throws here and the whole call returns null.
        result.put(name, value);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // isProjectVersioned (convenience method)
  //
  public static boolean isProjectVersioned(String projectId, Cmcontext context)
  {
    // Filters only by project and parameter name, so it matches the activeProvider row whatever
    // its PROVIDER column holds.
    StringBuffer query = new StringBuffer("SELECT PARAMVALUE FROM ");
    query.append(PARAMS_TABLE);
    query.append(" WHERE PROJECT = ?");
    query.append(" AND PARAMNAME = '");
    query.append(ACTIVE_PROVIDER);
    query.append("'");
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return false;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    boolean result = false;
    try {
      statement = con.prepareStatement(query.toString());
      statement.setString(1, projectId);
      rs = statement.executeQuery();
      
      if (rs.next())
      {
        String value = rs.getString("PARAMVALUE");
        // Versioned only when the value is non-null, not NO_PROVIDER and not empty: 'provider.cvs'
        // gives true, while 'provider.none', an empty value or no row gives false.
        if (!(value == null || value.equals(NO_PROVIDER) || value.equals("")))
        {
          result = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // getActiveProvider (convenience method)
  //
  public static String getActiveProvider(String projectId, Cmcontext context) throws VersionException
  {
    StringBuffer query = new StringBuffer("SELECT PARAMVALUE FROM ");
    query.append(PARAMS_TABLE);
    query.append(" WHERE PROJECT = ?");
    query.append(" AND PARAMNAME = '");
    query.append(ACTIVE_PROVIDER);
    query.append("'");
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return null;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    String result = null;
    try {
      statement = con.prepareStatement(query.toString());
      statement.setString(1, projectId);
      rs = statement.executeQuery();
      
      // Three outcomes: null when there is no connection, no row or an error; an empty string when
      // the row holds null or NO_PROVIDER; otherwise the stored id, such as 'provider.clearcase'.
      if (rs.next())
      {
        String value = rs.getString("PARAMVALUE");
        if (value != null && !value.equals(NO_PROVIDER))
        {
          result = value;
        }
        else
        {
          result = "";
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }
  
  public static String getConfiguredProvider(String projectId, Cmcontext context) throws VersionException
  {
    StringBuffer query = new StringBuffer("SELECT PARAMVALUE FROM ");
    query.append(PARAMS_TABLE);
    query.append(" WHERE PROJECT = ?");
    query.append(" AND PARAMNAME = '");
    query.append(CONFIGURED_PROVIDER);
    query.append("'");
    Connection con = DBUtility.getDBConnection(context);
    PreparedStatement statement = null;
    ResultSet rs = null;
    // Starts at NO_PROVIDER, so a missing row or a null or empty value yields 'provider.none'
    // rather than null.
    String result = NO_PROVIDER;
    try {
      statement = con.prepareStatement(query.toString());
      statement.setString(1, projectId);
      rs = statement.executeQuery();

      if (rs.next())
      {
        String value = rs.getString("PARAMVALUE");
        if (value != null && !value.equals(""))
        {
          result = value;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Unlike the other lookups, a database error is rethrown as VersionException instead of
      // being turned into a default value.
      throw new VersionException(e.getLocalizedMessage());
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // setActiveProvider
  //
  // Adds or updates the active provider for the given project.
  public static boolean setActiveProvider(String projectId, String provider, Cmcontext context) throws VersionException
  {
    // provider must be non-null. Any real provider is also recorded as the configured provider
    // first; setting NO_PROVIDER leaves the configured row as it was, so it keeps the last real
    // provider chosen.
    if (!provider.equals(NO_PROVIDER))
    {
      setConfiguredProvider(projectId, provider, context);
    }
    StringBuffer query = new StringBuffer("");
    VersionParams vparms = new VersionParams("", projectId, "");
    // Looks up with a single-space provider, the same PROVIDER value the INSERT below writes, so a
    // row created here is found on the next call and updated instead of inserted again.
    String curValue = vparms.get(ACTIVE_PROVIDER, " ", context);
    String[] params;
    if (curValue == null)
    {
      query.append("INSERT INTO ");
      query.append(PARAMS_TABLE);
      query.append(" ( PROJECT, PROVIDER, PARAMNAME, PARAMVALUE ) VALUES ");
      // Only the project id and the provider value are bound; the PROVIDER column and PARAMNAME
      // are literals in the SQL.
      query.append("(?,' ','");
      query.append(ACTIVE_PROVIDER);
      query.append("',?)");
      params = new String[] { projectId, provider };
    }
    else
    {
      query.append("UPDATE ");
      query.append(PARAMS_TABLE);
      query.append(" SET PARAMVALUE = ?");
      // The UPDATE has no PROVIDER condition, so it changes every activeProvider row of the
      // project, whatever its PROVIDER column holds.
      query.append(" WHERE PROJECT = ?");
      query.append(" AND PARAMNAME = '");
      query.append(ACTIVE_PROVIDER);
      query.append("'");
      params = new String[] { provider, projectId };
    }
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return false;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    boolean result;
    try {
      statement = con.prepareStatement(query.toString());
      for (int i = 0; i < params.length; i++)
      {
        statement.setString(i + 1, params[i]);
      }
      statement.executeUpdate();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////
  // setConfiguredProvider
  //
  // Adds or updates provider for the given project.
  public static boolean setConfiguredProvider(String projectId, String provider, Cmcontext context) throws VersionException
  {
    StringBuffer query = new StringBuffer("");
    VersionParams vparms = new VersionParams("", projectId, "");
    // Same insert-or-update scheme as setActiveProvider, built on the configuredProvider row under
    // the single-space provider; setActiveProvider calls this for every value except NO_PROVIDER.
    String curValue = vparms.get(CONFIGURED_PROVIDER, " ", context);
    String[] params;
    if (curValue == null)
    {
      query.append("INSERT INTO ");
      query.append(PARAMS_TABLE);
      query.append(" ( PROJECT, PROVIDER, PARAMNAME, PARAMVALUE ) VALUES ");
      query.append("(?,' ','");
      query.append(CONFIGURED_PROVIDER);
      query.append("',?)");
      params = new String[] { projectId, provider };
    }
    else
    {
      query.append("UPDATE ");
      query.append(PARAMS_TABLE);
      query.append(" SET PARAMVALUE = ?");
      query.append(" WHERE PROJECT = ?");
      query.append(" AND PARAMNAME = '");
      query.append(CONFIGURED_PROVIDER);
      query.append("'");
      params = new String[] { provider, projectId };
    }
    Connection con = DBUtility.getDBConnection(context);
    if (con == null)
    {
      return false;
    }
    PreparedStatement statement = null;
    ResultSet rs = null;
    boolean result;
    try {
      statement = con.prepareStatement(query.toString());
      for (int i = 0; i < params.length; i++)
      {
        statement.setString(i + 1, params[i]);
      }
      statement.executeUpdate();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    finally
    {
      try { rs.close(); } catch (Exception e) { }
      try { statement.close(); } catch (Exception e) { }
      DBUtility.closeConnection(con, context);
    }
    return result;
  }

  
  ////////////////////////////////////////////////////////////////////////
  // encrypt
  //
  /**
   **********************************************************************
   *
   * Returns the string unchanged; no encryption is applied.
   *
   * @param str The string to encrypt
   * @return The same string
   * 
   */
  
  public static String encrypt(String str)
  {
    return str;
  }

  
  ////////////////////////////////////////////////////////////////////////
  // decrypt
  //
  /**
   **********************************************************************
   *
   * Returns the string unchanged; no decryption is applied.
   *
   * @param str The string to decrypt
   * @return The same string
   * 
   */
  
  public static String decrypt(String str)
  {
    return str;
  }
  
  public boolean loadFileParams(Cmcontext context)
  {
    // Starts the path as <wcmInstallDir>/version/; the provider folder and the project file name
    // are added once both are known.
    String dirName = GlobalSettings.wcmInstallDir + File.separator + "version" + File.separator;
    // The provider comes from the factory's shared cache; null means its class could not be
    // loaded, and no file is read.
    VersionProvider versionProvider = VersionProviderFactory.createProvider(provider);
    if (versionProvider == null)
    {
      Logger.log(Logger.WARNING, "VersionParams", "loadFileParams", "Provider class not found");
      return false;
    }
    String providerId = versionProvider.getId();
    // Drops everything up to and including the first dot, so 'provider.clearcase' becomes
    // 'clearcase'; an id without a dot is kept whole because indexOf returns -1.
    String id = providerId.substring(providerId.indexOf(".")+1);
    // The no-provider and native setups have no file to load, so they report success without
    // touching the table.
    if (providerId.equals(VersionProviderFactory.NO_PROVIDER) || providerId.equals("provider.native"))
    {
      return true;
    }
    ProjectsManager pm = new ProjectsManager();
    // The project's name is needed because the properties file is named after it, not after the
    // project id.
    Projects theProject = (Projects)pm.findById(project, context);
    String projectName = "";
    if (theProject != null)
    {
      projectName = theProject.getNAME();
    }
    else
    {
      Logger.log(Logger.WARNING, "VersionParams", "loadFileParams", "Project not found");
      return false;
    }
    dirName += id + File.separator;
    // Example: provider.cvs and project name 'Site' give
    // <wcmInstallDir>/version/cvs/Site.properties.
    File propertiesFile = new File(dirName + projectName + ".properties");
    if (!propertiesFile.exists())
    {
      Logger.log(Logger.WARNING, "VersionParams", "loadFileParams", "No properties file: " + propertiesFile.getAbsolutePath());
      return false;
    }
    Properties props = new Properties();
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(propertiesFile);
      // Each key/value pair becomes a row under this object's project and provider through put,
      // which inserts or updates, so loading the same file twice updates the rows instead of
      // duplicating them.
      props.load(fis);
      Enumeration e = props.propertyNames();
      boolean allStored = true;
      while (e.hasMoreElements())
      {
        String key = (String) e.nextElement();
        String aValue = props.getProperty(key);
        System.out.println(key);
        // A failed row write makes the method return false.
        if (!put(key, aValue, context))
        {
          allStored = false;
        }
      }
      return allStored;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.log(Logger.ERROR, "VersionParams", "loadFileParams", e.getMessage());
    }
    finally
    {
      // fis is null if opening the file failed; the empty catch absorbs that so finally cannot
      // throw.
      try { fis.close(); } catch (Exception e) { }
    }
    // Reached only after an exception, because the try block returns on normal completion.
    return false;
  }
}
