/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the names of the
 * servlet a JSP translates to. A JSP "a/b/c.jsp" becomes the class "_c_jsp" in the package
 * "org.apache.jsp.a.b", its source and class under the output directory.
 */
package org.apache.jasper.compiler;

import java.io.File;

import org.apache.jasper.compiler.ibmtools.JasperUtilContext;

/**
 * Servlet names of a JSP.
 */
public class JspCompiler extends Compiler {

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
		return className;
	}

	public String getJavaFileName() {
		return outputBase + ".java";
	}

	public String getClassFileName() {
		return outputBase + ".class";
	}
}
