/*
 * Stand-in for the vendor IDE's SQLFloat (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLFloat extends RDBMemberType {
}
