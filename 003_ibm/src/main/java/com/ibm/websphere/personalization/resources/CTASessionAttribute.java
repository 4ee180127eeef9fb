package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

/**
 * CTASessionAttribute Resource class
 *
 */
public class CTASessionAttribute extends CtasessionattrsGen implements IResourceAttribute {
  
  private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
   * The name of the property name property
   */
  public static final String PROPERTYNAME_PROPERTY_NAME = "propertyName";
  
  /**
   * The name of the property type property
   */
  public static final String PROPERTYTYPE_PROPERTY_NAME = "propertyType";


  /**
   * Used by bean tooling, which needs a no-argument constructor.
   */
  public CTASessionAttribute() {
    super();
  }

  /**
   * The property name is the resource id, as named by PROPERTYNAME_PROPERTY_NAME.
   */
  public CTASessionAttribute(String propertyName) {
    super( propertyName );
  }
  
}
