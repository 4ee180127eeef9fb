/*
 * Stand-in for the application server's JSP engine (com.ibm.ws.webcontainer.jsp.servlet): loads the servlet class
 * of one JSP from the engine's output, and the application's classes from its parent. Code it
 * defines gets the permissions given.
 */
package com.ibm.ws.webcontainer.jsp.servlet;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;

public class JasperLoader extends URLClassLoader {

    private final String className;
    private final PermissionCollection permissions;

    public JasperLoader(URL[] urls, String className, ClassLoader parent, PermissionCollection permissions, CodeSource codeSource) {
        super(urls, parent);
        this.className = className;
        this.permissions = permissions;
    }

    /** The name of the JSP's servlet class, without its package. */
    public String getClassName() {
        return className;
    }

    protected PermissionCollection getPermissions(CodeSource codeSource) {
        return permissions != null ? permissions : new Permissions();
    }
}
