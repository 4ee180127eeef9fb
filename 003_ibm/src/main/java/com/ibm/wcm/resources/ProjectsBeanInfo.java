/*
 * Describes the Projects class to JavaBeans introspection by supplying a bean descriptor and a
 * fixed list of property descriptors. Every descriptor method finds the Projects class through the
 * shared static projectsClass field, loading it with classForName on first use. It then builds a
 * PropertyDescriptor from a property name and the names of its accessor methods, and sets the
 * display name, name and short description to that same property name. getPropertyDescriptors
 * collects fourteen of these descriptors. A descriptor whose accessors cannot be resolved comes
 * back as null after its stack trace is printed.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Only the bean descriptor and the property descriptors are overridden; every other query falls
 * back to SimpleBeanInfo, whose null answers let the Introspector use plain reflection for those
 * parts.
 */
public class ProjectsBeanInfo extends java.beans.SimpleBeanInfo
{

  /**
   * Return the beans Descriptor
   *
   * @return BeanDescriptor A BeanDescriptor containing the description of this bean
   */
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    // projectsClass is filled lazily and is not synchronized, so two threads making their first
    // call together may both run classForName before either stores the result. The null second
    // argument means the bean has no customizer class.
    BeanDescriptor beanDescription = new BeanDescriptor((projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass,null);
    // The display name, name and short description all use the literal "Projects", so tools show
    // the same text wherever they label the bean.
    beanDescription.setDisplayName("Projects");
    beanDescription.setName("Projects");
    beanDescription.setShortDescription("Projects");
    return beanDescription;
  }
  
  /**
   * Return an array of the PropertyDescriptors of each property
   *
   * @return  PropertyDescriptors to be returned
   */    
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
  {

    // Array order is the order introspection tools see the properties. Any element can be null if
    // its descriptor method caught an IntrospectionException, so code that walks this array should
    // allow for null slots.
    PropertyDescriptor[] propertyDescriptors = {
      getIDPropertyDescriptor(),
      getNAMEPropertyDescriptor(),
      getDESCRIPTIONPropertyDescriptor(),
      getREFERENCESPropertyDescriptor(),
      getNATUREPropertyDescriptor(),
      getLOCKPropertyDescriptor(),
      getWPCPGUIDPropertyDescriptor(),
      getQUICKEDITPropertyDescriptor(),
      getPREVIEWURLPropertyDescriptor(),
      getPREVIEWPROFCLASSPropertyDescriptor(),
      getSCOPEIDPropertyDescriptor(),
      getEXPIREACTIONPropertyDescriptor(),
      getEXPIREEMAILPropertyDescriptor(),
      getAUTODELETEFREQPropertyDescriptor()
    };

    // A new array and new descriptors are built on every call; nothing is cached here apart from
    // the class reference.
    return propertyDescriptors;
  }

  /**
   * ID
   * Return the PropertyDescriptor of ID
   *
   * @return PropertyDescriptor of ID
   */
  protected PropertyDescriptor getIDPropertyDescriptor()
  {
    // Starting at null is what the method returns when the constructor below throws.
    PropertyDescriptor pd = null;
    try
    {
      // Passing null as the write method makes ID read-only: only getID is looked up on Projects.
      // If Projects has no public getID, the constructor throws IntrospectionException.
      pd = new PropertyDescriptor("ID", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getID", null);
      pd.setDisplayName("ID");
      // The constructor already set this name from its first argument, so the call leaves the name
      // unchanged.
      pd.setName("ID");
      pd.setShortDescription("ID");
    } catch (IntrospectionException iex) {
       // The failure is only printed to standard error, so the caller gets null rather than an
       // exception.
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * NAME
   * Return the PropertyDescriptor of NAME
   *
   * @return PropertyDescriptor of NAME
   */
  protected PropertyDescriptor getNAMEPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Both getNAME and setNAME must exist on Projects, and the setter's parameter type must
      // match the getter's return type. Otherwise the constructor throws and this method returns
      // null.
      pd = new PropertyDescriptor("NAME", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getNAME", "setNAME");
      pd.setDisplayName("NAME");
      pd.setName("NAME");
      pd.setShortDescription("NAME");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * ROOTPATH
   * Return the PropertyDescriptor of ROOTPATH
   *
   * @return PropertyDescriptor of ROOTPATH
   */
  protected PropertyDescriptor getROOTPATHPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Resolves getROOTPATH and setROOTPATH on Projects by name. A missing or mismatched accessor
      // leads to a printed stack trace and a null result.
      pd = new PropertyDescriptor("ROOTPATH", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getROOTPATH", "setROOTPATH");
      pd.setDisplayName("ROOTPATH");
      pd.setName("ROOTPATH");
      pd.setShortDescription("ROOTPATH");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * DEFPROCESS
   * Return the PropertyDescriptor of DEFPROCESS
   *
   * @return PropertyDescriptor of DEFPROCESS
   */
  protected PropertyDescriptor getDEFPROCESSPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Same construction as the NAME descriptor, but resolving getDEFPROCESS and setDEFPROCESS.
      // Any IntrospectionException is swallowed the same way.
      pd = new PropertyDescriptor("DEFPROCESS", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getDEFPROCESS", "setDEFPROCESS");
      pd.setDisplayName("DEFPROCESS");
      pd.setName("DEFPROCESS");
      pd.setShortDescription("DEFPROCESS");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * DESCRIPTION
   * Return the PropertyDescriptor of DESCRIPTION
   *
   * @return PropertyDescriptor of DESCRIPTION
   */
  protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // DESCRIPTION is read-write: the descriptor succeeds only when Projects declares both named
      // accessors with agreeing types.
      pd = new PropertyDescriptor("DESCRIPTION", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getDESCRIPTION", "setDESCRIPTION");
      pd.setDisplayName("DESCRIPTION");
      pd.setName("DESCRIPTION");
      pd.setShortDescription("DESCRIPTION");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * REFERENCES
   * Return the PropertyDescriptor of REFERENCES
   *
   * @return PropertyDescriptor of REFERENCES
   */
  protected PropertyDescriptor getREFERENCESPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Resolves getREFERENCES and setREFERENCES. The property type the descriptor reports is
      // taken from the getter's return type.
      pd = new PropertyDescriptor("REFERENCES", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getREFERENCES", "setREFERENCES");
      pd.setDisplayName("REFERENCES");
      pd.setName("REFERENCES");
      pd.setShortDescription("REFERENCES");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * NATURE
   * Return the PropertyDescriptor of NATURE
   *
   * @return PropertyDescriptor of NATURE
   */
  protected PropertyDescriptor getNATUREPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // NATURE needs both getNATURE and setNATURE. If either is absent, slot five of the
      // getPropertyDescriptors array is null.
      pd = new PropertyDescriptor("NATURE", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getNATURE", "setNATURE");
      pd.setDisplayName("NATURE");
      pd.setName("NATURE");
      pd.setShortDescription("NATURE");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * LOCK
   * Return the PropertyDescriptor of LOCK
   *
   * @return PropertyDescriptor of LOCK
   */
  protected PropertyDescriptor getLOCKPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // LOCK is exposed as a read-write property through getLOCK and setLOCK on Projects.
      pd = new PropertyDescriptor("LOCK", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getLOCK", "setLOCK");
      pd.setDisplayName("LOCK");
      pd.setName("LOCK");
      pd.setShortDescription("LOCK");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * WPCPGUID
   * Return the PropertyDescriptor of WPCPGUID
   *
   * @return PropertyDescriptor of WPCPGUID
   */
  protected PropertyDescriptor getWPCPGUIDPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // The name string passed here is used as the descriptor's name exactly as written; the
      // constructor does not look it up on the class, only the two method names are.
      pd = new PropertyDescriptor("WPCPGUID", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getWPCPGUID", "setWPCPGUID");
      pd.setDisplayName("WPCPGUID");
      pd.setName("WPCPGUID");
      pd.setShortDescription("WPCPGUID");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * QUICKEDIT
   * Return the PropertyDescriptor of QUICKEDIT
   *
   * @return PropertyDescriptor of QUICKEDIT
   */
  protected PropertyDescriptor getQUICKEDITPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // QUICKEDIT follows the same read-write pattern. Its failure yields a null descriptor rather
      // than stopping the whole list.
      pd = new PropertyDescriptor("QUICKEDIT", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getQUICKEDIT", "setQUICKEDIT");
      pd.setDisplayName("QUICKEDIT");
      pd.setName("QUICKEDIT");
      pd.setShortDescription("QUICKEDIT");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * PREVIEWURL
   * Return the PropertyDescriptor of PREVIEWURL
   *
   * @return PropertyDescriptor of PREVIEWURL
   */
  protected PropertyDescriptor getPREVIEWURLPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Resolves getPREVIEWURL and setPREVIEWURL. If introspection fails here, the remaining
      // descriptors are still built because each method catches its own exception.
      pd = new PropertyDescriptor("PREVIEWURL", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getPREVIEWURL", "setPREVIEWURL");
      pd.setDisplayName("PREVIEWURL");
      pd.setName("PREVIEWURL");
      pd.setShortDescription("PREVIEWURL");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * PREVIEWPROFCLASS
   * Return the PropertyDescriptor of PREVIEWPROFCLASS
   *
   * @return PropertyDescriptor of PREVIEWPROFCLASS
   */
  protected PropertyDescriptor getPREVIEWPROFCLASSPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // PREVIEWPROFCLASS needs both named accessors on Projects, and the setter's argument type
      // must equal the getter's return type.
      pd = new PropertyDescriptor("PREVIEWPROFCLASS", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getPREVIEWPROFCLASS", "setPREVIEWPROFCLASS");
      pd.setDisplayName("PREVIEWPROFCLASS");
      pd.setName("PREVIEWPROFCLASS");
      pd.setShortDescription("PREVIEWPROFCLASS");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * SCOPEID
   * Return the PropertyDescriptor of SCOPEID
   *
   * @return PropertyDescriptor of SCOPEID
   */
  protected PropertyDescriptor getSCOPEIDPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // SCOPEID is read-write here, unlike ID, which this class exposes with a getter only.
      pd = new PropertyDescriptor("SCOPEID", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getSCOPEID", "setSCOPEID");
      pd.setDisplayName("SCOPEID");
      pd.setName("SCOPEID");
      pd.setShortDescription("SCOPEID");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * EXPIREACTION
   * Return the PropertyDescriptor of EXPIREACTION
   *
   * @return PropertyDescriptor of EXPIREACTION
   */
  protected PropertyDescriptor getEXPIREACTIONPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // Resolves getEXPIREACTION and setEXPIREACTION. A failure prints its stack trace and returns
      // null for this slot.
      pd = new PropertyDescriptor("EXPIREACTION", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getEXPIREACTION", "setEXPIREACTION");
      pd.setDisplayName("EXPIREACTION");
      pd.setName("EXPIREACTION");
      pd.setShortDescription("EXPIREACTION");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * EXPIREEMAIL
   * Return the PropertyDescriptor of EXPIREEMAIL
   *
   * @return PropertyDescriptor of EXPIREEMAIL
   */
  protected PropertyDescriptor getEXPIREEMAILPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // EXPIREEMAIL follows the same pattern. Its descriptor is the thirteenth of the fourteen
      // entries in getPropertyDescriptors.
      pd = new PropertyDescriptor("EXPIREEMAIL", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getEXPIREEMAIL", "setEXPIREEMAIL");
      pd.setDisplayName("EXPIREEMAIL");
      pd.setName("EXPIREEMAIL");
      pd.setShortDescription("EXPIREEMAIL");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * AUTODELETEFREQ
   * Return the PropertyDescriptor of AUTODELETEFREQ
   *
   * @return PropertyDescriptor of AUTODELETEFREQ
   */
  protected PropertyDescriptor getAUTODELETEFREQPropertyDescriptor()
  {
    PropertyDescriptor pd = null;
    try
    {
      // AUTODELETEFREQ is the last entry in the property array. It needs getAUTODELETEFREQ and
      // setAUTODELETEFREQ on Projects.
      pd = new PropertyDescriptor("AUTODELETEFREQ", (projectsClass == null) ? (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass, "getAUTODELETEFREQ", "setAUTODELETEFREQ");
      pd.setDisplayName("AUTODELETEFREQ");
      pd.setName("AUTODELETEFREQ");
      pd.setShortDescription("AUTODELETEFREQ");
    } catch (IntrospectionException iex) {
       iex.printStackTrace();
    }
    return pd;
  }

  /**
   * Shared by every descriptor method in this class. It stays null until the first call from any
   * of them loads Projects, and later calls reuse the stored Class.
   */
  static Class projectsClass;
  // Loads a class by name, turning a missing class into NoClassDefFoundError
  static Class classForName(String s) { 
  // Class.forName loads and initializes the class with this class's defining loader, so a failure
  // to find Projects is reported at the first descriptor request rather than when this class
  // loads.
  try  { 
  // The message of the ClassNotFoundException is kept in the NoClassDefFoundError, so the missing
  // class name still appears in the error.
  return Class.forName(s);  
  } catch(ClassNotFoundException e)
  { throw new NoClassDefFoundError(e.getMessage());}
  } 

}
