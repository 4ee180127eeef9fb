/*
 * Stand-in for the vendor IDE's ExpressionHelper (com.ibm.etools.sqlquery).
 */
package com.ibm.etools.sqlquery;

public class ExpressionHelper {
}
