package com.ibm.websphere.personalization.rules.view;

/**
 * Looks up an indexed element by its index.
 * 
 */
public interface IndexedElementLookup { 
  /**
   * Returns the element whose index matches the given one.
   */
  public IndexedElement findElement(String index);
}
