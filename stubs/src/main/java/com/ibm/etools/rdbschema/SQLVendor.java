/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a database product with its JDBC drivers.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.common.util.EList;

public interface SQLVendor {

	/** The product: its number and its name (such as "Oracle"). */
	AbstractEnumerator getDomainType();

	/** The JDBC drivers of the product (JDBCDriver). */
	EList getDrivers();

	/** The driver of this product with that name, or null. */
	JDBCDriver findJdbcDriver(String name);
}
