/*
 * Stand-in for the vendor IDE's RDBSchema (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBSchema {
}
