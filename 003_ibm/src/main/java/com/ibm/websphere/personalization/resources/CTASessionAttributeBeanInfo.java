/*
 * Builds the JavaBeans BeanDescriptor for the CTASessionAttribute resource. It sets the display
 * name, name and description, and adds values for the default collection name, the table name and
 * the property that serves as the resource id. The resource class is loaded by name on first use
 * and kept in a static field.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenBeanInfo;

import java.beans.BeanDescriptor;

/**
 * CTASessionAttribute Resource bean information
 *
 */
public class CTASessionAttributeBeanInfo extends CtasessionattrsGenBeanInfo
{
  private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
   * Filled lazily by getBeanDescriptor, so the class lookup is not repeated on later calls.
   */
  static private java.lang.Class ctaSessionAttributeClass;

  public CTASessionAttributeBeanInfo()
  {
    super();
  }

  /**
   * Specify the resource description
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor aDescriptor = new BeanDescriptor((ctaSessionAttributeClass == null ? (ctaSessionAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTASessionAttribute")) : ctaSessionAttributeClass));
    aDescriptor.setDisplayName("CTASessionAttribute");
    aDescriptor.setName("CTASessionAttribute");
    aDescriptor.setShortDescription("CTASessionAttribute");

    // The collection and table names come from CTASessionAttributeManagerAuthor's constants, so
    // the descriptor and the manager stay in agreement.
    aDescriptor.setValue( "ibmwcp.defaultCollectionName", CTASessionAttributeManagerAuthor.SESSIONATTRIBUTE_COLLECTION_NAME);
    aDescriptor.setValue( "ibmwcp.tableName", CTASessionAttributeManagerAuthor.SESSIONATTRIBUTE_TABLE_NAME);

    aDescriptor.setValue( "resourceIdPropertyName", CTASessionAttribute.PROPERTYNAME_PROPERTY_NAME);

    return aDescriptor;
  }

  /**
   * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
   * getBeanDescriptor needs no throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
