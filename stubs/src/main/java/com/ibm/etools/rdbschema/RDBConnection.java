/*
 * Stand-in for the vendor IDE's RDBConnection (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBConnection {
}
