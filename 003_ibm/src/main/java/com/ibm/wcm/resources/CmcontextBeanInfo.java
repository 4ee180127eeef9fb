/*
 * Describes the Cmcontext bean to JavaBeans introspection. It supplies a bean descriptor that
 * names NAME as the resource id property, and property descriptors for NAME (read-only),
 * DESCRIPTION and WORKSPACELIST with ordinals 1 to 3. The Cmcontext class is loaded by name on
 * first use and kept in a static field that every descriptor method shares; if it cannot be
 * loaded, a NoClassDefFoundError is thrown.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CmcontextBeanInfo extends SimpleBeanInfo {

	/**
	 * Left null until the first descriptor method runs, then reused. It is not synchronized, so
	 * two concurrent first calls may both run classForName.
	 */
	static Class cmcontextClass;
	
public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor aDescriptor = 
		new BeanDescriptor((cmcontextClass == null ? (cmcontextClass = classForName("com.ibm.wcm.resources.Cmcontext")) : cmcontextClass), null);
	aDescriptor.setDisplayName("Context");
	aDescriptor.setName("Cmcontext");
	aDescriptor.setShortDescription("Version Context");
	// The custom "resourceIdPropertyName" attribute tells consumers that the NAME property
	// identifies a context.
	aDescriptor.setValue("resourceIdPropertyName", "NAME");
	return aDescriptor;
}
		
public PropertyDescriptor[] getPropertyDescriptors() {
	// The array keeps this order. An entry is null when building its descriptor threw
	// IntrospectionException, because each getter prints the exception and returns null.
	PropertyDescriptor[] propertyDescriptors = {getNAMEPropertyDescriptor(), getDESCRIPTIONPropertyDescriptor(), getWORKSPACELISTPropertyDescriptor() };
	return propertyDescriptors;
}
	
protected PropertyDescriptor getNAMEPropertyDescriptor() {
	PropertyDescriptor aPropertyDescriptor = null;
	try {
		aPropertyDescriptor = 
			new PropertyDescriptor("NAME", (cmcontextClass == null ? (cmcontextClass = classForName("com.ibm.wcm.resources.Cmcontext")) : cmcontextClass), "getNAME", null);
		aPropertyDescriptor.setDisplayName("NAME");
		aPropertyDescriptor.setName("NAME");
			aPropertyDescriptor.setShortDescription("NAME");
		aPropertyDescriptor.setValue("ordinal", new Integer(1));
		// Only NAME and DESCRIPTION get a "preferred" value; WORKSPACELIST sets only an ordinal.
		aPropertyDescriptor.setValue("preferred", new Integer(1));
	}
	catch (IntrospectionException exc) {
		exc.printStackTrace();
	}
	return aPropertyDescriptor;
}
	
protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor() {
	PropertyDescriptor aPropertyDescriptor = null;
	try {
		aPropertyDescriptor = 
			new PropertyDescriptor("DESCRIPTION", (cmcontextClass == null ? (cmcontextClass = classForName("com.ibm.wcm.resources.Cmcontext")) : cmcontextClass), "getDESCRIPTION", "setDESCRIPTION");
		aPropertyDescriptor.setDisplayName("DESCRIPTION");
		aPropertyDescriptor.setName("DESCRIPTION");
		aPropertyDescriptor.setShortDescription("DESCRIPTION");
		aPropertyDescriptor.setValue("ordinal", new Integer(2));
		aPropertyDescriptor.setValue("preferred", new Integer(2));
	}
	catch (IntrospectionException exc) {
		exc.printStackTrace();
	}
	return aPropertyDescriptor;
}
	
protected PropertyDescriptor getWORKSPACELISTPropertyDescriptor() {
	PropertyDescriptor aPropertyDescriptor = null;
	try {
		aPropertyDescriptor = 
			new PropertyDescriptor("WORKSPACELIST", (cmcontextClass == null ? (cmcontextClass = classForName("com.ibm.wcm.resources.Cmcontext")) : cmcontextClass), "getWORKSPACELIST", "setWORKSPACELIST");
		aPropertyDescriptor.setDisplayName("WORKSPACELIST");
		aPropertyDescriptor.setName("WORKSPACELIST");
		aPropertyDescriptor.setShortDescription("WORKSPACELIST");
		aPropertyDescriptor.setValue("ordinal", new Integer(3));
	}
	catch (IntrospectionException exc) {
		exc.printStackTrace();
	}
	return aPropertyDescriptor;
}

/**
 * Turns the checked ClassNotFoundException into an unchecked error, so the getters need no extra
 * catch clause.
 */
static Class classForName(java.lang.String className){
	try { return Class.forName(className); }
	catch (ClassNotFoundException ex) {	throw new NoClassDefFoundError(ex.getMessage()); }
}


}
