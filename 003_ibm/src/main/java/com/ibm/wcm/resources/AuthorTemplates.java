package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * This CMT Annotation is used to indicate that this Java class represents a Resource Type 
 * @ibm-resource-type primaryType="AuthorTemplates"
*/

public class AuthorTemplates implements Resource {

	protected String RESTYPE;

	protected String PROJECTID;

	protected String ADDVIEW;

	protected String PREVIEW;

	protected String SHOWVIEW;

	protected String EDITVIEW;
	
	protected Hashtable dynamicProperties;
	
	public AuthorTemplates() {
		
	}
	
	/**
	 * The no-argument constructor leaves RESTYPE null, and getId then throws NullPointerException
	 * until it is set.
	 */
	public AuthorTemplates(String RESTYPE) {
		this.RESTYPE = RESTYPE;
	}

	/**
	 * This CMT Annotation is used to indicate that this property is the
	 * attribute that holds the unique id for a resource instance.
	 * @ibm-primary-key
	 */
	public String getRESTYPE() {
		return RESTYPE;
	}

	public String getPROJECTID() {
		return PROJECTID;
	}

	public void setPROJECTID(String value) {
		this.PROJECTID = value;
	}

	public String getADDVIEW() {
		return ADDVIEW;
	}

	public void setADDVIEW(String value) {
		this.ADDVIEW = value;
	}

	public String getPREVIEW() {
		return PREVIEW;
	}

	public void setPREVIEW(String value) {
		this.PREVIEW = value;
	}

	public String getSHOWVIEW() {
		return SHOWVIEW;
	}

	public void setSHOWVIEW(String value) {
		this.SHOWVIEW = value;
	}

	public String getEDITVIEW() {
		return EDITVIEW;
	}

	public void setEDITVIEW(String value) {
		this.EDITVIEW = value;
	}

	
	  /**
	   * Returns the id of this object, which is its RESTYPE primary key attribute.
	   *
	   *
	   * @return The object's RESTYPE attribute.
	   */
	public String getId()
	{
	       // Throws NullPointerException when RESTYPE is null.
	       return RESTYPE.toString();
	}
	/**
	 * Gets an attribute value (at the specified <i>name</i>) from the object's dynamic properties.
	 * Any additional (or dynamic) attributes which need to be added to the resource
	 * should be implemented as dynamic properties.
	 *
	 * @param name The name of the property to return
	 *
	 * @return Object The property value that corresponds to the name
	*/
	public Object get(String name) {
		// The table is created lazily by put, so before the first put every lookup returns null.
		if (dynamicProperties != null) {
			return dynamicProperties.get(name);
		}
		return null;
	}

	/**
	 * Sets an attribute value (at the specified <i>name</i>) in the object's dynamic properties.
	 * Any additional (or dynamic) attributes which need to be added to the resource
	 * should be implemented as dynamic properties.
	 *
	 * @param name The name of an attribute
	 * @param value The value of the attribute specified
	*/
	public void put(String name, Object value) {
		if (dynamicProperties == null) {
			// Created even when the pair is then rejected, so a put with a null name or value
			// still allocates the table.
			dynamicProperties = new Hashtable();
		}
		// Hashtable rejects null keys and values, so such pairs are silently dropped rather than
		// throwing; a null value cannot be used to clear an entry, which is what remove is for.
		if (name!=null && value!=null) {
			dynamicProperties.put(name, value);
		}
	}

   /**
	* Removes the mapping (for the specified <i>name</i>) from the object's dynamic properties.
	*
	* @param name The name of the property to remove
	*/
	public void remove(String name) {
		// remove from the hashtable, if it exists.
		if (dynamicProperties != null) {
			dynamicProperties.remove(name);
		}
	}

   /**
	* Returns an enumeration of keys in the object's dynamic properties list.
	*/
	public Enumeration keys() {
		// check the dynamicProperties list for being null
		if (dynamicProperties != null) {
			// The enumeration reads the live table, so entries changed while iterating can show up
			// or not.
			return dynamicProperties.keys();
		}
		// return an empty enumeration
		return new Vector().elements();
	}

}
