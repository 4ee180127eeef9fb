/*
 * Stand-in for the vendor IDE's SQLTimestamp (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLTimestamp extends RDBMemberType {
}
