/*
 * Stand-in for the vendor IDE's SQLNumeric (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLNumeric extends RDBMemberType {
}
