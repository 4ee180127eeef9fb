/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.servlet, the server's fork of
 * Jasper): the servlet engine the JSP servlet runs in. The code keeps a field of this type only.
 */
package org.apache.jasper.servlet;

/**
 * Servlet engine of the JSP servlet.
 */
public class ServletEngine {
}
