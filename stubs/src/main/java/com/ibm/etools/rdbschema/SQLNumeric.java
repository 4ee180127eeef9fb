/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a exact numeric column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLNumeric extends RDBMemberType {

	String getPrecision();

	String getScale();
}
