/*
 * Decides whether a JSP's compiled class is stale and, when it is, turns the JSP into a servlet
 * class. The JSP lives either in a content repository reached through the engine context's
 * Cmcontext or in the web content directory. isOutDated takes its last-modified time from the
 * resource metadata or the file and compares it for exact equality with the class file's time.
 * compile writes the servlet Java source with Jasper's parser and runs javac with a classpath
 * prefixed by a context marker. It then stamps the outputs with the JSP's time, so later checks
 * find equal times; on failure it maps javac line numbers back to JSP lines.
 */
package com.ibm.wcm.jsp.compiler;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.jsp.JspEngineContext;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadata;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.compiler.JspLineMap;
import org.apache.jasper.compiler.JspLineMapItem;
import org.apache.jasper.compiler.JspParseEventListener;
import org.apache.jasper.compiler.ParseEventListener;
import org.apache.jasper.compiler.ParserController;
import org.apache.jasper.compiler.ServletWriter;

// Override JspCompiler to get modified timestamp from WPCP database

public class WCPJspCompiler extends JspCompiler {

	/**
	 * When true, a missing class file counts as outdated at once, without looking for a copy under
	 * WEB-INF/classes.
	 */
	private boolean debugEnabled = false;
	long lastModJarFile = -1L;
	/**
	 * The same object as ctxt, cast once; the constructor throws ClassCastException if ctxt is not
	 * a JspEngineContext.
	 */
	protected JspEngineContext engineContext;

	public WCPJspCompiler(JspCompilationContext ctxt, boolean debugEnabled)
			throws JasperException {
		super(ctxt);
		this.debugEnabled = debugEnabled;
		this.engineContext = (JspEngineContext) ctxt;
	}

	// Return whether or not the jsp and the generated class file is outdated.
	public boolean isOutDated() {
		// -1 means no cached time, because the cached-time comparisons below only run for values
		// above zero.
		long cachedTimeStamp = -1L;

		return isOutDated(cachedTimeStamp);
	}

	/**
	 * Sets the inherited jspFileExists and outDated fields as side effects, and returns true
	 * whenever no positive JSP time is found.
	 */
	public boolean isOutDated(long cachedTimeStamp) {
		long jspRealLastModified = 0L;

		// Save away previous JSP page
		String saveJsp = jsp;

		Cmcontext cmctxt = engineContext.getCmcontext();

		if (cmctxt != null) {
			// JSP file may be in WPCP
			JspEngineContext.setupConnection(cmctxt);
			try {

			String wcmJspName = jsp;
			String projectName = cmctxt.getProjectName();
			// The search for the next '/' starts past the first projectName.length()+3 characters;
			// if none follows, indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			int residIndex = wcmJspName.indexOf('/', (projectName.length() + 3));
			String resid = wcmJspName.substring(residIndex);
			// Remove extra "/" form resid
			while (resid.startsWith("/")) {
				resid = resid.substring(1);
			}

			FileresourceManager manager = new FileresourceManager();
			Fileresource resource = (Fileresource) manager.findById2(resid,
					cmctxt);
			if (resource != null) {
				String workspaceName = (String) resource.get("WORKSPACE");
				if (workspaceName != null) {
					// The workspace name is replaced by "w" plus the hex of its hashCode, e.g. a
					// hash of 255 gives "wff"; a negative hash gives eight hex digits.
					workspaceName = new StringBuffer().append("w").append(
							Integer.toHexString(workspaceName.hashCode()))
							.toString();

					// With project "demo", hashed workspace "wff" and resid "a/b.jsp", jsp becomes
					// "/pdemo/wff/a/b.jsp" while the class file name is read below.
					String classJsp = (new StringBuffer()).append("/p").append(
							projectName).append("/").append(workspaceName)
							.append("/").append(resid).toString();
					jsp = classJsp;
				}
				WPCPMetadata md = WPCPMetadata
						.getWPCPMetadataFromResource(resource);
				// A resource marked deleted leaves the time at 0, so it is handled as a missing
				// JSP.
				if (!WPCPMetadata.isResourceDeleted(md)) {
					// Drops the milliseconds and rounds odd seconds up: 1234567 ms gives 1234000,
					// and 1235999 ms gives 1235, then 1236, then 1236000.
					jspRealLastModified = md.getLastModifiedAslong() / 1000;
					if ((jspRealLastModified & 1) == 1)
						jspRealLastModified += 1;

					jspRealLastModified *= 1000;
				}
			}

			} finally {
				// Runs even when the lookup throws, so the connection opened above is always
				// released.
				JspEngineContext.closeConnection(cmctxt);
			}
		} else {
			// JSP file is in WebContent
			String jfn = ctxt.getRealPath(jsp);
			File jspFile = new File(jfn);
			if (jspFile.exists()) {
				jspRealLastModified = jspFile.lastModified();
			}
		}

		// Get the class file
		String cfn = super.getClassFileName();
		// Read while jsp may still hold the workspace path; jsp is restored right after.
		File classFile = new File(cfn);

		// Restore to previous JSP page
		jsp = saveJsp;

		// Zero covers a missing file, a deleted resource, and a repository lookup that found
		// nothing.
		if (jspRealLastModified > 0) {
			// JSP file exists
			jspFileExists = true;

			if (classFile.exists()) {
				// Any difference counts, older or newer, because compile stamps the class file
				// with the JSP time rather than the build time.
				outDated = (classFile.lastModified() != jspRealLastModified);
				// Equal file times can still be outdated when a cached time above zero differs
				// from the JSP time.
				if (!outDated && cachedTimeStamp > 0)
					outDated = (cachedTimeStamp != jspRealLastModified);
			}

			if (!classFile.exists()) {
				if (!debugEnabled) {
					File webinfClassFile = null;
					if (ctxt instanceof JspEngineContext) {
						webinfClassFile = new File(((JspEngineContext) ctxt)
								.getWebinfClassDir()
								+ File.separator
								+ mangler.getClassName() + ".class");
					} else {
						// Builds WEB-INF/classes plus the JSP's directory, e.g. "/x/y.jsp"
						// contributes "/x/", then the class name with ".class".
						webinfClassFile = new File(ctxt
								.getRealPath("/WEB-INF/classes")
								+ ctxt.getJspFile().substring(
										0,
										ctxt.getJspFile().lastIndexOf("/") + 1)
								+ File.separator + mangler.getClassName()
								+ ".class");
					}
					if (webinfClassFile.exists()) {
						// Check against class file in WEB-INF directory
						outDated = (webinfClassFile.lastModified() != jspRealLastModified);
						if (!outDated && cachedTimeStamp > 0)
							outDated = (cachedTimeStamp != jspRealLastModified);
					} else {
						outDated = true;
					}
				} else {
					outDated = true;
				}
			}
			return outDated;

		} else {
			// JSP file does not exist
			jspFileExists = false;
			// Returns without updating outDated, so that field keeps its previous value.
			return true;
		}
	}

	/**
	 * Returns false only when the generated Java file exists and has a line containing
	 * "##DEBUG##"; a missing file or a read error gives true.
	 */
	protected boolean checkForDebugSource() {
		boolean isOutDated = true;

		File servletJavaFileName = new File(mangler.getJavaFileName());

		if (servletJavaFileName.exists()) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(
						new FileInputStream(servletJavaFileName)));

				String s;
				while ((s = in.readLine()) != null) {
					if (s.indexOf("##DEBUG##") != -1) {
						isOutDated = false;
						break;
					}
				}
			} catch (IOException ioe) {
				// The error is only reported, and the method still returns the value found so far.
				com.ibm.ws.ffdc.FFDCFilter
						.processException(
								ioe,
								"com.ibm.ws.webcontainer.jsp.compiler.IBMJspCompiler.checkForDebugSource",
								"84", this);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ioe) {
						com.ibm.ws.ffdc.FFDCFilter
								.processException(
										ioe,
										"com.ibm.ws.webcontainer.jsp.compiler.IBMJspCompiler.checkForDebugSource",
										"90", this);
					}
				}
			}
		}
		return (isOutDated);
	}

	public boolean compile() throws FileNotFoundException, JasperException,
			Exception {
		// Compiles only when isOutDated reports a stale class.
		return compile(false);
	}

	/**
	 * Compile the servlet from .jsp file
	 * 
	 * @throws FileNotFoundException
	 *             - if source JSP not found
	 * @throws JasperException
	 * @throws Exception
	 */
	public boolean compile(boolean forceCompile) throws FileNotFoundException,
			JasperException, Exception {
		String classFileName = mangler.getClassFileName();
		String className = mangler.getClassName();

		// The servlet class name is set on the context even when no compile follows.
		ctxt.setServletClassName(className);
		Constants.message("jsp.message.class_name_is",
				new Object[] { className }, 4);

		// Returning false means nothing was regenerated.
		if (!(isOutDated() || forceCompile))
			return false;

		String javaFileName = mangler.getJavaFileName();

		ctxt.setServletJavaFileName(javaFileName);
		Constants.message("jsp.message.java_file_name_is",
				new Object[] { javaFileName }, 4);

		OutputStreamWriter osw;
		// UTF8 is tried first; the configured Java encoding is used only if the platform rejects
		// UTF8, and a missing or bad one fails the compile.
		String javaEncoding = "UTF8";
		try {
			osw = new OutputStreamWriter(new FileOutputStream(javaFileName),
					javaEncoding);
		} catch (UnsupportedEncodingException ex) {
			javaEncoding = ctxt.getOptions().getJavaEncoding();
			if (javaEncoding == null) {
				throw new JasperException(Constants.getString(
						"jsp.error.needAlternateJavaEncoding",
						new Object[] { "UTF8" }));
			}

			try {
				osw = new OutputStreamWriter(new FileOutputStream(javaFileName),
						javaEncoding);
			} catch (UnsupportedEncodingException ex2) {
				throw new JasperException(Constants.getString(
						"jsp.error.invalid.javaEncoding", new Object[] {
								"UTF8", javaEncoding }));
			}
		}

		// The writer is closed in finally, so the source file is closed even when parsing throws;
		// validate runs only after that close.
		ServletWriter writer = new ServletWriter(new PrintWriter(osw));
		ctxt.setWriter(writer);
		ParseEventListener listener;
		try {

		ParserController parserCtl = new ParserController(ctxt);

		parserCtl.parse(ctxt.getJspFile());

		listener = parserCtl.getParseEventListener();
		listener.beginPageProcessing();
		listener.endPageProcessing();
		} finally {
			writer.close();
		}

		((JspParseEventListener) listener).validate();

		String classpath = ctxt.getClassPath();

		// Prepend wcmcontext@id@projectid@workspacename to the classpath
		Cmcontext cmctxt = engineContext.getCmcontext();

		// The classpath gets an entry such as "wcmcontext@7@12@main" in front, built from the
		// context id, project id and current workspace.
		if (cmctxt != null) {
			String url = (new StringBuffer()).append("wcmcontext").append("@")
					.append(cmctxt.getId()).append("@").append(
							cmctxt.getProjectId()).append("@").append(
							cmctxt.getCurrentWorkspaceName()).append(
							File.pathSeparator).append(classpath).toString();
			classpath = url;
		}

		String sep = System.getProperty("path.separator");

		// Used only for the log message; javac is configured separately below, with
		// getJavacOutputDir rather than getOutputDir.
		String[] argv = { "-encoding", javaEncoding, "-classpath",
				System.getProperty("java.class.path") + sep + classpath, "-d",
				ctxt.getOutputDir(), javaFileName };

		StringBuffer b = new StringBuffer();
		for (int i = 0; i < argv.length; i++) {
			b.append(argv[i]).append(" ");
		}
		Constants.message("jsp.message.compiling_with",
				new Object[] { b.toString() }, 4);

		ByteArrayOutputStream out = new ByteArrayOutputStream(256);

		// if no javac support
		if (javac == null) return true;

		// Reached only when a javac is set; with none, compile has already returned true after
		// writing just the Java source.
		javac.setEncoding(javaEncoding);
		javac.setClasspath(System.getProperty("java.class.path") + sep
				+ classpath);
		javac.setOutputDir(ctxt.getJavacOutputDir());
		javac.setMsgOutput(out);
		javac.setClassDebugInfo(ctxt.getOptions().getClassDebugInfo());
		javac.setVerbose(ctxt.getOptions().getVerbose());
		javac.setDeprecation(ctxt.getOptions().getDeprecation());

		boolean status = javac.compile(javaFileName);

		// Delete the java file unless generated files are kept
		File javaFile = new File(javaFileName);
		// Deletion happens before the status is checked, so a failed build also loses its source
		// unless generated files are kept.
		if (!ctxt.keepGenerated() && (javaFile != null))
			javaFile.delete();

		if (status) {
			// Look for the corresponding .dat file
			String datFile = classFileName.substring(0, classFileName
					.lastIndexOf("."));
			datFile = (new StringBuffer()).append(datFile).append(".dat")
					.toString();
			// Each output gets this time only when it is above zero, so isOutDated can later see
			// equal times.
			long jspFileLastMod = ((JspEngineContext) ctxt)
					.getJspLastModified();

			// Set timestamp of .java file to the JSP last-modified time
			if ((javaFile != null) && javaFile.exists() && (jspFileLastMod > 0))
				javaFile.setLastModified(jspFileLastMod);

			File datFileObject = new File(datFile);
			// Set timestamp of .dat file to the JSP last-modified time
			if (datFileObject.exists() && (jspFileLastMod > 0))
				datFileObject.setLastModified(jspFileLastMod);

			File classFileObject = new File(classFileName);
			// Set timestamp of class file to the JSP last-modified time
			if (classFileObject.exists() && (jspFileLastMod > 0))
				classFileObject.setLastModified(jspFileLastMod);

			// javac messages are printed on success only when they are not blank.
			String msg = out.toString();
			if (msg != null) {
				if (msg.trim().length() > 0)
					System.out.println(msg);
			}

			return true;
		} else {
			String msg = out.toString();

			// The message is rewritten with JSP line references before it goes into the exception.
			msg = getJspLineErrors(msg, writer.getLineMap());

			throw new JasperException(Constants.getString(
					"jsp.error.unable.compile")
					+ msg);
		}
	}

	/**
	 * Produce a formatted compilation error message using the line map returned
	 * by the ParserController.
	 */
	private String getJspLineErrors(String msg, JspLineMap map)
			throws IOException {
		// Without a map, the raw javac output is returned unchanged.
		if (map == null) {
			return msg;
		}

		StringBuffer errorMsg = new StringBuffer();
		BufferedReader br = new BufferedReader(new StringReader(msg));
		String line;
		while ((line = br.readLine()) != null) {
			// The colon search starts at index 2, so in "C:\x\Foo.java:12: error" the drive colon
			// is skipped and "12" lies between the two colons.
			int beginColon = line.indexOf(':', 2);
			int endColon = line.indexOf(':', beginColon + 1);

			// Lines without two colons, and javac notes or verbose lines, are copied without a JSP
			// reference.
			if (beginColon >= 0 && endColon >= 0
					&& !line.startsWith("Note: ") &&
					!line.startsWith("[loaded ") &&
					!line.startsWith("[parsed ")) {
				try {
					String nr = line.substring(beginColon + 1, endColon);
					// A non-numeric field throws NumberFormatException, which is ignored; the line
					// is still copied below.
					int lineNr = Integer.parseInt(nr);

					String mapping = findMapping(map, lineNr);
					// An unmapped line gets a blank line in front instead of a JSP reference.
					if (mapping == null) {
						// Append the unmapped line
						errorMsg.append('\n');
					} else {
						// Append the jsp line nr corresponding to the
						// compilation error
						errorMsg.append(mapping);
					}
				} catch (NumberFormatException ex) {
				}
			}

			// Append the original compiler error line
			for (int i = 0; i < line.length(); i++) {
				// Angle brackets are escaped as HTML entities so the message can be shown in an
				// HTML page.
				char c = line.charAt(i);
				if (c == '<') {
					errorMsg.append("&lt;");
				} else if (c == '>') {
					errorMsg.append("&gt;");
				} else {
					errorMsg.append(c);
				}
			}
			errorMsg.append('\n');
		}
		br.close();
		// The map is emptied after use, so a second call with it finds no mappings.
		map.clear();
		return errorMsg.toString();
	}

	/**
	 * Create an error message which identifies the jsp line that corresponds to
	 * nr; lineNr is a line number in the servlet java code.
	 */
	private String findMapping(JspLineMap map, int lineNr) {
		// Searches from the last entry backward, so where ranges overlap the entry with the higher
		// index wins.
		for (int i = map.size() - 1; i >= 0; --i) {
			JspLineMapItem mapItem = map.get(i);
			if (mapItem != null && mapItem.getBeginServletLnr() <= lineNr
					&& mapItem.getEndServletLnr() >= lineNr) {
				return createErrorMsg(map, mapItem);
			}
		}
		return null;
	}

	private String createErrorMsg(JspLineMap map, JspLineMapItem mapping) {
		StringBuffer msg = new StringBuffer();
		// Equal begin and end JSP lines give a single-line message; otherwise a range, both naming
		// the file of the start file number.
		if (mapping.getBeginJspLnr() == mapping.getEndJspLnr()) {
			msg.append(Constants.getString("jsp.error.single.line.number",
					new Object[] { new Integer(mapping.getBeginJspLnr()),
							map.getFileName(mapping.getStartJspFileNr()) }));
		} else {
			msg.append(Constants.getString("jsp.error.multiple.line.number",
					new Object[] { new Integer(mapping.getBeginJspLnr()),
							new Integer(mapping.getEndJspLnr()),
							map.getFileName(mapping.getStartJspFileNr()) }));
		}
		// Both messages end with the same suffix about the matching servlet code.
		msg.append(Constants.getString("jsp.error.corresponding.servlet"));
		return msg.toString();
	}
}
