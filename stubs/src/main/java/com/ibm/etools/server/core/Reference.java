/*
 * Stand-in for the vendor IDE's Reference (com.ibm.etools.server.core).
 */
package com.ibm.etools.server.core;

public class Reference {
}
