/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.webapp): hands the events of the
 * servlets of a web application on to their listeners.
 */
package com.ibm.ws.webcontainer.webapp;

import com.ibm.websphere.servlet.event.ServletErrorEvent;
import com.ibm.websphere.servlet.event.ServletEvent;

public interface WebAppEventSource {

    boolean hasServletListeners();

    boolean hasServletInvocationListeners();

    void onServletStartInit(ServletEvent event);

    void onServletFinishInit(ServletEvent event);

    void onServletInitError(ServletErrorEvent event);

    void onServletAvailableForService(ServletEvent event);

    void onServletUnavailableForService(ServletEvent event);

    void onServletStartService(WebAppServletInvocationEvent event);

    void onServletFinishService(WebAppServletInvocationEvent event);

    void onServletServiceError(ServletErrorEvent event);

    void onServletStartDestroy(ServletEvent event);

    void onServletFinishDestroy(ServletEvent event);

    void onServletDestroyError(ServletErrorEvent event);

    void onServletUnloaded(ServletEvent event);
}
