/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer): the container's custom properties
 * and its services. The custom properties are the system properties whose names start with
 * "webcontainer.", without that prefix.
 */
package com.ibm.ws.webcontainer;

import java.util.Enumeration;
import java.util.Properties;

import com.ibm.ws.runtime.service.MetaDataService;

public abstract class WebContainer {

    public static Properties getWebContainerProperties() {
        Properties properties = new Properties();
        for (Enumeration names = System.getProperties().propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (name.startsWith("webcontainer.")) {
                properties.setProperty(name.substring("webcontainer.".length()), System.getProperty(name));
            }
        }
        return properties;
    }

    /** The service that keeps the metadata of the components the container runs. */
    public abstract MetaDataService getMetaDataService();
}
