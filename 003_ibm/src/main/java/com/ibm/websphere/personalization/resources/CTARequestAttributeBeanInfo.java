/*
 * Describes the request attribute class to bean introspection, adding its default collection name,
 * table name and id property as named descriptor values. The described class is loaded by name
 * once and kept in a static field.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenBeanInfo;

import java.beans.BeanDescriptor;

public class CTARequestAttributeBeanInfo extends CtarequestattrsGenBeanInfo {

	public BeanDescriptor getBeanDescriptor(){
		// On the first call the class is loaded by name and stored in the static field; later
		// calls reuse it.
		BeanDescriptor aDescriptor = new BeanDescriptor(ctaRequestAttributeClass == null ? (ctaRequestAttributeClass = classForName("com.ibm.websphere.personalization.resources.CTARequestAttribute")) : ctaRequestAttributeClass);
		aDescriptor.setDisplayName("CTARequestAttribute"); 
		aDescriptor.setName("CTARequestAttribute");
		aDescriptor.setShortDescription("CTARequestAttribute");
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CTARequestAttribute");
		aDescriptor.setValue("ibmwcp.tableName", "CTAREQUESTATTRS");
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");

		return aDescriptor;
	}
	static Class ctaRequestAttributeClass;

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
