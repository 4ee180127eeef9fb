/*
 * Bean metadata for the generated RSS channel item bean RsschannelitemGen: one descriptor per
 * property with the RSSCHANNELITEM column it maps to; TITLE is the read-only key, and the
 * multi-valued CATEGORY comes from the WCPCICATEGORIES table, joined on the title.
 */
package com.ibm.wcm.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Types;

/**
 * Bean metadata for RsschannelitemGen, mapping its properties onto the RSSCHANNELITEM table for the content publishing
 * layer; lookup keys prefixed "ibmwcp." carry the column details.
 */
public class RsschannelitemGenBeanInfo extends SimpleBeanInfo{
	/**
	 * Stays null until the first call to getPropertyDescriptors, which fills it. After that the
	 * same array instance is returned on every call.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	/**
	 * Static and null until some method first needs RsschannelitemGen. The lookup happens once and
	 * the class is then shared by all instances.
	 */
	static Class rsschannelitemGenClass;

	public BeanDescriptor getBeanDescriptor(){
		// A missing RsschannelitemGen class surfaces here as a NoClassDefFoundError thrown by
		// classForName.
		BeanDescriptor aDescriptor=new BeanDescriptor((rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass));
		{
			aDescriptor.setDisplayName("Rsschannelitem");
			aDescriptor.setName("RsschannelitemGen");
			aDescriptor.setShortDescription("Rsschannelitem");
			aDescriptor.setValue("ibmwcp.defaultCollectionName", "RsschannelitemGen");
			aDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
			// The resource id property is named "TITLE" in upper case, exactly as the key
			// descriptor below names it. A name that differs only in case would not match.
			aDescriptor.setValue("resourceIdPropertyName", "TITLE");
		}
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		// The array is built only on the first call, in the order TITLE, DESCRIPTION, LINK,
		// CHANNELTITLE, CONTENT, CATEGORY. Any builder that hits an IntrospectionException leaves
		// null in its slot.
		if(propertyDescriptors==null)
			propertyDescriptors=new PropertyDescriptor[] {
				getTITLEPropertyDescriptor(),
				getDESCRIPTIONPropertyDescriptor(),
				getLINKPropertyDescriptor(),
				getCHANNELTITLEPropertyDescriptor(),
				getCONTENTPropertyDescriptor(),
				getCATEGORYPropertyDescriptor(),
			};
		return propertyDescriptors;
	}

	protected PropertyDescriptor getTITLEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// With a null write method, TITLE is read-only. The introspector requires a public
			// getTITLE method on RsschannelitemGen; if it is missing, the constructor throws the
			// IntrospectionException that is caught below.
			aPropertyDescriptor=new PropertyDescriptor("TITLE", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getTITLE", null);
			{
				aPropertyDescriptor.setDisplayName("TITLE");
				aPropertyDescriptor.setName("TITLE");
				aPropertyDescriptor.setShortDescription("TITLE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
				// WCPCITITLE is the key column. It is also the column the CATEGORY join below
				// matches on both sides.
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCITITLE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
				// Only the key TITLE and the non-key LINK and CATEGORY are marked not nullable.
				// DESCRIPTION, CHANNELTITLE and CONTENT are nullable.
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			// On failure the stack trace is printed and null is returned. No exception is
			// propagated.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("DESCRIPTION", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getDESCRIPTION", "setDESCRIPTION");
			{
				aPropertyDescriptor.setDisplayName("DESCRIPTION");
				aPropertyDescriptor.setName("DESCRIPTION");
				aPropertyDescriptor.setShortDescription("DESCRIPTION");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCIDESCRIPT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				// Column lengths differ per property: 200 for the titles, 400 for the description,
				// 100 for the link and the category.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(400));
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

	protected PropertyDescriptor getLINKPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("LINK", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getLINK", "setLINK");
			{
				aPropertyDescriptor.setDisplayName("LINK");
				aPropertyDescriptor.setName("LINK");
				aPropertyDescriptor.setShortDescription("LINK");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCILINK");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				// LINK is writable through setLINK, yet it is marked not nullable, unlike the
				// other writable VARCHAR properties of this table.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getCHANNELTITLEPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("CHANNELTITLE", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getCHANNELTITLE", "setCHANNELTITLE");
			{
				aPropertyDescriptor.setDisplayName("CHANNELTITLE");
				aPropertyDescriptor.setName("CHANNELTITLE");
				aPropertyDescriptor.setShortDescription("CHANNELTITLE");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
				// The channel title is stored per item in WCPCHANNELTITLE as its own VARCHAR of
				// length 200.
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCHANNELTITLE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(200));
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

	protected PropertyDescriptor getCONTENTPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("CONTENT", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getCONTENT", "setCONTENT");
			{
				aPropertyDescriptor.setDisplayName("CONTENT");
				aPropertyDescriptor.setName("CONTENT");
				aPropertyDescriptor.setShortDescription("CONTENT");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "RSSCHANNELITEM");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCICONTENT");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.FALSE);
				// CONTENT is a LONGVARCHAR of length 32700. Like the CLOB-style columns, it is
				// kept out of WHERE and ORDER BY and is neither comparable nor searchable.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(32700));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.LONGVARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getCATEGORYPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// CATEGORY has both a getter and a setter on RsschannelitemGen, but its values come
			// from a separate table rather than from RSSCHANNELITEM.
			aPropertyDescriptor=new PropertyDescriptor("CATEGORY", (rsschannelitemGenClass==null?(rsschannelitemGenClass=classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")):rsschannelitemGenClass), "getCATEGORY", "setCATEGORY");
			{
				aPropertyDescriptor.setDisplayName("CATEGORY");
				aPropertyDescriptor.setName("CATEGORY");
				aPropertyDescriptor.setShortDescription("CATEGORY");
				// This is the only descriptor of this bean stored outside RSSCHANNELITEM. It names
				// the WCPCICATEGORIES table and its WCPCICATEGORY column.
				aPropertyDescriptor.setValue("ibmwcp.tableName", "WCPCICATEGORIES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCICATEGORY");
				// The join is described by three values. joinType gives the SQL join kind.
				// joinFrom and joinTo are parallel arrays whose entries pair up by index; here the
				// single pair matches WCPCITITLE with WCPCITITLE.
				aPropertyDescriptor.setValue("ibmwcp.joinType", "LEFT OUTER");
				aPropertyDescriptor.setValue("ibmwcp.joinFrom", new String[]{"WCPCITITLE"});
				aPropertyDescriptor.setValue("ibmwcp.joinTo", new String[]{"WCPCITITLE"});
				// Unlike the other five, this descriptor sets no primary-key, comparable, order-by
				// or columnOrder values. FeatureDescriptor.getValue returns null for those keys.
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			// Class.forName with one argument loads through this BeanInfo class's own loader and
			// initializes the class it loads.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The ClassNotFoundException becomes an unchecked NoClassDefFoundError with the same
			// message. That lets the inline lookups run without a try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
