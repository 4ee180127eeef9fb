/*
 * Stand-in for the configuration tool's application-server component on AIX
 * (com.ibm.commerce.config.components.SysAIXWAS); see SysWAS.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMRedeploy;
import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance on AIX.
 */
public class SysAIXWAS extends SysWAS {

	/** For a step of the configuration tool. */
	public SysAIXWAS(String sectionName, CMTreeNode instanceTree, CMRMIConnection connection, CMDialog dialog) {
		super(sectionName, instanceTree, dialog);
	}

	/** For the redeploy tool. */
	public SysAIXWAS(CMTreeNode instanceTree, CMRedeploy redeploy) {
		super(null, instanceTree, null);
	}
}
