package com.ibm.wcm.jsp;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.jsp.compiler.WCPJspCompiler;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.Compiler;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;
import org.apache.jasper.compiler.SunJavaCompiler;

/**
 * The compilation context of one JSP of the preview application. A page of a project workspace
 * has the URI /p&lt;project&gt;/w&lt;workspace hash&gt;/&lt;resource id&gt; (JspServlet); its source
 * is the file resource of that id in the context of the request, its time the last-modified time
 * of the resource's metadata. Any other page is a file of the web application.
 */
public class JspEngineContext implements JspCompilationContext
{
	/** Session attribute that holds the user's context. */
	private static final String CONTEXT_ATTRIBUTE = "pzn.resource.context";

	private String classpath;
	private ServletContext servletContext;
	private String jspUri;
	private String outDir;
	private Options options;
	private boolean debugEnabled;
	private Cmcontext cmcontext;
	private JspReader reader;
	private ServletWriter writer;
	private String servletClassName;
	private String servletJavaFileName;
	private HashMap looseLibs;

	public JspEngineContext(ClassLoader parentClassLoader, String classpath, ServletContext servletContext,
			String jspUri, String outDir, boolean isErrorPage, Options options,
			HttpServletRequest request, HttpServletResponse response, boolean debugEnabled)
	{
		this.classpath = classpath;
		this.servletContext = servletContext;
		this.jspUri = jspUri;
		this.outDir = outDir;
		this.options = options;
		this.debugEnabled = debugEnabled;
		this.cmcontext = getCmcontext(request);
		if (cmcontext != null && (!jspUri.startsWith("/p" + cmcontext.getProjectName() + "/w")
				|| jspUri.indexOf('/', cmcontext.getProjectName().length() + 3) < 0)) {
			// a page of the web application, outside the project workspace
			this.cmcontext = null;
		}
	}

	/**
	 * The context a preview request works in: the one of the session, else the one the
	 * WCM-CONTEXT header or the wcp.context parameter names in the context cache; null for a
	 * request outside any project.
	 */
	public static Cmcontext getCmcontext(HttpServletRequest request)
	{
		if (request == null) {
			return null;
		}
		Cmcontext context = CMUtility.getCmcontext(request);
		if (context == null) {
			String name = request.getHeader("WCM-CONTEXT");
			if (name == null) {
				name = request.getParameter("wcp.context");
			}
			if (name != null && name.length() > 0) {
				context = (Cmcontext) ContextCache.getContextFromId(name);
				if (context != null) {
					request.getSession().setAttribute(CONTEXT_ATTRIBUTE, context);
				}
			}
		}
		// a copy, as FileResourceServlet works on: the page's lookups open and close a transaction
		// connection in it, and must leave the one of the user's running command alone
		return context == null ? null : (Cmcontext) context.clone();
	}

	/** Opens the database connection the context's lookups share until closeConnection. */
	public static void setupConnection(Cmcontext context)
	{
		try {
			DBUtility.createTransactionDBConnection(context, false);
		}
		catch (Exception e) {
			Logger.trace(Logger.L3, "JspEngineContext", "setupConnection", e.toString());
		}
	}

	public static void closeConnection(Cmcontext context)
	{
		try {
			DBUtility.closeTransactionDBConnection(context);
		}
		catch (Exception e) {
			Logger.trace(Logger.L3, "JspEngineContext", "closeConnection", e.toString());
		}
	}

	public Cmcontext getCmcontext()
	{
		return cmcontext;
	}

	/** The resource id of the page: its URI without the project and workspace prefix. */
	private String getResourceId()
	{
		String resid = jspUri;
		if (cmcontext != null) {
			int index = jspUri.indexOf('/', cmcontext.getProjectName().length() + 3);
			resid = jspUri.substring(index);
		}
		while (resid.startsWith("/")) {
			resid = resid.substring(1);
		}
		return resid;
	}

	private Fileresource getFileresource()
	{
		setupConnection(cmcontext);
		try {
			return (Fileresource) new FileresourceManager().findById2(getResourceId(), cmcontext);
		}
		finally {
			closeConnection(cmcontext);
		}
	}

	/**
	 * The time of the page, in whole even seconds for a page of a workspace (as WCPJspCompiler
	 * compares it); 0 if there is no page.
	 */
	public long getJspLastModified()
	{
		if (cmcontext == null) {
			String path = servletContext.getRealPath(jspUri);
			return path == null ? 0L : new File(path).lastModified();
		}
		Fileresource resource = getFileresource();
		if (resource == null) {
			return 0L;
		}
		WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
		if (WPCPMetadata.isResourceDeleted(md)) {
			return 0L;
		}
		long seconds = md.getLastModifiedAslong() / 1000;
		if ((seconds & 1) == 1) {
			seconds += 1;
		}
		return seconds * 1000;
	}

	public InputStream getResourceAsStream(String uri)
	{
		if (cmcontext == null || !uri.equals(jspUri)) {
			return servletContext.getResourceAsStream(uri);
		}
		Fileresource resource = getFileresource();
		if (resource == null || WPCPMetadata.isResourceDeleted(resource) || resource.getCONTENT() == null) {
			return null;
		}
		return new ByteArrayInputStream(resource.getCONTENT());
	}

	/** The classes folder of the web application, where precompiled pages may be. */
	public String getWebinfClassDir()
	{
		return servletContext.getRealPath("/WEB-INF/classes");
	}

	public void setLooseLibs(HashMap looseLibs)
	{
		this.looseLibs = looseLibs;
	}

	public Compiler createCompiler() throws JasperException
	{
		Compiler compiler = new WCPJspCompiler(this, debugEnabled);
		compiler.setJavaCompiler(new SunJavaCompiler());
		return compiler;
	}

	public String getJspFile()
	{
		return jspUri;
	}

	public String getRealPath(String uri)
	{
		return servletContext.getRealPath(uri);
	}

	/** The class path of the page: the engine's, then the loose libraries of the application. */
	public String getClassPath()
	{
		StringBuffer path = new StringBuffer(classpath == null ? "" : classpath);
		if (looseLibs != null) {
			for (Iterator i = looseLibs.values().iterator(); i.hasNext();) {
				path.append(File.pathSeparator).append(i.next());
			}
		}
		return path.toString();
	}

	public String getOutputDir()
	{
		return outDir;
	}

	public String getJavacOutputDir()
	{
		return outDir;
	}

	public boolean keepGenerated()
	{
		return options.getKeepGenerated() || debugEnabled;
	}

	public Options getOptions()
	{
		return options;
	}

	public JspReader getReader()
	{
		return reader;
	}

	public void setReader(JspReader reader)
	{
		this.reader = reader;
	}

	public ServletWriter getWriter()
	{
		return writer;
	}

	public void setWriter(ServletWriter writer)
	{
		this.writer = writer;
	}

	public String getServletPackageName()
	{
		return "org.apache.jsp";
	}

	public String getServletClassName()
	{
		return servletClassName;
	}

	public void setServletClassName(String servletClassName)
	{
		this.servletClassName = servletClassName;
	}

	public void setServletJavaFileName(String servletJavaFileName)
	{
		this.servletJavaFileName = servletJavaFileName;
	}
}
