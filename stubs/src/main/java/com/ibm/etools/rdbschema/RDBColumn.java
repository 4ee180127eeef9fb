/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a column of a table.
 */
package com.ibm.etools.rdbschema;

public interface RDBColumn extends RDBAbstractColumn {
}
