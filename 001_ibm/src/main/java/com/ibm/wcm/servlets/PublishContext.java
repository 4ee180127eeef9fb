package com.ibm.wcm.servlets;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Context supplied to adapters called by PznPublishServlet
 * 
 */
public class PublishContext implements ResourceContext 
{
  /**
   * Hashtable holds neither null keys nor null values, which is why both accessors filter nulls.
   */
  private Hashtable table = new Hashtable();

  /**
   * Constructor
   */
  public PublishContext() 
  {
    // Every context starts with authoring mode set to the string "false".
    setPropertyValue("wcp.authoring.mode","false");
  }

  /**
   * Get data "property" from the context
   * 
   * @param name
   *          property name
   */
  public Object getPropertyValue(Object name) 
  {
    Object v = null;
    if (name != null)
      v = table.get(name);
    return v;
  } 

  /**
   * Set context "property" value
   * 
   * @param name property name
   * @param value property value
   */
  public void setPropertyValue(Object name, Object value) 
  {
    // A null name or value is silently ignored, so a property cannot be cleared by setting null.
    if (name != null && value != null) 
    {
      table.put(name, value);
    }
  }

  /**
   * Get the names of the context "properties"
   */
  public Enumeration getPropertyNames() 
  {
    return table.keys();
  }

  /**
   * Copy of the context with its own table, so changes to the copy don't reach this context
   */
  public Object clone() 
  {
    PublishContext newContext = new PublishContext();
    newContext.table = (Hashtable) table.clone();
    return newContext;
  }
}
