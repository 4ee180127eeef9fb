/*
 * Stand-in for the application server's JSP engine (org.apache.jasper, the server's fork of Jasper):
 * a JSP could not be translated, compiled or loaded.
 */
package org.apache.jasper;

import javax.servlet.ServletException;

/**
 * Failure of the JSP engine.
 */
public class JasperException extends ServletException {

	public JasperException(String message) {
		super(message);
	}

	public JasperException(Throwable cause) {
		super(cause);
	}

	public JasperException(String message, Throwable cause) {
		super(message, cause);
	}
}
