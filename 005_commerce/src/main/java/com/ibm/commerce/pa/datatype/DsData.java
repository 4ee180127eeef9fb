package com.ibm.commerce.pa.datatype;

import java.util.Locale;

/**
 * A value of a product advisor feature. Each data type parses its value from text
 * (<code>setData</code>), gives it back unformatted for storage and streaming
 * (<code>getUnformattedData</code>) and formatted for the shopper's locale
 * (<code>getPresentationString</code>).
 */
public abstract class DsData
{
	protected Locale locale;

	/**
	 * Returns a new, empty value of the data type: the name of a class of this package
	 * ("DsString", "DsDouble", "DsCurrency", ...) or a fully qualified class name. A missing or
	 * unknown data type gives a DsString.
	 */
	public static DsData instantiate(String dataType)
	{
		if (dataType != null && dataType.trim().length() > 0)
		{
			String className = dataType.trim();
			if (className.indexOf('.') < 0)
				className = DsData.class.getPackage().getName() + "." + className;
			try
			{
				Object data = Class.forName(className).newInstance();
				if (data instanceof DsData)
					return (DsData) data;
			}
			catch (Exception e)
			{
				// not a data type: a string value
			}
		}
		return new DsString();
	}

	public Locale getLocale()
	{
		return locale == null ? Locale.getDefault() : locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * Sets the value from its unformatted text.
	 */
	public abstract void setData(String data);

	/**
	 * Returns the value as text, unformatted, as setData takes it; an empty string when there is
	 * no value.
	 */
	public abstract String getUnformattedData();

	/**
	 * Returns the value formatted for the locale.
	 */
	public String getPresentationString()
	{
		return getUnformattedData();
	}

	public String toString()
	{
		return getUnformattedData();
	}
}
