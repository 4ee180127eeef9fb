package com.ibm.websphere.personalization.rules.view;

/**
 * An interface that defines operations on input formats for rules
 */
 
public interface IAutoFormat {
  /**
   * The value produced by automatic input formatting.
   */
  public Object getAutoInputValue();
  public void setAutoInputValue(Object value);
}
