package com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
  Structure: conditionStatement:
  conditionGroup:  // <conditionGroup> | <conditionstatement> | where {min 1 element in the children area}
    <operator>
    <conditionStatement isUsingConstant="true" propertyName="X" propertyType="java.lang.String">
        <operator>
        <compareTo>
            <value>
            <constant> constant of the propertyTypeJava
     - - - - - - - - - - -
            <currentInstance/> constant (like a bean with a function)
    </conditionstatement>
    <conditionstatement isUsingConstant="true" propertyName="Y" propertyType="java.lang.String">
        <operator>
        <compareTo>
            <value>
            <constant> constant of the propertyTypeJava
     - - - - - - - - - - -
            <currentInstance/> constant (like a bean with a function)
    </conditionstatement>    
    ...
  </conditionGroup>

*/
public interface IConditionStatement {
  /**
   * Transforms XML Object to DOM Elements.
   */
  public void generateToDOMParent(Node parent);
  public String getContentName();
  public boolean hasData();
  /**
   * Used to tell a group with several statements from one with a single statement.
   */
  public boolean hasMoreThanOneConditionStatement();
  /**
   * Pull out all the conditions
   */
  public void initializeFromDOM(Element parent);
  public boolean isConditionGroup();
  public boolean isValid();
}
