/*
 * Stand-in for the application server's administrative repository (com.ibm.ejs.sm.beans): the
 * attributes of a module of an enterprise application.
 */
package com.ibm.ejs.sm.beans;

/**
 * Module attributes.
 */
public class ModuleAttributes {

	/** The type of a web module. */
	public static final Integer WEB_MODULE = Integer.valueOf(1);

	/** The type of another module. */
	public static final Integer EJB_MODULE = Integer.valueOf(2);

	String name;
	String relativeURI;
	Integer moduleType;

	public String getName() {
		return name;
	}

	public String getRelativeURI() {
		return relativeURI;
	}

	public Integer getModuleType() {
		return moduleType;
	}
}
