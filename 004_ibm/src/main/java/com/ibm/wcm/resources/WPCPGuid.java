/*
 * Wraps a string id, and toString returns it unchanged, including null.
 */
package com.ibm.wcm.resources;

public class WPCPGuid {
	protected String id = null;
	public WPCPGuid(String anId) {
		id = anId;

	}
	public String toString() {
		return id;
	}
}
