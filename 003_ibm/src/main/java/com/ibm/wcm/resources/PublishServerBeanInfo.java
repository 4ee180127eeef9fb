/*
 * Supplies JavaBeans introspection metadata for PublishServer. A bean descriptor records NAME as
 * the resource id property, and one property descriptor is built for each of the eleven settings
 * from explicit getter and setter names. Every descriptor method gets the PublishServer class
 * through the shared static publishServerClass, which is loaded by name only when it is still
 * null. If an IntrospectionException occurs, its trace is printed and that method returns null, so
 * the returned array may hold null slots. A failed class lookup instead surfaces as
 * NoClassDefFoundError.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PublishServerBeanInfo extends SimpleBeanInfo {

  public BeanDescriptor getBeanDescriptor() {

    // The conditional loads the class on first use and stores it in publishServerClass; later
    // calls reuse the stored value. A null customizer class means the bean has no customizer.
    BeanDescriptor aDescriptor = new BeanDescriptor(publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, null);

    aDescriptor.setDisplayName("PublishServer");

    aDescriptor.setName("PublishServer");

    aDescriptor.setShortDescription("PublishServer");

    // Stores the named attribute "resourceIdPropertyName" with value NAME, matching
    // PublishServer.getId, which returns NAME. Renaming that property requires changing both
    // places.
    aDescriptor.setValue("resourceIdPropertyName", "NAME");


    return aDescriptor;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The order of this array is the order introspection reports the properties. A descriptor
    // method that fails contributes a null element, so the length stays 11 either way.
    PropertyDescriptor[] result =

      {

        getPROJECTIDPropertyDescriptor(),

        getNAMEPropertyDescriptor(),

        getSERVLETURLPropertyDescriptor(),

        getTYPEPropertyDescriptor(),

        getPROXYTYPEPropertyDescriptor(),

        getPROXYHOSTPropertyDescriptor(),

        getPROXYPORTPropertyDescriptor(),

        getREALMPropertyDescriptor(),

        getREALMUSERIDPropertyDescriptor(),

        getREALMPASSWORDPropertyDescriptor(),

        getLASTPUBLISHEDPropertyDescriptor()

      };

    return result;
  }



  protected PropertyDescriptor getNAMEPropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    try {
      // The constructor looks up getNAME and setNAME on PublishServer and checks that their types
      // agree. A misspelled method name or a type change in PublishServer throws
      // IntrospectionException here.
      aPropertyDescriptor = new PropertyDescriptor("NAME", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getNAME", "setNAME");

      // Unlike most properties below, the display name differs from the programmatic name NAME.
      aPropertyDescriptor.setDisplayName("Name");

      aPropertyDescriptor.setName("NAME");

      aPropertyDescriptor.setShortDescription("Name");

    } catch (IntrospectionException exc) {
      // Only logs the failure. Callers receive null rather than an exception.
      exc.printStackTrace();
    }
    return aPropertyDescriptor;
  }


  protected PropertyDescriptor getPROJECTIDPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      aPropertyDescriptor = new PropertyDescriptor("PROJECTID", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getPROJECTID", "setPROJECTID");

      // The display name ProjectId differs from the programmatic name PROJECTID, as with NAME.
      aPropertyDescriptor.setDisplayName("ProjectId");

      aPropertyDescriptor.setName("PROJECTID");

      aPropertyDescriptor.setShortDescription("ProjectId");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }


  protected PropertyDescriptor getSERVLETURLPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      aPropertyDescriptor = new PropertyDescriptor("SERVLETURL", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getSERVLETURL", "setSERVLETURL");

      // From here on, display name, name and short description all equal the raw field name.
      aPropertyDescriptor.setDisplayName("SERVLETURL");

      aPropertyDescriptor.setName("SERVLETURL");

      aPropertyDescriptor.setShortDescription("SERVLETURL");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getTYPEPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      // TYPE is an Integer property here, so tools see the boxed type rather than int.
      aPropertyDescriptor = new PropertyDescriptor("TYPE", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getTYPE", "setTYPE");

      aPropertyDescriptor.setDisplayName("TYPE");

      aPropertyDescriptor.setName("TYPE");

      aPropertyDescriptor.setShortDescription("TYPE");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getPROXYTYPEPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      // The getter and setter use Integer, not the int constants PROXYTYPE_NONE, PROXYTYPE_PROXY
      // and PROXYTYPE_SOCKS declared in PublishServer. The descriptor therefore does not restrict
      // the value to those codes.
      aPropertyDescriptor = new PropertyDescriptor("PROXYTYPE", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getPROXYTYPE", "setPROXYTYPE");

      aPropertyDescriptor.setDisplayName("PROXYTYPE");

      aPropertyDescriptor.setName("PROXYTYPE");

      aPropertyDescriptor.setShortDescription("PROXYTYPE");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }


  protected PropertyDescriptor getPROXYHOSTPropertyDescriptor() {
    PropertyDescriptor aPropertyDescriptor = null;
    try {
      aPropertyDescriptor = new PropertyDescriptor("PROXYHOST", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getPROXYHOST", "setPROXYHOST");

      aPropertyDescriptor.setDisplayName("PROXYHOST");

      aPropertyDescriptor.setName("PROXYHOST");

      aPropertyDescriptor.setShortDescription("PROXYHOST");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }



  protected PropertyDescriptor getPROXYPORTPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      // PROXYPORT is an Integer property, so it can hold null through the setter.
      aPropertyDescriptor = new PropertyDescriptor("PROXYPORT", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getPROXYPORT", "setPROXYPORT");

      aPropertyDescriptor.setDisplayName("PROXYPORT");

      aPropertyDescriptor.setName("PROXYPORT");

      aPropertyDescriptor.setShortDescription("PROXYPORT");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getREALMPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      aPropertyDescriptor = new PropertyDescriptor("REALM", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getREALM", "setREALM");

      aPropertyDescriptor.setDisplayName("REALM");

      aPropertyDescriptor.setName("REALM");

      aPropertyDescriptor.setShortDescription("REALM");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getREALMUSERIDPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      aPropertyDescriptor = new PropertyDescriptor("REALMUSERID", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getREALMUSERID", "setREALMUSERID");

      aPropertyDescriptor.setDisplayName("REALMUSERID");

      aPropertyDescriptor.setName("REALMUSERID");

      aPropertyDescriptor.setShortDescription("REALMUSERID");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getREALMPASSWORDPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      // Exposed like any other read/write property through getREALMPASSWORD and setREALMPASSWORD.
      aPropertyDescriptor = new PropertyDescriptor("REALMPASSWORD", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getREALMPASSWORD", "setREALMPASSWORD");

      aPropertyDescriptor.setDisplayName("REALMPASSWORD");

      aPropertyDescriptor.setName("REALMPASSWORD");

      aPropertyDescriptor.setShortDescription("REALMPASSWORD");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }

  protected PropertyDescriptor getLASTPUBLISHEDPropertyDescriptor() {

    PropertyDescriptor aPropertyDescriptor = null;

    try {
      // Writes through this descriptor go to setLASTPUBLISHED, so a null written by a bean tool is
      // stored as 0.
      aPropertyDescriptor = new PropertyDescriptor("LASTPUBLISHED", publishServerClass == null ? (publishServerClass = classForName("com.ibm.wcm.resources.PublishServer")) : publishServerClass, "getLASTPUBLISHED", "setLASTPUBLISHED");

      aPropertyDescriptor.setDisplayName("LASTPUBLISHED");

      aPropertyDescriptor.setName("LASTPUBLISHED");

      aPropertyDescriptor.setShortDescription("LASTPUBLISHED");

    } catch (IntrospectionException exc) {

      exc.printStackTrace();

    }

    return aPropertyDescriptor;

  }



  // PublishServer class, looked up by name on first use and then reused.
  static Class publishServerClass;



  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error. That lets the
   * lookup sit inside the conditional expressions above with no try block of its own.
   */
  static Class classForName(String className) {

    try {

      // The single-argument Class.forName resolves the name with the class loader that loaded
      // PublishServerBeanInfo, so PublishServer must be visible to that loader.
      return Class.forName(className);

    }

    catch (ClassNotFoundException ex) {

      throw new NoClassDefFoundError(ex.getMessage());

    }

  }

}
