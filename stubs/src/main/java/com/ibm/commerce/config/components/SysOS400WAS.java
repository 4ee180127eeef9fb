/*
 * Stand-in for the configuration tool's application-server component on OS400
 * (com.ibm.commerce.config.components.SysOS400WAS); see SysWAS.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMRedeploy;
import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance on OS400.
 */
public class SysOS400WAS extends SysWAS {

	/** For a step of the configuration tool. */
	public SysOS400WAS(String sectionName, CMTreeNode instanceTree, CMRMIConnection connection, CMDialog dialog) {
		super(sectionName, instanceTree, dialog);
	}

	/** For the redeploy tool. */
	public SysOS400WAS(CMTreeNode instanceTree, CMRedeploy redeploy) {
		super(null, instanceTree, null);
	}
}
