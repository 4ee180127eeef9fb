/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a named part of a table (column or field) and its type.
 */
package com.ibm.etools.rdbschema;

public interface RDBField {

	String getName();

	RDBMemberType getType();
}
