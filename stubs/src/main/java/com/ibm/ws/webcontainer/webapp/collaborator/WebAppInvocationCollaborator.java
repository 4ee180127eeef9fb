/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.webapp.collaborator): a service
 * that takes part before and after a component of a web application runs.
 */
package com.ibm.ws.webcontainer.webapp.collaborator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.webcontainer.metadata.WebComponentMetaData;

public interface WebAppInvocationCollaborator {

    void preInvoke(ComponentMetaData component);

    void postInvoke(ComponentMetaData component);

    void preInvoke(WebComponentMetaData component, ServletRequest request, ServletResponse response);

    void postInvoke(WebComponentMetaData component, ServletRequest request, ServletResponse response);
}
