/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): the Java compiler the generated servlets are compiled with.
 */
package org.apache.jasper.compiler;

import java.io.OutputStream;

/**
 * Java compiler of the JSP engine.
 */
public interface JavaCompiler {

	void setEncoding(String encoding);

	void setClasspath(String classpath);

	void setOutputDir(String outputDir);

	/** Where the compiler's messages go. */
	void setMsgOutput(OutputStream out);

	void setClassDebugInfo(boolean classDebugInfo);

	void setVerbose(boolean verbose);

	void setDeprecation(boolean deprecation);

	/** Compiles the source file; true if it compiled without errors. */
	boolean compile(String source);
}
