/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a JDBC driver of a database product.
 */
package com.ibm.etools.rdbschema;

public interface JDBCDriver {

	String getName();

	String getDriverClassName();

	boolean hasDriverClassName();

	/** The entry for a driver the user names himself. */
	boolean isOtherDriver();

	SQLVendor getVendor();

	/** Whether the driver reaches the database without a host (embedded). */
	boolean isIsLocal();

	/** The connection URL for a host, port and database (and further values, such as a server). */
	String formURL(String host, String port, String database, String[] others);
}
