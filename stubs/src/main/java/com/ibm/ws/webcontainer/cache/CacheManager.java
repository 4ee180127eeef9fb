/*
 * Stand-in for the application server's web container (com.ibm.ws.webcontainer.cache): the servlet cache. It is
 * off here, and a servlet is served as it is.
 */
package com.ibm.ws.webcontainer.cache;

import javax.servlet.Servlet;

public class CacheManager {

    /** Whether servlet output is cached. */
    public static boolean cacheEnabled = false;

    private CacheManager() {
    }

    /** The servlet, wrapped so that its output is cached when caching is on. */
    public static Servlet getProxiedServlet(Servlet servlet) {
        return servlet;
    }
}
