/*
 * Holds one row of the PATH table as a Resource, with NAME as its id and RESOURCECOLLECTION as a
 * settable string. NAME can only be given through the identifier constructor, since no setter
 * exists for it. Named values outside the table go into a Hashtable that is created on the first
 * put.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Resource bean for the PATH table.
 */
public class PathGen implements Resource {

	/**
	 * Rows give the property name, the table.column name and the Java type name; here each column
	 * name matches its property.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP = new String[][] {
			new String[] { "NAME", "PATH" + "." + "NAME", String.class.getName() }, 
			new String[] { "RESOURCECOLLECTION", "PATH" + "." + "RESOURCECOLLECTION", String.class.getName() } 
	};

	protected String NAME = null;
	protected String RESOURCECOLLECTION = null;

	public PathGen() {
	}

	public PathGen(String id) {
		this.NAME = id;
	}

	public String getId() {
		// Returns null for an instance built with the no-argument constructor.
		if (NAME != null) {
			return NAME.toString();
		}
		return null;
	}

	/** 
	* Getter for NAME
	*/ 
	public String getNAME() {
		return NAME; 
	}

	/** 
	* Getter for RESOURCECOLLECTION
	*/ 
	public String getRESOURCECOLLECTION() {
		return RESOURCECOLLECTION; 
	}

	/** 
	 * Setter for RESOURCECOLLECTION
	 */ 
	public void setRESOURCECOLLECTION(String value) {
		this.RESOURCECOLLECTION = value;
	}


	protected Hashtable dynamicProperties;

	/**
	 * Custom property accessor
	 */
	public Object get(String name) {
		if (dynamicProperties != null) {
			return dynamicProperties.get(name);
		} else {
			return null;
		}
	}

	/**
	 * Custom property accessor
	 */
	public void put(String name, Object value) {
		// Hashtable throws NullPointerException on a null name or value.
		if (dynamicProperties == null) {
			dynamicProperties = new Hashtable();
		}
		dynamicProperties.put(name, value);
	}
	
	/**
	 * Custom property remover
	 */
	public void remove(String name) {
		if (dynamicProperties != null) {
			dynamicProperties.remove(name);
		}
	}
	
	/**
	 * Custom property accessor
	 */
	public java.util.Enumeration keys() {
		if (dynamicProperties != null) {
			return dynamicProperties.keys();
		} else {
			// An empty enumeration, not null, when nothing was ever put.
			return new java.util.Vector().elements();
		}
	}

	public static String[][] getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}
	
	public WPCPMetadata getWPCPMetadata() {
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}

	static Class class$(String className) {
		Class loadedClass = null;

		try {
			loadedClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return loadedClass;
	}
}
