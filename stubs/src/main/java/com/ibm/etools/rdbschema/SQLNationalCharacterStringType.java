/*
 * Stand-in for the vendor IDE's SQLNationalCharacterStringType (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLNationalCharacterStringType extends RDBMemberType {
}
