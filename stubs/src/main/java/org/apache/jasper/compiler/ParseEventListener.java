/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): what the parser of a JSP reports to.
 */
package org.apache.jasper.compiler;

/**
 * Receiver of the parts of a JSP.
 */
public interface ParseEventListener {

	void beginPageProcessing() throws org.apache.jasper.JasperException;

	/** Writes the generated servlet. */
	void endPageProcessing() throws org.apache.jasper.JasperException;
}
