/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a array column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLArray extends RDBMemberType {

	String getMaxCardinality();
}
