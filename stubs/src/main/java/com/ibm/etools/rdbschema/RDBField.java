/*
 * Stand-in for the vendor IDE's RDBField (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBField {
}
