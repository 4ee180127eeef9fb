/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.logging, the server's fork of
 * Jasper): the log of a web application, written to the servlet context's log.
 */
package org.apache.jasper.logging;

import javax.servlet.ServletContext;

/**
 * Log into the servlet context.
 */
public class DefaultLogger extends Logger {

	private final ServletContext context;

	public DefaultLogger(ServletContext context) {
		this.context = context;
	}

	protected void write(String record) {
		if (context != null) {
			context.log(record);
		} else {
			System.out.println(record);
		}
	}
}
