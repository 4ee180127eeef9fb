/*
 * Stand-in for the vendor IDE's RDBMember (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBMember extends RDBField {
}
