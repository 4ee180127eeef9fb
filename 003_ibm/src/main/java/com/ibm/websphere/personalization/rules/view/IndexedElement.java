/*
 * Read-only view of a hierarchy element: its index, path index, value and Boolean properties.
 */
package com.ibm.websphere.personalization.rules.view;

public interface IndexedElement {
  public String getIndex();
  public String getPathIndex();
  public Object getValue();
  public Boolean getProperty(String key);

}
