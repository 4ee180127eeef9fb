/*
 * Describes the CtasessionattrsGen bean to JavaBeans introspection and adds the table, schema,
 * column and query metadata that the personalization layer reads back through descriptor values.
 * getBeanDescriptor names the table and the resource id property, and getPropertyDescriptors
 * gathers one descriptor from each of the three per-property builders. Every builder resolves the
 * bean class through the shared static ctasessionattrsGenClass cache, filling it through loadClass
 * on first use. Because Introspector looks for a class named after the bean plus "BeanInfo" in the
 * same package, introspecting CtasessionattrsGen picks these descriptors up instead of reflecting
 * over its methods.
 */
package com.ibm.websphere.personalization.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for Personalization resource named Ctasessionattrs.
 */

public class CtasessionattrsGenBeanInfo extends SimpleBeanInfo 
{
    /**
     * Holds the descriptor array built on the first getPropertyDescriptors call, so later calls
     * return that same array and the same descriptor objects.
     */
    private PropertyDescriptor[] propertyDescriptors;

    /**
     * Get the bean descriptor.
     * @return The bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor()
    {
    // A new descriptor is built on every call, unlike the property array. The conditional
    // assignment fills the static class cache the first time any method needs the bean class.
    BeanDescriptor aDescriptor = new BeanDescriptor(ctasessionattrsGenClass == null ? ctasessionattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen") : ctasessionattrsGenClass);
    aDescriptor.setDisplayName("Ctasessionattrs");
    aDescriptor.setName("CtasessionattrsGen");
    aDescriptor.setShortDescription("Ctasessionattrs");
        aDescriptor.setValue("ibmwcp.defaultCollectionName", "CtasessionattrsGen");
        aDescriptor.setValue("ibmwcp.tableName","CTASESSIONATTRS");
        aDescriptor.setValue("ibmwcp.schemaName", "WCPUSER");
        // resourceIdPropertyName points at propertyName, the one property flagged as primary key
        // below.
        aDescriptor.setValue("resourceIdPropertyName", "propertyName");
        return aDescriptor;
    }

    /**
     * Get the property descriptors.
     * @return The property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    // Built lazily on the first call and cached afterwards. A builder that caught an
    // IntrospectionException leaves a null entry in the array.
    if (propertyDescriptors == null)
    {
        // The array order is propertyName then propertyType, which matches their columnOrder
        // values 1 and 2. wpcpmetadata comes last and has no column.
        propertyDescriptors = new PropertyDescriptor[]{
            getPropertyNamePropertyDescriptor(),
            getPropertyTypePropertyDescriptor(),
            getWPCPMetadataPropertyDescriptor()
        };
    }
    return propertyDescriptors;
    }

    /**
     * Get the property descriptor for the "propertyName" property.
     * @return The PropertyDescriptor for "propertyName".
     */
    protected PropertyDescriptor getPropertyNamePropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
        // Passing null as the setter name makes this property read-only. The constructor throws
        // IntrospectionException if getPropertyName is absent on the bean class.
        aPropertyDescriptor = new PropertyDescriptor("propertyName", ctasessionattrsGenClass == null ? ctasessionattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen") : ctasessionattrsGenClass, "getPropertyName", null);
    aPropertyDescriptor.setDisplayName("Property Name");
    aPropertyDescriptor.setName("propertyName");
    aPropertyDescriptor.setShortDescription("Property Name");
        // This property is the only one marked as primary key and as not nullable, with a key
        // column limited to length 50.
        aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
        aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.tableName", "CTASESSIONATTRS");
        aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYNAME");
        aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.length",new Integer(50));
        aPropertyDescriptor.setValue("ibmwcp.dbtype",new Integer(12));
        aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
        aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
    } catch (IntrospectionException e) {
       // After a failure the trace is printed and null is returned, not an exception.
       e.printStackTrace();
    }
    return aPropertyDescriptor;
    }

    /**
     * Get the property descriptor for the "propertyType" property.
     * @return The PropertyDescriptor for "propertyType".
     */
    protected PropertyDescriptor getPropertyTypePropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
        // This descriptor names both a getter and a setter, so the property can be written as well
        // as read. Its column sits at position 2 in the same table.
        aPropertyDescriptor = new PropertyDescriptor("propertyType", ctasessionattrsGenClass == null ? ctasessionattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen") : ctasessionattrsGenClass, "getPropertyType", "setPropertyType");
    aPropertyDescriptor.setDisplayName("Property Type");
    aPropertyDescriptor.setName("propertyType");
    aPropertyDescriptor.setShortDescription("Property Type");
        aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
        aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.tableName", "CTASESSIONATTRS");
        aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYTYPE");
        aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
        // This column is longer than WCPPROPERTYNAME, 129 against 50, while both carry the same
        // dbtype code.
        aPropertyDescriptor.setValue("ibmwcp.length",new Integer(129));
        aPropertyDescriptor.setValue("ibmwcp.dbtype",new Integer(12));
        aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
        aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
        aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
    } catch (IntrospectionException e) {
       e.printStackTrace();
    }
    return aPropertyDescriptor;
    }

    /**
     * Get the property descriptor for the "wpcpmetadata" property.
     * @return The PropertyDescriptor for "wpcpmetadata".
     */
    protected PropertyDescriptor getWPCPMetadataPropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
        // wpcpmetadata has no setter and no table or column keys, and it is flagged transient and
        // excluded from where clauses, so it is read-only and not mapped to a column.
        aPropertyDescriptor = new PropertyDescriptor("wpcpmetadata", ctasessionattrsGenClass == null ? ctasessionattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen") : ctasessionattrsGenClass, "getWPCPMetadata", null);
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
     * Load the class (in this case <code>ctasessionattrsGenClass</code>).
     * @param className The class to be loaded.
     */
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName resolves the name through the loader that defined this BeanInfo class.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is turned into an Error. Because it is not an
            // IntrospectionException, it passes the builders' catch blocks and reaches their
            // callers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached class object for the described bean.
     */
    static Class ctasessionattrsGenClass;

}
