package com.ibm.websphere.personalization.resources.extensions;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.resources.CTAPortletAttribute;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

import java.util.Hashtable;

/**
 * 
 * Provider of ResourceClassInfo for providing metadata for the dynamically defined
 * CTAPortletAttribute attributes.
 *
 */
public class PortletAttributeResourceClassInfo extends DynamicResourceClassInfo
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
  public PortletAttributeResourceClassInfo(Hashtable attributeDescriptors)
  {
    super( attributeDescriptors );
  }
  
  public String getResourceName()
  {
    // Attributes of this kind hang off the portlet resource.
    return PznConstants.PORTLET;
  }

  public String getResourceAttributeType() 
  {
    // Key used to look up the authoring manager that stores these attributes; with no registered
    // manager, add and remove do nothing.
    return "PORTLET_ATTRIBUTE";
  }
  
  protected IResourceAttribute newAttribute( String id )
  {
    // Each new attribute is a CTAPortletAttribute whose id is the dynamic property name.
    return new CTAPortletAttribute( id );
  }
  
}
