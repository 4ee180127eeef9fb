package com.ibm.commerce.pa.datatype;

/**
 * A link: its URL is the value, and it is shown as an HTML anchor with a display name (the URL
 * itself when it has none).
 */
public class DsURLLink
	extends DsString
{
	protected String displayName;


	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getPresentationString()
	{
		if (data == null)
			return "";
		return "<A HREF=\"" + data + "\">" + (displayName == null ? data : displayName) + "</A>";
	}
}
