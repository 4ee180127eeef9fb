/*
 * Stand-in for the vendor IDE's SQLArray (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLArray extends RDBMemberType {
}
