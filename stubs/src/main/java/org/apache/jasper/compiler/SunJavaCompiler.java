/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): the Java compiler of the generated servlets, here the JDK's own (javax.tools).
 */
package org.apache.jasper.compiler;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Java compiler of the running JDK.
 */
public class SunJavaCompiler implements JavaCompiler {

	private String encoding;
	private String classpath;
	private String outputDir;
	private OutputStream out = System.err;
	private boolean debugInfo;
	private boolean verbose;
	private boolean deprecation;

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	public void setMsgOutput(OutputStream out) {
		this.out = out;
	}

	public void setClassDebugInfo(boolean classDebugInfo) {
		this.debugInfo = classDebugInfo;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public void setDeprecation(boolean deprecation) {
		this.deprecation = deprecation;
	}

	public boolean compile(String source) {
		List<String> args = new ArrayList<>();
		if (encoding != null) {
			args.add("-encoding");
			args.add(encoding);
		}
		if (classpath != null) {
			args.add("-classpath");
			args.add(classpath);
		}
		if (outputDir != null) {
			args.add("-d");
			args.add(outputDir);
		}
		if (debugInfo) {
			args.add("-g");
		}
		if (verbose) {
			args.add("-verbose");
		}
		if (deprecation) {
			args.add("-deprecation");
		}
		args.add(source);
		return ToolProvider.getSystemJavaCompiler().run(null, out, out, args.toArray(new String[0])) == 0;
	}
}
