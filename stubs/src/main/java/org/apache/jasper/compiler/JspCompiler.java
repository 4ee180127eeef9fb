/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the names of the
 * servlet a JSP translates to. In a batch translation (JasperUtilContext) a JSP "a/b/c.jsp" becomes
 * the class "_c_jsp" in the package "org.apache.jsp.a.b", its source and class under the output
 * directory; compiled for the JSP servlet (JspCompilationContext), every page's class is in the
 * package "org.apache.jsp" of the page's own output directory.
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
	private final String outputBase;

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
		className = "_" + mangle(path.substring(slash + 1));
		outputBase = context.getOutputDir() + File.separator + packageName.replace('.', File.separatorChar) + File.separator + className;
	}

	public JspCompiler(JspCompilationContext ctxt) {
		super(ctxt);
		packageName = "org.apache.jsp";
		className = null;
		outputBase = null;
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
		if (className != null) {
			return className;
		}
		String path = jsp.replace('\\', '/');
		return "_" + mangle(path.substring(path.lastIndexOf('/') + 1));
	}

	public String getJavaFileName() {
		return base() + ".java";
	}

	public String getClassFileName() {
		return base() + ".class";
	}

	private String base() {
		if (outputBase != null) {
			return outputBase;
		}
		String dir = ctxt.getOutputDir();
		if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		}
		return dir + packageName.replace('.', File.separatorChar) + File.separator + getClassName();
	}
}
