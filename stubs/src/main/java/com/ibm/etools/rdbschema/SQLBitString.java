/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a bit string (binary) column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLBitString extends RDBMemberType {

	String getLength();
}
