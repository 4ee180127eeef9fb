/*
 * Stand-in for the application server's servlet events (com.ibm.websphere.servlet.event): a servlet failed.
 */
package com.ibm.websphere.servlet.event;

import javax.servlet.ServletContext;

public class ServletErrorEvent extends ServletEvent {

    private final Throwable error;

    public ServletErrorEvent(Object source, ServletContext context, String servletName, String servletClassName, Throwable error) {
        super(source, context, servletName, servletClassName);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
