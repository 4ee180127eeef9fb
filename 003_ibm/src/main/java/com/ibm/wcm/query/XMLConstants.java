/*
 * Names the XML elements and attributes of the query format and holds the XML declaration line.
 */
package com.ibm.wcm.query;

/**
 * Definition of XML element and attribute names for queries
 *
 */
public class XMLConstants {

  /**
   * The XML declaration string
   */
  public static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  
  /**
   * Only XML_VERSION is final; these names are mutable public statics, so any code can reassign
   * them.
   */
  public static String VALUE_ELEMENT = "value";
  public static String LIMIT_ELEMENT = "limit";
  public static String OPERATOR_ELEMENT = "operator";
  public static String ATTRIBUTE_ELEMENT = "attribute";
  public static String ARITHMETIC_CONDITION_ELEMENT = "arithmeticCondition";
  public static String FUNCTION_ELEMENT = "function";
  public static String ORDER_BY_EXPRESSION_ELEMENT = "orderByExpression";
  public static String ORDER_BY_ELEMENT = "orderBy";
  public static String CONDITION_ELEMENT = "condition";
  public static String PREDICATE_ELEMENT = "predicate";
  public static String QUERY_ELEMENT = "query";
  
  public static String CRITERIA_ELEMENT = "criteria";
  public static String ELEMENT_ELEMENT = "element";
  
  /**
   * VALUE_ATTR has the same text as VALUE_ELEMENT; the two differ only in naming an attribute
   * rather than an element.
   */
  public static String PROPERTY_NAME_ATTR = "propertyName";
  public static String DATA_TYPE_ATTR = "dataType";
  public static String VALUE_ATTR = "value";
  public static String NAME_ATTR = "name";
  public static String OPERATION_ATTR = "operation";
  public static String CLASS_ATTR = "class"; 
  
}
