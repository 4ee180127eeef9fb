package com.ibm.websphere.personalization.resources.extensions;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.resources.CTARequestAttribute;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

import java.util.Hashtable;

/**
 * 
 * Provider of ResourceClassInfo for providing metadata for the dynamically defined
 * CTARequestAttribute attributes.
 *
 */
public class RequestAttributeResourceClassInfo extends DynamicResourceClassInfo
{
  
  private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";
  /**
   * Construct an instance of this class.
   * 
   * @param attributeDescriptors the dynamic attribute descriptors that have
   * been detected.
   */
  public RequestAttributeResourceClassInfo(Hashtable attributeDescriptors)
  {
    super( attributeDescriptors );
  }
  
  public String getResourceName()
  {
    // Shares the request resource name with request parameters; the attribute type below keeps the
    // two apart.
    return PznConstants.REQUEST;
  }

  public String getResourceAttributeType() 
  {
    // Key used to look up the authoring manager that stores these attributes; with no registered
    // manager, add and remove do nothing.
    return "REQUEST_ATTRIBUTE";
  }
  
  protected IResourceAttribute newAttribute( String id )
  {
    // Each new attribute is a CTARequestAttribute whose id is the dynamic property name.
    return new CTARequestAttribute( id );
  }
  
}
