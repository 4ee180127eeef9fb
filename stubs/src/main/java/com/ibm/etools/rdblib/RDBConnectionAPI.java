/*
 * Stand-in for the vendor IDE's RDBConnectionAPI (com.ibm.etools.rdblib).
 */
package com.ibm.etools.rdblib;

public class RDBConnectionAPI {
}
