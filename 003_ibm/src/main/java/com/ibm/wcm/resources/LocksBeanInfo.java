package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo for the com.ibm.wcm.resources.Locks class.
 */
public class LocksBeanInfo extends SimpleBeanInfo 
{
  
  // Cached Class object for the Locks bean
  static Class locksClass;
  
  /**
   * This method returns the bean descriptor for the bean
   *
   * @return a bean descriptor for the bean
   */
  public BeanDescriptor getBeanDescriptor ( ) 
  {
    // The Locks class is loaded on first use and cached in a static field shared by all descriptor
    // methods; the unsynchronized check can load it twice, which only repeats the same result.
    BeanDescriptor aDescriptor = 
    new BeanDescriptor( locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass, null );
    aDescriptor.setDisplayName("Locks");
    aDescriptor.setName("Locks");
    aDescriptor.setShortDescription("Locks");
    return aDescriptor;
  }
  
  /**
   * This method returns an array of PropertyDescriptors for the bean
   *
   * @return An array of this bean's property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors ( ) 
  {
    // This fixed list of six properties is what introspection reports for Locks; dynamic
    // properties and any accessor not listed here are not exposed as bean properties.
    PropertyDescriptor[] propertyDescriptors =
    { 
      getWPCPGUIDPropertyDescriptor(),
      getPROJECTIDPropertyDescriptor(),
      getEDITIONPropertyDescriptor(),
      getOWNERPropertyDescriptor(),
      getWORKSPACEPropertyDescriptor(),
      getCREATETIMEPropertyDescriptor()
    }; 
    return propertyDescriptors;
  }
  
  /**
   * Constructs the PropertyDescriptor for WPCPGUID
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getWPCPGUIDPropertyDescriptor ()
  {
    // Stays null if the getter or setter named below cannot be found; that null is then placed in
    // the array from getPropertyDescriptors.
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      // The accessor names must match the methods on Locks exactly, or construction fails with
      // IntrospectionException.
      aPropertyDescriptor = new PropertyDescriptor
      ( "WPCPGUID",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getWPCPGUID",
      "setWPCPGUID" );
      aPropertyDescriptor.setDisplayName("WPCPGUID");
      aPropertyDescriptor.setName("WPCPGUID");
      aPropertyDescriptor.setShortDescription("WPCPGUID");
    }
    catch( IntrospectionException exc ) 
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
    
  /**
   * Constructs the PropertyDescriptor for PROJECTID
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getPROJECTIDPropertyDescriptor ( ) 
  {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      aPropertyDescriptor = new PropertyDescriptor
      ( "PROJECTID",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getPROJECTID",
      "setPROJECTID" );
      aPropertyDescriptor.setDisplayName("PROJECTID");
      aPropertyDescriptor.setName("PROJECTID");
      aPropertyDescriptor.setShortDescription("PROJECTID");
    }
    catch( IntrospectionException exc )
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
  
  /**
   * Constructs the PropertyDescriptor for EDITION
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getEDITIONPropertyDescriptor ( ) 
  {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      aPropertyDescriptor = new PropertyDescriptor
      ( "EDITION",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getEDITION",
      "setEDITION" );
      aPropertyDescriptor.setDisplayName("EDITION");
      aPropertyDescriptor.setName("EDITION");
      aPropertyDescriptor.setShortDescription("EDITION");
    }
    catch( IntrospectionException exc )
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
  
  /**
   * Constructs the PropertyDescriptor for OWNER
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getOWNERPropertyDescriptor ( ) 
  {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      aPropertyDescriptor = new PropertyDescriptor
      ( "OWNER",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getOWNER",
      "setOWNER" );
      aPropertyDescriptor.setDisplayName("OWNER");
      aPropertyDescriptor.setName("OWNER");
      aPropertyDescriptor.setShortDescription("OWNER");
    }
    catch( IntrospectionException exc )
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
  
  /**
   * Constructs the PropertyDescriptor for WORKSPACE
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getWORKSPACEPropertyDescriptor ( ) 
  {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      aPropertyDescriptor = new PropertyDescriptor
      ( "WORKSPACE",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getWORKSPACE",
      "setWORKSPACE" );
      aPropertyDescriptor.setDisplayName("WORKSPACE");
      aPropertyDescriptor.setName("WORKSPACE");
      aPropertyDescriptor.setShortDescription("WORKSPACE");
    }
    catch( IntrospectionException exc )
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
  
  /**
   * Constructs the PropertyDescriptor for CREATETIME
   *
   * @return A PropertyDescriptor for this bean property
   */
  protected PropertyDescriptor getCREATETIMEPropertyDescriptor ( ) 
  {
    PropertyDescriptor aPropertyDescriptor = null;
    try
    {
      aPropertyDescriptor = new PropertyDescriptor
      ( "CREATETIME",
      locksClass == null ? ( locksClass = classForName("com.ibm.wcm.resources.Locks") ) : locksClass,
      "getCREATETIME",
      "setCREATETIME" );
      aPropertyDescriptor.setDisplayName("CREATETIME");
      aPropertyDescriptor.setName("CREATETIME");
      aPropertyDescriptor.setShortDescription("CREATETIME");
    }
    catch( IntrospectionException exc )
    {
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }
  
  /**
   * This method is called on to get the Class object using the class name.
   * If a Class is not found, a NoClassDefFoundError is thrown.
   * @return java.lang.Class
   * @param className java.lang.String
   */
  static Class classForName( String className ) 
  {
    try 
    {
      // The checked ClassNotFoundException is turned into an error so the callers, which are used
      // inside field initialisation expressions, need no throws clause.
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) 
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
