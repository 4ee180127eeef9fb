/*
 * Stand-in for the Product Advisor's data beans (com.ibm.commerce.pa.beans): one value (cell) of a
 * column of the product explorer. Its data element is of the Product Advisor's own data types
 * (com.ibm.commerce.pa.datatype), which come with that part of the program.
 */
package com.ibm.commerce.pa.beans;

/**
 * An element of a column.
 */
public class ElementDataBean {
}
