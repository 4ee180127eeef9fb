/*
 * Stand-in for the vendor IDE's SQLCharacterLargeObject (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLCharacterLargeObject extends RDBMemberType {
}
