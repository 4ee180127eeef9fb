/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): writes the Java
 * source of a translated JSP.
 */
package org.apache.jasper.compiler;

import java.io.PrintWriter;

/**
 * Writer of servlet source.
 */
public class ServletWriter {

	private final PrintWriter out;
	private final JspLineMap lineMap = new JspLineMap();

	public ServletWriter(PrintWriter out) {
		this.out = out;
	}

	public void println(String line) {
		out.println(line);
	}

	/** Which lines of the servlet come from which lines of the JSP. */
	public JspLineMap getLineMap() {
		return lineMap;
	}

	public void close() {
		out.close();
	}
}
