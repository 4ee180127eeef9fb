/*
 * Stand-in for the vendor IDE's RDBDriver (com.ibm.etools.rdblib).
 */
package com.ibm.etools.rdblib;

public class RDBDriver {
}
