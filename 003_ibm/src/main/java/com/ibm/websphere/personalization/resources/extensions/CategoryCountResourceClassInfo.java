package com.ibm.websphere.personalization.resources.extensions;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.resources.CTACategoryCountAttribute;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

import java.util.Hashtable;

/**
 * 
 * Provider of ResourceClassInfo for providing metadata for the dynamically defined
 * CTACategoryCount attributes.
 *
 */
public class CategoryCountResourceClassInfo extends DynamicResourceClassInfo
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
  public CategoryCountResourceClassInfo(Hashtable attributeDescriptors)
  {
    // The table may be null; getDynamicDescriptors then creates an empty one.
    super( attributeDescriptors );
  }
  
  public String getResourceName()
  {
    // Attributes of this kind hang off the category resource.
    return PznConstants.CATEGORY;
  }

  public String getResourceAttributeType() 
  {
    // Key used to look up the authoring manager that stores these attributes; with no registered
    // manager, add and remove do nothing.
    return "CATEGORYCOUNT_ATTRIBUTE";
  }
  
  protected IResourceAttribute newAttribute( String id )
  {
    // Each new attribute is a CTACategoryCountAttribute whose id is the dynamic property name.
    return new CTACategoryCountAttribute( id );
  }
  
}
