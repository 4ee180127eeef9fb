/*
 * Holds one resource record with two string fields, propertyName (which doubles as the id) and
 * propertyType, plus an optional table of dynamic key-value properties. The dynamic table is
 * created only on the first put. Reads and key listings return null or an empty enumeration until
 * then. A static array maps each fixed property to its qualified column and Java type name.
 */
package com.ibm.websphere.personalization.resources.gen;

public class CtaportletattrsGen implements com.ibm.websphere.personalization.resources.Resource
{
	// Lazily loaded java.lang.String class used for the column type names
	static Class stringClass;

	/**
	 * Each row holds the property name, TABLE.COLUMN, and the type's class name. It is built once
	 * at class initialisation through loadClass.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP = 
	{
		{"propertyName", "CTAPORTLETATTRS.WCPPROPERTYNAME", (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).getName()}, 
		{"propertyType", "CTAPORTLETATTRS.WCPPROPERTYTYPE", (stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).getName()}, 
	};

	protected String propertyName = null;
	protected String propertyType = null;

    protected java.util.Hashtable dynamicProperties;

	public CtaportletattrsGen() {}   

    /**
     * The id is stored as propertyName, so getId returns it.
     */
    public CtaportletattrsGen(String id) {
        this.propertyName = id;
    }

    public String getId() {

        if ( propertyName != null )
            return propertyName.toString();

        // Null when no id was given.
        return null;
    }

	/**
	 * Getter method for propertyName.
	 * @return propertyName
	 */
    public String getPropertyName()
    {
        return propertyName;
    }

	/**
	 * Getter method for propertyType.
	 * @return propertyType
	 */
    public String getPropertyType()
    {
        return propertyType;
    }

	/**
	 * Setter method for propertyType.
	 * @param v
	 */
    public void setPropertyType(String v)
    {
        propertyType = v;
    }

    public Object get(String key) {
        if ( dynamicProperties != null )
            return dynamicProperties.get(key);

        return null;
    }

    public void put(String key, Object value) {
        // Hashtable throws NullPointerException for a null key or value.
        if ( dynamicProperties == null )
            dynamicProperties = new java.util.Hashtable();

        dynamicProperties.put(key, value);
    }

    public void remove(String key) {

        if ( dynamicProperties != null )
            dynamicProperties.remove(key);
    }

    public java.util.Enumeration keys() {

        if ( dynamicProperties != null )
            return dynamicProperties.keys();

        // Gives an empty enumeration when put has never been called.
        return (new java.util.Vector()).elements();
    }

	/**
	 * Getter method for PROPERTY_COLUMN_MAP.
	 * @return PROPERTY_COLUMN_MAP
	 */
	public static String[][] getPropertyColumnMap() {
		// Returns the shared static array itself, so changes affect every caller.
		return PROPERTY_COLUMN_MAP;
	}   

    /**
     * The WPCPMetadata.
     */
    public com.ibm.wcm.resources.WPCPMetadata getWPCPMetadata() {
        // Passes this instance, so the metadata reflects its current state.
        return com.ibm.wcm.resources.WPCPMetadata.getWPCPMetadataFromResource(this);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
