package com.ibm.wcm.publish;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**  
 * Holds property/value pairs set by clients, for example control values
 * for a resolver.
 */
public class PublishContext implements ResourceContext {

	private Hashtable table = new Hashtable() ;

	public PublishContext() {
		
		setPropertyValue("wcp.authoring.mode", "false");
	}

	/** 
	 * Request a custom property value 
	 *
	 * @param propertyName The key name of the property
	 * @return  The property or null 
	 * 
	 */
	public Object getPropertyValue(Object propertyName) {

		if (propertyName != null)
			return table.get(propertyName);
		else
			return null;
	}

	/** 
	 * Set a custom property value 
	 *
	 * @param propertyName The key name of the property
	 * @param propertyValue The value of the property (usage dependent on resolver)
	 * 
	 */
	public void setPropertyValue(Object propertyName, Object propertyValue) {

		if (propertyName != null && propertyValue != null)
			table.put(propertyName, propertyValue);
	}

	/**
	 * Get an Enumeration of all the property names.
	 *
	 * @return Enumeration of property names
	 */
	public Enumeration getPropertyNames() {

		return table.keys();
	}
	
	/**
	 * Sets the list if map properties.
	 * @param map The list of map properties.
	 */
	void setProperties(Map map) {
						
		table.putAll(map);
	}

	public Object clone() {
		
		PublishContext newContext = null;
		try {
			newContext = (PublishContext)super.clone();
			// give the copy its own table so changes don't reach the original
			newContext.table = new Hashtable();
			newContext.setProperties(table);
		}
		catch (CloneNotSupportedException e) {
			
		e.printStackTrace();
		}
		
		return newContext;
	}
}
