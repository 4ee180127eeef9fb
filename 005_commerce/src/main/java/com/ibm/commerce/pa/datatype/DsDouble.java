package com.ibm.commerce.pa.datatype;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A number, optionally with a unit of measure, formatted with the number format of the locale.
 */
public class DsDouble
	extends DsNumeric
{
	protected Double data;
	/**
	 * Built on first use from the locale and cached.
	 */
	protected NumberFormat formatter;
	/**
	 * The unit of measure, shown after the number; for a currency amount, the currency code.
	 */
	protected String uom;

	public void setData(String data)
	{
		this.data = (data == null || data.trim().length() == 0) ? null : Double.valueOf(data.trim());
	}

	public String getUnformattedData()
	{
		return data == null ? "" : data.toString();
	}

	public NumberFormat getFormatter()
	{
		if (formatter == null)
			formatter = getFormatter(getLocale());

		return formatter;
	}

	protected NumberFormat getFormatter(Locale locale)
	{
		return NumberFormat.getNumberInstance(locale);
	}


	public void setUom(String uom)
	{
		this.uom = uom;
	}

	public String getPresentationString()
	{
		if (data == null)
			return "";
		String text = getFormatter().format(data.doubleValue());
		return uom == null ? text : text + " " + uom;
	}
}
