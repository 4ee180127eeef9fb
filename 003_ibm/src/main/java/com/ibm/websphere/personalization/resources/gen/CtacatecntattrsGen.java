/*
 * Holds one resource row: a key, propertyName, which is set only by the constructor and returned
 * as the id, a settable propertyType, and a table of extra named values created on the first put.
 * A static map pairs each stored property with its qualified column name and Java type name.
 */
package com.ibm.websphere.personalization.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CtacatecntattrsGen implements Resource {
	protected String propertyName = null;
	public String getId() {
		if (propertyName != null)
			return propertyName.toString();
		else
			return null;
	}
	protected String propertyType = null;
	public CtacatecntattrsGen() {
		super();
	}
	public CtacatecntattrsGen(String id) {
		super();
		this.propertyName = id;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String value) {
		 this.propertyType = value;
	}
	/**
	 * Stays null until the first put. get, remove and keys treat null as empty, and keys then
	 * returns an empty enumeration.
	 */
	protected Hashtable dynamicProperties;
	public Object get(String name) {
		if(dynamicProperties != null) {
			return dynamicProperties.get(name);
		}
		return null;
		}
	public void put(String name, Object value) {
		if(dynamicProperties == null) {
			dynamicProperties = new Hashtable();
		}
		// Hashtable rejects null names and null values, so put throws NullPointerException for
		// either.
		dynamicProperties.put(name, value);
		}
	public void remove(String name) {
		if(dynamicProperties != null) {
			dynamicProperties.remove(name);
		}
		}
	public java.util.Enumeration keys() {
		if(dynamicProperties != null) {
			return dynamicProperties.keys();
		}
	return new Vector().elements();
	}
	// Each entry: property name, qualified column name, Java type name
	private static final String[][] PROPERTY_COLUMN_MAP = {
		new String[] {
			"propertyName",
			"CTACATECNTATTRS.WCPPROPERTYNAME",
			(CtacatecntattrsGen.stringClass == null
				? CtacatecntattrsGen.stringClass = loadClass("java.lang.String")
				: CtacatecntattrsGen.stringClass).getName()},
		new String[] {
			"propertyType",
			"CTACATECNTATTRS.WCPPROPERTYTYPE",
			(CtacatecntattrsGen.stringClass == null
				? CtacatecntattrsGen.stringClass = loadClass("java.lang.String")
				: CtacatecntattrsGen.stringClass).getName()}};
	public static String[][] getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}
	/**
	 * Declared after the map and without an initializer, so it is still null while the map is
	 * built: the first entry loads java.lang.String and the second reuses it.
	 */
	static Class stringClass;
	public WPCPMetadata getWPCPMetadata() {
		return WPCPMetadata
			.getWPCPMetadataFromResource(this);
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
