/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.servlet): the configuration a
 * servlet is initialized with: its name, init parameters and context.
 */
package com.ibm.ws.webcontainer.servlet;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class DefaultServletConfig implements ServletConfig {

    private final String name;
    private final Properties initParameters;
    private final ServletContext context;

    public DefaultServletConfig(String name, Properties initParameters, ServletContext context) {
        this.name = name;
        this.initParameters = initParameters;
        this.context = context;
    }

    public String getServletName() {
        return name;
    }

    public ServletContext getServletContext() {
        return context;
    }

    public String getInitParameter(String key) {
        return initParameters.getProperty(key);
    }

    public Enumeration getInitParameterNames() {
        return initParameters.propertyNames();
    }
}
