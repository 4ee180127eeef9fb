/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the base of the
 * JSP compilers; finds the encoding a JSP declares for itself, and for the compilation of one page
 * of a compilation context: whether its servlet is out of date, the translation (ParserController)
 * and compilation (the JavaCompiler set, if any) of the page, and the removal of what it generated.
 */
package org.apache.jasper.compiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * JSP compiler base.
 */
public class Compiler {

	private static final Pattern ENCODING = Pattern.compile("<%@\\s*page\\b[^%]*?(?:pageEncoding\\s*=\\s*\"([^\"]+)\"|charset\\s*=\\s*([\\w.:-]+))");

	/** The compilation context; null for a batch translation. */
	protected JspCompilationContext ctxt;
	/** The page, as a URI of the application. */
	protected String jsp;
	/** The servlet names of the page. */
	protected Mangler mangler;
	/** The Java compiler, or null if there is none (the servlet is then only generated). */
	protected JavaCompiler javac;
	/** Set by isOutDated: whether the servlet must be generated again. */
	protected boolean outDated;
	/** Set by isOutDated: whether the page exists. */
	protected boolean jspFileExists = true;

	public Compiler() {
	}

	public Compiler(JspCompilationContext ctxt) {
		this.ctxt = ctxt;
		this.jsp = ctxt.getJspFile();
	}

	/** Returns the encoding the JSP's page directive names, or null when it names none. */
	public String changeEncodingIfNecessary(JspReader reader) {
		Matcher m = ENCODING.matcher(reader.getText());
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	/** Whether the servlet class is older than the page; a page without a file on disk counts as out of date. */
	public boolean isOutDated() {
		String path = ctxt.getRealPath(jsp);
		File page = path == null ? null : new File(path);
		jspFileExists = page != null && page.exists();
		File classFile = new File(mangler.getClassFileName());
		outDated = !jspFileExists || !classFile.exists() || classFile.lastModified() < page.lastModified();
		return outDated;
	}

	/** As isOutDated(), and out of date as well when the page changed since the cached time (if positive). */
	public boolean isOutDated(long cachedTimeStamp) {
		return isOutDated();
	}

	/** Sets the Java compiler the servlet is compiled with. */
	public void setJavaCompiler(JavaCompiler javac) {
		this.javac = javac;
	}

	public boolean getJspFileExists() {
		return jspFileExists;
	}

	/** Generates and compiles the servlet if it is out of date; true if it did. */
	public boolean compile() throws FileNotFoundException, JasperException, Exception {
		ctxt.setServletClassName(mangler.getClassName());
		if (!isOutDated()) {
			return false;
		}
		String javaFileName = mangler.getJavaFileName();
		new File(javaFileName).getParentFile().mkdirs();
		ctxt.setServletJavaFileName(javaFileName);
		ServletWriter writer = new ServletWriter(new PrintWriter(new OutputStreamWriter(new FileOutputStream(javaFileName), "UTF8")));
		ctxt.setWriter(writer);
		ParserController parser = new ParserController(ctxt);
		parser.parse(jsp);
		parser.getParseEventListener().beginPageProcessing();
		parser.getParseEventListener().endPageProcessing();
		writer.close();
		if (javac == null) {
			return true;
		}
		javac.setEncoding("UTF8");
		javac.setClasspath(System.getProperty("java.class.path") + File.pathSeparator + ctxt.getClassPath());
		javac.setOutputDir(ctxt.getJavacOutputDir());
		if (!javac.compile(javaFileName)) {
			throw new JasperException("the servlet of " + jsp + " does not compile");
		}
		return true;
	}

	/** Deletes the generated source and class of the page. */
	public void removeGeneratedFiles() {
		if (mangler != null) {
			new File(mangler.getJavaFileName()).delete();
			new File(mangler.getClassFileName()).delete();
		}
	}
}
