/*
 * Stand-in for the vendor IDE's SQLBitString (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLBitString extends RDBMemberType {
}
