package com.ibm.wcm.resources.gen;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * BeanInfo class for IBM managed resource class with
 * base class:WpcpmetadataGen. Each property is described by the column of WPCPMETADATA that holds
 * it (WpcpmetadataGen.getPropertyColumnMap), with its JDBC type and length; WPCPGuid is the key.
 */
public class WpcpmetadataGenBeanInfo extends SimpleBeanInfo {

	/**
	 * Lengths of the character columns, as in the metadata table; the configurable fields not
	 * named here are 100 long.
	 */
	private static final Object[][] LENGTHS = {
		{ "WPCPMODIFIER", new Integer(128) }, { "WPCPTYPE", new Integer(64) },
		{ "WPCPVERSIONID", new Integer(255) }, { "WPCPCREATOR", new Integer(128) },
		{ "WPCPDELETED", new Integer(1) }, { "WPCPPROJECTID", new Integer(32) },
		{ "WPCPKEYWORDS", new Integer(512) }, { "WPCPGUID", new Integer(64) },
		{ "WPCPTITLE", new Integer(128) }, { "WPCPWORKSPACE", new Integer(100) },
		{ "WPCPLANGUAGE", new Integer(32) }, { "WPCPRESOURCECOL", new Integer(129) },
		{ "WPCPDESCRIPT", new Integer(500) } };

	/**
	 * Built once per BeanInfo instance on first request and then reused.
	 */
	private PropertyDescriptor[] propertyDescriptors;

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (this.propertyDescriptors == null) {
			String[][] map = WpcpmetadataGen.getPropertyColumnMap();
			PropertyDescriptor[] descriptors = new PropertyDescriptor[map.length];
			for (int i = 0; i < map.length; i++) {
				descriptors[i] = getPropertyDescriptor(map[i][0], map[i][1], map[i][2], i + 1);
			}
			this.propertyDescriptors = descriptors;
		}
		return this.propertyDescriptors;
	}

	protected PropertyDescriptor getPropertyDescriptor(String name, String tableColumn, String type, int order) {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			String column = tableColumn.substring(tableColumn.indexOf('.') + 1);
			String accessor = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			boolean key = column.equals("WPCPGUID");
			// The id has no setter: it is set only by the key constructor.
			aPropertyDescriptor = new PropertyDescriptor(name, WpcpmetadataGen.class, "get" + accessor, key ? null : "set" + accessor);
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.valueOf(key));
			aPropertyDescriptor.setValue("ibmwcp.tableName", "WPCPMETADATA");
			aPropertyDescriptor.setValue("ibmwcp.columnName", column);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(order));
			Integer length = new Integer(100);
			for (int i = 0; i < LENGTHS.length; i++) {
				if (LENGTHS[i][0].equals(column))
					length = (Integer) LENGTHS[i][1];
			}
			if (type.equals(Timestamp.class.getName()))
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.TIMESTAMP));
			else {
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(column.equals("WPCPDELETED") ? Types.CHAR : Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.length", length);
			}
			// The key and the columns every metadata row is found by hold a value.
			boolean required = key || column.equals("WPCPPROJECTID") || column.equals("WPCPWORKSPACE") || column.equals("WPCPRESOURCECOL");
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.valueOf(!required));
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
}
