/*
 * Describes the PathGen bean to JavaBeans introspection and attaches named attributes that map the
 * bean and its properties onto a database table and its columns. getBeanDescriptor supplies the
 * bean-level table, schema, collection and id-property attributes. getPropertyDescriptors builds
 * three property descriptors, each from its own factory method, and caches them. The static
 * pathGenClass is looked up lazily through classForName and is shared by every descriptor built
 * here.
 */
package com.ibm.wcm.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Types;

public class PathGenBeanInfo extends SimpleBeanInfo{
	/**
	 * Built on the first getPropertyDescriptors call and then returned as-is, so every later
	 * caller on this instance gets the same array.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	/**
	 * Resolved by whichever method first needs it; it has no initializer, so it stays null until
	 * then and is shared by all instances afterwards.
	 */
	static Class pathGenClass;
	
	public BeanDescriptor getBeanDescriptor(){
		// A new BeanDescriptor is created on every call; only the class lookup is cached.
		BeanDescriptor aDescriptor=new BeanDescriptor((pathGenClass==null?(pathGenClass=classForName("com.ibm.wcm.resources.gen.PathGen")):pathGenClass));
		{
			aDescriptor.setDisplayName("Path");
			aDescriptor.setName("PathGen");
			aDescriptor.setShortDescription("Path");
			aDescriptor.setValue("ibmwcp.defaultCollectionName", "PathGen");
			aDescriptor.setValue("ibmwcp.tableName", "PATH");
			aDescriptor.setValue("ibmwcp.schemaName", "DB2ADMIN");
			// Names NAME as the resource id property, which matches the primary-key flag set in
			// getNAMEPropertyDescriptor.
			aDescriptor.setValue("resourceIdPropertyName", "NAME");
		}
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		// The order is RESOURCECOLLECTION, NAME, then metadata; a factory that caught an
		// IntrospectionException leaves null in its slot, and that null is cached too.
		if(propertyDescriptors==null)
			propertyDescriptors=new PropertyDescriptor[] {
				getRESOURCECOLLECTIONPropertyDescriptor(),
				getNAMEPropertyDescriptor(),
				getWPCPMetadataPropertyDescriptor(),
			};
		return propertyDescriptors;
	}
	
	protected PropertyDescriptor getRESOURCECOLLECTIONPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// The constructor requires PathGen to have both getRESOURCECOLLECTION and
			// setRESOURCECOLLECTION, otherwise it throws the IntrospectionException handled below.
			aPropertyDescriptor=new PropertyDescriptor("RESOURCECOLLECTION", (pathGenClass==null?(pathGenClass=classForName("com.ibm.wcm.resources.gen.PathGen")):pathGenClass), "getRESOURCECOLLECTION", "setRESOURCECOLLECTION");
			{
				aPropertyDescriptor.setDisplayName("RESOURCECOLLECTION");
				aPropertyDescriptor.setName("RESOURCECOLLECTION");
				aPropertyDescriptor.setShortDescription("RESOURCECOLLECTION");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "PATH");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "RESOURCECOLLECTION");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				// Column facts for this property: VARCHAR of length 129, first in column order and
				// not nullable; NAME uses length 255 and order 2.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			// On failure the trace is printed and null is returned rather than throwing.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	
	protected PropertyDescriptor getNAMEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// Passing a null setter name makes NAME read-only to introspection, so only getNAME
			// has to exist on PathGen.
			aPropertyDescriptor=new PropertyDescriptor("NAME", (pathGenClass==null?(pathGenClass=classForName("com.ibm.wcm.resources.gen.PathGen")):pathGenClass), "getNAME", null);
			{
				aPropertyDescriptor.setDisplayName("NAME");
				aPropertyDescriptor.setName("NAME");
				aPropertyDescriptor.setShortDescription("NAME");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "PATH");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "NAME");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	
	protected PropertyDescriptor getWPCPMetadataPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// Also read-only; unlike the other two properties it has no table or column attributes
			// and is flagged transient and excluded from where clauses.
			aPropertyDescriptor=new PropertyDescriptor("wpcpmetadata", (pathGenClass==null?(pathGenClass=classForName("com.ibm.wcm.resources.gen.PathGen")):pathGenClass), "getWPCPMetadata", null);
			{
				aPropertyDescriptor.setDisplayName("WPCP Metadata");
				aPropertyDescriptor.setName("wpcpmetadata");
				aPropertyDescriptor.setShortDescription("WPCP Metadata");
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	
	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
