/*
 * Bean metadata for the generated rule bean CtarulesGen: one descriptor per property with the
 * CTARULES column it maps to. ruleContextId is the read-only key; the rule body is a large text
 * column that is not searched.
 */
package com.ibm.wcm.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Types;

/**
 * Bean metadata for CtarulesGen, mapping its properties onto the CTARULES table for the content publishing
 * layer; lookup keys prefixed "ibmwcp." carry the column details.
 */
public class CtarulesGenBeanInfo extends SimpleBeanInfo{
	/**
	 * Stays null until the first call to getPropertyDescriptors, which fills it. After that the
	 * same array instance is returned every time, so a caller that changes an element changes it
	 * for every later caller.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	/**
	 * Shared by all instances and null until the first descriptor is built. Every method that
	 * needs the bean class tests this field and only calls classForName when it is still null, so
	 * CtarulesGen is looked up once and then reused.
	 */
	static Class ctarulesGenClass;

	public BeanDescriptor getBeanDescriptor(){
		// If CtarulesGen cannot be found, classForName throws an unchecked NoClassDefFoundError.
		// That lets the lookup sit inline in this constructor argument without a try block.
		BeanDescriptor aDescriptor=new BeanDescriptor((ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass));
		{
			aDescriptor.setDisplayName("Ctarules");
			aDescriptor.setName("CtarulesGen");
			aDescriptor.setShortDescription("Ctarules");
			// These three values describe the whole collection: its default name, the table it
			// lives in, and the property that identifies a resource. resourceIdPropertyName must
			// match the name given to the key descriptor ("ruleContextId") exactly.
			aDescriptor.setValue("ibmwcp.defaultCollectionName", "CtarulesGen");
			aDescriptor.setValue("ibmwcp.tableName", "CTARULES");
			aDescriptor.setValue("resourceIdPropertyName", "ruleContextId");
		}
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		// The array is built only on the first call. Its order follows the columnOrder values 1 to
		// 6 set in the six builders. Each builder returns null when introspection fails, so in
		// that case the matching slot holds null and stays null, because the array is never
		// rebuilt.
		if(propertyDescriptors==null)
			propertyDescriptors=new PropertyDescriptor[] {
				getRuleContextIdPropertyDescriptor(),
				getRuleDescriptionPropertyDescriptor(),
				getRuleTypePropertyDescriptor(),
				getRuleImplPropertyDescriptor(),
				getContentTypePropertyDescriptor(),
				getRuleBodyPropertyDescriptor(),
			};
		return propertyDescriptors;
	}

	protected PropertyDescriptor getRuleContextIdPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// A null write method makes the key read-only. The constructor also checks that
			// CtarulesGen has a public getRuleContextId method; if it does not, it throws an
			// IntrospectionException, which is caught below.
			aPropertyDescriptor=new PropertyDescriptor("ruleContextId", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getRuleContextId", null);
			{
				aPropertyDescriptor.setDisplayName("ruleContextId");
				aPropertyDescriptor.setName("ruleContextId");
				aPropertyDescriptor.setShortDescription("ruleContextId");
				// Marked as the primary key, and further down as not nullable. Together with the
				// missing setter, this is the only descriptor here set up as the key.
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULECTXTID");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				// columnOrder numbers the columns 1 to 6 in the same order as the array in
				// getPropertyDescriptors. A new property needs the next number and a place in that
				// array.
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
			}
		}catch(IntrospectionException e){
			// On failure the stack trace is printed and the method returns null. No exception
			// reaches the caller, so getPropertyDescriptors stores the null in its array.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleDescriptionPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			// Unlike the key, this property gets a setter, so it is writable. The same constructor
			// check applies to both getRuleDescription and setRuleDescription.
			aPropertyDescriptor=new PropertyDescriptor("ruleDescription", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getRuleDescription", "setRuleDescription");
			{
				aPropertyDescriptor.setDisplayName("ruleDescription");
				aPropertyDescriptor.setName("ruleDescription");
				aPropertyDescriptor.setShortDescription("ruleDescription");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULEDESC");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
				// Every non-key property of this bean is marked nullable. Only WCPRULECTXTID is
				// declared NOT NULL.
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleTypePropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("ruleType", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getRuleType", "setRuleType");
			{
				aPropertyDescriptor.setDisplayName("ruleType");
				aPropertyDescriptor.setName("ruleType");
				aPropertyDescriptor.setShortDescription("ruleType");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULETYPE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				// The rule type column is declared at length 64, shorter than the 255 used for the
				// other VARCHAR columns of this table.
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(64));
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

	protected PropertyDescriptor getRuleImplPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("ruleImpl", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getRuleImpl", "setRuleImpl");
			{
				aPropertyDescriptor.setDisplayName("ruleImpl");
				aPropertyDescriptor.setName("ruleImpl");
				aPropertyDescriptor.setShortDescription("ruleImpl");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULEIMPL");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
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

	protected PropertyDescriptor getContentTypePropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("contentType", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getContentType", "setContentType");
			{
				aPropertyDescriptor.setDisplayName("contentType");
				aPropertyDescriptor.setName("contentType");
				aPropertyDescriptor.setShortDescription("contentType");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPCONTENTTYPE");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.VARCHAR));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleBodyPropertyDescriptor(){
		PropertyDescriptor aPropertyDescriptor=null;
		try{
			aPropertyDescriptor=new PropertyDescriptor("ruleBody", (ctarulesGenClass==null?(ctarulesGenClass=classForName("com.ibm.wcm.resources.gen.CtarulesGen")):ctarulesGenClass), "getRuleBody", "setRuleBody");
			{
				aPropertyDescriptor.setDisplayName("ruleBody");
				aPropertyDescriptor.setName("ruleBody");
				aPropertyDescriptor.setShortDescription("ruleBody");
				aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
				// The rule body is a CLOB of length 100000. It is kept out of every query feature:
				// it is not allowed in WHERE or ORDER BY, and is neither comparable nor
				// searchable.
				aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.tableName", "CTARULES");
				aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPRULEBODY");
				aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.length", new Integer(100000));
				aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(Types.CLOB));
				aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.FALSE);
				aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(6));
				aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.TRUE);
			}
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			// Class.forName with one argument loads through the class loader of this BeanInfo
			// class and initializes the class it loads.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an unchecked error and keeps the original message, so
			// the inline lookups above do not need a try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
