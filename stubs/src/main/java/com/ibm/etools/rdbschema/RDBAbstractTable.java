/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a table or view of a database.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.EList;

public interface RDBAbstractTable {

	String getName();

	RDBSchema getSchema();

	/** The columns (RDBColumn), in table order. */
	EList getColumns();

	RDBDatabase getDatabase();
}
