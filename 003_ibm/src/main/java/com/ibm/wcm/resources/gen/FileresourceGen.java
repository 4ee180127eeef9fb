/*
 * Holds one row of the FILERESOURCE table as a Resource. The URI also serves as the id, alongside
 * a MIME type string and byte content. The content is fetched on first read through a
 * PropertyDomain rather than filled in up front. Two flags record whether CONTENT has been loaded
 * or assigned, and setPropertyDomain must be called before the first getCONTENT for loading to
 * happen. Extra named values that are not table columns live in a Hashtable created on first use
 * and reached through get, put, remove and keys.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.PropertyDomain;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Resource bean for the FILERESOURCE table.
 */
public class FileresourceGen implements Resource {

	/**
	 * Each row pairs a property name with its table.column name and the Java type name of its
	 * value.
	 */
	private static final String[][] PROPERTY_COLUMN_MAP = new String[][] {
			new String[] { "CONTENT", "FILERESOURCE" + "." + "WCPCONTENT", byte[].class.getName() }, 
			new String[] { "MIMETYPE", "FILERESOURCE" + "." + "WCPMIMETYPE", String.class.getName() }, 
			new String[] { "URI", "FILERESOURCE" + "." + "WCPURI", String.class.getName() } 
	};

	protected byte[] CONTENT = null;
	/**
	 * Becomes true once CONTENT has been loaded or set; while true, getCONTENT returns the field
	 * without asking the PropertyDomain again, even if the value is null.
	 */
	protected boolean CONTENTInitialized = false;
	protected boolean CONTENTExplicitlySet = false;

	public boolean getCONTENTInitialized() {
		return CONTENTInitialized;
	}

	public boolean getCONTENTExplicitlySet() {
		return CONTENTExplicitlySet;
	}

	public void setCONTENTExplicitlySet(boolean CONTENTExplicitlySet) {
		this.CONTENTExplicitlySet = CONTENTExplicitlySet;
	}

	protected String MIMETYPE = null;
	protected String URI = null;

	public FileresourceGen() {
	}

	public FileresourceGen(String id) {
		this.URI = id;
	}

	public void setPropertyDomain(PropertyDomain propertyDomain) {
		this.propertyDomain = propertyDomain;
	}

	/**
	 * Forces the lazy CONTENT column to load now, passing the given request context to the lookup.
	 */
	public void initAllLazyColumns (RequestContext req) {
		getCONTENT(req);
	}	

	public String getId() {
		if (URI != null) {
			return URI.toString();
		}
		return null;
	}

	/** 
	* Getter for CONTENT
	*/ 
	public byte[] getCONTENT() {
		// With no PropertyDomain the flag stays false, so a later call made after
		// setPropertyDomain still loads the value.
		if (CONTENTInitialized == false && propertyDomain != null) {
			CONTENT = (byte[]) propertyDomain.findPropertyByName(this, "CONTENT");
			CONTENTInitialized = true;
		}
		return CONTENT; 
	}

	/** 
	* Getter for CONTENT
	*/ 
	public byte[] getCONTENT(RequestContext m_context) {
		if (CONTENTInitialized == false && propertyDomain != null) {
			CONTENT = (byte[]) propertyDomain.findPropertyByName(this, "CONTENT", m_context);
			CONTENTInitialized = true;
		}
		return CONTENT; 
	}

	/** 
	 * Setter for CONTENT
	 */ 
	public void setCONTENT(byte[] value) {
		// Marking the value initialized keeps a later getCONTENT from replacing it with the stored
		// one.
		this.CONTENT = value;
		CONTENTExplicitlySet = true;
		CONTENTInitialized = true;
	}

	/** 
	* Getter for MIMETYPE
	*/ 
	public String getMIMETYPE() {
		return MIMETYPE; 
	}

	/** 
	 * Setter for MIMETYPE
	 */ 
	public void setMIMETYPE(String value) {
		this.MIMETYPE = value;
	}

	/** 
	* Getter for URI
	*/ 
	public String getURI() {
		return URI; 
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
		if (dynamicProperties == null) {
			// Created on the first put; Hashtable rejects a null name or value with
			// NullPointerException.
			dynamicProperties = new Hashtable();
		}
		dynamicProperties.put(name, value);
	}

	/**
	 * Custom property accessor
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
			// An empty enumeration rather than null lets callers loop without a check.
			return new java.util.Vector().elements();
		}
	}

	protected PropertyDomain propertyDomain = null;

	public static String[][] getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}
	
	public WPCPMetadata getWPCPMetadata() {
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}

	/**
	 * Loads a class by name and turns a missing class into NoClassDefFoundError.
	 */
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
