/*
 * Provides resource-class metadata whose properties are not fixed. They are held in a Hashtable of
 * PropertyDescriptors keyed by property name. Subclasses supply the resource name, the attribute
 * type and how to build an attribute object. Adding or removing a dynamic property first creates
 * or deletes the matching attribute resource through the authoring manager wrapper registered for
 * that attribute type, and only then updates the table. getPropertyDescriptors returns just these
 * dynamic descriptors, and clone gives each copy its own table.
 */
package com.ibm.websphere.personalization.resources.extensions;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.model.AbstractResourceClassInfo;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

import java.beans.PropertyDescriptor;
import java.util.Hashtable;

public abstract class DynamicResourceClassInfo extends AbstractResourceClassInfo
{
  
  private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";
          
  protected ClassLoader resourceClassLoader;
  
  protected Hashtable dynamicDescriptors;
  
  /**
   * The pzn context id that this resource class info is associated with.
   */
  protected String pznContextId;
  
  protected String resourceCollectionName;
  
  /**
   * Construct an instance of this class.
   * 
   * @param attributeDescriptors the dynamic attribute descriptors that have
   * been detected.
   */
  public DynamicResourceClassInfo(Hashtable attributeDescriptors)
  {
    // The given table is stored without copying, so later adds and removes change the caller's
    // Hashtable; a null argument is allowed because getDynamicDescriptors creates an empty table
    // on demand.
    setMetadata("current", Boolean.TRUE);
    // Store the current dynamic attribute descriptors for this resource type.
    dynamicDescriptors = attributeDescriptors;
  }
 
  /**
   * Syncs a new attribute resource for the descriptor and registers the descriptor.
   */
  public void addDynamicPropertyDescriptor(
                  PropertyDescriptor propertyDescriptor,
                  Cmcontext cmcontext) throws PersonalizationException
  {
    if ( Logger.isTraceEnabled(Logger.ENTRY) )
      Logger.traceEntry( this, "addDynamicPropertyDescriptor", new Object[] { propertyDescriptor, cmcontext } );

    try
    {
      // When no wrapper is registered for this attribute type, the method returns quietly: nothing
      // is synced and the descriptor is not recorded.
      AuthoringManagerWrapper authoringManagerWrapper = ResourceClassInfoManager.getInstance().getAuthoringManagerWrapper( getResourceAttributeType() );
      if ( authoringManagerWrapper != null ) 
      {
        IResourceAttribute resourceAttribute = newAttribute( propertyDescriptor.getName() );
        // Stores the fully qualified type name, e.g. "java.lang.String" for a String property.
        resourceAttribute.setPropertyType(propertyDescriptor.getPropertyType().getName());
        
        // The sync runs before the put, so if it throws, the descriptor stays unregistered. A name
        // that is already present is overwritten in the table by the new descriptor.
        authoringManagerWrapper.sync( resourceAttribute, CMUtility.getBaseWsContext( cmcontext ) );
        
        getDynamicDescriptors().put( propertyDescriptor.getName(), propertyDescriptor );
      }
    }
    catch (ResourceUpdateException rue)
    {
      rue.printStackTrace();
      String[] args = { rue.getMessage() };
      // The update failure is rethrown under the ERR_RESOURCE_UPDATE key, with the cause's message
      // as its only argument.
      throw new PersonalizationException( "ERR_RESOURCE_UPDATE", args );
    }

  }
  
  /**
   * Every access to the table goes through this method, so callers never see null even when the
   * constructor was given none.
   */
  protected Hashtable getDynamicDescriptors()
  {
    if ( dynamicDescriptors == null )
    {
      dynamicDescriptors = new Hashtable();
    }

    return dynamicDescriptors;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    return getDynamicPropertyDescriptors();
  }
  
  public String getDisplayName()
  {
    return getResourceCollectionName();
  }
  

  public abstract String getResourceName();
  
  public boolean supportsDynamicProperties() 
  {
    return true;
  }

  public PropertyDescriptor[] getDynamicPropertyDescriptors()
  {
    // Hashtable values come back in no set order; an empty table yields an empty array.
    return (PropertyDescriptor[])getDynamicDescriptors().values().toArray(new PropertyDescriptor[0]);
  }
  
  protected ClassLoader getResourceClassLoader()
  {
    // Without a set loader, falls back to the loader of the concrete subclass.
    if ( resourceClassLoader == null )
    {
      // set to the class loader that loaded this class.
      resourceClassLoader = this.getClass().getClassLoader();
    }
    
    return resourceClassLoader;
  }
  
  public void setResourceClassLoader( ClassLoader classLoader )
  {
    resourceClassLoader = classLoader;
  }
  
  public String getResourceCollectionName()
  {
    return resourceCollectionName;
  }
  
  public String getResourceSimpleName()
  {
    return PznUtility.trimPackage(getResourceName());
  }
  
  /**
   * Deletes the attribute resource for the named property and unregisters its descriptor.
   */
  public void removeDynamicPropertyDescriptor(String dynamicPropertyName, Cmcontext cmcontext) throws PersonalizationException
  {
    if ( Logger.isTraceEnabled(Logger.ENTRY) )
      Logger.traceEntry( this, "removeDynamicPropertyDescriptor", new Object[] { dynamicPropertyName, cmcontext } );

    try
    {
      AuthoringManagerWrapper authoringManagerWrapper = ResourceClassInfoManager.getInstance().getAuthoringManagerWrapper( getResourceAttributeType() );
      if ( authoringManagerWrapper != null )
      {
        Cmcontext baseContext = CMUtility.getBaseWsContext( cmcontext );
        
        // Only an attribute resource that findById can locate is deleted. When it returns null,
        // the descriptor is left in the table even if the name is registered there.
        Resource resourceAttribute = authoringManagerWrapper.findById( dynamicPropertyName, baseContext );
        
        if (resourceAttribute != null)
        {
          authoringManagerWrapper.delete( resourceAttribute, baseContext );
          // Removal from the table happens only after a successful delete, keeping the table and
          // the stored attributes in step.
          getDynamicDescriptors().remove( dynamicPropertyName );
        }
      }
    }
    catch (DeleteResourceException dre)
    {
      dre.printStackTrace();
      String[] args = { dre.getMessage() };
      // Uses the same error key as the add path, so callers handle both failures alike.
      throw new PersonalizationException( "ERR_RESOURCE_UPDATE", args );
    }
  }
  /**
   * @return Returns the pznContextId.
   */
  public String getPznContextId()
  {
    return pznContextId;
  }
  /**
   * @param pznContextId
   *            The pznContextId to set.
   */
  public void setPznContextId( String pznContextId )
  {
    this.pznContextId = pznContextId;
  }
  /**
   * @param resourceCollectionName
   *            The resourceCollectionName to set.
   */
  public void setResourceCollectionName( String resourceCollectionName )
  {
    this.resourceCollectionName = resourceCollectionName;
  }
  
  protected abstract IResourceAttribute newAttribute( String id );
  
  public Object clone()
  {
    DynamicResourceClassInfo clone = (DynamicResourceClassInfo)super.clone();
    // Hashtable.clone is shallow: the copy gets its own table, so adds and removes on one object
    // do not affect the other, but the PropertyDescriptor objects are shared.
    clone.dynamicDescriptors = (Hashtable)getDynamicDescriptors().clone();
    return clone;
  }
  
  
}
