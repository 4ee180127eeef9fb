/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a approximate numeric column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLFloat extends RDBMemberType {

	String getPrecision();
}
