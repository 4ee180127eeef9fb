/*
 * Stand-in for the vendor IDE's server tools: a web module.
 */
package com.ibm.etools.server.j2ee;

import com.ibm.etools.server.core.model.IDeployableProject;

public interface IWebModule extends IDeployableProject {

	String getContextRoot();
}
