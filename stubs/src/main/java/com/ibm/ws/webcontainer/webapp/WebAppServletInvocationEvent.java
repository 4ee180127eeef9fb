/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.webapp): a servlet serves a
 * request; the event tells how long it took.
 */
package com.ibm.ws.webcontainer.webapp;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.websphere.servlet.event.ServletEvent;

public class WebAppServletInvocationEvent extends ServletEvent {

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private long responseTime;

    public WebAppServletInvocationEvent(Object source, ServletContext context, String servletName, String servletClassName,
            HttpServletRequest request, HttpServletResponse response) {
        super(source, context, servletName, servletClassName);
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponseTime(long millis) {
        responseTime = millis;
    }

    public long getResponseTime() {
        return responseTime;
    }
}
