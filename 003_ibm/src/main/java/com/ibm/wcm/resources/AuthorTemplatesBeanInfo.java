package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
The BeanInfo class for Resource Types of type: AuthorTemplates.
 */

public class AuthorTemplatesBeanInfo extends SimpleBeanInfo {

	/**
	This method builds and returns a 
	BeanDescriptor for the resourceType. This BeanDescriptor has
	the bound property "resourceIdPropertyName" -- its value is the
	name of property which holds the id of resourceType.
	 */


	public BeanDescriptor getBeanDescriptor() {
		
		// The AuthorTemplates class is loaded on first use and cached in a static field; this lazy
		// caching has no locking, but a duplicate load only stores the same Class object again.
		BeanDescriptor aDescriptor = new BeanDescriptor((authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass, null);
		aDescriptor.setDisplayName("AuthorTemplates");
		aDescriptor.setName("AuthorTemplates");
		aDescriptor.setShortDescription("AuthorTemplates");
		// Tells the resource framework which property carries the resource id; it must match the
		// property flagged as primary key below.
		aDescriptor.setValue("resourceIdPropertyName", "RESTYPE");
		return aDescriptor;
	}
	
	/**
	This method builds and returns a 
	PropertyDescriptor[] for the resource Type. There must be at least 
	one descriptor with a bound "ibm-ws-studio-primary-key" property
	set to <code>true</code> (exactly one, if it is (or is part of) the
	resource id).
	 */


	public PropertyDescriptor[] getPropertyDescriptors() {
		
		// The size must match the number of entries filled in below, or a trailing slot stays
		// null.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[6];
		// Any of these getters may return null if introspection fails, so callers can meet null
		// slots in the array.
		propertyDescriptors[0] = getRESTYPEPropertyDescriptor();
		propertyDescriptors[1] = getPROJECTIDPropertyDescriptor();
		propertyDescriptors[2] = getADDVIEWPropertyDescriptor();
		propertyDescriptors[3] = getPREVIEWPropertyDescriptor();
		propertyDescriptors[4] = getSHOWVIEWPropertyDescriptor();
		propertyDescriptors[5] = getEDITVIEWPropertyDescriptor();
				
		
		return propertyDescriptors;
	}
	
	
	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getRESTYPE()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	

	protected PropertyDescriptor getRESTYPEPropertyDescriptor () {
		
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// The setter is passed as null, so RESTYPE is read-only here; it is set only through
			// the AuthorTemplates constructor.
			aPropertyDescriptor = new PropertyDescriptor ( "RESTYPE",(authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getRESTYPE",null);
			aPropertyDescriptor.setDisplayName("RESTYPE");
			aPropertyDescriptor.setName("RESTYPE");
			aPropertyDescriptor.setShortDescription("RESTYPE");
			// Only RESTYPE carries this flag; exactly one primary-key descriptor is expected
			// because it alone forms the resource id.
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
			
		} catch (IntrospectionException exc) {
			// The failure is printed and swallowed, and null is returned in place of the
			// descriptor.
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getPROJECTID()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	
	protected PropertyDescriptor getPROJECTIDPropertyDescriptor () {
		
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Creating the descriptor throws IntrospectionException if the named getter or setter
			// does not exist on AuthorTemplates.
			aPropertyDescriptor = new PropertyDescriptor ("PROJECTID", (authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getPROJECTID","setPROJECTID");
			aPropertyDescriptor.setDisplayName("PROJECTID");
			aPropertyDescriptor.setName("PROJECTID");
			aPropertyDescriptor.setShortDescription("PROJECTID");
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	

	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getADDVIEW()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	
	protected PropertyDescriptor getADDVIEWPropertyDescriptor () {
				
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor = new PropertyDescriptor ("ADDVIEW", (authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getADDVIEW","setADDVIEW");
			aPropertyDescriptor.setDisplayName("ADDVIEW");
			aPropertyDescriptor.setName("ADDVIEW");
			aPropertyDescriptor.setShortDescription("ADDVIEW");
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	
	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getPREVIEW()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	
	protected PropertyDescriptor getPREVIEWPropertyDescriptor () {
				
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor = new PropertyDescriptor ("PREVIEW", (authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getPREVIEW","setPREVIEW");
			aPropertyDescriptor.setDisplayName("PREVIEW");
			aPropertyDescriptor.setName("PREVIEW");
			aPropertyDescriptor.setShortDescription("PREVIEW");
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	
	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getSHOWVIEW()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	
	protected PropertyDescriptor getSHOWVIEWPropertyDescriptor () {
				
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor = new PropertyDescriptor ("SHOWVIEW", (authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getSHOWVIEW","setSHOWVIEW");
			aPropertyDescriptor.setDisplayName("SHOWVIEW");
			aPropertyDescriptor.setName("SHOWVIEW");
			aPropertyDescriptor.setShortDescription("SHOWVIEW");
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	
	/**
	This method builds and returns
	a PropertyDescriptor for the <code>getEDITVIEW()</code>
	method/property. Note that, if the descriptor cannot be created, we return
	<code>null</code>.
	 */
	
	protected PropertyDescriptor getEDITVIEWPropertyDescriptor () {
				
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor = new PropertyDescriptor ("EDITVIEW", (authorTemplatesClass == null) ? (authorTemplatesClass = AuthorTemplatesBeanInfo.classForName("com.ibm.wcm.resources.AuthorTemplates")) : authorTemplatesClass,"getEDITVIEW","setEDITVIEW");
			aPropertyDescriptor.setDisplayName("EDITVIEW");
			aPropertyDescriptor.setName("EDITVIEW");
			aPropertyDescriptor.setShortDescription("EDITVIEW");
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
    Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	
	static Class classForName(String className) {
		
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error, so a missing class surfaces as
			// NoClassDefFoundError, which the IntrospectionException handlers do not catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
   
	/**
	Cached Class object for AuthorTemplates.
	 */
	
	static Class authorTemplatesClass;
}
