/*
 * Stand-in for the vendor IDE's SWWorkbook (com.ibm.etools.sqlwizard.utils).
 */
package com.ibm.etools.sqlwizard.utils;

public class SWWorkbook {
}
