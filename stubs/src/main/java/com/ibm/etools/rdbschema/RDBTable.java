/*
 * Stand-in for the vendor IDE's RDBTable (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBTable extends RDBCommonTable {
}
