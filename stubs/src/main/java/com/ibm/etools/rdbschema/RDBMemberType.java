/*
 * Stand-in for the vendor IDE's RDBMemberType (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBMemberType {
}
