/*
 * Keeps the application server settings in the inherited table under fixed Integer keys. Because
 * the base component's getUILayout() picks a numeric field, text field or check box from each
 * value's type, the defaults set here fix each field's kind. The typed getters cast the stored
 * value back, so storing a value of another type under a key, such as a String under the port,
 * makes that getter throw ClassCastException.
 */
package com.ibm.commerce.config.components;

import java.util.Hashtable;

/**
 * The application server settings of an instance, as the application server component's fields show
 * them: 1 datasource name, 2 port, 3 administration server, 4 JDBC driver location, 5 stores web
 * application, 6 tools web application, 7 tools port, 8 content web application.
 */
public class WASProperties extends CMProperties
{
	/**
	 * The keys must run from 1 without a gap, because getUILayout() stops at the first missing
	 * number.
	 */
	private static final Integer DATASOURCE = new Integer(1);
	private static final Integer PORT = new Integer(2);
	private static final Integer ADMIN_SERVER = new Integer(3);
	private static final Integer JDBC_LOCATION = new Integer(4);
	private static final Integer STORES_WEBAPP = new Integer(5);
	private static final Integer TOOLS_WEBAPP = new Integer(6);
	private static final Integer TOOLS_PORT = new Integer(7);
	private static final Integer WCM_WEBAPP = new Integer(8);

	/**
	 * The Integers 80 and 8000 give numeric fields, the Booleans check boxes and the empty Strings
	 * text fields.
	 */
	public WASProperties()
	{
		properties.put(DATASOURCE, "");
		properties.put(PORT, new Integer(80));
		properties.put(ADMIN_SERVER, "");
		properties.put(JDBC_LOCATION, "");
		properties.put(STORES_WEBAPP, Boolean.TRUE);
		properties.put(TOOLS_WEBAPP, Boolean.TRUE);
		properties.put(TOOLS_PORT, new Integer(8000));
		properties.put(WCM_WEBAPP, Boolean.FALSE);
	}

	/**
	 * Hashtable.clone() is shallow, but the values are immutable Integers, Strings and Booleans,
	 * so later puts on either table do not reach the other.
	 */
	public WASProperties(WASProperties other)
	{
		properties = (Hashtable) other.properties.clone();
	}

	public String getWASDataSource()
	{
		return (String) properties.get(DATASOURCE);
	}

	public void setWASDataSource(String name)
	{
		properties.put(DATASOURCE, name);
	}

	/**
	 * Unboxing throws NullPointerException if the table holds no port.
	 */
	public int getPortNumber()
	{
		return ((Integer) properties.get(PORT)).intValue();
	}

	public String getWASAdminServer()
	{
		return (String) properties.get(ADMIN_SERVER);
	}

	public String getWASJDBCLocation()
	{
		return (String) properties.get(JDBC_LOCATION);
	}

	public void setWASJDBCLocation(String location)
	{
		properties.put(JDBC_LOCATION, location);
	}

	public boolean getStoresWebApp()
	{
		return ((Boolean) properties.get(STORES_WEBAPP)).booleanValue();
	}

	public boolean getToolsWebApp()
	{
		return ((Boolean) properties.get(TOOLS_WEBAPP)).booleanValue();
	}

	public int getToolsPortNumber()
	{
		return ((Integer) properties.get(TOOLS_PORT)).intValue();
	}

	public boolean getWCMWebApp()
	{
		return ((Boolean) properties.get(WCM_WEBAPP)).booleanValue();
	}
}
