/*
 * Supplies JavaBeans introspection metadata for CtarequestattrsGen: one bean descriptor and three
 * property descriptors, each tagged with named attributes such as table, column, length, type
 * code, key and query flags. The target class is loaded by name on first need and cached in a
 * static field that every method shares. getPropertyDescriptors builds its array once per instance
 * and returns that same array on later calls.
 */
package com.ibm.websphere.personalization.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public  class CtarequestattrsGenBeanInfo
  extends SimpleBeanInfo {
  private PropertyDescriptor[] propertyDescriptors;
  /**
   * Filled by whichever method first finds it null, through classForName, then reused by every
   * other method and every instance of this BeanInfo.
   */
  static Class ctarequestattrsGenClass;

  /**
   *  @see java.beans.BeanInfo#getBeanDescriptor()  
   */
  public BeanDescriptor getBeanDescriptor() {
    // Resolves the described class from the shared cache, loading it only if no earlier call has
    // done so.
    BeanDescriptor aDescriptor = new BeanDescriptor( ctarequestattrsGenClass == null ? ( ctarequestattrsGenClass = classForName( "com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen") ) : ctarequestattrsGenClass );
    aDescriptor.setDisplayName( "Ctarequestattrs" );   
    aDescriptor.setName( "CtarequestattrsGen" );
    aDescriptor.setShortDescription( "Ctarequestattrs" );
    aDescriptor.setValue( "ibmwcp.defaultCollectionName", "CtarequestattrsGen" );
    aDescriptor.setValue( "ibmwcp.tableName", "CTAREQUESTATTRS" );
    // Points the resource id at the propertyName descriptor, which is the one flagged as primary
    // key below.
    aDescriptor.setValue( "resourceIdPropertyName", "propertyName" );
    return aDescriptor;
  }

  /**
   *  @see java.beans.BeanInfo#getPropertyDescriptors()
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Built lazily on first call; if a builder caught an IntrospectionException its slot holds
    // null, and that null stays in the cached array.
    if( propertyDescriptors == null ) {   
      // Array order is name, type, metadata, matching the columnOrder values 1 and 2 set on the
      // first two.
      propertyDescriptors  = new PropertyDescriptor[] {     
        getPropertyNamePropertyDescriptor(),     
        getPropertyTypePropertyDescriptor(),     
        getWPCPMetadataPropertyDescriptor(),     
      };
    }
    return propertyDescriptors;
  }   

  protected PropertyDescriptor getPropertyNamePropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    // A null write method makes propertyName read-only here; if getPropertyName cannot be found
    // the constructor throws, the catch prints it, and the method returns null.
    try { aPropertyDescriptor = new PropertyDescriptor("propertyName", ctarequestattrsGenClass == null ? ( ctarequestattrsGenClass = classForName( "com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen") ) : ctarequestattrsGenClass, "getPropertyName", null );
    aPropertyDescriptor.setDisplayName( "Property Name" );
    aPropertyDescriptor.setName( "propertyName" );
    aPropertyDescriptor.setShortDescription( "Property Name" );
    // Of the three descriptors only this one carries a TRUE primary-key flag, and it is also
    // marked not nullable.
    aPropertyDescriptor.setValue( "ibm-ws-studio-primary-key", Boolean.TRUE );
    aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.tableName", "CTAREQUESTATTRS" );
    aPropertyDescriptor.setValue( "ibmwcp.columnName", "WCPPROPERTYNAME" );
    aPropertyDescriptor.setValue( "ibmwcp.isSupportedInOrderByClause", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.length", new Integer( 50 ));
    aPropertyDescriptor.setValue( "ibmwcp.dbtype", new Integer( 12 ));
    aPropertyDescriptor.setValue( "ibmwcp.searchable", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.columnOrder", new Integer( 1 ));
    aPropertyDescriptor.setValue( "ibmwcp.nullable", Boolean.FALSE );
    } catch ( IntrospectionException e ) { e.printStackTrace(); }

    return aPropertyDescriptor;   
  }

  protected PropertyDescriptor getPropertyTypePropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    // Passing both getPropertyType and setPropertyType makes this property writable, unlike
    // propertyName.
    try { aPropertyDescriptor = new PropertyDescriptor("propertyType", ctarequestattrsGenClass == null ? ( ctarequestattrsGenClass = classForName( "com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen") ) : ctarequestattrsGenClass, "getPropertyType", "setPropertyType" );
    aPropertyDescriptor.setDisplayName( "Property Type" );
    aPropertyDescriptor.setName( "propertyType" );
    aPropertyDescriptor.setShortDescription( "Property Type" );
    aPropertyDescriptor.setValue( "ibm-ws-studio-primary-key", Boolean.FALSE );
    aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.comparable", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.tableName", "CTAREQUESTATTRS" );
    aPropertyDescriptor.setValue( "ibmwcp.columnName", "WCPPROPERTYTYPE" );
    aPropertyDescriptor.setValue( "ibmwcp.isSupportedInOrderByClause", Boolean.TRUE );
    // Same attribute set as propertyName but with length 129 instead of 50, no key flag, and
    // columnOrder 2.
    aPropertyDescriptor.setValue( "ibmwcp.length", new Integer( 129 ));
    aPropertyDescriptor.setValue( "ibmwcp.dbtype", new Integer( 12 ));
    aPropertyDescriptor.setValue( "ibmwcp.searchable", Boolean.TRUE );
    aPropertyDescriptor.setValue( "ibmwcp.columnOrder", new Integer( 2 ));
    aPropertyDescriptor.setValue( "ibmwcp.nullable", Boolean.FALSE );
    } catch ( IntrospectionException e ) { e.printStackTrace(); }

    return aPropertyDescriptor;   
  }

  protected PropertyDescriptor getWPCPMetadataPropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    // Read-only and without table or column attributes; it is flagged transient and excluded from
    // where clauses, so it describes no stored column.
    try { aPropertyDescriptor = new PropertyDescriptor("wpcpmetadata", ctarequestattrsGenClass == null ? ( ctarequestattrsGenClass = classForName( "com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen") ) : ctarequestattrsGenClass, "getWPCPMetadata", null );
    aPropertyDescriptor.setDisplayName( "WPCP Metadata" );
    aPropertyDescriptor.setName( "wpcpmetadata" );
    aPropertyDescriptor.setShortDescription( "WPCP Metadata" );
    aPropertyDescriptor.setValue( "isSupportedInWhereClause", Boolean.FALSE );
    aPropertyDescriptor.setValue( "ibmwcp.transient", Boolean.TRUE );
    } catch ( IntrospectionException e ) { e.printStackTrace(); }

    return aPropertyDescriptor;   
  }

  /**
   * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
   * 
   * @param className the fully qualified class name
   * 
   * @return the loaded class
   */
  static Class classForName(String className) {
      try {
        return Class.forName( className );
      } catch (ClassNotFoundException e) {
        // Turns the checked exception into an Error keeping only its message, so the descriptor
        // methods need not declare or catch it.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
