/*
 * Keeps portlet attributes in an in-memory Hashtable owned by each instance, adding a settable
 * portlet scope to the request, session and other attributes inherited from the superclass.
 */
package com.ibm.websphere.personalization;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 *
 This class implements a request, session, and portlet attribuets.
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectImplementor
 * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface 

 
 */
public class PznPortletRequestObjectImplementor extends PznRequestObjectImplementor implements PznPortletRequestObjectInterface, Serializable 
{

	/**
	 * A separate table per instance. Because it is a Hashtable, putting a null name or value
	 * throws NullPointerException instead of being stored.
	 */
	protected Hashtable  portletObject =new Hashtable();

/**
 Retrieve the value of a portlet attribute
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
public Object getPortletAttribute (String itemName)
{
	// Returns null for a name that was never set or was removed.
	return portletObject.get(itemName);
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
public boolean setPortletAttribute (String itemName, Object itemValue)
{
	// Replaces any earlier value for the same name, so setting "a" to 1 and then to 2 leaves only
	// 2.
	portletObject.put(itemName,itemValue);
	// Always true when the put succeeds. A null name or value throws before this line is reached.
	return true;
}
/**
 Remove a portlet attribute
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
public void removePortletAttribute (String itemName)
{
	// Removing an absent name does nothing.
	portletObject.remove(itemName);
}
/**
 Retrieve a list of  the names of the portlet attributes
 *
  *
  * @return Enumeration object containing attribute names
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#getPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#setPortletAttribute
  *
  * @see com.ibm.websphere.personalization.PznPortletRequestObjectInterface#removePortletAttribute
 */
public Enumeration getPortletAttributeNames ()
{
	// The names come back in the Hashtable's internal order, not in insertion order.
	return portletObject.keys();
}
}
