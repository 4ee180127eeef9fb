package com.ibm.wcm.pcm.transport;

import com.ibm.pcm.apis.response.Response;
import com.ibm.pcm.apis.transport.PCMTransport;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.CmcontextManager;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.servlets.FileResourceServlet2;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Transport that calls the content commands directly in the same JVM.
 * No security is done with this class.
 */
public class JavaTransport implements PCMTransport, Serializable {
	/**
	 * Shared by every instance and set up once on first construction from the default locale;
	 * later constructors leave it as is.
	 */
	private static UIUtility utility = null;
	private String userId = null;
	
	/**
	 * Constructor for JavaTransport taking the user name.
	 * No security is done with this class.
	 */
	public JavaTransport(String username) {
		userId = username;
		// The null check is not synchronized, so two threads constructing at once may each build a
		// UIUtility; the last assignment wins.
		if (utility==null) {
			utility = new UIUtility();
			utility.setResourceBundle(Locale.getDefault());
		}
	}
	
	/**
	 * Constructor for JavaTransport.
	 * No security is done with this class.
	 */
	public JavaTransport(Principal userPrincipal) {
		// A null principal leaves userId null, so authenticate returns false and the file, query
		// and put calls stop with "noContextName".
		if (userPrincipal!=null) {
			userId = userPrincipal.getName();
		}
		if (utility==null) {
			utility = new UIUtility();
			utility.setResourceBundle(Locale.getDefault());
		}
	}

	/**
	 * Return the user's name
	 */
	public String getUserId() {
		return userId;		
	}


	/**
	 * Return null as we do not use passwords.
	 */
	public String getPassword() {
		return null;
	}

	/**
	 * No authentication necessary.
	 * @return true if we have a user name
	 */
	public boolean authenticate(Response response) {
		// Only checks that a user name is present; no password or credential is verified.
		return (userId!=null);
	}


	/**
	 * Call the command implementation.
	 * @param command    identifies the command to run
	 * @param parameters    the request parameters as a standard Java Properties class, this is used by the command
	 * @param response   the results of the command are returned to this object.
	 * @return            0 if successful, !=0 if an error occurred
	 */
	public int callCommand(Properties envParameters, String command, Properties parameters, OutputStream responseStream, Response response) throws IOException {
		// The copy loop below puts every entry in directly, so the defaults passed to the
		// constructor are only a fallback for keys that keys() does not list.
		Properties headers = new Properties(envParameters);
		Enumeration enumParms = envParameters.keys();
		while (enumParms.hasMoreElements()) {
			String key = (String)enumParms.nextElement();
			String val = envParameters.getProperty(key);
			headers.setProperty(key,val);
		}
		// Set last so that it overrides any WCM-CONTEXT in envParameters; buildRequest reads the
		// user from this key. A null userId makes setProperty throw NullPointerException.
		headers.setProperty("WCM-CONTEXT", userId);
		Properties attrs = new Properties();
		HttpServletRequest request = buildRequest(headers, parameters, attrs);
		// buildRequest returns null when there is no context name or Cmcontext, so that case
		// returns an error code here.
		if (request==null) {
			response.setStarting();
			response.setErrorMessage("noContext,"+userId);
			response.setReturnCode(-2);
			response.setFinished();
			return -2;
		}
		Cmcontext context    = (Cmcontext) request.getSession().getAttribute("pzn.resource.context");
		// These entries change the caller's parameters object, and they stay there after the call
		// returns.
		parameters.put("command", command);
		parameters.put("cmcontext", context);
		parameters.put("utility", utility);
		parameters.put("requestObj", request);
		//call the implementation
		response.setStarting();
		CMCommand cmdObj = CommandServlet.getCMCommand(command);
		if (cmdObj==null) {
			response.setErrorMessage("noSuchCommand");
			response.setReturnCode(-1);
			response.setFinished();
			return -1;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter outputWriter = new OutputStreamWriter(baos, "UTF-8");
		PrintWriter writer = new PrintWriter(outputWriter);
		com.ibm.wcm.commands.response.Response responseCmd = cmdObj.createResponseObject(parameters, writer);
		// Permission is checked after the response object is built but before execute. Zero means
		// denied, and any other value is the id later passed to setCommandFinished.
		long eid = CommandServlet.checkPermission(command, context);
		if (eid == 0L) {
			response.setErrorMessage("commandPermissionDenied");
			response.setReturnCode(-2);
			response.setFinished();
			return -2;
		}
		int rtn = 0;
		try {
			cmdObj.execute(parameters, responseCmd);
			responseCmd.setFinished();
			// The PrintWriter wrapping baos is never flushed here, so only output the command
			// itself has flushed through the writer reaches baos.
			baos.flush();
			String respStr = new String(baos.toByteArray(),"UTF-8");
			response.setMessage(respStr);
		} catch (Exception exc) {
			exc.printStackTrace();
			response.setException(command, exc.toString());
			rtn = -3;
		} finally {
			// Runs on success and on failure, so the command is always marked finished once it has
			// a permission id. A failure here is only logged, so the return code stays intact.
			try {
				CommandServlet.setCommandFinished(eid);
			} catch(Exception e2) {
				e2.printStackTrace();
			}
			response.setReturnCode(rtn);
			response.setFinished();
		}
		return rtn;
	}



	
	/**
	 * Get the contents of the specified file resource. If successful any data
	 * retrieved is written to the specified output stream.
	 * @param parameters   the request parameters as a standard Java Properties class
	 * @param fileContents   results of the get file are returned to this object.
	 * @return            0 if successful, !=0 if an error occurred
	 */
	public int getFile(Properties envParameters, Properties parameters, OutputStream fileContents, Response response) throws IOException {
		// Not a copy: the env entries and WCM-CONTEXT are written into the caller's parameters,
		// which are then used as both the headers and the parameters of the request.
		Properties headers = parameters;
		Enumeration enumParms = envParameters.keys();
		while (enumParms.hasMoreElements()) {
			String key = (String)enumParms.nextElement();
			String val = envParameters.getProperty(key);
			headers.setProperty(key,val);
		}
		if (userId!=null) {
			headers.setProperty("WCM-CONTEXT", userId);
		}
		int rc = 0;
		response.setStarting();
		String contextName = userId;
		if (contextName == null) {
			response.setErrorMessage("noContextName");
			rc = -1;
		} else {
			HttpServletRequest request = buildRequest(headers, parameters, null);
			Cmcontext context   = (request==null) ? null : (Cmcontext) request.getSession().getAttribute("pzn.resource.context");
			if (context == null) {
				response.setErrorMessage("noContext,"+contextName);
				rc = -2;
			} else {
				String resId = parameters.getProperty("WCM-ID");
				String resType = parameters.getProperty("WCM-TYPE");
				String filename = parameters.getProperty("WCM-FILENAME");
				// WCM-FILENAME takes precedence over WCM-ID and WCM-TYPE and forces the
				// file-resource type.
				if (filename != null) {
					resType = "com.ibm.wcm.Fileresource";
					resId = filename;
				}
				rc = FileResourceServlet2.getResource(context, resId, resType, fileContents, null);
				// A positive return code is treated as an HTTP status to pass back, and a negative
				// one as an internal error.
				if (rc>0) {
					response.setHttpResponseCode(rc);
				}
			}
		}
		response.setReturnCode(rc);
		response.setFinished();
		return rc;
	}


	/**
	 * Get the contents of the specified resource. If successful any data
	 * retrieved is written to the specified output stream.
	 * @param parameters   the request parameters as a standard Java Properties class
	 * @param responseStream    results of the query are returned to this object.
	 * @return            0 if successful, !=0 if an error occurred
	 */
	public int callQuery(Properties envParameters, Properties parameters, InputStream serializedQuery, OutputStream responseStream, Response response) throws IOException {
		Properties headers = parameters;
		Enumeration enumParms = envParameters.keys();
		while (enumParms.hasMoreElements()) {
			String key = (String)enumParms.nextElement();
			String val = envParameters.getProperty(key);
			headers.setProperty(key,val);
		}
		if (userId!=null) {
			headers.setProperty("WCM-CONTEXT", userId);
		}
		int rc = 0;
		response.setStarting();
		String contextName  = userId;
		if (contextName == null) {
			response.setErrorMessage("noContextName");
			rc = -1;
		} else {
			HttpServletRequest request = buildRequest(headers, parameters, null);
			Cmcontext context = (request==null) ? null : (Cmcontext) request.getSession().getAttribute("pzn.resource.context");
			if (context == null) {
				response.setErrorMessage("noContext,"+contextName);
				rc = -2;
			} else {
				OutputStreamWriter writer = null;
				// With a caller stream the result goes straight to it; otherwise it is buffered
				// and returned as the response message. Neither writer is flushed here, so the
				// output depends on doQuery flushing it.
				if (responseStream!=null) {
					writer = new OutputStreamWriter(responseStream, "UTF-8");
					FileResourceServlet2.doQuery(context, parameters, serializedQuery, writer);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					writer = new OutputStreamWriter(baos, "UTF-8");
					FileResourceServlet2.doQuery(context, parameters, serializedQuery, writer);
					response.setMessage(new String(baos.toByteArray(),"UTF-8"));
				}
			}
		}
		response.setReturnCode(rc);
		response.setFinished();
		return rc;
	}


	/**
	 * Put the contents of the specified file resource.
	 * Responses are written to the response object
	 * @param parameters      the request parameters as a standard Java Properties class
	 * @param fileContents stream of bytes that contain the contents of the file being put
	 * @param response  results of the putFile are returned to this object.
	 * @return  0 if successful, !=0 if an error occurred
	 */
	public int putFile(Properties envParameters, Properties parameters, InputStream fileContents, Response response) throws IOException {
		Properties headers = parameters;
		Enumeration enumParms = envParameters.keys();
		while (enumParms.hasMoreElements()) {
			String key = (String)enumParms.nextElement();
			String val = envParameters.getProperty(key);
			headers.setProperty(key,val);
		}
		if (userId!=null) {
			headers.setProperty("WCM-CONTEXT", userId);
		}
		int rc = 0;
		response.setStarting();
		String contextName  = userId;
		if (contextName == null) {
			response.setErrorMessage("noContextName");
			rc = -1;
		} else {
			HttpServletRequest request = buildRequest(headers, parameters, null);
			Cmcontext context = (request==null) ? null : (Cmcontext) request.getSession().getAttribute("pzn.resource.context");
			if (context == null) {
				response.setErrorMessage("noContext,"+contextName);
				rc = -2;
			} else {
				// Only the presence of WCM-ADDFILE matters; its value is ignored.
				boolean bAdding = parameters.getProperty("WCM-ADDFILE")!=null;
				String filename = parameters.getProperty("WCM-FILENAME");
				String lastModified = parameters.getProperty("LastModified");
				StringWriter strWriter = new StringWriter();
				PrintWriter writer = new PrintWriter(strWriter);
				rc = FileResourceServlet2.putFile(context, null, filename, null, bAdding, lastModified, fileContents, writer);
				// Positive means an HTTP status, negative means an error whose text was written to
				// strWriter, and zero means success with that text as the message.
				if (rc>0) {
					response.setHttpResponseCode(rc);
				} else if (rc<0) {
					response.setErrorMessage(strWriter.toString());
				} else {
					response.setMessage(strWriter.toString());
				}
			}
		}
		response.setReturnCode(rc);
		response.setFinished();
		return rc;
	}


	/**
	 *   Build a fake request with a session holding the user's Cmcontext.
	 *   Returns null if there is no context name or no Cmcontext.
	 */
	private FakeServletRequest buildRequest(Properties headers, Properties parameters, Properties attributes) {
		// Every caller sets WCM-CONTEXT from userId before calling, so this value is the
		// transport's user.
		String contextName     = headers.getProperty("WCM-CONTEXT");
		if (contextName==null) {
			System.out.println("JavaTransport.bulidRequest no context name");
			return null;
		}
		
		FakeSession session = new FakeSession();
		session.setAttribute("userId", contextName);
		session.setAttribute("pzn.authorTime", new Boolean(true));

		FakeServletRequest request = new FakeServletRequest();
		request.setSession(session);
		request.setParameters(parameters);
		request.setHeaders(headers);
		request.setAttributes(attributes);

		// The session context is initialized before the Cmcontext is looked up, and that lookup
		// may build and cache a new context.
		CMUtility.initializeSessionContext(request, contextName, null);

		Cmcontext context = getCmcontext(contextName);
		if (context==null) {
			System.out.println("JavaTransport.bulidRequest no cmcontext");
			return null;
		}

		//check for project id
		String projectId = headers.getProperty("WCM-PROJECTID");
		String workspace = headers.getProperty("WCM-WORKSPACE");
		// A different project only updates the project on this cloned context. If findById finds
		// no project, setProject is given null.
		if (projectId!=null && !projectId.equals(context.getProjectId())) {
			//reset the cmcontext
			ProjectsManager projManager = new ProjectsManager();
			Projects project = (Projects) projManager.findById(projectId);
			context.setProject(project);
		}
		if (workspace!=null) {
			CmworkspaceManager wsm = new CmworkspaceManager();
			// The workspace is looked up under the requested project id, which may be null when no
			// WCM-PROJECTID header is sent. An unknown workspace leaves the current one unchanged.
			Cmworkspace ws = (Cmworkspace)wsm.findById(workspace, projectId, null);
			if (ws!=null) {
				context.setCurrentWorkspace(ws);
			}
		}
		// Callers read the context back from this session attribute.
		session.setAttribute("pzn.resource.context", context);
		return request;
	}




	/**
	 * Get a Cmcontext for the specified user. This may be in a local cache
	 * or we might need to go and build it.
	 * @param contextName  user name to get the context for
	 */
	private Cmcontext getCmcontext(String contextName) {
		Cmcontext cmctxt = null;
		if (contextName!=null) {
			cmctxt = (Cmcontext)com.ibm.wcm.cache.ContextCache.getContextFromId(contextName);
			if (cmctxt==null) {
				cmctxt = buildContext(contextName);
			}
		}
		if (cmctxt!=null) {
			// A clone is handed out so that per-request project or workspace changes do not alter
			// the cached context.
			cmctxt = (Cmcontext) cmctxt.clone();
		}
		return cmctxt;
	}


	/**
	 * Build the content context for the specified user. Use current settings
	 * for the project to use.
	 * @param id id of the user
	 */

	private Cmcontext buildContext(String id) {
		Cmcontext context = null;
		CmcontextManager manager = new CmcontextManager();
		context = (Cmcontext)manager.findById(id);
		if (context==null) {
			return null;
		}
		//set the user calling this
		IUser iuser = UserManager.getInstance().getIUser(id, context);
		context.setPropertyValue("WCP.IUSER", iuser);
		context.setPropertyValue("WCP.LOCALE", Locale.getDefault());
		// If getIUser returns null, this line throws NullPointerException.
		String projectId = iuser.getProjectId();
		// A missing project id or "0" falls back to project "1", and so does a project id that is
		// not found.
		if (projectId==null || projectId.equals("0")) {
			projectId = "1";
		}

		context.setProjectId(projectId);

		ProjectsManager pm = new ProjectsManager();
		Projects p = (Projects)pm.findById(projectId, context);
		if (p==null) {
			p = (Projects)pm.findById("1", context);
		}
		if (p!=null) {
			context.setProject(p);
		}

		// The uncloned context is cached, so later calls find it in ContextCache instead of
		// building it again.
		ContextCache.updateCache(context);
		ProjectsManager.initProjectState(context, null);

		return context;
	}

}
