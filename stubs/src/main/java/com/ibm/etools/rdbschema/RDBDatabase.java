/*
 * Stand-in for the vendor IDE's RDBDatabase (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBDatabase {
}
