/*
 * Describes the category-count attribute class to bean introspection, adding its default
 * collection name, table name and id property as named descriptor values. The described class is
 * loaded by name once and kept in a static field.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenBeanInfo;

import java.beans.BeanDescriptor;

public class CTACategoryCountAttributeBeanInfo extends CtacatecntattrsGenBeanInfo {

	public BeanDescriptor getBeanDescriptor(){
		// On the first call the class is loaded by name and stored in the static field; later
		// calls reuse the stored Class.
		BeanDescriptor aDescriptor = new BeanDescriptor(ctaCategoryCountAttributeClass == null ? (ctaCategoryCountAttributeClass = classForName("com.ibm.websphere.personalization.resources.CTACategoryCountAttribute")) : ctaCategoryCountAttributeClass);
		aDescriptor.setDisplayName("CTACategoryCountAttribute"); 
		aDescriptor.setName("CTACategoryCountAttribute");
		aDescriptor.setShortDescription("CTACategoryCountAttribute");
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CTACategoryCountAttribute");
		aDescriptor.setValue("ibmwcp.tableName", "CTACATECNTATTRS");
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");

		return aDescriptor;
	}
	static Class ctaCategoryCountAttributeClass;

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
