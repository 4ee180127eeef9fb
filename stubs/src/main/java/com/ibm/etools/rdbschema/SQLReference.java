/*
 * Stand-in for the vendor IDE's SQLReference (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLReference extends RDBNamedGroup {
}
