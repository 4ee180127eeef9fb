/*
 * Stand-in for the vendor IDE's server tools: a selected object inside a module.
 */
package com.ibm.etools.server.core.model;

public interface IDeployableObject {

	IDeployable getDeployable();
}
