/*
 * Stand-in for the vendor IDE's SQL query model (com.ibm.etools.sqlquery.impl): a SELECT
 * statement; 017 names it only as a field and parameter type.
 */
package com.ibm.etools.sqlquery.impl;

public class SQLSelectStatementImpl {
}
