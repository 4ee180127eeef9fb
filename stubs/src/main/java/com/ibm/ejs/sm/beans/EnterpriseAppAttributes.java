/*
 * Stand-in for the application server's administrative repository (com.ibm.ejs.sm.beans): the
 * attributes of an enterprise application.
 */
package com.ibm.ejs.sm.beans;

/**
 * Enterprise application attributes.
 */
public class EnterpriseAppAttributes {

	String name;

	public String getName() {
		return name;
	}
}
