/*
 * Stand-in for the vendor IDE's SQLNationalCharacterLargeObject (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLNationalCharacterLargeObject extends RDBMemberType {
}
