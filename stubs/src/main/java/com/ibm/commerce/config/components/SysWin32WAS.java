/*
 * Stand-in for the configuration tool's application-server component on Win32
 * (com.ibm.commerce.config.components.SysWin32WAS); see SysWAS.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMRedeploy;
import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance on Win32.
 */
public class SysWin32WAS extends SysWAS {

	/** For a step of the configuration tool. */
	public SysWin32WAS(String sectionName, CMTreeNode instanceTree, CMRMIConnection connection, CMDialog dialog) {
		super(sectionName, instanceTree, dialog);
	}

	/** For the redeploy tool. */
	public SysWin32WAS(CMTreeNode instanceTree, CMRedeploy redeploy) {
		super(null, instanceTree, null);
	}
}
