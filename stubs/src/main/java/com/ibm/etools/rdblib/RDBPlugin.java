/*
 * Stand-in for the vendor IDE's RDBPlugin (com.ibm.etools.rdblib).
 */
package com.ibm.etools.rdblib;

public class RDBPlugin {
}
