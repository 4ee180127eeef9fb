/*
 * Describes FileresourceGen to java.beans introspection and attaches table and column details to
 * each descriptor under string keys. getBeanDescriptor names the table, collection and schema, and
 * sets the id property to URI, the field that FileresourceGen.getId returns.
 * getPropertyDescriptors builds four descriptors once and reuses them: MIMETYPE and CONTENT are
 * read-write, while URI and wpcpmetadata are read-only. Each descriptor builder prints an
 * IntrospectionException and returns null instead of throwing, so the cached array may then hold a
 * null entry.
 */
package com.ibm.wcm.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for IBM managed resource class with
 * base class:FileresourceGen.
 */
public class FileresourceGenBeanInfo extends SimpleBeanInfo {

	/**
	 * Filled on the first getPropertyDescriptors call and returned as the same array afterward.
	 */
	private PropertyDescriptor[] propertyDescriptors;

	public BeanDescriptor getBeanDescriptor() {
		// A fresh descriptor is built on every call; nothing is cached here.
		BeanDescriptor aDescriptor = new BeanDescriptor(com.ibm.wcm.resources.gen.FileresourceGen.class);
		aDescriptor.setDisplayName("FILERESOURCE");
		aDescriptor.setName("FileresourceGen");
		aDescriptor.setShortDescription("FILERESOURCE");
        aDescriptor.setValue("ibmwcp.defaultCollectionName", "FileresourceGen");
		aDescriptor.setValue("ibmwcp.tableName", "FILERESOURCE");
		aDescriptor.setValue("ibmwcp.schemaName", "DB2ADMIN");
		// URI is the property that serves as the resource id, matching the identifier constructor
		// and getId in FileresourceGen.
		aDescriptor.setValue("resourceIdPropertyName", "URI");

		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (this.propertyDescriptors == null) {
			// The order here, MIMETYPE, URI, CONTENT and then metadata, is the order callers see.
			this.propertyDescriptors = new PropertyDescriptor[] { 
				getMIMETYPEPropertyDescriptor(),
				getURIPropertyDescriptor(),				
				getCONTENTPropertyDescriptor(),
				getWPCPMetadataPropertyDescriptor()		
			};
		}
		return this.propertyDescriptors;
	}

	protected PropertyDescriptor getMIMETYPEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Binds by method name, so renaming getMIMETYPE or setMIMETYPE in FileresourceGen
			// makes this constructor throw IntrospectionException, and the descriptor comes back
			// null.
			aPropertyDescriptor = new PropertyDescriptor("MIMETYPE", com.ibm.wcm.resources.gen.FileresourceGen.class, "getMIMETYPE", "setMIMETYPE");
			aPropertyDescriptor.setDisplayName("MIMETYPE");
			aPropertyDescriptor.setName("MIMETYPE");
			aPropertyDescriptor.setShortDescription("MIMETYPE");
		    aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "FILERESOURCE");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPMIMETYPE");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			// Length 255 for this string column; URI uses the same.
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			// Column order is 1 here and 2 for URI; CONTENT gets no order value.
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getURIPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// The null setter makes URI read-only, as FileresourceGen has no setURI; it is the
			// only descriptor flagged as primary key and the only one marked not nullable.
			aPropertyDescriptor = new PropertyDescriptor("URI", com.ibm.wcm.resources.gen.FileresourceGen.class, "getURI", null);
			aPropertyDescriptor.setDisplayName("URI");
			aPropertyDescriptor.setName("URI");
			aPropertyDescriptor.setShortDescription("URI");
		    aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "FILERESOURCE");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPURI");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}	
	protected PropertyDescriptor getCONTENTPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor = new PropertyDescriptor("CONTENT", com.ibm.wcm.resources.gen.FileresourceGen.class, "getCONTENT", "setCONTENT");
			aPropertyDescriptor.setDisplayName("CONTENT");
			aPropertyDescriptor.setName("CONTENT");
			aPropertyDescriptor.setShortDescription("CONTENT");
		    aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
            // CONTENT is kept out of where and order-by clauses, comparison and search, unlike the
            // two string columns.
            aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
			aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "FILERESOURCE");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCONTENT");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.FALSE);
			// Maximum length of 100*1024*1024 = 104,857,600 bytes.
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100*1024*1024));
			// Flags the column as lazily loaded, matching getCONTENT in FileresourceGen, which
			// fetches the bytes through its PropertyDomain on first read.
			aPropertyDescriptor.setValue("ibmwcp.lazyInit", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(2004));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}	
	protected PropertyDescriptor getWPCPMetadataPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Lower-case property name read through getWPCPMetadata with no setter; it is marked
			// transient, kept out of where clauses, and carries no table or column details.
			aPropertyDescriptor = new PropertyDescriptor("wpcpmetadata", com.ibm.wcm.resources.gen.FileresourceGen.class, "getWPCPMetadata", null);
			aPropertyDescriptor.setDisplayName("WPCP Metadata");
			aPropertyDescriptor.setName("wpcpmetadata");
			aPropertyDescriptor.setShortDescription("WPCP Metadata");
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}	

	/**
	 * Loads a class by name and turns a missing class into NoClassDefFoundError.
	 */
	static Class class$(String className) {
		Class loadedClass = null;

		try {
			loadedClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return loadedClass;
	}
}
