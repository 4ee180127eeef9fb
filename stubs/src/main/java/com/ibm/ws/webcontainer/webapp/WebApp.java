/*
 * Stand-in for the application server's web application context (com.ibm.ws.webcontainer.webapp.WebApp):
 * a servlet context that tells the URI it is rooted at.
 */
package com.ibm.ws.webcontainer.webapp;

import javax.servlet.ServletContext;

public abstract class WebApp implements ServletContext {

    /** The context root of the web application, such as "/wps". */
    public String getRootURI() {
        return getContextPath();
    }
}
