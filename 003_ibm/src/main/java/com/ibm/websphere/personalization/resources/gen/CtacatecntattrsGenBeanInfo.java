/*
 * Describes a bean class, loaded by name, to java.beans introspection and attaches table and
 * column metadata to it as named descriptor attributes. The bean class is loaded once into a
 * static field and reused by every descriptor method. getPropertyDescriptors builds three
 * descriptors on its first call, in a fixed order, and caches the array per instance. Two of them
 * map to columns of the same table; the third is a read-only value marked transient with no
 * column.
 */
package com.ibm.websphere.personalization.resources.gen;

/**
 * BeanInfo for Java Bean
 *
 */

public class CtacatecntattrsGenBeanInfo extends java.beans.SimpleBeanInfo
{
    /**
     * Built on the first getPropertyDescriptors call and returned as the same array afterwards, so
     * a caller that changes an element changes it for every later caller of this instance.
     */
    private java.beans.PropertyDescriptor[] propertyDescriptors;

    // Lazily loaded bean class described by this BeanInfo
    static Class ctacatecntattrsGenClass;

    /**
     * This method returns a value of the type <code>BeanDescriptor</code>
     * @return BeanDescriptor
     */
    public java.beans.BeanDescriptor getBeanDescriptor()
    {
        // On first use the class is loaded through loadClass and stored in the static field, and
        // later calls reuse it; a missing class surfaces as NoClassDefFoundError, not as an
        // exception this method declares.
        java.beans.BeanDescriptor aDescriptor = new java.beans.BeanDescriptor( (ctacatecntattrsGenClass == null) ?
                ctacatecntattrsGenClass = 
                loadClass("com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGen") : ctacatecntattrsGenClass);
        aDescriptor.setDisplayName( "Ctacatecntattrs" );
        aDescriptor.setName( "CtacatecntattrsGen" );
        aDescriptor.setShortDescription( "Ctacatecntattrs" );
        aDescriptor.setValue("ibmwcp.defaultCollectionName", "CtacatecntattrsGen");
        aDescriptor.setValue("ibmwcp.tableName", "CTACATECNTATTRS");
        // The resource id property named here is "propertyName", which is the descriptor marked as
        // primary key below.
        aDescriptor.setValue("resourceIdPropertyName", "propertyName");
        
        return aDescriptor;	
    }

    /**
     * This method returns a value of the type <code>PropertyDescriptor[]</code>
     * @return PropertyDescriptor[]
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        // An element is null when building its descriptor threw IntrospectionException, because
        // each getter logs the error and returns null.
        if ( propertyDescriptors == null ) {

            propertyDescriptors = new java.beans.PropertyDescriptor[]
               { 
                    getPropertyNamePropertyDescriptor(), 
                    getPropertyTypePropertyDescriptor(), 
                    getWPCPMetadataPropertyDescriptor(), 
                };
        }

        return propertyDescriptors;	
    }

    protected java.beans.PropertyDescriptor getPropertyNamePropertyDescriptor() {
        java.beans.PropertyDescriptor aPropertyDescriptor = null;

        try {

            // The null write-method name makes the property read-only; the constructor throws
            // IntrospectionException if the bean has no getPropertyName method.
            aPropertyDescriptor = new java.beans.PropertyDescriptor("propertyName", 
                    ( (ctacatecntattrsGenClass == null) ?
                        ctacatecntattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGen") :
                        ctacatecntattrsGenClass), "getPropertyName", null);

            aPropertyDescriptor.setDisplayName( "Property Name" );
            aPropertyDescriptor.setName( "propertyName" );
            aPropertyDescriptor.setShortDescription( "Property Name" );

            // This is the only descriptor flagged as primary key, which matches the
            // resourceIdPropertyName attribute on the bean descriptor.
            aPropertyDescriptor.setValue( "ibm-ws-studio-primary-key", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.tableName", "CTACATECNTATTRS" );
            aPropertyDescriptor.setValue( "ibmwcp.columnName", "WCPPROPERTYNAME" );
            aPropertyDescriptor.setValue( "ibmwcp.isSupportedInOrderByClause", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.length", new Integer(50) );
            aPropertyDescriptor.setValue( "ibmwcp.dbtype", new Integer(12) );
            aPropertyDescriptor.setValue( "ibmwcp.searchable", Boolean.valueOf(true) );
            // Column order places this column first, before propertyType at order 2.
            aPropertyDescriptor.setValue( "ibmwcp.columnOrder", new Integer(1) );
            aPropertyDescriptor.setValue( "ibmwcp.nullable", Boolean.valueOf(false) );

        } catch (java.beans.IntrospectionException e) {

            // The failure is only printed, so the caller receives null.
            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    protected java.beans.PropertyDescriptor getPropertyTypePropertyDescriptor() {
        java.beans.PropertyDescriptor aPropertyDescriptor = null;

        try {

            // Passing both method names makes this property readable and writable.
            aPropertyDescriptor = new java.beans.PropertyDescriptor("propertyType", 
                    ( (ctacatecntattrsGenClass == null) ?
                        ctacatecntattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGen") :
                        ctacatecntattrsGenClass), "getPropertyType", "setPropertyType");

            aPropertyDescriptor.setDisplayName( "Property Type" );
            aPropertyDescriptor.setName( "propertyType" );
            aPropertyDescriptor.setShortDescription( "Property Type" );

            aPropertyDescriptor.setValue( "ibm-ws-studio-primary-key", Boolean.valueOf(false) );
            aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.tableName", "CTACATECNTATTRS" );
            aPropertyDescriptor.setValue( "ibmwcp.columnName", "WCPPROPERTYTYPE" );
            aPropertyDescriptor.setValue( "ibmwcp.isSupportedInOrderByClause", Boolean.valueOf(true) );
            // This column's declared length is 129, against 50 for the propertyName column.
            aPropertyDescriptor.setValue( "ibmwcp.length", new Integer(129) );
            aPropertyDescriptor.setValue( "ibmwcp.dbtype", new Integer(12) );
            aPropertyDescriptor.setValue( "ibmwcp.searchable", Boolean.valueOf(true) );
            aPropertyDescriptor.setValue( "ibmwcp.columnOrder", new Integer(2) );
            aPropertyDescriptor.setValue( "ibmwcp.nullable", Boolean.valueOf(false) );

        } catch (java.beans.IntrospectionException e) {

            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    protected java.beans.PropertyDescriptor getWPCPMetadataPropertyDescriptor() {
        java.beans.PropertyDescriptor aPropertyDescriptor = null;

        try {

            // Read-only, like propertyName, but it carries no table or column attributes.
            aPropertyDescriptor = new java.beans.PropertyDescriptor("wpcpmetadata", 
                    ( (ctacatecntattrsGenClass == null) ?
                        ctacatecntattrsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGen") :
                        ctacatecntattrsGenClass), "getWPCPMetadata", null);

            aPropertyDescriptor.setDisplayName( "WPCP Metadata" );
            aPropertyDescriptor.setName( "wpcpmetadata" );
            aPropertyDescriptor.setShortDescription( "WPCP Metadata" );

            aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.valueOf(false) );
            // Marked transient and excluded from where clauses, so it stays out of the column
            // mapping that the other two descriptors define.
            aPropertyDescriptor.setValue( "ibmwcp.transient", Boolean.valueOf(true) );

        } catch (java.beans.IntrospectionException e) {

            e.printStackTrace();
        }

        return aPropertyDescriptor;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lazy-loading
     * expressions can call this inside methods that declare no checked exceptions. The error is
     * not an IntrospectionException, so it escapes the catch blocks above.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
