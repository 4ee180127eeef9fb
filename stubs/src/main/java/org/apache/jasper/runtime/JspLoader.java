/*
 * Stand-in for the application server's JSP engine runtime (org.apache.jasper.runtime): the class
 * loader of translated JSPs.
 */
package org.apache.jasper.runtime;

import org.apache.jasper.compiler.ibmtools.JasperUtilOptions;

/**
 * Loader of JSP servlets.
 */
public class JspLoader extends ClassLoader {

	public JspLoader(ClassLoader parent, JasperUtilOptions options) {
		super(parent);
	}
}
