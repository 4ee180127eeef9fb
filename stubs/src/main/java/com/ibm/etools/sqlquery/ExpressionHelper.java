/*
 * Stand-in for the vendor IDE's SQL query model (com.ibm.etools.sqlquery): the helper for query
 * expressions; 017 only makes one.
 */
package com.ibm.etools.sqlquery;

public class ExpressionHelper {
}
