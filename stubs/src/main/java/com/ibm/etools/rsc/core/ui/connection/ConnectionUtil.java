/*
 * Stand-in for the vendor IDE's ConnectionUtil (com.ibm.etools.rsc.core.ui.connection).
 */
package com.ibm.etools.rsc.core.ui.connection;

public class ConnectionUtil {
}
