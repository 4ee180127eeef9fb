/*
 * Stand-in for the vendor IDE's server tools: a module that can be put on a server.
 */
package com.ibm.etools.server.core.model;

import org.eclipse.core.resources.IProject;

public interface IDeployable {

	IProject getProject();
}
