/*
 * Stand-in for the application server's JSP engine (org.apache.jasper, the server's fork of Jasper):
 * everything the compiler of one JSP needs to know: where the page is, where its servlet goes, and
 * the request it is compiled for.
 */
package org.apache.jasper;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.jasper.compiler.Compiler;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;

/**
 * Compilation context of a JSP.
 */
public interface JspCompilationContext {

	/** The page, as a URI relative to the web application. */
	String getJspFile();

	/** The text of a page of the application, or null if there is none. */
	InputStream getResourceAsStream(String uri);

	/** The file system path of a URI of the application, or null. */
	String getRealPath(String uri);

	String getClassPath();

	String getOutputDir();

	String getJavacOutputDir();

	boolean keepGenerated();

	Options getOptions();

	JspReader getReader();

	void setReader(JspReader reader);

	ServletWriter getWriter();

	void setWriter(ServletWriter writer);

	String getServletPackageName();

	String getServletClassName();

	void setServletClassName(String className);

	void setServletJavaFileName(String javaFileName);

	/** The loose libraries (folder or jar per name) the application server adds to the class path. */
	void setLooseLibs(HashMap looseLibs);

	Compiler createCompiler() throws JasperException;
}
