package com.ibm.websphere.personalization.resources.model;

import com.ibm.websphere.personalization.resources.Resource;

/**
 * A resource attribute with a name and a property type.
 */
public interface IResourceAttribute extends Resource {
	
	/**
	 * A type name as a string, unlike the Class held by descriptors.
	 */
	public String getPropertyType();

	/*
	 * Set the type of object this property refers to
	 */
	public void setPropertyType(String newType);
	
	
	public String getPropertyName();

}
