/*
 * Stand-in for the vendor IDE's RDBColumn (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBColumn extends RDBAbstractColumn {
}
