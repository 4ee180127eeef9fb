/*
 * Stand-in for the vendor IDE's SQLCharacterStringType (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLCharacterStringType extends RDBMemberType {
}
