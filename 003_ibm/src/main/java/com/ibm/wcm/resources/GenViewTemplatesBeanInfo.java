/*
 * Supplies JavaBeans introspection metadata for GenViewTemplates: a bean descriptor that names
 * RESTYPE as the resource id, and five property descriptors. Each descriptor method resolves the
 * described class through the shared static cache and loads it by name on first use. RESTYPE is
 * read-only and flagged as a primary key, while the other four properties have both getter and
 * setter. A descriptor method that hits an IntrospectionException prints it and returns null, so
 * getPropertyDescriptors can return an array with null slots.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GenViewTemplatesBeanInfo extends SimpleBeanInfo {
	/**
	 * Lazily filled cache of the described class, null until the first descriptor call; it is not
	 * synchronized, so concurrent first calls may each run loadClass.
	 */
	static Class genViewTemplatesClass;

	/**
	 * getBeanDescriptor method
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The conditional stores the loaded class in the cache, so later descriptor calls skip
		// loadClass; a missing class surfaces as NoClassDefFoundError rather than a checked
		// exception.
		BeanDescriptor aDescriptor =
			new BeanDescriptor(
				genViewTemplatesClass == null
					? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
					: genViewTemplatesClass,
				null);
		aDescriptor.setDisplayName("GenViewTemplates");
		aDescriptor.setName("GenViewTemplates");
		aDescriptor.setShortDescription("GenViewTemplates");
		// Tells consumers of this descriptor which property holds the resource identifier; the
		// value must match the name given to the RESTYPE property descriptor.
		aDescriptor.setValue("resourceIdPropertyName", "RESTYPE");
		return aDescriptor;
	}
	/**
	 * Returns an array of property descriptors
	 * @return
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Array order is the order introspection reports the properties; a descriptor that failed
		// leaves null in its position rather than shortening the array.
		PropertyDescriptor[] propertyDescriptors =
			{
				getRESTYPEPropertyDescriptor(),
				getPROJECTIDPropertyDescriptor(),
				getFORMATPropertyDescriptor(),
				getGENVIEWPropertyDescriptor(),
				getFILESPECPropertyDescriptor(),};
		return propertyDescriptors;
	}
	/**
	 * getRESTYPEPropertyDescriptor method
	 * @return
	 */
	protected PropertyDescriptor getRESTYPEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Passing null as the setter name makes RESTYPE read-only; the constructor throws
			// IntrospectionException if getRESTYPE cannot be found on the class.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"RESTYPE",
					genViewTemplatesClass == null
						? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
						: genViewTemplatesClass,
					"getRESTYPE",
					null);
			aPropertyDescriptor.setDisplayName("RESTYPE");
			aPropertyDescriptor.setName("RESTYPE");
			aPropertyDescriptor.setShortDescription("RESTYPE");
			// Marks RESTYPE as the primary-key property for tools that read this attribute from
			// the descriptor.
			aPropertyDescriptor.setValue(
				"ibm-ws-studio-primary-key",
				Boolean.TRUE);
		} catch (IntrospectionException exc) {
			// On failure the method still returns, giving null to getPropertyDescriptors.
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * getPROJECTIDPropertyDescriptor method
	 * @return
	 */
	protected PropertyDescriptor getPROJECTIDPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Both getPROJECTID and setPROJECTID must exist with matching types, or the
			// constructor throws and null is returned.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"PROJECTID",
					genViewTemplatesClass == null
						? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
						: genViewTemplatesClass,
					"getPROJECTID",
					"setPROJECTID");
			aPropertyDescriptor.setDisplayName("PROJECTID");
			aPropertyDescriptor.setName("PROJECTID");
			aPropertyDescriptor.setShortDescription("PROJECTID");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * getFORMATPropertyDescriptor method
	 * @return
	 */
	protected PropertyDescriptor getFORMATPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"FORMAT",
					genViewTemplatesClass == null
						? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
						: genViewTemplatesClass,
					"getFORMAT",
					"setFORMAT");
			aPropertyDescriptor.setDisplayName("FORMAT");
			aPropertyDescriptor.setName("FORMAT");
			aPropertyDescriptor.setShortDescription("FORMAT");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * getGENVIEWPropertyDescriptor method
	 * @return
	 */
	protected PropertyDescriptor getGENVIEWPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"GENVIEW",
					genViewTemplatesClass == null
						? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
						: genViewTemplatesClass,
					"getGENVIEW",
					"setGENVIEW");
			aPropertyDescriptor.setDisplayName("GENVIEW");
			aPropertyDescriptor.setName("GENVIEW");
			aPropertyDescriptor.setShortDescription("GENVIEW");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * getFILESPECPropertyDescriptor method
	 * @return
	 */
	protected PropertyDescriptor getFILESPECPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"FILESPEC",
					genViewTemplatesClass == null
						? genViewTemplatesClass = loadClass("com.ibm.wcm.resources.GenViewTemplates")
						: genViewTemplatesClass,
					"getFILESPEC",
					"setFILESPEC");
			aPropertyDescriptor.setDisplayName("FILESPEC");
			aPropertyDescriptor.setName("FILESPEC");
			aPropertyDescriptor.setShortDescription("FILESPEC");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Loads the named class, turning a missing class into a NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			// Resolves through the loader that defined this class, so GenViewTemplates must be
			// visible to it.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
