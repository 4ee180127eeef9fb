/*
 * Holds one resource record with a string key (propertyName, which also serves as the id), a
 * settable propertyType, and an optional table of extra name-value pairs. PROPERTY_COLUMN_MAP
 * pairs each field with its qualified CTAREQUESTATTRS column and Java type name. The
 * dynamic-property table is created only by the first put, so get, remove and keys each handle the
 * not-yet-created case.
 */
package com.ibm.websphere.personalization.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CtarequestattrsGen
	implements Resource
{

	// PROPERTY_COLUMN_MAP = {fieldName, columnName, propertyType }

	private final static String[][] PROPERTY_COLUMN_MAP =
	{
		{
			"propertyName",
			"CTAREQUESTATTRS.WCPPROPERTYNAME",

			(CtarequestattrsGen.stringClass == null ?
			CtarequestattrsGen.stringClass = classForName("java.lang.String") :
			CtarequestattrsGen.stringClass)
				.getName(),

		},

		{
			"propertyType",
			"CTAREQUESTATTRS.WCPPROPERTYTYPE",

			(CtarequestattrsGen.stringClass == null ?
			CtarequestattrsGen.stringClass = classForName("java.lang.String") :
			CtarequestattrsGen.stringClass)
				.getName(),

		},

	};

	protected String propertyName = null;
	protected String propertyType = null;
	protected Hashtable dynamicProperties;
	/**
	 * Assigned while PROPERTY_COLUMN_MAP, declared earlier, is initialized; it keeps that value
	 * only because it has no initializer of its own, and adding one would reset it afterwards.
	 */
	static Class stringClass;

	public CtarequestattrsGen()
	{
	}

	/**
	 * The id becomes propertyName; propertyType stays null until setPropertyType is called.
	 */
	public CtarequestattrsGen(String id)
	{
		propertyName = id;
	}

	/**
	 * Returns null when no id was set.
	 */
	public String getId()
	{
		if (propertyName != null)
		{
			return propertyName.toString();
		}
		else
			return null;
	}

	public String getPropertyName()

	{
		return propertyName;
	}

	public String getPropertyType()

	{
		return propertyType;
	}

	public void setPropertyType(String value)

	{
		propertyType = value;
	}

	public Object get(String name)
	{
		if (dynamicProperties != null)
		{
			return dynamicProperties.get(name);
		}
		else
		{
			return null;
		}

	}

	/**
	 * Hashtable rejects a null name or value with NullPointerException.
	 */
	public void put(String name, Object value)
	{
		if (dynamicProperties == null)
		{
			dynamicProperties = new Hashtable();
		}
		dynamicProperties.put(name, value);
	}

	public void remove(String name)
	{
		if (dynamicProperties != null)
		{
			dynamicProperties.remove(name);
		}
	}

	/**
	 * With no table yet this returns an empty enumeration rather than null, so callers can loop
	 * without a check.
	 */
	public Enumeration keys()
	{
		if (dynamicProperties != null)
		{
			return dynamicProperties.keys();
		}
		else
		{
			return new Vector().elements();
		}
	}

	/**
	 * Returns the shared array itself, so a change made by one caller is seen by every later
	 * caller.
	 */
	public static String[][] getPropertyColumnMap()
	{
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata()
	{
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError so the static array initializer needs no try
	 * block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
