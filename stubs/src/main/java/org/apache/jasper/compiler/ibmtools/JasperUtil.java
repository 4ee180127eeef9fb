/*
 * Stand-in for the application server's JSP engine tools (org.apache.jasper.compiler.ibmtools, the
 * server's fork of Jasper): sets up the engine for batch use; the stand-in engine needs no set-up.
 */
package org.apache.jasper.compiler.ibmtools;

/**
 * JSP engine set-up.
 */
public class JasperUtil {
}
