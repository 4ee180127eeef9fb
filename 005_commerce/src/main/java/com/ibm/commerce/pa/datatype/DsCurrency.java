/*
 * Formats an inherited double amount as currency text for display. getPresentationString picks the
 * alternate value if one is set, otherwise the primary data, and wraps it with the inherited unit
 * of measure in a MonetaryAmount. It formats that through MonetaryAmountDataBean, using the store
 * bean and language id, which must be set beforehand. Number formatters are built per locale on
 * first use and cached.
 */
package com.ibm.commerce.pa.datatype;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.price.utils.MonetaryAmountDataBean;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class DsCurrency
	extends DsDouble
{
	protected NumberFormat altFormatter;
	protected Double alternateValue;
	protected Locale alternateLocale;
	protected boolean dualDisplay = false;
	protected Integer languageId = null;
	protected StoreAccessBean storeAccessBean  = null;

	public NumberFormat getAltFormatter()
	{
		// Built once and cached, so a later setAlternateLocale does not reset it; set the locale
		// before the first call.
		if (altFormatter == null)
			altFormatter = getFormatter(getAlternateLocale());

		return altFormatter;
	}
	public Locale getAlternateLocale()
	{
		return alternateLocale;
	}
	public Double getAlternateValue()
	{
		return alternateValue;
	}
	public boolean getDualDisplay()
	{
		return dualDisplay;
	}
	public java.text.NumberFormat getFormatter()
	{
		if (formatter == null)
			formatter = getFormatter(getLocale());

		return formatter;
	}
	protected java.text.NumberFormat getFormatter(java.util.Locale locale)
	{
		NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
		// These locales show currency amounts without fraction digits
		if (locale.equals(Locale.ITALY) || locale.equals(Locale.KOREA) || locale.equals(Locale.JAPAN) || locale.equals(Locale.TAIWAN) )
		{
			nf.setMaximumFractionDigits(0);
		} 
		return nf;
	}
	public Integer getLanguageId() 
	{
		return languageId;
	}
	public String getPresentationString()
	{
		// A null amount shows as an empty string instead of throwing.
		if (data == null)
			return "";
			
		try
		{
			Double altValue = getAlternateValue();
			// With no alternate value set, the primary amount is shown.
			if (altValue == null)
				altValue = data;

			MonetaryAmount monAmount;
			// new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
			// 0.1000000000000000055511151231257827…, so rounding is left to the formatter.
			monAmount = new MonetaryAmount(new BigDecimal(altValue.doubleValue()), uom);
			MonetaryAmountDataBean monAmountDB = new MonetaryAmountDataBean(monAmount, storeAccessBean, languageId);
			// True returns the bean's full toString; false returns only its primary formatted
			// price.
			if (getDualDisplay())
				return monAmountDB.toString();
			else 
				return monAmountDB.getPrimaryFormattedPrice().toString();
			
		} catch (Exception e)
		{
			// Any failure while building or formatting the amount falls back to the raw double's
			// string, so callers never see an exception.
			return data.toString();
		}
	}
	public StoreAccessBean getStoreAccessBean()
	{
    return storeAccessBean;
  }
	public void setAlternateLocale(Locale value)
	{

		alternateLocale = value;
	}
	public void setAlternateValue(Double value)
	{

		alternateValue = value;

	}
	public void setDualDisplay(boolean value)
	{
		dualDisplay = value;
	}
	public void setLanguageId(Integer value) 
	{
		languageId = value;
	}
	public void setStoreAccessBean(StoreAccessBean saBean) 
	{
		storeAccessBean = saBean;
	}
}
