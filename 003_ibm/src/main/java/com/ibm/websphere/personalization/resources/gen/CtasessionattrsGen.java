/*
 * A resource bean with a string key, propertyName, that only the constructor sets, a settable
 * propertyType, and a table of extra named values that is created on the first put.
 * getPropertyColumnMap exposes a static table that pairs each fixed property with its
 * CTASESSIONATTRS column and Java type name.
 */
package com.ibm.websphere.personalization.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CtasessionattrsGen implements Resource {

	static Class stringClass;

	/**
	 * Each row holds the property name, the table-qualified column and the type's class name; the
	 * table is built during class initialization, so loadClass runs then.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP = {{"propertyName", "CTASESSIONATTRS.WCPPROPERTYNAME",	(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName() }, {"propertyType", "CTASESSIONATTRS.WCPPROPERTYTYPE",	(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName() }, };

	protected String propertyName = null;
	protected String propertyType = null;
	protected Hashtable dynamicProperties;

	public CtasessionattrsGen() {
		super();
	}

	public CtasessionattrsGen (String id) {
		propertyName = id;
	}

	/**
	 * Returns null for an instance made with the no-argument constructor, since propertyName stays
	 * unset.
	 */
	public String getId() {
		if (propertyName != null){
			return propertyName.toString();
		} else {
			return null;
		}
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String value) {
		propertyType = value;
	}

	/**
	 * Before any put the table does not exist, so every key yields null.
	 */
	public Object get(String key) {
		if(dynamicProperties != null){
			return dynamicProperties.get(key);
		}

		return null;
	}

	public void put(String key, Object value) {
		if (dynamicProperties == null) {
			dynamicProperties = new Hashtable();
		}
		// Hashtable rejects a null key or value with NullPointerException.
		dynamicProperties.put(key,value);
	}

	public void remove(String key) {
		if (dynamicProperties != null)  {
			dynamicProperties.remove(key);
		}
	}

	public Enumeration keys() {
		if (dynamicProperties != null)  {
			return dynamicProperties.keys();
		}
		// With no table yet, a fresh empty Vector supplies an empty enumeration, so callers never
		// receive null.
		return (new Vector()).elements();
	}

	public static String[][] getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata(){
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}

	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
