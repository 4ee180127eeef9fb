/*
 * Stores text as given, and a null value reads back as an empty string.
 */
package com.ibm.commerce.pa.datatype;

/**
 * A text value.
 */
public class DsString
	extends DsData
{
	protected String data;

	public void setData(String data)
	{
		this.data = data;
	}

	public String getUnformattedData()
	{
		return data == null ? "" : data;
	}
}
