/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a timestamp column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLTimestamp extends RDBMemberType {

	String getPrecision();

	/** Whether the timestamp has a time zone; null when the database does not say. */
	Boolean getTimezone();
}
