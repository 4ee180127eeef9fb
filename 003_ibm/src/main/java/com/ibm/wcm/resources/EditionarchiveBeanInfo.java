/*
 * Describes the Editionarchive bean to java.beans introspection. getBeanDescriptor names the
 * class. getPropertyDescriptors gathers one descriptor per property from four builder methods, in
 * the order NAME, PROJECTID, EDITION, CREATEDATE. Each builder gets the target Class from the
 * shared static editionarchiveClass, which is loaded by name on first use. Each builder then pairs
 * the property with getter and setter method names that introspection must find on that class.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Property bean class for JavaBean <code>Editionarchive.java</code>.
 */
public class EditionarchiveBeanInfo extends SimpleBeanInfo
{

	/**
	 * Builds a BeanDescriptor for the Editionarchive class.
	 * 
	 * @return A BeanDescriptor providing overall information about the Editionarchive class, but not about any particular property or method.
	 * @see BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The class is looked up once and cached in editionarchiveClass; the null second argument
		// declares no customizer class.
		BeanDescriptor aDescriptor = new BeanDescriptor(editionarchiveClass == null ? editionarchiveClass = classForName("com.ibm.wcm.resources.Editionarchive") : editionarchiveClass, null);
		// Display name, programmatic name and short description all reuse the bare class name.
		aDescriptor.setDisplayName("Editionarchive");
		aDescriptor.setName("Editionarchive");
		aDescriptor.setShortDescription("Editionarchive");
		return aDescriptor;
	}

	/** builds the list of PropertyDescriptor objects. */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// A builder that fails returns null instead of throwing, so this array can hold null
		// entries; its order is the order callers see the properties in, and the trailing comma
		// adds no element.
		PropertyDescriptor[] propertyDescriptors = { getNAMEPropertyDescriptor(), getPROJECTIDPropertyDescriptor(), getEDITIONPropertyDescriptor(), getCREATEDATEPropertyDescriptor(),  };
		return propertyDescriptors;
	}

	/** builds the PropertyDescriptor for the property "NAME". */
	protected PropertyDescriptor getNAMEPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			// A null write method name makes NAME read-only: only getNAME is bound, while the
			// other three properties get both accessors.
			aPropertyDescriptor = new PropertyDescriptor("NAME", editionarchiveClass == null ? editionarchiveClass = classForName("com.ibm.wcm.resources.Editionarchive") : editionarchiveClass, "getNAME", null);
			aPropertyDescriptor.setDisplayName("NAME");
			aPropertyDescriptor.setName("NAME");
			aPropertyDescriptor.setShortDescription("NAME");
		} catch (IntrospectionException exc)
		{
			// If getNAME can't be found or its signature doesn't fit, the exception is printed and
			// this method returns null.
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "PROJECTID". */
	protected PropertyDescriptor getPROJECTIDPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			aPropertyDescriptor = new PropertyDescriptor("PROJECTID", editionarchiveClass == null ? editionarchiveClass = classForName("com.ibm.wcm.resources.Editionarchive") : editionarchiveClass, "getPROJECTID", "setPROJECTID");
			aPropertyDescriptor.setDisplayName("PROJECTID");
			aPropertyDescriptor.setName("PROJECTID");
			aPropertyDescriptor.setShortDescription("PROJECTID");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "EDITION". */
	protected PropertyDescriptor getEDITIONPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			aPropertyDescriptor = new PropertyDescriptor("EDITION", editionarchiveClass == null ? editionarchiveClass = classForName("com.ibm.wcm.resources.Editionarchive") : editionarchiveClass, "getEDITION", "setEDITION");
			aPropertyDescriptor.setDisplayName("EDITION");
			aPropertyDescriptor.setName("EDITION");
			aPropertyDescriptor.setShortDescription("EDITION");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "CREATEDATE". */
	protected PropertyDescriptor getCREATEDATEPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			// CREATEDATE is bound to getCREATEDATE and setCREATEDATE; EditionarchiveManager fills
			// it with a file's last-modified time in milliseconds.
			aPropertyDescriptor = new PropertyDescriptor("CREATEDATE", editionarchiveClass == null ? editionarchiveClass = classForName("com.ibm.wcm.resources.Editionarchive") : editionarchiveClass, "getCREATEDATE", "setCREATEDATE");
			aPropertyDescriptor.setDisplayName("CREATEDATE");
			aPropertyDescriptor.setName("CREATEDATE");
			aPropertyDescriptor.setShortDescription("CREATEDATE");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** loads the specified class object */
	static Class classForName(String className)
	{
		try
		{
			// Class.forName loads and initializes the class through the caller's class loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
			// the same message, so the descriptor getters need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Null until the first descriptor request loads it; every method reads and fills it with the
	 * same conditional expression.
	 */
	static Class editionarchiveClass;
}
