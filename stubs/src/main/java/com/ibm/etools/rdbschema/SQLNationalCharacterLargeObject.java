/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a national character large object column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLNationalCharacterLargeObject extends RDBMemberType {

	String getMultiplier();
}
