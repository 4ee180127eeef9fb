/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the names of the
 * servlet a JSP translates to. In a batch translation (JasperUtilContext) a JSP "a/b/c.jsp" becomes
 * the class "_c_jsp_0" in the package "org.apache.jsp.a.b", its source "_c_jsp_0.java" under the
 * output directory; the engine loads it from the class file "_c.class" there (the batch compiler
 * renames javac's "_c_jsp_0.class" to it). Compiled for the JSP servlet (JspCompilationContext),
 * every page's class "_c_jsp" is in the package "org.apache.jsp" of the page's own output directory,
 * its source "_c_jsp.java" in that directory itself.
 */
package org.apache.jasper.compiler;

import java.io.File;

import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.ibmtools.JasperUtilContext;

/**
 * Servlet names of a JSP.
 */
public class JspCompiler extends Compiler implements Mangler {

	private final String packageName;
	private final String className;
	private final String outputDirectory;

	public JspCompiler(JasperUtilContext context) {
		String path = context.getJspFile().replace('\\', '/');
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		int slash = path.lastIndexOf('/');
		StringBuffer pkg = new StringBuffer("org.apache.jsp");
		if (slash > 0) {
			String[] dirs = path.substring(0, slash).split("/");
			for (int i = 0; i < dirs.length; i++) {
				pkg.append('.').append(mangle(dirs[i]));
			}
		}
		packageName = pkg.toString();
		String name = path.substring(slash + 1);
		if (name.endsWith(".jsp")) {
			name = name.substring(0, name.length() - 4);
		}
		className = "_" + mangle(name);
		outputDirectory = context.getOutputDir() + File.separator + packageName.replace('.', File.separatorChar) + File.separator;
	}

	public JspCompiler(JspCompilationContext ctxt) {
		super(ctxt);
		packageName = "org.apache.jsp";
		className = null;
		outputDirectory = null;
		mangler = this;
	}

	private static String mangle(String name) {
		StringBuffer id = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			id.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		return id.toString();
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		if (className == null) {
			String path = jsp.replace('\\', '/');
			return "_" + mangle(path.substring(path.lastIndexOf('/') + 1));
		}
		return className + "_jsp_0";
	}

	public String getJavaFileName() {
		if (outputDirectory == null) {
			String dir = ctxt.getOutputDir();
			return (dir.endsWith(File.separator) ? dir : dir + File.separator) + getClassName() + ".java";
		}
		return directory() + getClassName() + ".java";
	}

	public String getClassFileName() {
		return directory() + (className == null ? getClassName() : className) + ".class";
	}

	/** The folder of the servlet's source and class. */
	private String directory() {
		if (outputDirectory != null) {
			return outputDirectory;
		}
		String dir = ctxt.getOutputDir();
		if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		}
		return dir + packageName.replace('.', File.separatorChar) + File.separator;
	}
}
