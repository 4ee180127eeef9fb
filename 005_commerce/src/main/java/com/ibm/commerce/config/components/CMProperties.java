package com.ibm.commerce.config.components;

import java.util.Hashtable;

/**
 * The values of the fields of a configuration tool component, by field number (Integer, from
 * 1); each value is an Integer, a String or a Boolean, as the field shows it.
 */
public class CMProperties
{
	protected Hashtable properties = new Hashtable();

	public Hashtable getProperties()
	{
		return properties;
	}

	public void setProperties(Hashtable properties)
	{
		this.properties = properties;
	}
}
