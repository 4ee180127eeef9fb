/*
 * Stand-in for the application server's runtime (com.ibm.ws.runtime.deploy): a module as deployed in the server.
 */
package com.ibm.ws.runtime.deploy;

public interface DeployedModule {

    /** The name of the module. */
    String getName();
}
