/*
 * Stand-in for the vendor IDE's SQLTime (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLTime extends RDBMemberType {
}
