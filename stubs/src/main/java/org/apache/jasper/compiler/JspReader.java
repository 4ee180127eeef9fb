/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): reads a JSP file
 * (relative to the root of the web module, the context root) in an encoding.
 */
package org.apache.jasper.compiler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.jasper.compiler.ibmtools.JasperUtilContext;

/**
 * The text of a JSP.
 */
public class JspReader {

	private final String file;
	private final String text;

	JspReader(String file, String text) {
		this.file = file;
		this.text = text;
	}

	public static JspReader createJspReader(String file, JasperUtilContext context, String encoding) throws IOException {
		File jsp = context.getContextRoot() == null ? new File(file) : new File(context.getContextRoot(), file);
		return new JspReader(file, new String(Files.readAllBytes(jsp.toPath()), encoding));
	}

	/** Where the reader is: the file it reads, or null if it was not read from a named file. */
	public String mark() {
		return file;
	}

	/** Returns the whole text. */
	public String getText() {
		return text;
	}
}
