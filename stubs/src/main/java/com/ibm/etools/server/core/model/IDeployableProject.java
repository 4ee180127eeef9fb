/*
 * Stand-in for the vendor IDE's server tools: a module that is a whole project.
 */
package com.ibm.etools.server.core.model;

public interface IDeployableProject extends IDeployable {
}
