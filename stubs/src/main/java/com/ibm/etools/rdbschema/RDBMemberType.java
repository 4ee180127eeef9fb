/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): the type of a column, with its java.sql.Types code.
 */
package com.ibm.etools.rdbschema;

public interface RDBMemberType {

	int getJdbcEnumType();
}
