/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a base table.
 */
package com.ibm.etools.rdbschema;

public interface RDBTable extends RDBCommonTable {
}
