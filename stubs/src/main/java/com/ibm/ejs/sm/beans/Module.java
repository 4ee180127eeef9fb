/*
 * Stand-in for the application server's administrative repository (com.ibm.ejs.sm.beans): a module
 * of an installed enterprise application (a sub-directory; a web module has WEB-INF/web.xml). Its
 * full name is "/NodeHome:node/EJBServerHome:server/EnterpriseApp:app/Module:module".
 */
package com.ibm.ejs.sm.beans;

import java.io.File;

/**
 * A module.
 */
public class Module {

	private final File directory;
	private final String node;

	Module(File directory, String node) {
		this.directory = directory;
		this.node = node;
	}

	/** Fills and returns the attributes. */
	public Object getAttributes(ModuleAttributes attributes) {
		attributes.name = directory.getName();
		attributes.relativeURI = directory.getName();
		attributes.moduleType = new File(directory, "WEB-INF/web.xml").isFile() ? ModuleAttributes.WEB_MODULE : ModuleAttributes.EJB_MODULE;
		return attributes;
	}

	public Object getFullName() {
		return "/NodeHome:" + node + "/EJBServerHome:server/EnterpriseApp:" + directory.getParentFile().getName() + "/Module:" + directory.getName();
	}

	/** Returns where the module is installed. */
	public InstallInfo getInstallInfo() {
		return new InstallInfo(directory.getParentFile().getPath());
	}

	/**
	 * Installation data of a module: the directory of its enterprise application.
	 */
	public static class InstallInfo {

		private final String earFile;

		InstallInfo(String earFile) {
			this.earFile = earFile;
		}

		public String getEarFile() {
			return earFile;
		}
	}
}
