/*
 * Stand-in for the vendor IDE's SQLBuilderPlugin (com.ibm.etools.sqlbuilder).
 */
package com.ibm.etools.sqlbuilder;

public class SQLBuilderPlugin {
}
