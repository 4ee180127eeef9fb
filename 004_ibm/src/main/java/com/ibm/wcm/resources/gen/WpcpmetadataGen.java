/*
 * Holds one wpcpmetadata record as a bean: twenty-seven fixed properties, each with a plain getter
 * and setter, plus a table of dynamic properties that callers add by name. PROPERTY_COLUMN_MAP
 * gives, for each fixed property, the column it maps to and its Java type, in the same order as
 * the field and accessor declarations. WPCPGuid serves as the ID and is read-only here, set only
 * through the key constructor. Unlike RsschannelitemGen it has no multi-valued properties and no
 * lazy loading, so every value is just what was last set.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.websphere.personalization.resources.Resource;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Generated bean for the wpcpmetadata resource.
 */
public class WpcpmetadataGen
  implements Resource
{
  /**
   * Rows are {property name, TABLE.COLUMN, Java type name}; four rows use java.sql.Timestamp and
   * the rest String. configField10 falls between configField1 and configField2, string order
   * rather than numeric.
   */
  private static final String[][] PROPERTY_COLUMN_MAP = {
    { "activationDate",    "WPCPMETADATA.WPCPACTIVATION",
        Timestamp.class.getName() },
    { "configField1",      "WPCPMETADATA.WPCPCFGFLD1",
        String.class.getName() },
    { "configField10",     "WPCPMETADATA.WPCPCFGFLD10",
        String.class.getName() },
    { "configField2",      "WPCPMETADATA.WPCPCFGFLD2",
        String.class.getName() },
    { "configField3",      "WPCPMETADATA.WPCPCFGFLD3",
        String.class.getName() },
    { "configField4",      "WPCPMETADATA.WPCPCFGFLD4",
        String.class.getName() },
    { "configField5",      "WPCPMETADATA.WPCPCFGFLD5",
        String.class.getName() },
    { "configField6",      "WPCPMETADATA.WPCPCFGFLD6",
        String.class.getName() },
    { "configField7",      "WPCPMETADATA.WPCPCFGFLD7",
        String.class.getName() },
    { "configField8",      "WPCPMETADATA.WPCPCFGFLD8",
        String.class.getName() },
    { "configField9",      "WPCPMETADATA.WPCPCFGFLD9",
        String.class.getName() },
    { "creationDate",      "WPCPMETADATA.WPCPCREATIONDT",
        Timestamp.class.getName() },
    { "creator",           "WPCPMETADATA.WPCPCREATOR",
        String.class.getName() },
    { "deleted",           "WPCPMETADATA.WPCPDELETED",
        String.class.getName() },
    { "description",       "WPCPMETADATA.WPCPDESCRIPT",
        String.class.getName() },
    { "expirationDate",    "WPCPMETADATA.WPCPEXPIRATION",
        Timestamp.class.getName() },
    { "WPCPGuid",           "WPCPMETADATA.WPCPGUID",
        String.class.getName() },
    { "keywords",          "WPCPMETADATA.WPCPKEYWORDS",
        String.class.getName() },
    { "language",          "WPCPMETADATA.WPCPLANGUAGE",
        String.class.getName() },
    { "lastModified",      "WPCPMETADATA.WPCPLASTMODIFY",
        Timestamp.class.getName() },
    { "modifier",          "WPCPMETADATA.WPCPMODIFIER",
        String.class.getName() },
    { "projectID",         "WPCPMETADATA.WPCPPROJECTID",
        String.class.getName() },
    { "resourceCollection", "WPCPMETADATA.WPCPRESOURCECOL",
        String.class.getName() },
    { "title",             "WPCPMETADATA.WPCPTITLE",
        String.class.getName() },
    { "type",              "WPCPMETADATA.WPCPTYPE",
        String.class.getName() },
    { "versionID",         "WPCPMETADATA.WPCPVERSIONID",
        String.class.getName() },
    { "workspace",         "WPCPMETADATA.WPCPWORKSPACE",
        String.class.getName() },
};
  
  // Declare fields (WPCPGuid is the ID field)
  protected Timestamp activationDate = null;
  /**
   * The ten configField values are stored and returned exactly as set; nothing here parses or
   * validates them.
   */
  protected String configField1 = null;
  protected String configField10 = null;
  protected String configField2 = null;
  protected String configField3 = null;
  protected String configField4 = null;
  protected String configField5 = null;
  protected String configField6 = null;
  protected String configField7 = null;
  protected String configField8 = null;
  protected String configField9 = null;
  protected Timestamp creationDate = null;
  protected String creator = null;
  /**
   * Held as a String, not a boolean, so whatever value a caller sets is kept unchanged.
   */
  protected String deleted = null;
  protected String description = null;
  protected Timestamp expirationDate = null;
  /**
   * The ID field; getId reads it, and no setter is declared for it.
   */
  protected String WPCPGuid = null;
  protected String keywords = null;
  protected String language = null;
  protected Timestamp lastModified = null;
  protected String modifier = null;
  protected String projectID = null;
  protected String resourceCollection = null;
  protected String title = null;
  protected String type = null;
  protected String versionID = null;
  protected String workspace = null;
  
  // Instantiate dynamic fields
  protected Hashtable dynamicProperties;
  

  /**
   * Returns the stored Timestamp object itself; java.sql.Timestamp is mutable, so changing the
   * returned object changes this bean. The other three date getters behave the same.
   */
  public Timestamp getActivationDate(  )
  { return activationDate; }
  /**
   * Stores the caller's object as given, so later changes the caller makes to it show up here;
   * null clears the date.
   */
  public void setActivationDate( Timestamp value )
  { activationDate = value; }
  
  public String getConfigField1(  )
  { return configField1; }
  public void setConfigField1( String value )
  { configField1 = value; }
  
  /**
   * The configField10 accessors sit between configField1 and configField2, mirroring the column
   * map order.
   */
  public String getConfigField10(  )
  { return configField10; }
  public void setConfigField10( String value )
  { configField10 = value; }
  
  public String getConfigField2(  )
  { return configField2; }
  public void setConfigField2( String value )
  { configField2 = value; }
  
  public String getConfigField3(  )
  { return configField3; }
  public void setConfigField3( String value )
  { configField3 = value; }
  
  public String getConfigField4(  )
  { return configField4; }
  public void setConfigField4( String value )
  { configField4 = value; }
  
  public String getConfigField5(  )
  { return configField5; }
  public void setConfigField5( String value )
  { configField5 = value; }
  
  public String getConfigField6(  )
  { return configField6; }
  public void setConfigField6( String value )
  { configField6 = value; }
  
  public String getConfigField7(  )
  { return configField7; }
  public void setConfigField7( String value )
  { configField7 = value; }
  
  public String getConfigField8(  )
  { return configField8; }
  public void setConfigField8( String value )
  { configField8 = value; }
  
  public String getConfigField9(  )
  { return configField9; }
  public void setConfigField9( String value )
  { configField9 = value; }
  
  public Timestamp getCreationDate(  )
  { return creationDate; }
  public void setCreationDate( Timestamp value )
  { creationDate = value; }
  
  public String getCreator(  )
  { return creator; }
  public void setCreator( String value )
  { creator = value; }
  
  public String getDeleted(  )
  { return deleted; }
  public void setDeleted( String value )
  { deleted = value; }
  
  public String getDescription(  )
  { return description; }
  public void setDescription( String value )
  { description = value; }
  
  public Timestamp getExpirationDate(  )
  { return expirationDate; }
  public void setExpirationDate( Timestamp value )
  { expirationDate = value; }
  
  /**
   * Read-only: the ID comes only from the WPCPGuid constructor.
   */
  public String getWPCPGuid(  )
  { return WPCPGuid; }
  
  public String getKeywords(  )
  { return keywords; }
  public void setKeywords( String value )
  { keywords = value; }
  
  public String getLanguage(  )
  { return language; }
  public void setLanguage( String value )
  { language = value; }
  
  public Timestamp getLastModified(  )
  { return lastModified; }
  public void setLastModified( Timestamp value )
  { lastModified = value; }
  
  public String getModifier(  )
  { return modifier; }
  public void setModifier( String value )
  { modifier = value; }
  
  public String getProjectID(  )
  { return projectID; }
  public void setProjectID( String value )
  { projectID = value; }
  
  public String getResourceCollection(  )
  { return resourceCollection; }
  public void setResourceCollection( String value )
  { resourceCollection = value; }
  
  public String getTitle(  )
  { return title; }
  public void setTitle( String value )
  { title = value; }
  
  public String getType(  )
  { return type; }
  public void setType( String value )
  { type = value; }
  
  public String getVersionID(  )
  { return versionID; }
  public void setVersionID( String value )
  { versionID = value; }
  
  public String getWorkspace(  )
  { return workspace; }
  public void setWorkspace( String value )
  { workspace = value; }
  
  

  /**
   *  Class Constructor for creating a new bean
   */
  public WpcpmetadataGen()
  {
  }
  
  /**
   *  Class Constructor for searching on ID primary key
   */
  public WpcpmetadataGen(String WPCPGuid)
  {
  // The parameter shadows the field, so the this. prefix is required; without it the parameter
  // would be assigned to itself and the ID would stay null.
  this.WPCPGuid = WPCPGuid;
  }

  /**
   *  Return the id of the resource
   */
  public String getId()
  {
  
  // A bean from the no-argument constructor has no ID, and getId returns null.
  if(WPCPGuid != null)
  {
    // toString on a String returns that string, so the stored ID comes back unchanged.
    return WPCPGuid.toString();
  }
  
  
  return null;
  }
  

  /**
   * Hashtable cannot hold null values, so a null result means the name is absent; once the table
   * exists, a null name throws NullPointerException.
   */
  public Object get( String propertyName )
  {
    if( dynamicProperties != null )
    { return dynamicProperties.get( propertyName );}
    else
    { return null; }
  }
  /**
   * The table is created on the first put, so a bean that never gets dynamic properties never
   * allocates it; Hashtable rejects a null name or value with NullPointerException.
   */
  public void put( String propertyName, Object value )
  {
    if( dynamicProperties == null )
    { dynamicProperties = new Hashtable(); }

    dynamicProperties.put( propertyName, value );
  }
  /**
   * Removing from a bean with no table, or removing a name that is not present, does nothing.
   */
  public void remove( String propertyName )
  {
    if( dynamicProperties != null )
    { dynamicProperties.remove( propertyName ); }
  }
  /**
   * Returns an empty enumeration rather than null when nothing was ever put, so callers can loop
   * without a null check.
   */
  public Enumeration keys()
  {
    if( dynamicProperties != null )
    { return dynamicProperties.keys(); }
    else
    { return new Vector().elements(); }
  }

  /**
   *  Return the property column map for the resource.
   */
  public static String[][] getPropertyColumnMap()
  {
    // Returns the shared static array, not a copy, so changes made through it reach every caller.
    return PROPERTY_COLUMN_MAP;
  }
}
