/*
 * Stand-in for the vendor IDE's SQLSelectStatementImpl (com.ibm.etools.sqlquery.impl).
 */
package com.ibm.etools.sqlquery.impl;

public class SQLSelectStatementImpl {
}
