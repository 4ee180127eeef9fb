/*
 * Stand-in for the vendor IDE's PageContainerFillLayout (com.ibm.etools.sqlwizard.utils).
 */
package com.ibm.etools.sqlwizard.utils;

public class PageContainerFillLayout {
}
