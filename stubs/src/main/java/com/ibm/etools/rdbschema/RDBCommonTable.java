/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a table that may have a primary key.
 */
package com.ibm.etools.rdbschema;

public interface RDBCommonTable extends RDBAbstractTable {

	/** The primary key, or null. */
	SQLReference getPrimaryKey();
}
