/*
 * Stand-in for the vendor IDE's RDBAbstractTable (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBAbstractTable {
}
