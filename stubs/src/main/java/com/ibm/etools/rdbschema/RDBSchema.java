/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a schema of a database.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.EList;

public interface RDBSchema {

	String getName();

	/** The tables of the schema (RDBTable). */
	EList getTables();
}
