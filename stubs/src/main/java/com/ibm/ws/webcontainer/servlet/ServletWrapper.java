/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.servlet): runs a
 * servlet of a web application the way that container did, with its web application context
 * (HostWebApp) as the servlet's context. This program's container (Tomcat) runs this wrapper; the
 * init parameter servlet-class names the servlet, the other init parameters are the servlet's.
 */
package com.ibm.ws.webcontainer.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.GenericServlet;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import com.ibm.ws.webcontainer.webapp.HostWebApp;

public class ServletWrapper extends GenericServlet {

    private static final String SERVLET_CLASS = "servlet-class";

    private Servlet servlet;

    public void init() throws ServletException {
        Properties parameters = new Properties();
        for (Enumeration names = getInitParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (!SERVLET_CLASS.equals(name)) {
                parameters.setProperty(name, getInitParameter(name));
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            servlet = (Servlet) Class.forName(getInitParameter(SERVLET_CLASS), true, loader).newInstance();
        } catch (Exception e) {
            throw new ServletException("servlet " + getInitParameter(SERVLET_CLASS) + " not created", e);
        }
        servlet.init(new DefaultServletConfig(getServletName(), parameters, HostWebApp.get(getServletContext(), loader)));
    }

    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        servlet.service(request, response);
    }

    public void destroy() {
        if (servlet != null) {
            servlet.destroy();
        }
    }
}
