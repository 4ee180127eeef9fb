/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a time column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLTime extends RDBMemberType {

	String getPrecision();

	/** Whether the time has a time zone; null when the database does not say. */
	Boolean getTimezone();
}
