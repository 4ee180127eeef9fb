/*
 * Stand-in for the application server's administrative repository client (com.ibm.ejs.sm.client).
 * There is no administrative server; the repository is a directory (system property
 * "com.ibm.ejs.sm.repository", default the working directory) whose sub-directories are the
 * installed enterprise applications, each holding its modules as sub-directories (a web module has
 * WEB-INF/web.xml).
 */
package com.ibm.ejs.sm.client;

import java.io.File;

import com.ibm.ejs.sm.beans.EnterpriseAppHome;

/**
 * The repository client.
 */
public class RepositoryClient {

	private static ClientContext context;

	/** Connects to the repository. */
	public RepositoryClient(ClientContext ctx) {
		context = ctx;
	}

	/** Returns the home of the named repository objects ("EnterpriseAppHome"). */
	public static Object getHome(String name) {
		if (!"EnterpriseAppHome".equals(name)) {
			throw new IllegalArgumentException("no repository home " + name);
		}
		File root = new File(System.getProperty("com.ibm.ejs.sm.repository", "."));
		return new EnterpriseAppHome(root, context == null || context.host == null ? "localhost" : context.host);
	}
}
