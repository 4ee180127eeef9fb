/*
 * Stand-in for the vendor IDE's RDBNamedGroup (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBNamedGroup {
}
