/*
 * Stand-in for the vendor IDE's SQLBinaryLargeObject (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLBinaryLargeObject extends RDBMemberType {
}
