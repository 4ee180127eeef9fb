/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a member of a table that may be null and may have a default.
 */
package com.ibm.etools.rdbschema;

public interface RDBMember extends RDBField {

	boolean isAllowNull();

	String getDefaultValue();
}
