/*
 * Extends the HTTP wrapper for portlet requests: it keeps the portlet request, its existing
 * session, and the portlet data, settings and application settings taken once at construction.
 * Portlet attributes are read by falling back through data, then settings, then application
 * settings, and attribute names are merged from the same three sources. Attributes can't be set
 * through this wrapper. Removal works on the request and then the portlet session, which are
 * different stores from those read by getPortletAttribute.
 */
package com.ibm.websphere.personalization;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.jetspeed.portlet.PortletApplicationSettings;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;

/**
 *
 *
 This class implements data access to the portlet request
  *
  * @see org.apache.jetspeed.portlet.PortletRequest
 * @see com.ibm.websphere.personalization.HttpServletRequestObjectWrapper
 * @see com.ibm.websphere.personalization.PznRequestObjectInterface 
 */
public class PortletRequestObjectWrapper  extends HttpServletRequestObjectWrapper implements PznPortletRequestObjectInterface, Serializable 
{
	/**
	 * The same object as requestObject in the superclass, kept with its portlet type so portlet
	 * calls need no cast.
	 */
	protected PortletRequest portletRequest;
	protected PortletSession portletSession;
	protected PortletData portletData;
	protected PortletSettings portletSettings;
	protected PortletApplicationSettings portletApplicationSettings;

/**
 *
 constructor with the PortletRequest
 *
  *
  * @param portletRequest org.apache.jetspeed.portlet.PortletRequest
  */
public PortletRequestObjectWrapper  (PortletRequest portletRequest) {
    // Passing the portlet request as an HttpServletRequest lets the superclass capture its HTTP
    // session with getSession(false).
    super(portletRequest);
    super.requestObject = portletRequest;
    
    this.portletRequest=portletRequest;
    // false means no portlet session is created. When none exists, this field is null and
    // removePortletAttribute skips the session step.
    this.portletSession=portletRequest.getPortletSession(false);
       
    this.portletData=portletRequest.getData();
    this.portletSettings=portletRequest.getPortletSettings();
    // getPortletSettings must not return null here, or construction fails with
    // NullPointerException.
    this.portletApplicationSettings = this.portletSettings.getApplicationSettings();
}
/**
 * getPortletRequest method
 *
  * @return PortletRequest object.
  */
public PortletRequest getPortletRequest(){
	return portletRequest;
}
/**
 Retrieve the value of a portlet attribute.
 *
  *
  * @param itemName item name
  *
  * @return item value found or null if no such value exists
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#removePortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttributeNames
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#setPortletAttribute
 */
public Object getPortletAttribute(String itemName) 
{
   //  Check if the item is in the PortletRequest
    Object attr = this.portletRequest.getAttribute(itemName); 
  // When portletData is null, the result is whatever the request attribute lookup returned.
  // Otherwise that lookup is replaced by the portlet data value.
  if (this.portletData != null) {
    attr = this.portletData.getAttribute(itemName); 
    
    // The next source is consulted only on a null result. For example, a name missing from the
    // data but present in both the settings and the application settings returns the settings
    // value.
    if (attr == null) { 
      // check if the item is in the PortletSettings
       
      if (this.portletSettings != null) {
  	  attr = this.portletSettings.getAttribute(itemName); 
  	  if(attr == null) {
   	       //Check PortletApplicationSettings
           if (this.portletApplicationSettings != null) {
              attr = this.portletApplicationSettings.getAttribute(itemName);              
           }
  	    }
     }
    }
    
  }    
   // Null when no consulted source has a value.
   return attr;
   
}
/**
 Set the value of a portlet attribute
 *
  *
  * @param itemName item name
  *
  * @param itemValue item value
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#removePortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttributeNames
 */
public boolean setPortletAttribute(String itemName, Object itemValue) 
{
	// Nothing is stored. false tells the caller the write was not applied.
	return false;
}
/**
 Remove a portlet attribute.
 *
  *
  * @param itemName item name
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#setPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttributeNames
 */
public void removePortletAttribute(String itemName) 
{
	// Removes from the request first. The session is checked only when the request has no such
	// attribute, so a name present in both stores is removed from the request alone.
	if(this.portletRequest.getAttribute(itemName) != null)
	{
	    this.portletRequest.removeAttribute(itemName);
	}	
	else 
	{
	   if(this.portletSession != null)
	   {
	      if(this.portletSession.getAttribute(itemName) != null)
	      {
	         this.portletSession.removeAttribute(itemName);	      
	      }
	   }
	}
}
/**
 Retrieve a list of the names of the Portlet attributes.
 *
  *
  * @return Enumeration object containing attribute names.
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#setPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#removePortletAttribute
 */
public Enumeration getPortletAttributeNames()
{
   Vector portletAttributeNames = new Vector();
   // Settings and application settings must be non-null here; data is skipped when absent. Names
   // found in more than one source appear once per source in the result.
   if (this.portletData != null) {
      Enumeration portletDataAttributeNames = this.portletData.getAttributeNames();
      addEnumToVector(portletDataAttributeNames , portletAttributeNames);
   }
   
   Enumeration portletSettingsAttributeNames = this.portletSettings.getAttributeNames();
   addEnumToVector(portletSettingsAttributeNames , portletAttributeNames);

   Enumeration portletApplicationSettingsAttributeNames = this.portletApplicationSettings.getAttributeNames();
   addEnumToVector(portletApplicationSettingsAttributeNames , portletAttributeNames);
      
   return portletAttributeNames.elements();
}

private void addEnumToVector(Enumeration enumeration, Vector v) {
  // Drains the given enumeration, so it can't be iterated again afterwards.
  while(enumeration.hasMoreElements()){
    v.add(enumeration.nextElement());
  }
}
}
