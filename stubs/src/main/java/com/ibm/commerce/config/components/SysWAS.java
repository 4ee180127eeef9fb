/*
 * Stand-in for the configuration tool's per-system application-server components
 * (com.ibm.commerce.config.components.Sys<OS>WAS). There is no application server to configure;
 * its administrative repository is the directory named by the system property
 * "com.ibm.ejs.sm.repository" (default: the working directory), as for the repository client
 * (com.ibm.ejs.sm.client). A configuration step records itself there, in the file
 * "<instance>.sections", one section name per line.
 */
package com.ibm.commerce.config.components;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance, configured through its repository directory.
 */
public abstract class SysWAS extends WAS {

	private final CMTreeNode instanceTree;
	private final CMDialog dialog;

	protected SysWAS(String sectionName, CMTreeNode instanceTree, CMDialog dialog) {
		setSectionName(sectionName);
		this.instanceTree = instanceTree;
		this.dialog = dialog;
	}

	private static File repository() {
		return new File(System.getProperty("com.ibm.ejs.sm.repository", "."));
	}

	/** The server is taken to run while its repository directory exists. */
	public boolean isActive() {
		return repository().isDirectory();
	}

	/** Exports the configuration of the instance's application: the template it was installed from. */
	public void exportTreeToXML(String fileName, String host, String port, boolean full, String templateXML) {
		try {
			CMUtil.copyFile(templateXML, fileName);
		} catch (IOException e) {
			throw new IllegalStateException("cannot export to " + fileName + ": " + e, e);
		}
	}

	/** Records the section in the repository; an error message when that fails. */
	public CMDialog configureComponent() {
		CMDialog result = dialog != null ? dialog : new CMDialog(null, "", true);
		String instance = instanceTree.findSubTree("Instance").getAttrValue("InstanceName");
		try (Writer out = new FileWriter(new File(repository(), instance + ".sections"), true)) {
			out.write(getSectionName() + System.lineSeparator());
			result.addMessage(ConfigManagerString.get("WAS_succ_Config"), 1);
		} catch (IOException e) {
			result.addMessage(e.toString(), 0);
		}
		return result;
	}
}
