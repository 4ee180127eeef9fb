/*
 * Stand-in for the application server's administrative repository (com.ibm.ejs.sm.beans): an
 * installed enterprise application (a directory) and its modules (its sub-directories).
 */
package com.ibm.ejs.sm.beans;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An enterprise application.
 */
public class EnterpriseApp {

	private final File directory;
	private final String node;

	EnterpriseApp(File directory, String node) {
		this.directory = directory;
		this.node = node;
	}

	/** Fills and returns the attributes. */
	public Object getAttributes(EnterpriseAppAttributes attributes) {
		attributes.name = directory.getName();
		return attributes;
	}

	/** Returns the modules (Module). */
	public Enumeration listModules() {
		Vector<Module> modules = new Vector<>();
		File[] children = directory.listFiles();
		if (children != null) {
			java.util.Arrays.sort(children);
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					modules.addElement(new Module(children[i], node));
				}
			}
		}
		return modules.elements();
	}
}
