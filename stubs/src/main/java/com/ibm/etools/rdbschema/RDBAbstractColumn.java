/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a column of a table or view.
 */
package com.ibm.etools.rdbschema;

public interface RDBAbstractColumn extends RDBMember {

	RDBAbstractTable getOwningTable();
}
