/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.srt): the group of a web
 * application in the container, with the container and the deployed module.
 */
package com.ibm.ws.webcontainer.srt;

import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.webcontainer.WebContainer;

public interface WebGroup {

    WebContainer getWebContainer();

    DeployedModule getConfiguration();
}
