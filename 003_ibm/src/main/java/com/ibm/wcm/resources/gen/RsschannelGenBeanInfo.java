/*
 * Describes the RsschannelGen bean to java.beans introspection. It supplies one bean descriptor
 * with table, schema, collection and id-property attributes, and 27 property descriptors, each
 * carrying column attributes stored under string keys through setValue: column name, JDBC type
 * code, length, column order, nullability and query flags. getPropertyDescriptors calls every
 * per-property builder once and keeps the array. Each builder, and getBeanDescriptor, resolves the
 * bean class through the shared static rsschannelGenClass, which classForName loads the first time
 * any of them needs it. A builder whose introspection fails yields null, while a missing bean
 * class raises NoClassDefFoundError out of whichever method first asks for it.
 */
package com.ibm.wcm.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Types;

/**
 * Bean metadata for RsschannelGen, mapping its properties onto the RSSCHANNEL table for the content
 * publishing layer; lookup keys prefixed "ibmwcp." carry the column details. The channel title is
 * the key.
 */
public class RsschannelGenBeanInfo extends SimpleBeanInfo{
	/**
	 * Filled on the first call to getPropertyDescriptors and then returned unchanged, so every
	 * later call hands back the same array object; changing an entry in it changes what all later
	 * callers of this instance see.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	/**
	 * Shared by getBeanDescriptor and every property builder. It stays null until the first of
	 * them runs, classForName fills it, and later calls reuse it instead of looking the class up
	 * by name again. Being static, one loaded value serves every instance of this BeanInfo.
	 */
	static Class rsschannelGenClass;
	
	/**
	 * Unlike the property array, the bean descriptor is not kept: each call builds and fills a new
	 * BeanDescriptor.
	 */
	public BeanDescriptor getBeanDescriptor(){
		// The conditional resolves the bean class lazily through the shared static field; if the
		// class cannot be found, the NoClassDefFoundError from classForName escapes this method
		// because nothing here catches it.
		BeanDescriptor aDescriptor=new BeanDescriptor((rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass));
		{
			// The display name and short description are both "Rsschannel", while the programmatic
			// name below is the class's simple name, "RsschannelGen".
			aDescriptor.setDisplayName("Rsschannel");
			aDescriptor.setName("RsschannelGen");
			aDescriptor.setShortDescription("Rsschannel");
			aDescriptor.setValue("ibmwcp.defaultCollectionName", "RsschannelGen");
			// The same table name is repeated under "ibmwcp.tableName" in each of the 26
			// column-backed property descriptors below, so renaming the table means changing it
			// here and in each of those builders.
			aDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
			// The schema name is only recorded as an attribute; nothing in this class reads it
			// back.
			aDescriptor.setValue("ibmwcp.schemaName", "DB2ADMIN");
			// The value names a property, and it must equal the name given by
			// getTITLEPropertyDescriptor, which is also the only descriptor flagged as primary key
			// and as non-nullable; renaming that property without changing this string leaves the
			// id pointing at no descriptor.
			aDescriptor.setValue("resourceIdPropertyName", "TITLE");
		}
		return aDescriptor;
	}

	/**
	 * Built once and cached; an entry is null when its descriptor failed to build.
	 */
	public PropertyDescriptor[] getPropertyDescriptors(){
		// Only the first call builds the array. Its order is the order of the builder calls below,
		// and for the 26 column-backed entries index i holds the property whose
		// "ibmwcp.columnOrder" is i+1: index 0 is XMLCONTENT with order 1, index 20 is TITLE with
		// order 21, index 25 is WEBMASTER with order 26. Index 26 is wpcpmetadata, which has no
		// column order. A property left out of this list is not reported by introspection, since a
		// non-null array from a BeanInfo replaces automatic discovery.
		if(propertyDescriptors==null)
			propertyDescriptors=new PropertyDescriptor[] {
				getXMLCONTENTPropertyDescriptor(),
				getCOPYRIGHTPropertyDescriptor(),
				getDESCRIPTIONPropertyDescriptor(),
				getDOCSPropertyDescriptor(),
				getEXPIRATIONDAYSPropertyDescriptor(),
				getIMAGE_DESCRIPTIONPropertyDescriptor(),
				getIMAGE_HEIGHTPropertyDescriptor(),
				getIMAGE_LINKPropertyDescriptor(),
				getIMAGE_TITLEPropertyDescriptor(),
				getIMAGE_URLPropertyDescriptor(),
				getIMAGE_WIDTHPropertyDescriptor(),
				getLANGUAGEPropertyDescriptor(),
				getLASTBUILDDATEPropertyDescriptor(),
				getLINKPropertyDescriptor(),
				getMANAGINGEDITORPropertyDescriptor(),
				getPUBDATEPropertyDescriptor(),
				getRATINGPropertyDescriptor(),
				getSKIPDAYSPropertyDescriptor(),
				getSKIPHOURSPropertyDescriptor(),
				getTIMESTAMPPropertyDescriptor(),
				getTITLEPropertyDescriptor(),
				getTEXTINPUT_DESCRIPTIONPropertyDescriptor(),
				getTEXTINPUT_LINKPropertyDescriptor(),
				getTEXTINPUT_NAMEPropertyDescriptor(),
				getTEXTINPUT_TITLEPropertyDescriptor(),
				getWEBMASTERPropertyDescriptor(),
				getWPCPMetadataPropertyDescriptor(),
			};
		return propertyDescriptors;
	}

	/**
	 * XMLCONTENT is the only LONGVARCHAR column and the longest, at 28000. It is also the only
	 * column-backed property with the where-clause, comparable, order-by and searchable flags all
	 * false; every other column-backed property sets all four true.
	 */
	protected PropertyDescriptor getXMLCONTENTPropertyDescriptor(){
		// Starts as null so that if the constructor below throws, the method still returns
		// normally and hands back null.
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// The constructor checks that getXMLCONTENT and setXMLCONTENT exist on the bean class;
			// if either is missing it throws IntrospectionException before any attribute below is
			// set.
			aPropertyDescriptor=new PropertyDescriptor("XMLCONTENT", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getXMLCONTENT", "setXMLCONTENT");
			{
				aPropertyDescriptor.setDisplayName("XMLCONTENT");
				aPropertyDescriptor.setName("XMLCONTENT");
				aPropertyDescriptor.setShortDescription("XMLCONTENT");
				// setValue attaches named attributes to the descriptor; asking for a key that was
				// never set returns null.
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSXMLCONTENT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.FALSE);
				// Lengths and type codes are wrapped in Integer objects because setValue stores
				// Object values.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(28000));
				// The stored value is the numeric code of the java.sql.Types constant, not its
				// name.
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.LONGVARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE);
				// Order 1 matches this descriptor's position at index 0 of the array built by
				// getPropertyDescriptors.
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			// The failure is only printed to standard error, so getPropertyDescriptors receives
			// null and stores it in this property's slot.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getCOPYRIGHTPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// A missing getCOPYRIGHT or setCOPYRIGHT on the bean class makes this constructor
			// throw, and the method returns null.
			aPropertyDescriptor=new PropertyDescriptor("COPYRIGHT", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getCOPYRIGHT", "setCOPYRIGHT");
			{
				aPropertyDescriptor.setDisplayName("COPYRIGHT");
				aPropertyDescriptor.setName("COPYRIGHT");
				aPropertyDescriptor.setShortDescription("COPYRIGHT");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSCOPYRIGHT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * DESCRIPTION's column name is shortened to WCPRSDESCRIPT, so column names cannot be derived
	 * from property names by adding the prefix. Its length, 512, is the largest of the VARCHAR
	 * columns here.
	 */
	protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("DESCRIPTION", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getDESCRIPTION", "setDESCRIPTION");
			{
				aPropertyDescriptor.setDisplayName("DESCRIPTION");
				aPropertyDescriptor.setName("DESCRIPTION");
				aPropertyDescriptor.setShortDescription("DESCRIPTION");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				// Column name and property name differ here; code that builds SQL must take the
				// column from this attribute, not from the property name.
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSDESCRIPT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(512));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * DOCS is a nullable VARCHAR column of length 100 at order 4, array index 3.
	 */
	protected PropertyDescriptor getDOCSPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("DOCS", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getDOCS", "setDOCS");
			{
				aPropertyDescriptor.setDisplayName("DOCS");
				aPropertyDescriptor.setName("DOCS");
				aPropertyDescriptor.setShortDescription("DOCS");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSDOCS");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(4));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * EXPIRATIONDAYS is the first of four INTEGER columns, with IMAGE_HEIGHT, IMAGE_WIDTH and
	 * TIMESTAMP. None of the four sets "ibmwcp.length", so reading that key from them returns
	 * null.
	 */
	protected PropertyDescriptor getEXPIRATIONDAYSPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("EXPIRATIONDAYS", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getEXPIRATIONDAYS", "setEXPIRATIONDAYS");
			{
				aPropertyDescriptor.setDisplayName("EXPIRATIONDAYS");
				aPropertyDescriptor.setName("EXPIRATIONDAYS");
				aPropertyDescriptor.setShortDescription("EXPIRATIONDAYS");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				// The column name abbreviates the property name: EXPIRATIONDAYS becomes
				// WCPRSEXP_DAYS.
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSEXP_DAYS");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.INTEGER));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_DESCRIPTION maps to WCPRSIMG_DESC, a nullable VARCHAR of length 200 at order 6. The
	 * image properties from here through IMAGE_WIDTH occupy orders 6 to 11.
	 */
	protected PropertyDescriptor getIMAGE_DESCRIPTIONPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_DESCRIPTION", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_DESCRIPTION", "setIMAGE_DESCRIPTION");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_DESCRIPTION");
				aPropertyDescriptor.setName("IMAGE_DESCRIPTION");
				aPropertyDescriptor.setShortDescription("IMAGE_DESCRIPTION");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_DESC");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(6));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_HEIGHT is an INTEGER column at order 7 and, like the other integer columns, sets no
	 * length attribute.
	 */
	protected PropertyDescriptor getIMAGE_HEIGHTPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_HEIGHT", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_HEIGHT", "setIMAGE_HEIGHT");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_HEIGHT");
				aPropertyDescriptor.setName("IMAGE_HEIGHT");
				aPropertyDescriptor.setShortDescription("IMAGE_HEIGHT");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_HEIGHT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.INTEGER));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(7));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_LINK maps to WCPRSIMG_LINK, a VARCHAR of length 200 at order 8.
	 */
	protected PropertyDescriptor getIMAGE_LINKPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_LINK", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_LINK", "setIMAGE_LINK");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_LINK");
				aPropertyDescriptor.setName("IMAGE_LINK");
				aPropertyDescriptor.setShortDescription("IMAGE_LINK");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_LINK");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(8));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_TITLE maps to WCPRSIMG_TITLE, a VARCHAR of length 100 at order 9.
	 */
	protected PropertyDescriptor getIMAGE_TITLEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_TITLE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_TITLE", "setIMAGE_TITLE");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_TITLE");
				aPropertyDescriptor.setName("IMAGE_TITLE");
				aPropertyDescriptor.setShortDescription("IMAGE_TITLE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_TITLE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(9));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_URL maps to WCPRSIMG_URL, a VARCHAR of length 100 at order 10, array index 9.
	 */
	protected PropertyDescriptor getIMAGE_URLPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_URL", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_URL", "setIMAGE_URL");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_URL");
				aPropertyDescriptor.setName("IMAGE_URL");
				aPropertyDescriptor.setShortDescription("IMAGE_URL");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_URL");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(10));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * IMAGE_WIDTH is an INTEGER column at order 11 with no length attribute, matching
	 * IMAGE_HEIGHT.
	 */
	protected PropertyDescriptor getIMAGE_WIDTHPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("IMAGE_WIDTH", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getIMAGE_WIDTH", "setIMAGE_WIDTH");
			{
				aPropertyDescriptor.setDisplayName("IMAGE_WIDTH");
				aPropertyDescriptor.setName("IMAGE_WIDTH");
				aPropertyDescriptor.setShortDescription("IMAGE_WIDTH");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSIMG_WIDTH");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.INTEGER));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(11));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * LANGUAGE has the shortest VARCHAR length in the class, 20, at column order 12.
	 */
	protected PropertyDescriptor getLANGUAGEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("LANGUAGE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getLANGUAGE", "setLANGUAGE");
			{
				aPropertyDescriptor.setDisplayName("LANGUAGE");
				aPropertyDescriptor.setName("LANGUAGE");
				aPropertyDescriptor.setShortDescription("LANGUAGE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSLANGUAGE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(20));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(12));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * LASTBUILDDATE is declared as VARCHAR of length 50 rather than a date type, so where and
	 * order-by use on it works on text values. Its column name is shortened to WCPRSLASTBLDDAT.
	 */
	protected PropertyDescriptor getLASTBUILDDATEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("LASTBUILDDATE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getLASTBUILDDATE", "setLASTBUILDDATE");
			{
				aPropertyDescriptor.setDisplayName("LASTBUILDDATE");
				aPropertyDescriptor.setName("LASTBUILDDATE");
				aPropertyDescriptor.setShortDescription("LASTBUILDDATE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSLASTBLDDAT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(50));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(13));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * LINK maps to WCPRSLINK, a VARCHAR of length 200 at order 14.
	 */
	protected PropertyDescriptor getLINKPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("LINK", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getLINK", "setLINK");
			{
				aPropertyDescriptor.setDisplayName("LINK");
				aPropertyDescriptor.setName("LINK");
				aPropertyDescriptor.setShortDescription("LINK");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSLINK");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(14));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * MANAGINGEDITOR's column name is cut to WCPRSMANAGINGED; it is a VARCHAR of length 100 at
	 * order 15.
	 */
	protected PropertyDescriptor getMANAGINGEDITORPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("MANAGINGEDITOR", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getMANAGINGEDITOR", "setMANAGINGEDITOR");
			{
				aPropertyDescriptor.setDisplayName("MANAGINGEDITOR");
				aPropertyDescriptor.setName("MANAGINGEDITOR");
				aPropertyDescriptor.setShortDescription("MANAGINGEDITOR");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSMANAGINGED");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(15));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * PUBDATE, like LASTBUILDDATE, is declared as VARCHAR of length 50, not a date type; order 16.
	 */
	protected PropertyDescriptor getPUBDATEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("PUBDATE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getPUBDATE", "setPUBDATE");
			{
				aPropertyDescriptor.setDisplayName("PUBDATE");
				aPropertyDescriptor.setName("PUBDATE");
				aPropertyDescriptor.setShortDescription("PUBDATE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSPUBDATE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(50));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(16));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * RATING maps to WCPRSRATING, a VARCHAR of length 200 at order 17.
	 */
	protected PropertyDescriptor getRATINGPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("RATING", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getRATING", "setRATING");
			{
				aPropertyDescriptor.setDisplayName("RATING");
				aPropertyDescriptor.setName("RATING");
				aPropertyDescriptor.setShortDescription("RATING");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSRATING");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(17));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * SKIPDAYS is a VARCHAR of length 100 at order 18, so whatever value it holds is kept as text
	 * in one column.
	 */
	protected PropertyDescriptor getSKIPDAYSPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("SKIPDAYS", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getSKIPDAYS", "setSKIPDAYS");
			{
				aPropertyDescriptor.setDisplayName("SKIPDAYS");
				aPropertyDescriptor.setName("SKIPDAYS");
				aPropertyDescriptor.setShortDescription("SKIPDAYS");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSSKIPDAYS");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(18));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * SKIPHOURS mirrors SKIPDAYS: a VARCHAR of length 100, at order 19.
	 */
	protected PropertyDescriptor getSKIPHOURSPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("SKIPHOURS", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getSKIPHOURS", "setSKIPHOURS");
			{
				aPropertyDescriptor.setDisplayName("SKIPHOURS");
				aPropertyDescriptor.setName("SKIPHOURS");
				aPropertyDescriptor.setShortDescription("SKIPHOURS");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSSKIPHOURS");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(19));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * TIMESTAMP is declared with the INTEGER type code, not Types.TIMESTAMP, and sets no length;
	 * order 20, array index 19.
	 */
	protected PropertyDescriptor getTIMESTAMPPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("TIMESTAMP", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTIMESTAMP", "setTIMESTAMP");
			{
				aPropertyDescriptor.setDisplayName("TIMESTAMP");
				aPropertyDescriptor.setName("TIMESTAMP");
				aPropertyDescriptor.setShortDescription("TIMESTAMP");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTIMESTAMP");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.INTEGER));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(20));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * TITLE is the identifying property named in getBeanDescriptor. It is the one column-backed
	 * property with no setter, the only one flagged as primary key, and the only one marked
	 * non-nullable; order 21, array index 20.
	 */
	protected PropertyDescriptor getTITLEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// Passing null as the setter name makes the descriptor read-only, so the constructor
			// only checks that getTITLE exists on the bean class.
			aPropertyDescriptor=new PropertyDescriptor("TITLE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTITLE", null);
			{
				aPropertyDescriptor.setDisplayName("TITLE");
				aPropertyDescriptor.setName("TITLE");
				aPropertyDescriptor.setShortDescription("TITLE");
				// Every other property either sets this flag false or does not set it at all.
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTITLE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(21));
				// Not nullable, unlike every other column-backed property, as befits the value
				// used as the resource id.
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * The four TEXTINPUT properties, orders 22 to 25, shorten TEXTINPUT to TXT in their column
	 * names and are all VARCHAR of length 100.
	 */
	protected PropertyDescriptor getTEXTINPUT_DESCRIPTIONPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("TEXTINPUT_DESCRIPTION", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTEXTINPUT_DESCRIPTION", "setTEXTINPUT_DESCRIPTION");
			{
				aPropertyDescriptor.setDisplayName("TEXTINPUT_DESCRIPTION");
				aPropertyDescriptor.setName("TEXTINPUT_DESCRIPTION");
				aPropertyDescriptor.setShortDescription("TEXTINPUT_DESCRIPTION");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				// TEXTINPUT_DESCRIPTION becomes WCPRSTXT_DESC, the same abbreviation style as
				// WCPRSIMG_DESC for the image description.
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTXT_DESC");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(22));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * TEXTINPUT_LINK maps to WCPRSTXT_LINK at order 23.
	 */
	protected PropertyDescriptor getTEXTINPUT_LINKPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("TEXTINPUT_LINK", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTEXTINPUT_LINK", "setTEXTINPUT_LINK");
			{
				aPropertyDescriptor.setDisplayName("TEXTINPUT_LINK");
				aPropertyDescriptor.setName("TEXTINPUT_LINK");
				aPropertyDescriptor.setShortDescription("TEXTINPUT_LINK");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTXT_LINK");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(23));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * TEXTINPUT_NAME maps to WCPRSTXT_NAME at order 24.
	 */
	protected PropertyDescriptor getTEXTINPUT_NAMEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("TEXTINPUT_NAME", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTEXTINPUT_NAME", "setTEXTINPUT_NAME");
			{
				aPropertyDescriptor.setDisplayName("TEXTINPUT_NAME");
				aPropertyDescriptor.setName("TEXTINPUT_NAME");
				aPropertyDescriptor.setShortDescription("TEXTINPUT_NAME");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTXT_NAME");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(24));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * TEXTINPUT_TITLE maps to WCPRSTXT_TITLE at order 25.
	 */
	protected PropertyDescriptor getTEXTINPUT_TITLEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("TEXTINPUT_TITLE", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getTEXTINPUT_TITLE", "setTEXTINPUT_TITLE");
			{
				aPropertyDescriptor.setDisplayName("TEXTINPUT_TITLE");
				aPropertyDescriptor.setName("TEXTINPUT_TITLE");
				aPropertyDescriptor.setShortDescription("TEXTINPUT_TITLE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSTXT_TITLE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(25));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * WEBMASTER is the last column-backed property, at order 26 and array index 25; a new column
	 * would take order 27 and its builder call would go before the wpcpmetadata entry to keep
	 * index i at order i+1.
	 */
	protected PropertyDescriptor getWEBMASTERPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("WEBMASTER", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getWEBMASTER", "setWEBMASTER");
			{
				aPropertyDescriptor.setDisplayName("WEBMASTER");
				aPropertyDescriptor.setName("WEBMASTER");
				aPropertyDescriptor.setShortDescription("WEBMASTER");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNEL");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRSWEBMASTER");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(26));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * Read-only and marked transient with no table or column values, so it is kept out of SQL.
	 */
	protected PropertyDescriptor getWPCPMetadataPropertyDescriptor(){
		// Same null-on-failure contract as the column builders.
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// The property name is lowercase while the getter is getWPCPMetadata; this works
			// because the getter name is passed explicitly rather than derived from the property
			// name.
			aPropertyDescriptor=new PropertyDescriptor("wpcpmetadata", (rsschannelGenClass==null?(rsschannelGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelGen")):rsschannelGenClass), "getWPCPMetadata", null);
			{
				// The display name contains a space and differs from the programmatic name
				// "wpcpmetadata".
				aPropertyDescriptor.setDisplayName("WPCP Metadata");
				aPropertyDescriptor.setName("wpcpmetadata");
				aPropertyDescriptor.setShortDescription("WPCP Metadata");
				// Besides the two flags set here, the primary-key, comparable, searchable,
				// nullable, type and length keys are never set, so reading any of them from this
				// descriptor returns null.
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			// Printed only; the last slot of the property array becomes null if getWPCPMetadata
			// cannot be found.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			// Class.forName uses the class loader of this class and initializes the loaded class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an Error so the lookup can sit inside
			// expressions in methods whose only catch handles IntrospectionException; only the
			// message is carried over.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
