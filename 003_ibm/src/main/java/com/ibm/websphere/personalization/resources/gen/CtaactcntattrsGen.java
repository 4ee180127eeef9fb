package com.ibm.websphere.personalization.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a row in the CTAACTCNTATTRS table.
 */
public class CtaactcntattrsGen implements Resource {

   /**
    * Each row maps a bean property to its table column and Java type; propertyName's column backs
    * the id.
    */
   private static final String[][] PROPERTY_COLUMN_MAP =
   {
      { "propertyName", "CTAACTCNTATTRS.WCPPROPERTYNAME", String.class.getName() },
      { "propertyType", "CTAACTCNTATTRS.WCPPROPERTYTYPE", String.class.getName() }
   };

   protected String propertyName = null;
   protected String propertyType = null;
   protected Hashtable dynamicProperties;

   /**
    * Constructor
    */
   public CtaactcntattrsGen()
   {
   }

   /**
    * Construct a new instance with an initial value for the id
    *
    * @param id The value for the property whose column is a primary key.
    */
   public CtaactcntattrsGen(String id)
   {
      this.propertyName = id;
   }

   /**
    * {@inheritDoc}
    */
   public String getId()
   {
      // The id is the propertyName value itself; null until set by the id constructor, since no
      // setter exists for propertyName.
      return propertyName != null ? propertyName.toString() : null;
   }

   /**
    *
    * @return The value of the propertyName attribute.
    */
   public String getPropertyName()
   {
      return this.propertyName;
   }

   /**
    *
    * @return The value of the propertyType attribute.
    */
   public String getPropertyType()
   {
      return this.propertyType;
   }

   /**
    * Set the value of the propertyType attribute.
    *
    * @param value The new value.
    */
   public void setPropertyType(String value)
   {
      this.propertyType = value;
   }

   /**
    * Get a dynamic property from the map.
    *
    * @param key The name of the property to look for in the map.
    *
    * @return The value associated with the key, or null if none exists.
    */
   public Object get (String key)
   {
      return dynamicProperties != null
            ? dynamicProperties.get(key)
            : null;
   }

   /**
    * Put a key, value pair into the dynamic properties map.
    *
    * @param key The key for the <code>value</code> object.
    * @param value The value to store in the map.
    */
   public void put (String key, Object value)
   {
      // The map is created lazily on the first put, so get, remove and keys must each handle a
      // null map.
      if (dynamicProperties == null)
         dynamicProperties = new Hashtable();

      // Hashtable rejects null keys and values, so a null key or value here throws
      // NullPointerException.
      dynamicProperties.put(key, value);
   }

   /**
    * Remove a dynamic property from the map.
    *
    * @param key The name of the property to remove from the map.
    */
   public void remove (String key)
   {
      if (dynamicProperties != null)
         dynamicProperties.remove(key);
   }

   /**
    * @return An enumeration of the keys contained in the dynamic property map.
    */
   public Enumeration keys ()
   {
      // An empty enumeration is returned rather than null, so callers can iterate without checking
      // whether any dynamic property was ever put.
      return dynamicProperties != null
            ? dynamicProperties.keys()
            : new Vector().elements();
   }

   public static String[][] getPropertyColumnMap()
   {
      // The shared array itself is returned, so changes made by a caller affect every later
      // caller.
      return PROPERTY_COLUMN_MAP;
   }

   /**
    * Get the metadata associated with the resource.
    * @return The metadata associated with the resource.
    */
   public WPCPMetadata getWPCPMetadata()
   {
      return WPCPMetadata.getWPCPMetadataFromResource(this);
   }
}
