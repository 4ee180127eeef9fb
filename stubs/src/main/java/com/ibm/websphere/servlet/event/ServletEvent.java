/*
 * Stand-in for the application server's servlet events (com.ibm.websphere.servlet.event): something happened to a
 * servlet of a web application (loaded, initialized, destroyed...).
 */
package com.ibm.websphere.servlet.event;

import java.util.EventObject;

import javax.servlet.ServletContext;

public class ServletEvent extends EventObject {

    private final ServletContext context;
    private final String servletName;
    private final String servletClassName;

    public ServletEvent(Object source, ServletContext context, String servletName, String servletClassName) {
        super(source);
        this.context = context;
        this.servletName = servletName;
        this.servletClassName = servletClassName;
    }

    public ServletContext getServletContext() {
        return context;
    }

    public String getServletName() {
        return servletName;
    }

    public String getServletClassName() {
        return servletClassName;
    }
}
