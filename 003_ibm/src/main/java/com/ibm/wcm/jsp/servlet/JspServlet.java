package com.ibm.wcm.jsp.servlet;

import com.ibm.ejs.models.base.extensions.webappext.WebAppExtension;
import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.cache.PreviewStateCache;
import com.ibm.wcm.jsp.JspEngineContext;
import com.ibm.wcm.loader.ProjectClassLoader;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.csi.J2EEName;
import com.ibm.websphere.csi.J2EENameFactory;
import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.preview.IPreviewState;
import com.ibm.websphere.personalization.preview.UserProfile;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.servlet.event.ServletErrorEvent;
import com.ibm.websphere.servlet.event.ServletEvent;
import com.ibm.ws.classloader.CompoundClassLoader;
import com.ibm.ws.classloader.ReloadableClassLoader;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.ws.runtime.metadata.ModuleMetaData;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.security.policy.DynamicPolicy;
import com.ibm.ws.webcontainer.WebContainer;
import com.ibm.ws.webcontainer.cache.CacheManager;
import com.ibm.ws.webcontainer.jsp.IBMEmbededServletOptions;
import com.ibm.ws.webcontainer.jsp.servlet.JasperLoader;
import com.ibm.ws.webcontainer.metadata.WebComponentMetaData;
import com.ibm.ws.webcontainer.metadata.WebComponentMetaDataImpl;
import com.ibm.ws.webcontainer.metadata.WebMetaDataFactory;
import com.ibm.ws.webcontainer.servlet.DefaultServletConfig;
import com.ibm.ws.webcontainer.srt.WebGroup;
import com.ibm.ws.webcontainer.webapp.WebApp;
import com.ibm.ws.webcontainer.webapp.WebAppEventSource;
import com.ibm.ws.webcontainer.webapp.WebAppNameSpaceCollaborator;
import com.ibm.ws.webcontainer.webapp.WebAppServletInvocationEvent;
import com.ibm.ws.webcontainer.webapp.collaborator.WebAppInvocationCollaborator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilePermission;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.Mangler;
import org.apache.jasper.compiler.ParseException;
import org.apache.jasper.logging.DefaultLogger;
import org.apache.jasper.logging.Logger;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.jasper.servlet.ServletEngine;

public class JspServlet extends HttpServlet {

	Logger.Helper loghelper;

	private static TraceComponent tc = Tr.register(JspServlet.class.getName(), "JSP_Engine");

	@Override
public void init(ServletConfig config) throws ServletException {

		super.init(config);

		this.config = config;
		this.context = config.getServletContext();
		this.serverInfo = context.getServerInfo();
		
		Constants.jasperLog = new DefaultLogger(context);
		Constants.jasperLog.setName("JASPER_LOG");
		Constants.jasperLog.setTimestamp("false");
        Constants.jasperLog.setVerbosityLevel(config.getInitParameter("logVerbosityLevel"));
		
		loghelper = new Logger.Helper("JASPER_LOG", "JspServlet");		
		
        if (System.getSecurityManager() !=null){
        	final ServletConfig fconfig = config;
        	final ServletContext fcontext = context;
	        this.options = (Options) AccessController.doPrivileged(new PrivilegedAction(){
	        	public Object run() {
	         		return (new IBMEmbededServletOptions(fconfig, fcontext));
	        	}
        	});
        }else {
        		this.options = new IBMEmbededServletOptions(config, context);
	}
        
		parentClassLoader = ((WebApp) context).getClassLoader();
	
		WebAppExtension webAppExt = ((WebApp) context).getExtension();
		reloadEnabled = webAppExt.isReloadingEnabled();
		// The webapp extension gives the interval in seconds. For example, 3 becomes 3000 ms.
		reloadInterval = webAppExt.getReloadInterval() * 1000; // seconds to milliseconds
		// The web container property read in the constructor is the default. The servlet option
		// overrides it whenever it is set, whether true or false.
		disableJspRuntimeCompilation = disableJspRuntimeCompilationSystem;
		if (options.getDisableJspRuntimeCompilation() != null){
			disableJspRuntimeCompilation = options.getDisableJspRuntimeCompilation().booleanValue();
		}
		if (disableJspRuntimeCompilation){
			reloadEnabled = false;
			// This value is unused while reloadEnabled is false. It only keeps the interval large,
			// 999 seconds, if something turns reloading back on.
			reloadInterval = 999000;
		}
		if (parentClassLoader != null)
			Constants.message("jsp.message.parent_class_loader_is",
					new Object[] { parentClassLoader.toString() },
					4);
		else
			Constants.message("jsp.message.parent_class_loader_is",
					new Object[] { "<none>" }, 4);

		try {
			// getRealPath returns null when the webapp is not expanded on disk, and the scratch
			// directory then serves as the code source. A malformed URL leaves codeSource null.
			String contextDir = context.getRealPath("/");
			if (contextDir == null)
				contextDir = options.getScratchDir().toString();
			URL url = new URL("file:" + contextDir);
			codeSource = new CodeSource(url, (Certificate[]) null);
		} catch (MalformedURLException mfe) {
			FFDCFilter.processException(mfe, "com.ibm.wcm.jsp.servlet.JspServlet.init", "509", this);
		}

		// The static flag makes the default JspFactory and the startup messages happen once per
		// class, not once per servlet instance.
		if (!initialized) {
			initialized = true;
			Constants.message("jsp.message.scratch.dir.is", new Object[] { options.getScratchDir().toString() }, 3);
			Constants.message("jsp.message.dont.modify.servlets", 3);
			
			JspFactory.setDefaultFactory(new JspFactoryImpl());
			
		}

		debugEnabled = options.getDebuggerEnabled(); 
		_webAppInvocationCollaborators = ((WebApp) context).getWebAppInvocationCollaborators();
		WebApp webApp = ((WebApp) context);
		_metaDataService = ((WebGroup) webApp.getWebAppContext()).getWebContainer().getMetaDataService();
		_webAppNameSpaceCollaborator = webApp.getWebAppNameSpaceCollaborator();
		_mmd = ((WebApp) context).getModuleMetaData();
		_j2eeNameFactory = WebMetaDataFactory.getJ2EENameFactory();
		_deployedModule = ((WebGroup) webApp.getWebAppContext()).getConfiguration();	
		
classpath = options.getClassPath();
	}



	/**
	 * Main processing method for the JSP engine.
	 * 
	 * Load any compiled servlet if required, otherwise delegate request to
	 * an existing compiled servlet.
	 * 
	 * @exception ServletException
	 *                Trouble with request processing. This include client
	 *                related errors.
	 * @exception IOException
	 *                Trouble sending error report back
	 */
	private void serviceJspFile(HttpServletRequest req, HttpServletResponse res,
								String jspUri, Throwable exception, boolean precompile, String jspRegisteredName)
		throws ServletException, IOException
	{
		boolean isErrorPage = exception != null;
		
		//look up jspUri
		JspServletWrapper jsw = (JspServletWrapper) jsps.get(jspUri);

		//if servlet wrapper is null, then create one
		if (jsw == null) {
			// This is double-checked creation under the per-URI pool lock. Two first requests for
			// the same URI end up sharing one wrapper, and the get inside the lock picks up a
			// wrapper that another thread just put.
			synchronized(getSyncObject(jspUri)){
				jsw = (JspServletWrapper) jsps.get(jspUri);
				if (jsw==null){
					jsw= new JspServletWrapper(jspUri,isErrorPage, jspRegisteredName);
					jsps.put(jspUri, jsw);
				}
			}
		}
		jsw.service(req, res,precompile);
	}

	/**
	 * Returns true for a bare jsp_precompile, for jsp_precompile=true and for
	 * jsp_precompile=false. Any other value throws ServletException.
	 */
	boolean preCompile(HttpServletRequest request) throws ServletException {
		String queryString = request.getQueryString();
		if (queryString == null) {
			return false;
		}
		// This is a plain substring match, so a parameter such as "xjsp_precompile=true" also
		// counts. Only a value after "=" that is not "true" or "false" throws.
		int start = queryString.indexOf("jsp_precompile");
		if (start < 0) {
			return false;
		}
		queryString = queryString.substring(start + "jsp_precompile".length());
		
		if (queryString.length() == 0) {
			return true; // ?jsp_precompile
		}
		if (queryString.startsWith("&")) {
			return true; // ?jsp_precompile&foo=bar...
		}
		if (!queryString.startsWith("=")) {
			return false; // part of some other name or value
		}
		int limit = queryString.length();
		int ampersand = queryString.indexOf("&");
		// A value ends at the first "&". For example, "=true&a=b" gives "true".
		if (ampersand > 0) {
			limit = ampersand;
		}
		String value = queryString.substring(1, limit);
		if (value.equals("true")) {
			return true; // ?jsp_precompile=true
		} else if (value.equals("false")) {
			// Spec says if jsp_precompile=false, the request should not
			// be delivered to the JSP page; the easiest way to implement
			// this is to set the flag to true, and precompile the page anyway.
			// This still conforms to the spec, since it says the
 			// precompilation is the same as a normal request for the page.
			return true; // ?jsp_precompile=false
		
		}else 
			throw new ServletException("Cannot have request parameter jsp_precompile set to " + value);
		
	}

    /**
	* Processes request and dispatch to the appopriate servlet.
	*
	* @param request The HTTP request
	* @param response The HTTP response
	*/
	public void service(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException {
		
		Cmcontext cmctxt=null;
		ClassLoader threadLoader = null;
		try {
			//get servlet path to the jsp the client is requesting or that defines a servlet that this is the response for
			String jspUri =
				(String) request.getAttribute("javax.servlet.include.servlet_path");
			if (jspUri == null) {
				jspUri = request.getServletPath();
			}

			// Check if JSP is being forwarded
			String jspFile = (String) request.getAttribute("org.apache.catalina.jsp_file");

			if (jspFile != null){
				jspUri = jspFile;
			}

			//add workspacenameis part of the servlet path to pick up the right jsp
			cmctxt = JspEngineContext.getCmcontext(request);
			if (cmctxt != null) {
				String workspaceName = cmctxt.currentWorkspace().getNAME();
				String projectName = cmctxt.getProjectName();
				// Only the hash of the workspace name goes into the URI, so a name that is not
				// valid in a path still maps to a path-safe segment. For example, "/a.jsp" in
				// project "P" becomes "/pP/w<hex>/a.jsp". Two workspaces with equal hashes would
				// share compiled pages.
				workspaceName = "w"+Integer.toHexString(workspaceName.hashCode());
				// The project and workspace prefix keeps the compiled classes, the wrappers and
				// the timestamp caches apart for each workspace. loadJSP also derives the output
				// directory from this same prefixed URI.
				jspUri = "/p" + projectName + "/" + workspaceName + jspUri;
			}

			String jspRegisteredName = (String) request.getAttribute("javax.servlet.jsp_registered_name");

			boolean precompile = preCompile(request);
			
			Logger jasperLog = Constants.jasperLog;
			if (jasperLog != null && jasperLog.matchVerbosityLevel(3)) {
				jasperLog.log("JspEngine --> " + jspUri);
				jasperLog.log("\t     ServletPath: " + request.getServletPath());
				jasperLog.log("\t        PathInfo: " + request.getPathInfo());
				jasperLog.log("\t        RealPath: "	+ getServletConfig().getServletContext().getRealPath(jspUri));
				jasperLog.log("\t      RequestURI: " + request.getRequestURI());
				jasperLog.log("\t     QueryString: " + request.getQueryString());
				jasperLog.log("\t  Request Params: ");
				Enumeration e = request.getParameterNames();
				while (e.hasMoreElements()) {
					String name = (String) e.nextElement();
					jasperLog.log("\t\t " + name + " = "	+ request.getParameter(name));
				}
			}

			threadLoader = Thread.currentThread().getContextClassLoader();			
		// The project class loader must be the context loader before serviceJspFile runs. loadJSP
		// reads it to decide whether a reload is needed and stores its cache indicator. The
		// finally block puts back the previous loader.
		if (cmctxt != null) {
			ClassLoader projLoader = ClasspathManager.getInstance().getProjectClassLoader(cmctxt);				
			Thread.currentThread().setContextClassLoader(projLoader);	              

			////// Start Preview State
			IPreviewState previewState = PreviewStateCache.getPreviewStateFromId(cmctxt.getNAME());
			if (previewState != null) {
				PznPortletRequestObjectInterface portletRequestObject = previewState.getPortletRequestObjectInterface();
				if (portletRequestObject != null) {
					java.util.Enumeration requestAttributeNames = ((PznRequestObjectInterface) portletRequestObject).getRequestAttributeNames();
					// Each preview attribute is copied onto the real request or session and then
					// removed from the preview object, so it is delivered only once. updateCache
					// then stores the emptied state.
					while (requestAttributeNames.hasMoreElements()) {
						String nextRequestAttributeName = (String)requestAttributeNames.nextElement();
						request.setAttribute(nextRequestAttributeName, ((PznRequestObjectInterface) portletRequestObject).getRequestAttribute(nextRequestAttributeName));
						 ((PznRequestObjectInterface) portletRequestObject).removeRequestAttribute(nextRequestAttributeName);
					}
					java.util.Enumeration sessionAtributeNames = ((PznRequestObjectInterface) portletRequestObject).getSessionAttributeNames();
					while (sessionAtributeNames.hasMoreElements()) {
						String nextSessionAttributeName = (String)sessionAtributeNames.nextElement();
						request.getSession().setAttribute(nextSessionAttributeName , ((PznRequestObjectInterface) portletRequestObject).getSessionAttribute(nextSessionAttributeName));
						((PznRequestObjectInterface) portletRequestObject).removeSessionAttribute(nextSessionAttributeName);
					}
					PreviewStateCache.updateCache(previewState);
				}
				UserProfile userProfile = previewState.getUserProfile();
				if (userProfile != null) {
					userProfile.setInstanceClassLoader(projLoader);
					Object userInstance = userProfile.getUserInstance();
					if (userInstance instanceof Resource) {										
						String userId =((Resource)userInstance).getId();						
						request.getSession().setAttribute("pzn.userName",  userId);
					}
				}
				else {
					request.getSession().removeAttribute("pzn.userName");
				}
			}
	////// End Preview State
	
		}
			serviceJspFile(request, response, jspUri, null,precompile,jspRegisteredName);
		} catch (RuntimeException e) {
			FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.service", "655", this);
			throw e;
		} catch (ServletException e) {
			FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.service", "664", this);
			throw e;
		} catch (IOException e) {
			FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.service", "668", this);
			throw e;
		} catch (Throwable e) {
			FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.service", "672", this);
			throw new ServletException(e);
		} finally {			

			// The loader is restored only when it was replaced, which happens only when cmctxt is
			// non-null. threadLoader is checked because an exception before it was read leaves it
			// null.
			if (cmctxt != null && threadLoader != null) {
			Thread.currentThread().setContextClassLoader(threadLoader);
					}
	}
}


	public void destroy() {
		if(tc.isDebugEnabled()){
			Tr.debug(tc, "JspServlet.destroy() ");
		}    
		log(" destroy");

		Enumeration servlets = jsps.elements();
		while (servlets.hasMoreElements()) {
			((JspServletWrapper) servlets.nextElement()).destroy();
		}
		
		// The shared static logger is removed and cleared. Any other instance that still logs
		// through Constants.jasperLog afterwards sees null.
		org.apache.jasper.logging.Logger.removeLogger(org.apache.jasper.Constants.jasperLog );
		org.apache.jasper.Constants.jasperLog = null;
	}


	/** 
	 * Compiles the JSP if it has not been loaded yet, if the project
	 * classloader has changed or if the reload interval has passed and the
	 * source is out of date, and then loads the generated servlet class.
	 *
	 * @return true if the servlet class was recompiled or needs to be reloaded
	*/	
	boolean loadJSP(String jspUri, String classpath, boolean isErrorPage, HttpServletRequest req, HttpServletResponse res) 
		throws JasperException, FileNotFoundException {

		JspServletWrapper jsw = (JspServletWrapper) jsps.get(jspUri);

		if (jsw == null) {
			throw new JasperException("Can't happen - JspServletWrapper=null");
		}
		Long timestamp = (Long) lastCheckedJSPTimestamp.get(jspUri);
		long cachedJSPLastModTimestamp = 0;
		Long tmpTS = (Long) jspTimestampCache.get(jspUri);
		if (tmpTS != null)
			cachedJSPLastModTimestamp = tmpTS.longValue();
		
		boolean outDated = false;
		boolean needToReload = false;
		
		// firstTime indicates that the jsp servlet class has not been 
		// previously initialized
		boolean firstTime = (jsw.servletClass == null);
		
		// lastCheck indicates the last time the jsp timestamp was checked
		// and compiled/reloaded if apropriate
		long lastCheck = (timestamp == null) ? 0 : timestamp.longValue();
		
		if(tc.isDebugEnabled()){
			Tr.debug(tc, "jspUri: " + jspUri + ", lastCheck (last time checked): " +
				lastCheck + ", cachedJSPLastModTimestamp: " + cachedJSPLastModTimestamp +
					", firstTime: " + firstTime);
			Tr.debug(tc, "reloadEnabled: " + reloadEnabled + ", reloadInterval: " +
				reloadInterval + ", debugEnabled: " + debugEnabled + ", disableJspRuntimeCompilation: " + disableJspRuntimeCompilation);
		}

		ClassLoader threadLoader = Thread.currentThread().getContextClassLoader();
		if(threadLoader instanceof ProjectClassLoader) {
			ProjectClassLoader projectLoader = (ProjectClassLoader) threadLoader;
			// A change in the project loader's cache indicator forces a recompile and a reload
			// even within the reload interval. The wrapper records the indicator each time it
			// loads a class.
			needToReload=!(jsw.projectLoaderCacheIndicator == projectLoader.getCacheIndicator());
		}

		// if the timestamp is 0 then the jsp class has not been first time loaded
		// if needToReload then the project classloader has changed so we need to recompile/reload
		// if reloadEnabled the check how much time has elapsed since last reload and see if we need to reload again
		if (firstTime || needToReload || (reloadEnabled && (System.currentTimeMillis() - lastCheck) > reloadInterval)) {
			
			if(tc.isDebugEnabled()){
				Tr.debug(tc, "Inside main compile/reload block.  firstTime: " + firstTime + ", reload interval exceeded: " +
					(reloadEnabled && (System.currentTimeMillis() - lastCheck) > reloadInterval));
			}

			//this is for per project/workspace compiles. Just use the map to hold the outdir
			if (jsw.outDir == null) {

				if(tc.isDebugEnabled()){
					Tr.debug(tc, " creating name for jsw.outDir ");
				}
				//Create the class name for this jsp file in this workspace
				try {
					File outDir=null;
					URL outURL = options.getScratchDir().toURL();
					String outURI = outURL.toString();
					// A scratch URL ending in "/" drops the leading "/" of jspUri so the slash is
					// not doubled. Either way everything up to and including the last "/" is kept.
					// For example, "/pP/wab/x/a.jsp" contributes "pP/wab/x/".
					if (outURI.endsWith("/"))
						// put in /<outdir>/project/workspace/path/to/jsp
						outURI = outURI + jspUri.substring(1, jspUri.lastIndexOf("/") +1);
					else
						// put in /<outdir>/project/workspace/path/to/jsp
						outURI = outURI + jspUri.substring(0, jspUri.lastIndexOf("/") +1);
					
					outURL = new URL(outURI);
					outDir = new File(outURL.getFile());
					
					// add separator because JspCompilationContext sets the outDir as passed in
					jsw.outDir = outDir.toString() + java.io.File.separator;

					if(tc.isDebugEnabled()){
						Tr.debug(tc, " jsw.outDir: " + jsw.outDir);
					}
					
				} catch (Exception e) {
					FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "733", this);
					throw new JasperException("No output directory: "	+ e.getMessage());
				}
			}

			//get a JspCompilationContext (lots of stuff, memory)
			JspCompilationContext ctxt =	new JspEngineContext(parentClassLoader,classpath, context,jspUri, jsw.outDir,isErrorPage,options,req,res,debugEnabled);
			HashMap looseLibs = (HashMap) context.getAttribute("com.ibm.websphere.servlet.application.looselib.list");
			ctxt.setLooseLibs(looseLibs);

			//get a Compiler
			org.apache.jasper.compiler.Compiler compiler = ctxt.createCompiler();

			//Compile Check 
			// Check if the servlet needs to be 
			// (re)compiled
			try {
				outDated = compiler.isOutDated(cachedJSPLastModTimestamp);
				if ((jsw.servletClass == null) || outDated || needToReload) {

					if(tc.isDebugEnabled()){
						Tr.debug(tc, " (jsw.servletClass == null): " + (jsw.servletClass == null));
						Tr.debug(tc, " (compiler.isOutDated(cachedJSPLastModTimestamp)): " +
							compiler.isOutDated(cachedJSPLastModTimestamp));
					}

					// Recompile (if required) within a sync block,
					// so that there's no clash between the eventual
					// execution of the java file, and a Preloading thread
					// which might compile/write to the same file.
					synchronized(getSyncObject(jspUri)) {
						//refresh the cache to get the current jsp wrapper
						jsw = (JspServletWrapper) jsps.get(jspUri);

						//refresh the JSP timestamp -it could have changed since we started this request
						tmpTS = (Long) jspTimestampCache.get(jspUri);
						if (tmpTS != null)
							cachedJSPLastModTimestamp = tmpTS.longValue();

						if(tc.isDebugEnabled()){
							Tr.debug(tc, " got SyncObject; repeat checks:  (jsw.servletClass == null): " + (jsw.servletClass == null));
							Tr.debug(tc, " outDated: " + outDated);
						}

						if (jsw.servletClass == null || outDated) {
							if (!compiler.getJspFileExists()) {
								if(tc.isDebugEnabled()){
									Tr.debug(tc, " jspUri does not exist: " + jspUri);
								}
								throw new FileNotFoundException(jspUri);
							}
							// need to recompile/reload				
							if (!disableJspRuntimeCompilation){
								File tFile = new File(jsw.outDir);
								if (!tFile.exists()){
		            					tFile.mkdirs();
									if(tc.isDebugEnabled()){
										Tr.debug(tc, " created output directories " + tFile.toString());
									}
								}
									
								// The compiler's return value tells whether a compile actually
								// happened. When it did not, needToReload becomes true, so the
								// class is still reloaded below.
								outDated = compiler.compile();
								// outDated returned from the compiler represents whether or not a compile actually occurred
								if(tc.isDebugEnabled()){
									Tr.debug(tc, " called compiler, return value: " + outDated);
								}
								// needToReload is overwritten here, so an earlier true from the
								// loader check becomes false after a real compile. outDated is
								// true in that case, so the reload below still happens.
								needToReload = !outDated;
							}
							else{
								if(tc.isDebugEnabled()){
									Tr.debug(tc, " JSP runtime compilation is disabled ");
								}
							}
							//get the jsp source file last modified timestamp
							long jspFileLastMod = ((JspEngineContext)ctxt).getJspLastModified();
							
							if(tc.isDebugEnabled()){
								Tr.debug(tc, " last modified: " + jspFileLastMod);
							}		
							// The source timestamp is recorded even when runtime compilation is
							// disabled. The next isOutDated check compares against it.
							jspTimestampCache.put(jspUri, new Long(jspFileLastMod));	
						}

						// We possibly need to recompile/reload at this point
						if (jsw.servletClass == null || outDated || needToReload) {
							// Need to reload everything: existing classloader
							// AND existing wrapper (or servlet for that wrapper..)
							try {
								URL[] urls = null;
								// urls[0] holds the generated classes and urls[1] holds
								// WEB-INF/classes, so the page can see the application's classes
								// through the JasperLoader.
								urls = new URL[2];
								File outputDir=new File(normalize(ctxt.getOutputDir()));
								urls[0] = outputDir.toURL();
								
								// also add /WEB-INF/classes to cpath as the jsp might be referencing jars in CP
								File webinfDir = new File(((JspEngineContext)ctxt).getWebinfClassDir());
								urls[1] = webinfDir.toURL();

								if(tc.isDebugEnabled()){
									Tr.debug(tc, " in reload block, urls[]: " + urls.toString());
								}	
								
								ClassLoader loader = threadLoader;
								
								// Code-source permissions are only gathered for a
								// ReloadableClassLoader. Otherwise the permissionCollection from
								// an earlier load, or null, is passed to the JasperLoader.
								if (loader instanceof ReloadableClassLoader) {

									if(tc.isDebugEnabled()){
										Tr.debug(tc, " loader is instanceof ReloadableClassLoader ");
									}
									
									Map csPerms = null;
									if (loader instanceof ReloadableClassLoader) {
										csPerms = ((ReloadableClassLoader) loader)
										.getCodeSourcePermissions();
									}else{
										csPerms = ((CompoundClassLoader) loader)
										.getCodeSourcePermissions();
									}

									if(tc.isDebugEnabled()){
										if (csPerms != null){
											Tr.debug(tc, " csPerms " + csPerms.toString());
										}
										else{
											Tr.debug(tc, " csPerms is null ");
										}
									}

									Policy policy = Policy.getPolicy();
									if (policy instanceof DynamicPolicy) {
										
										if(tc.isDebugEnabled()){
											Tr.debug(tc, " policy is instanceof DynamicPolicy ");
										}											
										URL webinfURL = new URL(codeSource.getLocation() + "/WEB-INF/classes/*");

										if(tc.isDebugEnabled()){
											Tr.debug(tc, " webinfURL: " + webinfURL.toString());
										}	
										CodeSource webinfCS = new CodeSource(webinfURL, (Certificate[]) null);

										if(tc.isDebugEnabled()){
											Tr.debug(tc, " webinfCS: " + webinfCS.toString());
										}	

										permissionCollection =(PermissionCollection) ((DynamicPolicy) policy).getPermissions(webinfCS, csPerms);
										StringBuffer buf = new StringBuffer(jsw.outDir);
										buf.append("-");
										String fileName = buf.toString();
										// The trailing "-" in a FilePermission path covers every
										// file below the directory recursively. This grants the
										// page read access to its own output tree.
										permissionCollection.add(new FilePermission(fileName, "read"));
										
										if(tc.isDebugEnabled()){
											Tr.debug(tc, " permissionCollection: " + permissionCollection.toString());
										}
									}
								}

								if(tc.isDebugEnabled()){
									Tr.debug(tc, " about to load class: servlet class name: " + ((Mangler) compiler).getClassName());
								}
								
								jsw.loader = (URLClassLoader) new JasperLoader(urls, ((Mangler) compiler).getClassName(), parentClassLoader,	permissionCollection, codeSource);
								// Generated page classes live in the org.apache.jsp package, under
								// the name the compiler produced.
								jsw.servletClass = jsw.loader.loadClass("org.apache.jsp." + ((Mangler) compiler).getClassName());
								if (loader instanceof ProjectClassLoader) {		
									// set the project loaders cacheIndicator 
									jsw.projectLoaderCacheIndicator = ((ProjectClassLoader)loader).getCacheIndicator();
								}							
								if(tc.isDebugEnabled()){
									Tr.debug(tc, " loaded class: org.apache.jsp." + ((Mangler) compiler).getClassName());
								}								
								
							} catch (ClassNotFoundException cex) {
								FFDCFilter.processException(cex, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "782", this);

								// Something bad happened
								String errorMsg = Constants.getString("jsp.error.unable.loadclass",
														new Object[] {((Mangler) compiler).getClassName(),	cex.getMessage()});
								// With runtime compilation disabled, a missing precompiled class
								// is reported to the client as 501 and not thrown as an error.
								// Returning false means no new servlet load is triggered by this
								// call, although the caller still loads one if none exists yet.
								if (!disableJspRuntimeCompilation)
									throw new JasperException(errorMsg);
								else{
									res.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED, errorMsg); //501
									return false;
								}
							} catch (MalformedURLException mue) {
								FFDCFilter.processException(mue, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "786", this);
								throw new JasperException(Constants.getString("jsp.error.unable.load"), mue);
							}
						}
					}
				}
			} catch (FileNotFoundException ex) {
				FFDCFilter.processException(ex, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "794", this);
				// Generated output is removed when the JSP source is missing, so stale classes are
				// not served later.
				compiler.removeGeneratedFiles();
				throw ex;
			} catch (JasperException ex) {
				FFDCFilter.processException(ex, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "800", this);
				if (ex instanceof ParseException) {
					throw ex;
				}
				else if(ctxt.getReader() != null && ctxt.getReader().mark() != null){
					JasperException jas=new JasperException(ctxt.getReader().mark().toString()+" "+ex.getMessage(),ex);
					throw jas;
				}
				throw ex;
			} catch (Exception ex) {
				FFDCFilter.processException(ex, "com.ibm.wcm.jsp.servlet.JspServlet.loadJSP", "815", this);
				throw new JasperException(Constants.getString("jsp.error.unable.compile"), ex);
			}
			// update thre jsp lastChecked timestamp
			lastCheckedJSPTimestamp.put(jspUri, new Long(System.currentTimeMillis()));
		}
		// True means the caller must create a fresh servlet instance from the newly loaded class.
		return (outDated || needToReload);
	}


	public ComponentMetaData getComponentMetaData(final String jspUri){

		JspServletWrapper wrapper = (JspServletWrapper) jsps.get(jspUri);

		if (wrapper != null)
			return wrapper.getComponentMetaData();
		else
			return null;
	}


	/**
	 * Return a normalized pathname for this path that can be concatenated to
	 * other path element strings. Normalization consists of the following
	 * transformations:
	 * <p>
	 * <ul>
	 * <li>Backslashes ('\') are converted to forward slashes
	 * <li>A leading "/" is added if missing
	 * <li>"//" is converted to "/"
	 * <li>"/./" is converted to "/"
	 * <li>"/../" removes a directory element
	 * <li>A leading "/../" returns null (which signals an illegal operation)
	 * <li>A null is returned as null
	 * </ul>
	 * <p>
	 * Hence the following paths will be converted as follows: <br>
	 * <code>
	 * /						=>	/
	 * /./						=>	/
	 * /.//						=>	/
	 * //						=>	/
	 * /./xyz.txt				=>	/xyz.txt
	 * /.//xyz.txt				=>	/xyz.txt
	 * //xyz.txt					=>	/xyz.txt
	 * /x/y/z/../b.java			=> 	/x/y/b.java
	 * /x/y/z/.././b.java		=>	/x/y/b.java
	 * /x/y/z/./../b.java		=>	/x/y/b.java
	 * /x/y/./z/../b.java		=>	/x/y/b.java
	 * /x/y/z/./b.java			=>	/x/y/z/b.java
	 * /x/y/./z/./b.java		=>	/x/y/z/b.java
	 * </code>
	 *
	 * @param path	*/
	protected String normalize(String path) {
		
		String normalized = path;

		if (path == null)
			return (null);

		if (normalized.indexOf('\\') >= 0)
			normalized = normalized.replace('\\', '/');

		if (!normalized.startsWith("/"))
			normalized = "/" + normalized;

		while (true) {
			int index = normalized.indexOf("//");
			if (index < 0)
				break;
			normalized = normalized.substring(0, index) +
			normalized.substring(index + 1);
		}

		while (true) {
			int index = normalized.indexOf("/./");
			if (index < 0)
				break;
			normalized = normalized.substring(0, index) +
			normalized.substring(index + 2);
		}

		while (true) {
			int index = normalized.indexOf("/../");
			if (index < 0)
				break;
			// A "/../" at the start would step above the root, so null is returned.
			if (index == 0)
				return (null);  // Trying to go outside our context
			// The segment before "/../" is cut back to the previous "/". For example, "/x/y/../b"
			// becomes "/x/b".
			int index2 = normalized.lastIndexOf('/', index - 1);
			normalized = normalized.substring(0, index2) +
			normalized.substring(index + 3);
		}

		// Return the normalized path that we have completed
		return (normalized);


	}


	/**
	 * Same purpose as loadJSP - but is used when a request comes in for a JSP on startup.
	 * If the Jsp class is not loaded yet, load/compile/reload it. 
	 */
	public void loadJSPStartup(String name, String classpath, boolean isErrorPage, HttpServletRequest req, HttpServletResponse res, String jspRegisteredName, String fullURI)
		throws JasperException, ServletException, FileNotFoundException {
		
		JspServletWrapper wrapper = (JspServletWrapper) jsps.get(name);

		if (wrapper == null) {
          wrapper= new JspServletWrapper(name, isErrorPage, jspRegisteredName);
		}
		// The put runs outside any lock, so a concurrent request can briefly hold a different
		// wrapper for the same name.
		jsps.put(name, wrapper);
		
		// Compile and output new Jsp/Servlet class
		wrapper.loadIfNecessary(req, res);
	}


	/** The JSP engine context */
	protected ServletContext context = null;
	/** JspServletWrapper table keyed by JSP URI. */
	protected Hashtable jsps = new Hashtable();
	/** Servlet configuration information */
	protected ServletConfig config;
	/** JSP engine Options */
	protected Options options;
	/** Parent class loader */
	protected ClassLoader parentClassLoader;
	/** Hashtable used to remember when individual JSPs were last checked for recompilation. */
	protected Hashtable lastCheckedJSPTimestamp = new Hashtable();
	/** Hashtable used to cache the last JSP last modified timestamp. */
	protected Hashtable jspTimestampCache = new Hashtable();

	/** Is debug messaging enabled? */
	protected boolean debugEnabled = false;

	/** The time interval for the compilation check (webapp property: reload-interval) */
	protected int reloadInterval = 0;
	/** Is reloading enabled on this webapp */
	protected boolean reloadEnabled = false;

	protected boolean disableJspRuntimeCompilation = false;
	private static boolean disableJspRuntimeCompilationSystem = false;

	private String classpath=null;
	/** Local copy of this servlet ServletEngine*/
	protected ServletEngine engine;

	/** Value returned by ServletContext.getServerInfo() */
	protected String serverInfo;

	/** Permission collection for this servlet */
	private PermissionCollection permissionCollection = null;

	/** CodeSource for the policy file */
	private CodeSource codeSource = null;

	/** Set once the one-time engine initialization in init() has run */
	static boolean initialized = false;

	private WebAppInvocationCollaborator[] _webAppInvocationCollaborators;
	private MetaDataService _metaDataService;
	private J2EENameFactory _j2eeNameFactory;
	// This ModuleMetaData represents our enclosing WAR file.
	private ModuleMetaData _mmd = null;
	private DeployedModule _deployedModule = null;

	private WebAppNameSpaceCollaborator _webAppNameSpaceCollaborator;

	/**
	 * The container property is a static setting shared by every instance. Values other than true
	 * or false leave it unchanged.
	 */
	public JspServlet(){

		Properties webContainerProperties = WebContainer.getWebContainerProperties();
            if (webContainerProperties != null){
                String value = webContainerProperties.getProperty("disableJspRuntimeCompilation");
                if (value != null){
                    if (value.equalsIgnoreCase("true"))
                        disableJspRuntimeCompilationSystem = true;
                    else if (value.equalsIgnoreCase("false"))
                        disableJspRuntimeCompilationSystem = false;
                }
            }
	}

	/**
	 * Class representing the JSP class loads & their associated servlets (for use when
	 * serving a jsp), singleThreadedModel servlets, etc.
	 *
	 */
	class JspServletWrapper{

		Servlet theServlet;
		String jspUri;
        String jspRegisteredName = null;
		boolean isErrorPage;
		Class servletClass;
		URLClassLoader loader = null;
		WebAppEventSource eventSource;

		String outDir = null;
		ComponentMetaData _compMetaData =null;
		/** Used to compare this JspServlet's cache indictor with the project classloader indicator */
		long projectLoaderCacheIndicator = 0L;

		JspServletWrapper(String jspUri, boolean isErrorPage, String jspRegisteredName) {
			this.jspUri = jspUri;
			this.jspRegisteredName = jspRegisteredName;
			this.isErrorPage = isErrorPage;
			theServlet = null;
			eventSource = (WebAppEventSource) context.getAttribute("com.ibm.websphere.servlet.event.ServletContextEventSource");
		}

		/**
		 * Load the servlet class
		 */
		private void load() throws JasperException, ServletException {

			HttpJspPage loadingServlet = null;
			boolean notifyListeners = eventSource.hasServletListeners();
			ServletEvent event = null;
			WebComponentMetaDataImpl cmd=null; 
			String servletName=null;

			if (jspRegisteredName !=null)
				servletName = jspRegisteredName;
			else
				servletName = jspUri;

			try {
                // The previous instance is destroyed before the new one is created and
                // initialized, so the two instances never serve side by side.
                destroy();

                loadingServlet = (HttpJspPage) servletClass.newInstance();
                if (CacheManager.cacheEnabled) 
                	loadingServlet = (HttpJspPage) CacheManager.getProxiedServlet(loadingServlet);
				J2EEName jname = _j2eeNameFactory.create(((MetaData)_mmd.getApplicationMetaData()).getName(),((MetaData)_mmd).getName(),servletName);
				cmd = (WebComponentMetaDataImpl) _metaDataService.getComponentMetaData(jname);				
				if (cmd == null) { 
					try{
						cmd = WebMetaDataFactory.createWebComponentMetaData(jname, _deployedModule,_mmd);
					}catch(RuntimeWarning warning){						
						FFDCFilter.processException(warning , "com.ibm.wcm.jsp.servlet.JspServlet.load", "170", this);
						throw new ServletException( warning );					
					} catch(RuntimeError exception){	
						FFDCFilter.processException(exception , "com.ibm.wcm.jsp.servlet.JspServlet.load", "174", this);
						throw new ServletException( exception );
					}											
				}	
				cmd.setWebComponentType(2);
				cmd.setImplementationClass(loadingServlet.getClass().getName());	
				cmd.setWebComponentVersion("JSP 1.2");

                // The namespace and invocation collaborators wrap init in the component's
                // metadata. The postInvoke calls run in reverse order, so the nesting stays
                // balanced. They are skipped when init throws.
                _webAppNameSpaceCollaborator.preInvoke(cmd);

				if (notifyListeners) {
					event =  new ServletEvent(this, context, jspUri, servletClass.getName());
					eventSource.onServletStartInit(event);
				}
				
				for(int i = 0; i < _webAppInvocationCollaborators.length; i++)
					_webAppInvocationCollaborators[i].preInvoke(cmd);

				
				// Get the Properties with the values from the initparams for this jsp.
				Properties cfgProps = new Properties();
				Enumeration cfgEnum = config.getInitParameterNames();
				String attr = null;
				String value = null;
				while (cfgEnum.hasMoreElements()) {
					attr = (String)cfgEnum.nextElement();
					value = config.getInitParameter(attr);
 					cfgProps.put(attr, value); 
				}

				// Get the context for the config
				ServletContext cfgContext = config.getServletContext();
				
				// And finally init the servlet
				DefaultServletConfig cfg = new DefaultServletConfig(servletName, cfgProps, cfgContext);

				loadingServlet.init(cfg);

				if (notifyListeners) {
					eventSource.onServletFinishInit(event);
					eventSource.onServletAvailableForService(event);
				}

				// theServlet is assigned only after init succeeds. After a failed load, theServlet
				// stays null, and the next request tries to load again.
				theServlet = (Servlet)loadingServlet;

				for(int i = _webAppInvocationCollaborators.length - 1 ; i >= 0 ; --i)
					_webAppInvocationCollaborators[i].postInvoke(cmd);

				_webAppNameSpaceCollaborator.postInvoke();	
				_compMetaData = cmd;
			} catch (Exception ex) {
				FFDCFilter.processException(ex, "com.ibm.wcm.jsp.servlet.JspServlet.load", "189", this);
				theServlet = null;
				if(notifyListeners ){
					ServletErrorEvent errorEvent = new ServletErrorEvent(this, context, jspUri, servletClass.getName(), ex);
					eventSource.onServletInitError(errorEvent);
					eventSource.onServletFinishInit(errorEvent);
					eventSource.onServletUnloaded(errorEvent);		
				}
				throw new JasperException(ex);
			}
		}

		/**
		 * Get a servlet class loaded and instantiated.
		 */
		private void loadIfNecessary(final HttpServletRequest req, final HttpServletResponse res) 
			throws JasperException, ServletException, FileNotFoundException {
			boolean loaded = false;
			
			HttpJspPage oldServlet = (HttpJspPage) theServlet;

			if (System.getSecurityManager() != null) {

				final String fjspUri = jspUri;
				final String fcp = classpath;
				final boolean fisErrorPage = isErrorPage;
				final HttpServletRequest freq = req;
				final HttpServletResponse fres = res;

				try{					
					Boolean jsploaded = (Boolean)AccessController.doPrivileged(
						new PrivilegedExceptionAction() {
							public Object run() throws JasperException, FileNotFoundException{
									return new Boolean(loadJSP(fjspUri, fcp, fisErrorPage, freq, fres));
							}
						}
					);
					loaded = jsploaded.booleanValue();
				}                    
				catch(PrivilegedActionException e){
					FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.loadIfNecessary", "269", this);
					if(e.getException() instanceof JasperException){
						throw (JasperException)e.getException();
					}
					else if (e.getException() instanceof FileNotFoundException){
						throw (FileNotFoundException)e.getException();
					}
				}
			}
			else{
				loaded = loadJSP(jspUri, classpath, isErrorPage, req, res);
			}

			// A servlet instance is created either when loadJSP reports a recompile or reload, or
			// when none exists yet. Otherwise the current instance keeps serving.
			if (loaded || theServlet == null) {
				synchronized(this) {
					// only load if no other thread has replaced the servlet meanwhile
					if (theServlet == oldServlet) {
						load();
					}
				}
			}
		}

		/**
		 * Loads the class if necessary, and dispatches to it.
		 */
		public void service(HttpServletRequest request, HttpServletResponse response, boolean precompile) 
			throws	ServletException, IOException, FileNotFoundException {
	
			boolean notifyListeners = eventSource.hasServletInvocationListeners();
			
			WebAppServletInvocationEvent event = null;
			String servletName = null;

			if (jspRegisteredName !=null)
				servletName = jspRegisteredName;
			else
				servletName = jspUri;

			try {

				if (!debugEnabled) {
      
					if(tc.isDebugEnabled()){
						Tr.debug(tc, "in JspServletWrapper.service(): debugEnabled: " + debugEnabled);
						Tr.debug(tc, "  NOT in synch block, about to call loadIfNecessary() ");
					}
       
					loadIfNecessary(request, response);                
				} 
				else{
					// In debug mode all loads across the whole engine are serialized on the outer
					// JspServlet, not only the loads for this page.
					synchronized (JspServlet.this) {

						if(tc.isDebugEnabled()){
							Tr.debug(tc, "in JspServletWrapper.service(): debugEnabled: " + debugEnabled);
							Tr.debug(tc, "  in synch block, about to call loadIfNecessary() ");
						}
         
						loadIfNecessary(request, response);
					}
				}

				// If precompile, we are done!
				if (precompile) {
					return;
				}
	       
				long startTime = 0;

				_webAppNameSpaceCollaborator.preInvoke(_compMetaData);
				if (notifyListeners){
					event = new WebAppServletInvocationEvent(this, context, servletName,
										theServlet.getClass().getName(), request, response);
					eventSource.onServletStartService(event);	
					startTime = System.currentTimeMillis();
				}		
							
				for (int i = 0; i < _webAppInvocationCollaborators.length; i++) {
					_webAppInvocationCollaborators[i].preInvoke((WebComponentMetaData) _compMetaData, request, response);
				}
		
				// SingleThreadModel synchronisation.  We use our theServlet variable
				// in place of a stack copy so as to ensure the highest level of
				// concurrency possible.
				if (theServlet instanceof SingleThreadModel) {
					
					// A SingleThreadModel page runs one request at a time per wrapper.
					synchronized(this) {    						
						theServlet.service(request, response);
					}
				} else {					
					theServlet.service(request, response);
				}

				if (notifyListeners){
					event.setResponseTime(System.currentTimeMillis() - startTime);
					eventSource.onServletFinishService(event);
				}
		
				for (int i = _webAppInvocationCollaborators.length - 1; i >= 0; i--) {
					_webAppInvocationCollaborators[i].postInvoke((WebComponentMetaData) _compMetaData, request, response);
				}	

				_webAppNameSpaceCollaborator.postInvoke();

			} catch (FileNotFoundException ex) {
				FFDCFilter.processException(ex, "com.ibm.wcm.jsp.servlet.JspServlet.service", "344", this);
				String includeRequestUri =	(String) request.getAttribute("javax.servlet.include.request_uri");
				// Inside an include, sendError would be ignored, so the missing file is raised as
				// an exception instead.
				if (includeRequestUri != null) {
					// This file was included. Throw an exception as
					// a response.sendError() will be ignored.
						
					if(notifyListeners){
						ServletErrorEvent errorEvent = new ServletErrorEvent(this, context, servletName, ( servletClass != null ? servletClass.getName() : ""), ex);
						eventSource.onServletServiceError(errorEvent);
						if(event != null)
							eventSource.onServletFinishService(event);
					}
					throw new ServletException(ex);
				}

				try {
					response.sendError(HttpServletResponse.SC_NOT_FOUND, ex.getMessage());
				} catch (IllegalStateException ise) {
					FFDCFilter.processException(ise, "com.ibm.wcm.jsp.servlet.JspServlet.service", "359", this);
					if (Constants.jasperLog != null) {
						Constants.jasperLog.log(Constants.getString("jsp.error.file.not.found", new Object[] { ex.getMessage()}), ex, 1);
					}
					if(notifyListeners){
						ServletErrorEvent errorEvent = new ServletErrorEvent(this, context, servletName, ( servletClass != null ? servletClass.getName() : ""), ise);		
						eventSource.onServletServiceError(errorEvent);
						if(event != null)
							eventSource.onServletFinishService(event);						
					}
				}
	       
			} catch (Exception ex) {				
				if(notifyListeners){
					String sclass = jspUri;

					if(servletClass != null)
						sclass = servletClass.getName();
					
					ServletErrorEvent errorEvent = new ServletErrorEvent(this, context, servletName, sclass, ex);
					eventSource.onServletServiceError(errorEvent);
					if(event != null)
						eventSource.onServletFinishService(event);
				}
            
				throw new ServletException(ex);
			}		
		}

		public void destroy() {
			if (theServlet != null) {

				boolean notifyListeners = eventSource.hasServletInvocationListeners();
				ServletEvent event = null;

				_webAppNameSpaceCollaborator.preInvoke((WebComponentMetaData) _compMetaData);
				String servletName = null;

				if (jspRegisteredName !=null)
					servletName = jspRegisteredName;
				else
					servletName = jspUri;

				if(notifyListeners){
					event = new ServletEvent(this, context, servletName, theServlet.getClass().getName());
					eventSource.onServletUnavailableForService(event);
					eventSource.onServletStartDestroy(event);
				}

				for (int i = 0; i < _webAppInvocationCollaborators.length; i++) {
					_webAppInvocationCollaborators[i].preInvoke((WebComponentMetaData) _compMetaData);
				}
		
				try {
					theServlet.destroy();
				} catch (Throwable e) {
					FFDCFilter.processException(e, "com.ibm.wcm.jsp.servlet.JspServlet.destroy", "442", this);
					Tr.error(tc, "Uncaught destroy() exception thrown by servlet {0}: {1}", new Object[] { jspUri, e });
					if (notifyListeners) { 	
						eventSource.onServletDestroyError(new ServletErrorEvent(this, context, servletName, theServlet.getClass().getName(), e));
					}
					log("Error occurred while destroying servlet", e);
				}
				if(notifyListeners){
					eventSource.onServletFinishDestroy(event);
					eventSource.onServletUnloaded(event);
				}

				for (int i = _webAppInvocationCollaborators.length - 1; i >= 0; i--) {
					_webAppInvocationCollaborators[i].postInvoke((WebComponentMetaData) _compMetaData);
				}

				_webAppNameSpaceCollaborator.postInvoke();
			}
		}

		public ComponentMetaData getComponentMetaData(){

			return _compMetaData;
		}
	}
	
	/** Number of syncObjects in the pool. */
	protected final static int numSyncObjects = 41;
	/** A pool of syncObjects to be used for synchronizing the preload
		* of JSPs. */
	protected static Object[] syncObjects = new Object[numSyncObjects];

	static {

		for(int i=0; i < numSyncObjects; i++)
			syncObjects[i] = new Object();

	}

	/** Accessor for getting one of the syncObject in the pool
		* @param name A string to compute a hash code from, for use in
		* determining the pool index of the syncObject.
		*/
	protected final static Object getSyncObject(String name) {
		// The remainder of hashCode() by 41 lies in -40..40, so Math.abs gives a valid index
		// 0..40. Different URIs can share a lock object, which only adds contention and never
		// gives a wrong result.
		return syncObjects[Math.abs(name.hashCode() % numSyncObjects)];
	}

}
