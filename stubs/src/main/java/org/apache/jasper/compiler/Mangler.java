/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): the names of the servlet a JSP becomes.
 */
package org.apache.jasper.compiler;

/**
 * Servlet names of a JSP.
 */
public interface Mangler {

	String getClassName();

	String getJavaFileName();

	String getClassFileName();
}
