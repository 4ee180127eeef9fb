/*
 * Stand-in for the vendor IDE's ServerConfiguration (com.ibm.etools.websphere.tools.v5).
 */
package com.ibm.etools.websphere.tools.v5;

public class ServerConfiguration {
}
