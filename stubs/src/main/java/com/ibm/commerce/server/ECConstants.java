/*
 * Stand-in for the commerce server's constants (com.ibm.commerce.server.ECConstants).
 */
package com.ibm.commerce.server;

/**
 * Server constants.
 */
public interface ECConstants {

	/** The store id of a request made for no store. */
	String EC_NO_STOREID = "0";
}
