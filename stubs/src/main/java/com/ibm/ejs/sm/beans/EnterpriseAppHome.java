/*
 * Stand-in for the application server's administrative repository (com.ibm.ejs.sm.beans): finds the
 * installed enterprise applications (directories of the repository directory).
 */
package com.ibm.ejs.sm.beans;

import java.io.File;

/**
 * Home of the enterprise applications.
 */
public class EnterpriseAppHome {

	private final File root;
	private final String node;

	public EnterpriseAppHome(File root, String node) {
		this.root = root;
		this.node = node;
	}

	/** Returns the enterprise application of the name; an exception when it is not installed. */
	public EnterpriseApp findByName(String name, boolean refresh) throws java.rmi.RemoteException {
		File app = new File(root, name);
		if (!app.isDirectory()) {
			throw new java.rmi.RemoteException("no enterprise application " + name + " in " + root);
		}
		return new EnterpriseApp(app, node);
	}
}
