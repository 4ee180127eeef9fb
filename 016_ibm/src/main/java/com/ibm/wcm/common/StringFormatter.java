package com.ibm.wcm.common;

/**
 * Interface for classes that turn a String value from one format into another
 */

public interface StringFormatter {

  /**
   * Formats the value
   * @param aValue - A String value in the input format.
   * @return the value in the output format.
   */
  public String format(String aValue) throws Exception;

}
