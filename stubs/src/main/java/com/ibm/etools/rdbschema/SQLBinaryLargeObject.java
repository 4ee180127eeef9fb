/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a binary large object column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLBinaryLargeObject extends RDBMemberType {

	String getLength();

	String getMultiplier();
}
