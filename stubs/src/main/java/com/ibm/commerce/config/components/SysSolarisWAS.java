/*
 * Stand-in for the configuration tool's application-server component on Solaris
 * (com.ibm.commerce.config.components.SysSolarisWAS); see SysWAS.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMRedeploy;
import com.ibm.commerce.config.server.CMTreeNode;

/**
 * The application server of an instance on Solaris.
 */
public class SysSolarisWAS extends SysWAS {

	/** For a step of the configuration tool. */
	public SysSolarisWAS(String sectionName, CMTreeNode instanceTree, CMRMIConnection connection, CMDialog dialog) {
		super(sectionName, instanceTree, dialog);
	}

	/** For the redeploy tool. */
	public SysSolarisWAS(CMTreeNode instanceTree, CMRedeploy redeploy) {
		super(null, instanceTree, null);
	}
}
