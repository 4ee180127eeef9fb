/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a database loaded through a connection.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.EList;

public interface RDBDatabase {

	String getName();

	/** Every table of the database (RDBTable). */
	EList getTableGroup();

	/** The schemas of the database (RDBSchema). */
	EList getSchemata();

	/** The database product (vendor) the database is of. */
	SQLVendor getDomain();
}
