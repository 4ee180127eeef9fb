/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.webapp): sets up the name space
 * (java:comp) of a component before it runs and takes it down after.
 */
package com.ibm.ws.webcontainer.webapp;

import com.ibm.ws.runtime.metadata.ComponentMetaData;

public interface WebAppNameSpaceCollaborator {

    void preInvoke(ComponentMetaData component);

    void postInvoke();
}
