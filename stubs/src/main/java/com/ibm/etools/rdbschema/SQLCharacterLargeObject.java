/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a character large object column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLCharacterLargeObject extends RDBMemberType {

	String getMultiplier();
}
