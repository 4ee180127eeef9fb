/*
 * Stand-in for the vendor IDE's SQLVendor (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface SQLVendor {
}
