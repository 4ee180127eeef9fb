/*
 * Describes the request parameter class to bean introspection, adding its default collection name,
 * table name and id property as named descriptor values. The described class is loaded by name
 * once and kept in a static field.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtarequestparmsGenBeanInfo;

import java.beans.BeanDescriptor;

public class CTARequestParameterBeanInfo extends CtarequestparmsGenBeanInfo {

	public BeanDescriptor getBeanDescriptor(){
		// On the first call the class is loaded by name and stored in the static field; later
		// calls reuse it.
		BeanDescriptor aDescriptor = new BeanDescriptor(ctaRequestParameterClass == null ? (ctaRequestParameterClass = classForName("com.ibm.websphere.personalization.resources.CTARequestParameter")) : ctaRequestParameterClass);
		aDescriptor.setDisplayName("CTARequestParameter"); 
		aDescriptor.setName("CTARequestParameter");
		aDescriptor.setShortDescription("CTARequestParameter");
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CTARequestParameter");
		aDescriptor.setValue("ibmwcp.tableName", "CTAREQUESTPARMS");
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");

		return aDescriptor;
	}
	static Class ctaRequestParameterClass;

	/**
	 * Returns a <code>Class</code> object that represents  the class with the 
	 * specified name.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so a missing class surfaces from
			// getBeanDescriptor as an unchecked failure.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
