/*
 * Stand-in for the vendor IDE's RDBCommonTable (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBCommonTable extends RDBAbstractTable {
}
