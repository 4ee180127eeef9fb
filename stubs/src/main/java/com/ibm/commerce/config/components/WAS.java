/*
 * Stand-in for the configuration tool's application-server component
 * (com.ibm.commerce.config.components): the base of the per-system classes (Sys<OS>WAS) that
 * configure the application server for an instance. The virtual-host aliases collected for the
 * instance are shared.
 */
package com.ibm.commerce.config.components;

import java.util.Vector;

/**
 * Application-server configuration.
 */
public abstract class WAS {

	/** The virtual-host aliases of the instance. */
	public static Vector vVHAliases = new Vector();

	private String sectionName;

	/** Names the section of the configuration the component writes. */
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	/** Returns the section of the configuration the component writes. */
	protected String getSectionName() {
		return sectionName;
	}

	/** Runs the configuration step of the section; returns its messages. */
	public abstract CMDialog configureComponent();

	/** Returns whether the application server is running. */
	public abstract boolean isActive();

	/** Writes the application server's configuration tree for the instance to an XML file. */
	public abstract void exportTreeToXML(String nodeName, String instanceName, String fileName, boolean full, String logFile);
}
