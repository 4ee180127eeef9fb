/*
 * Stand-in for the configuration tool's application-server component on Linux
 * (com.ibm.commerce.config.components.SysLinuxWAS); see SysWAS.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMRedeploy;
import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance on Linux.
 */
public class SysLinuxWAS extends SysWAS {

	/** For a step of the configuration tool. */
	public SysLinuxWAS(String sectionName, CMTreeNode instanceTree, CMRMIConnection connection, CMDialog dialog) {
		super(sectionName, instanceTree, dialog);
	}

	/** For the redeploy tool. */
	public SysLinuxWAS(CMTreeNode instanceTree, CMRedeploy redeploy) {
		super(null, instanceTree, null);
	}
}
