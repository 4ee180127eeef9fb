/*
 * Stand-in for the vendor IDE's ServerConfiguration (com.ibm.etools.websphere.tools.v4).
 */
package com.ibm.etools.websphere.tools.v4;

public class ServerConfiguration {
}
