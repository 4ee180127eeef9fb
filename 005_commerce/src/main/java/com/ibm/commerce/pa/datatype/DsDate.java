package com.ibm.commerce.pa.datatype;

import java.sql.Timestamp;
import java.text.DateFormat;

/**
 * A date, given as a JDBC timestamp ("yyyy-mm-dd hh:mm:ss") or a date ("yyyy-mm-dd"), and
 * formatted with the medium date format of the locale.
 */
public class DsDate
	extends DsData
{
	protected String text;
	protected Timestamp data;

	public void setData(String data)
	{
		text = data;
		if (data == null || data.trim().length() == 0)
			this.data = null;
		else if (data.trim().length() <= 10)
			this.data = Timestamp.valueOf(data.trim() + " 00:00:00");
		else
			this.data = Timestamp.valueOf(data.trim());
	}

	public String getUnformattedData()
	{
		return text == null ? "" : text;
	}

	public String getPresentationString()
	{
		if (data == null)
			return "";
		return DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale()).format(data);
	}
}
