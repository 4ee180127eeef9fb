/*
 * Holds one rsschannelitem record as a bean: five single-valued String properties, a multi-valued
 * CATEGORY list and an open-ended table of dynamic properties. The static column map ties each
 * property name to a table column and Java type, and TITLE doubles as the record's ID. CATEGORY is
 * filled either lazily, on its first read through an IMultiValueUtils attached with
 * setMultiValueUtils, or directly by setCATEGORY or repeated addMultiValuePropertyValue calls.
 * Once CATEGORYInitialized is true, the lazy load never runs again for this instance.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Generated bean for the rsschannelitem resource.
 */
public class RsschannelitemGen
  implements IMVResource
{
  /**
   * Each row is {property name, TABLE.COLUMN, Java type name}; all five are strings.
   */
  private static final String[][] PROPERTY_COLUMN_MAP = {
    { "CONTENT",      "RSSCHANNELITEM.WCPCICONTENT",
        String.class.getName() },
    { "CHANNELTITLE", "RSSCHANNELITEM.WCPCHANNELTITLE",
        String.class.getName() },
    { "DESCRIPTION",  "RSSCHANNELITEM.WCPCIDESCRIPT",
        String.class.getName() },
    { "LINK",         "RSSCHANNELITEM.WCPCILINK",
        String.class.getName() },
    { "TITLE",        "RSSCHANNELITEM.WCPCITITLE",
        String.class.getName() },
};
  
  // Declare fields (TITLE is the ID field)
  protected String CONTENT = null;
  protected String CHANNELTITLE = null;
  protected String DESCRIPTION = null;
  protected String LINK = null;
  protected String TITLE = null;
  
  
  // Declare multi-value fields
  protected String[] CATEGORY = null;
  /**
   * Set by a lazy load attempt, by setCATEGORY or by addMultiValuePropertyValue; any of these
   * stops later loads.
   */
  protected boolean CATEGORYInitialized = false;
  public boolean getCATEGORYInitialized()
  { return CATEGORYInitialized; }
  
  
  
  // Instantiate dynamic fields
  protected Hashtable dynamicProperties;
  protected IMultiValueUtils myMultiValueUtils;


  /**
   *  Class Constructor for creating a new bean
   */
  public RsschannelitemGen()
  {
  }
  
  /**
   *  Class Constructor for searching on ID primary key
   */
  public RsschannelitemGen(String titleId)
  {
  // No setter for TITLE is declared, so this constructor is the only way here to give a bean its
  // ID.
  this.TITLE = titleId;
  }


  /**
   *  Return the id of the resource
   */
  public String getId()
  {
  
  if(TITLE != null)
  {
    return TITLE.toString();
  }
  
  
  return null;
  }
  

  public String getCONTENT(  )
  { return CONTENT; }
  public void setCONTENT( String value )
  { CONTENT = value; }
  
  public String getCHANNELTITLE(  )
  { return CHANNELTITLE; }
  public void setCHANNELTITLE( String value )
  { CHANNELTITLE = value; }
  
  public String getDESCRIPTION(  )
  { return DESCRIPTION; }
  public void setDESCRIPTION( String value )
  { DESCRIPTION = value; }
  
  public String getLINK(  )
  { return LINK; }
  public void setLINK( String value )
  { LINK = value; }
  
  public String getTITLE(  )
  { return TITLE; }
  
  /**
   *  Multi-values
   */
  public String[] getCATEGORY()
  {
     // While no utility is attached, loading is skipped and the flag stays false, so attaching one
     // later still allows a load on the next read.
     if(!CATEGORYInitialized && myMultiValueUtils != null)
      {
        try
        {
            myMultiValueUtils.populateJoinedProperty(this,"CATEGORY",null);
            // Set only after a successful load, so a failed load is retried on the next read.
            CATEGORYInitialized = true;
        }
        catch(Exception e)
        {
            // Print the error and drop what was loaded
            e.printStackTrace();
            CATEGORY = null;
            CATEGORYInitialized = false;
        }
      }
    
    if(CATEGORY == null)
    {
        // Callers never receive null; an empty array is stored and returned when nothing was
        // loaded.
        CATEGORY = new String[0];
    }
    return CATEGORY;
  }
  
  public void setCATEGORY(String[] value)
  {
    // Flat set
    CATEGORYInitialized = true;
    CATEGORY= value;
  }
  
  
  /**
   * property must be non-null, and names other than "CATEGORY" are ignored; a non-String value
   * makes the cast throw ClassCastException. Calls are serialized on the bean, so two appends
   * cannot overwrite each other.
   */
  public synchronized void addMultiValuePropertyValue(String property, Object value)
  {
    // Append to the list of values
    if(property.equals("CATEGORY"))
    {
        if(CATEGORY == null)
        {
            CATEGORY = new String[1];
            CATEGORY[0]= (String)value;
        }
        else
        {
            // Grows the array by exactly one per call and copies every existing entry, e.g. a
            // third value copies two and lands at index 2.
            String[] temp = new String[CATEGORY.length+1];
            System.arraycopy(CATEGORY,0,temp,0,CATEGORY.length);
            CATEGORY= temp;
            CATEGORY[CATEGORY.length-1]= (String)value;
        }
        CATEGORYInitialized = true;
    }
  }
  public void setMultiValueUtils(IMultiValueUtils mvUtils)
  {
    myMultiValueUtils = mvUtils;
  }
  
  
  public Object get( String propertyName )
  {
    if( dynamicProperties != null )
    { return dynamicProperties.get( propertyName );}
    else
    { return null; }
  }
  public void put( String propertyName, Object value )
  {
    // The table is created on the first put; Hashtable throws NullPointerException on a null name
    // or value.
    if( dynamicProperties == null )
    { dynamicProperties = new Hashtable(); }

    dynamicProperties.put( propertyName, value );
  }
  public void remove( String propertyName )
  {
    if( dynamicProperties != null )
    { dynamicProperties.remove( propertyName ); }
  }
  public Enumeration keys()
  {
    // With no dynamic properties, an empty enumeration is returned instead of null.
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
    // Returns the shared static array itself, so a change by any caller is seen everywhere.
    return PROPERTY_COLUMN_MAP;
  }
  
  /**
   *  Return the WPCP metadata for this resource.
   */
  public WPCPMetadata getWPCPMetadata()
  {
    return WPCPMetadata.getWPCPMetadataFromResource( this );
  }
 }
