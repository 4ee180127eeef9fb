package com.ibm.websphere.personalization.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one row of CTAREQUESTPARMS keyed by propertyName, plus custom properties added at run
 * time.
 */
public class CtarequestparmsGen implements Resource {
	/**
	 * Each row lists a bean property, its table.column, and its Java type name, and both columns
	 * are Strings.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP = {
		{"propertyName", "CTAREQUESTPARMS.WCPPROPERTYNAME", CtarequestparmsGen.stringClass == null ? ( CtarequestparmsGen.stringClass = classForName( "java.lang.String" ) ).getName() : CtarequestparmsGen.stringClass.getName() },
		{"propertyType", "CTAREQUESTPARMS.WCPPROPERTYTYPE", CtarequestparmsGen.stringClass == null ? ( CtarequestparmsGen.stringClass = classForName( "java.lang.String" ) ).getName() : CtarequestparmsGen.stringClass.getName() },
	};

	// fields
	protected String propertyName = null;
	protected String propertyType = null;
	// This field stores all the custom properties
	protected Hashtable dynamicProperties;

	// constructors
	public CtarequestparmsGen() {
	}

	public CtarequestparmsGen(String id) {
		// The id becomes the propertyName, which has no setter, so this constructor is the only
		// way to set it.
		propertyName = id;
	}

	// The resource id is the property name
	public String getId() {
		// Returns null while no id has been set.
		if(null != this.propertyName) {
			return this.propertyName.toString();
		}
		else {
		return null;
		}
	}

	// Getters and setters
	public String getPropertyName() {
			return propertyName;
		}
	public String getPropertyType() {
			return propertyType;
		}
	public void setPropertyType(String value) {
			this.propertyType = value;
		}
	// Accessor methods for custom properties
	/** 
	 *  Gets custom properties
	 */ 
	public Object get(String name) {
		// The table is created lazily, so a get before any put returns null.
		if(null != dynamicProperties) {
			return dynamicProperties.get(name);
		}
		return null;
	}

	/** 
	 *  Puts custom properties
	 *  
	 *  @param name the name of the custom property
	 *  @param value the value of the custom property
	 */ 
	public void put(String name, Object value) {
		if(null == dynamicProperties) {
			dynamicProperties = new Hashtable();
		}
		// Hashtable rejects null names and null values with a NullPointerException.
		dynamicProperties.put(name, value);
	}

	/** 
	 *  Removes custom properties
	 */ 
	public void remove(String name) {
		if(null != dynamicProperties) {
			dynamicProperties.remove(name);
		}
	}

	/** 
	 *  Gets the keys for all the custom properties
	 */ 
	public Enumeration keys() {
		// Returns an empty enumeration when there are no custom properties, never null.
		if(null != dynamicProperties)
		return dynamicProperties.keys();
		else return (new Vector()).elements();
	}

	// other methods
	static Class stringClass;

	public static String[][] getPropertyColumnMap() {
		// Returns the shared array itself, so a caller that changes it changes it for every user.
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata () {
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}

	static Class classForName(String className) {
	    try {
	      return Class.forName( className );
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }
}
