/*
 * Stand-in for the Configuration Manager's client/server link (com.ibm.commerce.config.client):
 * the connection a configuration component talks to the Configuration Manager server over. The
 * code only hands it on.
 */
package com.ibm.commerce.config.client;

/**
 * Connection to the Configuration Manager server.
 */
public class CMRMIConnection {
}
