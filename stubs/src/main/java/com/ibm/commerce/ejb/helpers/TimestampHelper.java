/*
 * Stand-in for the commerce server's EJB timestamp helper (com.ibm.commerce.ejb.helpers): the SQL
 * text of the database's current timestamp.
 */
package com.ibm.commerce.ejb.helpers;

/**
 * SQL timestamps.
 */
public class TimestampHelper {

	private TimestampHelper() {
	}

	/** Returns the SQL expression of the current timestamp (DB2 and Derby syntax). */
	public static String getSQLCurrentTimestamp() {
		return "CURRENT TIMESTAMP";
	}
}
