package com.ibm.websphere.personalization.resources.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;

/**
 * This interface provides information about the resource class from a Personalization perspective,
 * or information based on a specific Personalization implementation.
 */
public interface IResourceClassInfo {

	/**
	 * The first five constants are element and attribute names used when dynamic properties are
	 * written to or read from XML; ResourceCollectionInfo uses NAME, TYPE, DYNAMIC_PROPERTY,
	 * DYNAMIC_PROPERTIES and CATEGORY that way.
	 */
	public static final String NAME = "name"; 
	public static final String TYPE = "type"; 
	public static final String DYNAMIC_PROPERTY = "dynamicProperty";
	public static final String DYNAMIC_PROPERTIES = "dynamicProperties";
	public static final String CATEGORY = "category";
	public static final String CURRENT = "current";
	public static final String PROPERTY_TYPE = "propertyType";	
	/**
	 * The *_ATTRIBUTE values name the attribute type a resource reports through
	 * getResourceAttributeType; ResourceCollectionInfo defaults to RESCOLL_ATTRIBUTE.
	 */
	public static final String SESSION_ATTRIBUTE = "SESSION_ATTRIBUTE";
	public static final String REQUEST_ATTRIBUTE = "REQUEST_ATTRIBUTE";
	public static final String REQUEST_PARAMETER = "REQUEST_PARAMETER";
	public static final String PORTLET_ATTRIBUTE = "PORTLET_ATTRIBUTE";
	public static final String CATEGORYCOUNT_ATTRIBUTE = "CATEGORYCOUNT_ATTRIBUTE";
	public static final String CATEGORYBEAN_ATTRIBUTE = "CATEGORYBEAN_ATTRIBUTE";
	public static final String ACTIONCOUNT_ATTRIBUTE = "ACTIONCOUNT_ATTRIBUTE";
	public static final String ACTIONBEAN_ATTRIBUTE = "ACTIONBEAN_ATTRIBUTE";
	public static final String RESCOLL_ATTRIBUTE = "RESCOLL_ATTRIBUTE";
	public static final String APPOBJ_ATTRIBUTE = "APPOBJ_ATTRIBUTE";
	public static final String DATE_ATTRIBUTE = "DATE_ATTRIBUTE";
	public static final String BROWSER_ATTRIBUTE = "BROWSER_ATTRIBUTE";
		
	
	
	/**
	 * Returns the dynamic PropertyDescriptors.
	 */
	
	public PropertyDescriptor[] getDynamicPropertyDescriptors();
	
	/**
	 * Adds a new dynamic property descriptor to this resource.
	 */
	
	public void addDynamicPropertyDescriptor( PropertyDescriptor propertyDescriptor,
		Cmcontext pznContext )	throws PersonalizationException;
	
	/**
	 * Removes the dynamic property descriptor from this resource.
	 */
	
	public void removeDynamicPropertyDescriptor( String propertyName, Cmcontext pznContext)
			throws PersonalizationException;
	
	/**
	 * Returns an array of <code>java.beans.PropertyDescriptor[]</code>
	 * property descriptors applied to this resource.  
	 * 
	 * @return java.beans.PropertyDescriptor[] - the array of properties
	 */
			
	public PropertyDescriptor[] getPropertyDescriptors();
	
	
	/**
	 * Returns the context id for the 
	 * <code>Resource</code> object associated with this resource.
	 * 
	 * @return the context id for Personalization runtime use
	 * @access public
	 */
	public String getPznContextId();
	
	/**
	 * Returns the name of the <code>Resource</code> object that this
	 * <code>ResourceInfo</code> is describing.
	 * 
	 * @return name of the resource
	 * @access public
	 */
	public String getResourceName();
	
	
	/**
	 * Returns the name of the <code>ResourceCollection</code> object that is collecting
	 * all the resources together (like a folder).
	 * 
	 * @return String the resource collection name
	 * @access public
	 */
	public String getResourceCollectionName();
	
	/**
	 * Sets the context id for the 
	 * <code>Resource</code> specified by this <code>ResourceInfo</code>.
	 * 
	 * @param id context id which specifies the 
	 * <code>Resource</code> referenced by this
	 * <code>ResourceInfo</code>
	 * @access public
	 */
	public void setPznContextId(String id);
	
	/**
	 * Returns an unqualified name of the resource class object.
	 * 
	 * @return String unqualified class name
	 * @access public
	 */
	 public String getResourceSimpleName();
	 
	/**
	 * Returns whether the resource supports dynamic properties.
	 */
	 public boolean supportsDynamicProperties();
	 
	/**
	 * Stores a metadata value under the given name.
	 * 
	 * @param name String name of metadata property
	 * @param value java.lang.Object value of metadata
	 */
	public void setMetadata(String name, Object value);
	
	 
	/**
	 * Returns the metadata value stored under the given name.
	 * 
	 * @param name Name of metadata
	 * @return java.lang.Object object retrieved
	 */
	public Object getMetadata(String name);
	
	
	/**
	 * Returns the names of the stored metadata.
	 */
	public Enumeration getMetadataKeys();
	
	/**
	 * Returns the internal Personalization Resource property attribute type.
	 */
	public String getResourceAttributeType();
	 
}
