/*
 * Stand-in for the application server's JSP engine tools (org.apache.jasper.compiler.ibmtools): the
 * state of the translation of one JSP.
 */
package org.apache.jasper.compiler.ibmtools;

import java.util.Hashtable;

import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;
import org.apache.jasper.runtime.JspLoader;

/**
 * Translation context: the JSP (relative to the context root), the output directory, the tag
 * libraries, and the reader, writer and servlet names of the translation.
 */
public class JasperUtilContext {

	private final String jspFile;
	private final String outputDir;
	private final JasperUtilOptions options;
	private String docRoot;
	private String contextRoot;
	private JspReader reader;
	private ServletWriter writer;
	private String servletPackageName;
	private String servletClassName;
	private String servletJavaFileName;

	public JasperUtilContext(String jspFile, String outputDir, String classPath, JspLoader loader, JasperUtilOptions options, Hashtable tagLibs) {
		this.jspFile = jspFile;
		this.outputDir = outputDir;
		this.options = options;
	}

	public String getJspFile() {
		return jspFile;
	}

	public String getOutputDir() {
		return outputDir;
	}

	public JasperUtilOptions getOptions() {
		return options;
	}

	public String getDocRoot() {
		return docRoot;
	}

	public void setdocRoot(String docRoot) {
		this.docRoot = docRoot;
	}

	/** Returns the root of the web module, which the JSP's path is relative to. */
	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}

	public JspReader getReader() {
		return reader;
	}

	public void setReader(JspReader reader) {
		this.reader = reader;
	}

	public ServletWriter getWriter() {
		return writer;
	}

	public void setWriter(ServletWriter writer) {
		this.writer = writer;
	}

	public String getServletPackageName() {
		return servletPackageName;
	}

	public void setServletPackageName(String servletPackageName) {
		this.servletPackageName = servletPackageName;
	}

	public String getServletClassName() {
		return servletClassName;
	}

	public void setServletClassName(String servletClassName) {
		this.servletClassName = servletClassName;
	}

	public void setServletJavaFileName(String servletJavaFileName) {
		this.servletJavaFileName = servletJavaFileName;
	}
}
