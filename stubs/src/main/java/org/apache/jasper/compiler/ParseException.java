/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): a JSP is not well formed.
 */
package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;

/**
 * Syntax error in a JSP.
 */
public class ParseException extends JasperException {

	public ParseException(String message) {
		super(message);
	}
}
