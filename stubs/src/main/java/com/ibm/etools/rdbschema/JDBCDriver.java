/*
 * Stand-in for the vendor IDE's JDBCDriver (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface JDBCDriver {
}
