/*
 * Stand-in for the application server's JSP engine (org.apache.jasper, the server's fork of Jasper):
 * the settings of the engine for one web application.
 */
package org.apache.jasper;

import java.io.File;

/**
 * JSP engine settings.
 */
public interface Options {

	/** Whether the generated servlet sources are kept. */
	boolean getKeepGenerated();

	/** The folder the generated sources and classes go to. */
	File getScratchDir();

	/** The class path the generated servlets are compiled against, beside the server's. */
	String getClassPath();

	/** The encoding of the generated sources, or null for the engine's default. */
	String getJavaEncoding();

	boolean getClassDebugInfo();

	boolean getVerbose();

	boolean getDeprecation();

	/** Whether pages are compiled in debug mode (always recompiled, one request at a time). */
	boolean getDebuggerEnabled();

	/** Whether pages may not be compiled at run time (only precompiled classes are served); null if not set. */
	Boolean getDisableJspRuntimeCompilation();
}
