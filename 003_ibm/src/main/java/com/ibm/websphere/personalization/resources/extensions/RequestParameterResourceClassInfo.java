package com.ibm.websphere.personalization.resources.extensions;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.resources.CTARequestParameter;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

import java.util.Hashtable;

/**
 * 
 * Provider of ResourceClassInfo for providing metadata for the dynamically defined
 * RequestParameter attributes.
 *
 */
public class RequestParameterResourceClassInfo extends DynamicResourceClassInfo
{
  
  /**
   * Construct an instance of this class.
   * 
   * @param attributeDescriptors the dynamic attribute descriptors that have
   * been detected.
   */
  public RequestParameterResourceClassInfo(Hashtable attributeDescriptors)
  {
    super( attributeDescriptors );
  }
  
  public String getResourceName()
  {
    // Same resource name as request attributes; only REQUEST_PARAMETER selects a different
    // authoring manager.
    return PznConstants.REQUEST;
  }

  public String getResourceAttributeType() 
  {
    // Key used to look up the authoring manager that stores these attributes; with no registered
    // manager, add and remove do nothing.
    return "REQUEST_PARAMETER";
  }
  
  protected IResourceAttribute newAttribute( String id )
  {
    // Each new attribute is a CTARequestParameter whose id is the dynamic property name.
    return new CTARequestParameter( id );
  }
  
}
