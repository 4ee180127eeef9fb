/*
 * Holds one subscription row as a Resource, with four string properties, an id taken from
 * wcmsubid, and a lazily created table of extra properties. A static table maps each property name
 * to its qualified database column and Java type name.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for WCMSubscribed resources.
 */
public class WCMSubscribed implements Resource {
	/**
	 * Each row holds the property name, the schema-qualified column and the type's class name,
	 * which resolves to java.lang.String for all four rows.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP;

	static {
		PROPERTY_COLUMN_MAP = new String[][] { {"wcmguidsubto", "DB2ADMIN"+ ".WCMSUBSCRIBED." + "WCMGUIDSUBTO", (WCMSubscribed.stringClass == null ? WCMSubscribed.stringClass = classForName("java.lang.String") : WCMSubscribed.stringClass).getName()}, {"wcmispath", "DB2ADMIN"+ ".WCMSUBSCRIBED." + "WCMISPATH", (WCMSubscribed.stringClass == null ? WCMSubscribed.stringClass = classForName("java.lang.String") : WCMSubscribed.stringClass).getName()}, {"wcmresourcecol", "DB2ADMIN"+ ".WCMSUBSCRIBED." + "WCMRESOURCECOL", (WCMSubscribed.stringClass == null ? WCMSubscribed.stringClass = classForName("java.lang.String") : WCMSubscribed.stringClass).getName()}, {"wcmsubid", "DB2ADMIN"+ ".WCMSUBSCRIBED." + "WCMSUBID", (WCMSubscribed.stringClass == null ? WCMSubscribed.stringClass = classForName("java.lang.String") : WCMSubscribed.stringClass).getName()}};
	}

	protected String wcmguidsubto = null;
	protected String wcmispath = null;
	protected String wcmresourcecol = null;
	protected String wcmsubid = null;

	public WCMSubscribed() {
	}

	public WCMSubscribed(String anId) {
		wcmsubid = anId;
	}

	public String getId() {
		// Returns null when no id was passed to the constructor.
		return wcmsubid != null ? wcmsubid.toString() : null;
	}
	/**
	* Getter for wcmguidsubto
	*
	* @return	String
	*/
		public String getWcmguidsubto() {
		return this.wcmguidsubto;
	}
	/**
	* Setter for wcmguidsubto
	*/
	public void setWcmguidsubto(String aWcmguidsubto) {
		wcmguidsubto = aWcmguidsubto;
	}
	/**
	* Getter for wcmispath
	*
	* @return	String
	*/
		public String getWcmispath() {
		return this.wcmispath;
	}
	/**
	* Setter for wcmispath
	*/
	public void setWcmispath(String aWcmispath) {
		wcmispath = aWcmispath;
	}
	/**
	* Getter for wcmresourcecol
	*
	* @return	String
	*/
		public String getWcmresourcecol() {
		return this.wcmresourcecol;
	}
	/**
	* Setter for wcmresourcecol
	*/
	public void setWcmresourcecol(String aWcmresourcecol) {
		wcmresourcecol = aWcmresourcecol;
	}
	/**
	* Getter for wcmsubid
	*
	* @return	String
	*/
		public String getWcmsubid() {
		return this.wcmsubid;
	}
	/**
	 * Stays null until the first put, so get, remove and keys check for null first.
	 */
	protected Hashtable dynamicProperties;

	public Object get(String key) {
		return dynamicProperties != null ? dynamicProperties.get(key) : null;
	}

	public void put(String key, Object value) {
		// Hashtable rejects null keys and values with a NullPointerException.
		if (dynamicProperties == null)
			dynamicProperties = new Hashtable();
		dynamicProperties.put(key, value);
	}

	public void remove(String key) {
		if (dynamicProperties != null)
			dynamicProperties.remove(key);
	}

	public Enumeration keys() {
		// Returns an empty enumeration when no dynamic property has ever been put.
		return dynamicProperties != null ? dynamicProperties.keys() : new Vector().elements();
	}
	public static String[][] getPropertyColumnMap() {
		// Returns the shared static array itself, so every caller sees the same rows.
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata() {
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}
	/**
	 * Filled on first use by the ternaries in the static initializer and then reused.
	 */
	static Class stringClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
