/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the names of the
 * servlet a JSP translates to. A JSP "a/b/c.jsp" becomes the class "_c_jsp_0" in the package
 * "org.apache.jsp.a.b", its source "_c_jsp_0.java" under the output directory; the engine loads it
 * from the class file "_c.class" there (the batch compiler renames javac's "_c_jsp_0.class" to it).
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
		return className + "_jsp_0";
	}

	public String getJavaFileName() {
		return outputDirectory + getClassName() + ".java";
	}

	public String getClassFileName() {
		return outputDirectory + className + ".class";
	}
}
