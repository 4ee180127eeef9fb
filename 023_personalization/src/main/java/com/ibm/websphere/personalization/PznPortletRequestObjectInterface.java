/*
 * Extends the personalization request contract with portlet-scoped attributes that callers can
 * read, write, remove and list by name.
 */
package com.ibm.websphere.personalization;

import java.util.Enumeration;

public interface PznPortletRequestObjectInterface extends PznRequestObjectInterface
{
  public abstract Object getPortletAttribute(String name);

  public abstract boolean setPortletAttribute(String name, Object value);

  public abstract void removePortletAttribute(String name);

  public abstract Enumeration getPortletAttributeNames();
}
