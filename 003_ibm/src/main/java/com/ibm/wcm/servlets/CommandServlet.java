package com.ibm.wcm.servlets;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditLogListener;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.DeleteAllJob;
import com.ibm.wcm.jobs.Scheduler;
import com.ibm.wcm.resources.CMCmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SessionMonitor;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WCMSemaphore;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * This servlet facilitates calls from the CM user interface to the CMCommand
 * objects.
 * 
 * Its doPost() method processes the HttpServletRequest object, converts
 * request parameters from the request object into a Hashtable object, and
 * passes that hash table to the requested command. Each CMCommand object
 * contains a separate execute() method.
 * 
 * CMCommand objects return any error messages, values or results to the
 * caller in a Response object.
 * 
 * Specify the name of the command to call as the value of the command
 * parameter. The available commands are loaded from commands.properties.
 * 
 **/
public class CommandServlet extends HttpServlet
{
	/** the list of commands this servlet can invoke */
	private static Hashtable commandMap = new Hashtable();

	/** servlet init parameter specifing buffer size */
	public static final String PARM_BUFFER_SIZE = "bufferSize";

	/** default buffer size unless the servlet parm overrides it */
	private int bufferSize = 4096;

	/** listen for audit log events (from the log manager) */
	private AuditLogListener auditLogListener = null;
	
	/** name of the application host */
	private String serverName = null;
	
	/** name of the node */
	private String nodeName = null;

	/** Set to true once the servlet is initialized. */
	private static boolean bInitialized = false;
	
	/**
	 * Initializes the servlet and loads the commands.
	 *  
	 */
	public void init() throws ServletException
	{
		try
		{
			// get initialization parms
			String tmp = getInitParameter(PARM_BUFFER_SIZE);
			
			if( tmp != null )
			{
				try
				{
					bufferSize = Integer.parseInt(tmp);
				}
				catch( NumberFormatException exc )
				{
					System.out
							.println("Internal error: CTAC0255E: Bad parameter passed to command servlet:" + PARM_BUFFER_SIZE + ": " + tmp);
					exc.printStackTrace();
				}
			}
			//get the server name from the ServletContext
			ServletContext servletContext = getServletContext();
			if( servletContext != null )
			{
				serverName = (String)servletContext.getAttribute("com.ibm.websphere.servlet.application.host");
			}
			try
			{
				//get the node name from the admin service
				AdminService adminService = AdminServiceFactory.getAdminService();
				if( adminService != null )
				{
					nodeName = adminService.getNodeName();
				}
			}
			catch( Exception exc )
			{
				exc.printStackTrace();
			}
			
			boolean bDoInit = true;
			synchronized (commandMap)
			{
				if( bInitialized == true )
				{
					bDoInit = false;
				}
				else
				{
					bInitialized = true;
				}
			}
			if( bDoInit == false )
			{
				return;
			}
			
			CMUtility.init();

			Hashtable parms = new Hashtable();
			parms.put(PARM_BUFFER_SIZE, new Integer(bufferSize));

			// connect to the workflow server
			try
			{
				if( GlobalSettings.worklistHandlerKey == null && !CMFactory.isNoWorkflow() )
				{
					GlobalSettings.worklistHandlerKey = CMFactory.getWorklistHandlerKey();
				}
			}
			catch( Exception e )
			{
				System.out
						.println("Internal Error: CTAC0256E: Could not connect to the workflow server: " + e.getMessage());
				e.printStackTrace();
			}

			if( GlobalSettings.contentMgrOn )
			{
				try
				{
					CMCmcontent.createDefaultCMItemTypes();
				}
				catch( Exception exc )
				{
					System.out.println("Internal Error: CTAC0268E: Could not create default cm item types: "
							+ exc.getMessage());
					exc.printStackTrace();
				}
			}

			Properties commandProperties = new Properties();
			
			try
			{
				// open the resource input stream that represents the properties
			    // file.
				InputStream is = this.getClass().getResourceAsStream("commands.properties");
				try
				{
					commandProperties.load(is);
				}
				finally
				{
					if( is != null )
					{
						is.close();
					}
				}
			}
			catch( Exception exc )
			{
				System.out.println("Internal Error: CTAC0257E: Could not load CommandServlet properties");
			}
			
			Enumeration enumCmds = commandProperties.keys();
			
			while( enumCmds.hasMoreElements() )
			{
				String commandName = (String) enumCmds.nextElement();
				if( commandName.length() == 0 )
				{
					continue;
				}
				String cmdAttr = commandProperties.getProperty(commandName);

				// the format for each command is as follows:
				// classname,access[r|w],exclusive[y|n],lock[e]
				// we have to parse those out
				StringTokenizer commaizer = new StringTokenizer(cmdAttr, ",");
				String cmdClassName = commaizer.nextToken().trim();

				// now the access class
				String accessValue = "w";
				if( commaizer.hasMoreTokens() )
				{
					accessValue = commaizer.nextToken().trim();
					if( accessValue.length() == 0 )
					{
						accessValue = "w";
					}
				}

				String exclusiveValue = "n";
				if( commaizer.hasMoreTokens() )
				{
					exclusiveValue = commaizer.nextToken().trim();
					if( exclusiveValue.length() == 0 )
					{
						exclusiveValue = "n";
					}
				}

				// now check for the lock value
				String lockValue = "";
				if( commaizer.hasMoreTokens() )
				{
					lockValue = commaizer.nextToken().trim();
					if( lockValue.length() == 0 )
					{
						lockValue = "";
					}
				}

				try
				{
					Class cmdClass = Class.forName(cmdClassName);
					CMCommand cmdObj = (CMCommand) Beans.instantiate(cmdClass.getClassLoader(), cmdClassName);
					cmdObj.init(parms);
					cmdObj.setCommandName(commandName);

					if( accessValue.equalsIgnoreCase("r") )
					{
						cmdObj.setAccess('r');
					}
					else
					{
						cmdObj.setAccess('w');
					}

					if( exclusiveValue.equalsIgnoreCase("y") )
					{
						cmdObj.setExclusive(true);
					}
					else
					{
						cmdObj.setExclusive(false);
					}

					if( lockValue.equalsIgnoreCase("e") )
					{
						cmdObj.setLockValue('e');
					}
					else
					{
						cmdObj.setLockValue('w');
					}

					commandMap.put(commandName, cmdObj);
				}
				catch( Throwable exc )
				{
					System.out.println("Could not load class for " + commandName + ": " + cmdClassName);
					exc.printStackTrace();
				}
			}

			auditLogListener = new AuditLogListener();
			if( GlobalSettings.auditEnable )
			{
				LogManager.getInstance().addListener(auditLogListener);
			}
			// initialize the auditing beans
			AuditUtil.getInstance();
			
			// pass the server name to the semaphore
			WCMSemaphore semaphore = WCMSemaphore.getInstance();
			semaphore.setServerName(serverName);
			
			UserManager.getInstance().initProjectGuids();
			// init the frequencies for deleting items
			// not on the "400" database platform
			if( GlobalSettings.databasePlatform.equalsIgnoreCase("400") == false )
			{
				trace("init", "Initializing auto delete frequencies");
				ProjectsManager projectsManager = new ProjectsManager();
				UserManager userManager = new UserManager();
				Cmcontext context = new Cmcontext();
				IUser user = userManager.getAdminUser(context);
				trace("init", "Using user " + user.getUserID() + " to submit jobs");
				try
				{
					Enumeration projects = projectsManager.findResourcesByQueryString("", "SQL");
					while( projects.hasMoreElements() )
					{
						Projects project = (Projects) projects.nextElement();
						trace("init", "  Project - Name: " + project.getNAME() + " / Frequency: "
								+ project.getAUTODELETEFREQ());
						context = new Cmcontext();
						context.setProject(project);
						context.setWORKSPACELIST(new String[] { "base" });
						context.setPropertyValue("WCP.IUSER", user);
						Logger.trace(Logger.L3, this, "init", "  submitting job...");
						DeleteAllJob.submitJob(context, System.currentTimeMillis(), project.getAUTODELETEFREQ());
					}
				}
				catch( Exception e )
				{
					trace("init", e.getMessage());
				}
				trace("init", "Finished initializing auto delete frequencies.");
			}
			
			// initialize the scheduler
			Scheduler.getInstance();
		}
		catch( Throwable t )
		{
			throw new ServletException(t);
		}
	}
	
	/**
	 * Get the shared instance of the given command name
	 * 
	 * This is used when commands are invoked locally without using the
	 * servlet.
	 * 
	 * @param command
	 *            the name of the command
	 * @return the command, or null if it is not known
	 **/
	public static CMCommand getCMCommand(String command)
	{
		return (CMCommand) commandMap.get(command);
	}

	/**
	 * Calls the shutdown methods.
	 **/
	public void destroy()
	{
		Scheduler.getInstance().shutdown();
		if( auditLogListener != null )
		{
			auditLogListener.shutdown();
		}
	}

	/**
	 * Process the HTTP Get request.
	 * 
	 * @param req
	 *            the servlet request object
	 * @param resp
	 *            the servlet response object
	 **/
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		doPost(req, resp);
	}

	/**
	 * 
	 * Process the HTTP POST Request.
	 * 
	 * @param req
	 *            the HTTP Servlet Request
	 * @param resp
	 *            the HTTP Servlet Response
	 **/
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		/*
		 * Get the request's desired character encoding from the header.
		 * If it is UTF-8, set it on the response.
		 */
		String acceptCharset = req.getHeader("Accept-Charset");
		if (acceptCharset != null && acceptCharset.equalsIgnoreCase("UTF-8")){
		    resp.setContentType("charset=UTF-8");
		}

        // initialize the servlet writer
		PrintWriter writer = resp.getWriter();
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "doPost", req, resp);
		}

		Hashtable parameters = null;

		// get the command name from the form parms
		String command = req.getParameter("command");
		if( command != null )
		{
			parameters = new Hashtable();
			Enumeration enumNames = req.getParameterNames();
			while( enumNames.hasMoreElements() )
			{
				String key = (String) enumNames.nextElement();
				String val = req.getParameter(key);
				if( val != null )
				{
					parameters.put(key, val);
				}
			}
		}
		else
		{
			// if post data, go thru the datastreams
			parameters = CMUtility.getParameters(req.getInputStream(), resp.getCharacterEncoding());
			command = (String) parameters.get("command");
		}

		// get the CM Context
		Cmcontext context = getCmcontext(req, getServletContext());
		if( context != null )
		{
			// add the context to the parameter list
			parameters.put("cmcontext", context);
			// add the locale to the context
			// language, country
			if( context.get("WCP.LOCALE") == null )
			{
				context.put("WCP.LOCALE", req.getLocale());
				if( Logger.isTraceEnabled(Logger.L3) )
				{
					Logger.trace(Logger.L3, this, "doPost", "put locale into context");
				}
			}
		}
		else
		{
			
			String projectId = req.getHeader("WCM-PROJECTID");
			String workspace = req.getHeader("WCM-WORKSPACE");
			String contextName = req.getHeader("WCM-CONTEXT");
			String errMsg = "invalidWorkspace," + contextName + "," + projectId + "," + workspace;
			writer.println("<error>" + escapeHtml(errMsg));
			trace("doPost()", errMsg);

			handleSessionTimeout(req, resp, writer);
			return;
		}

		// add the resouce bundle
		UIUtility utility = (UIUtility) req.getSession().getAttribute("utility");
		if( utility == null )
		{
			utility = new UIUtility();
			utility.setResourceBundle(req.getLocale());

			// the browser is normally set up by the HeadTag, so do it here for calls that bypass it
			AbstractUIUtility.browserSetup(req);
		}
		parameters.put("utility", utility);
		parameters.put("requestObj", req);
		ServletContext servletContext = getServletContext();
		if( servletContext != null )
		{	
			parameters.put("servletContext", servletContext);
		}

		// add the server and node name
		if( serverName != null )
		{
			parameters.put("wcm.serverName", serverName);
		}	
		if( nodeName != null )
		{
			parameters.put("wcm.nodeName", nodeName);
		}
		
		// If no command is specified print a message
		if( ((command == null) || (command.length() == 0)) )
		{
			if (Logger.isTraceEnabled(Logger.L3))
			{
				Logger.trace(Logger.L3, this, "doPost", "command servlet parm required");
			}
			writer.println("<HTML><TITLE>" + utility.getString("cmdServletParmRequired") + "</TITLE><BODY>" 
							  + utility.getString("cmdServletParmIsRequired") + "</BODY></HTML>");
			return;
		}

		// Prevent session timeout on long running command
		HttpSession session = req.getSession();
		int originalInactiveInterval = session.getMaxInactiveInterval();
		
		// find the CMCommand
		CMCommand cmdObj = (CMCommand) commandMap.get(command);
		if( cmdObj != null )
		{
			Response response = cmdObj.createResponseObject(parameters, writer);
			// add the character encoding to the response object 
			response.setCharacterEncoding(resp.getCharacterEncoding());
			long executionId = checkPermission(parameters, response, cmdObj);
			if( executionId > 0 )
			{
				try
				{
					// prevent session timeout during command execution
					session.setMaxInactiveInterval(-1);
					// now give that object the response
					cmdObj.execute(parameters, response);

					response.setFinished();
				}
				catch( Exception e )
				{
					e.printStackTrace();
					response.setException(command, e);
					response.setFinished();
				}
				finally
				{
					try
					{
						setCommandFinished(executionId);
					}
					catch( Exception e2 )
					{

						e2.printStackTrace();
					}
					// reset the session timeout to it's original value
					session.setMaxInactiveInterval(originalInactiveInterval);
				}
			}

		}
		else
		{
			writer.println("<HTML><TITLE>" + utility.getString("cmdServletParmIncorrect") + "</TITLE><BODY>" 
							  + utility.getString("cmdServletCmdNotRecognized", new Object[]{escapeHtml(command)}) + "</BODY></HTML>");
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "doPost");
		}
	} // end doPost

	/**
	 * Calls the WCM Semaphore to see if the command can be executed.
	 * This is invoked from outside the servlet.
	 * 
	 * @param cmdName -
	 *            name of the command
	 * @param context -
	 *            the Cmcontext object
	 * @return the execution ID - 0 if the command is not allowed to execute.
	 **/
	public static long checkPermission(String cmdName, Cmcontext context)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry("CommandServlet", "checkPermission", cmdName, context);
		}
		
		WCMSemaphore semaphore = WCMSemaphore.getInstance();
		CMCommand command = (CMCommand) commandMap.get(cmdName);
		String projectName = context.getProjectName();
		String editionName = null; 	
		String workspaceName = null; 
		workspaceName = context.getCurrentWorkspaceName();
		if( editionName == null )
		{
			editionName = context.getBaseWorkspaceName();
		}
		if( command.getLockValue() == 'e' )
		{
			workspaceName = editionName;
		}
		long executionId = semaphore.getExecutePermission(projectName, workspaceName, editionName, command);
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit("CommandServlet", "checkPermission - executionId:" + executionId);
		}
		return executionId;
	}
	/**
	 * Tells the WCMSemaphore that the command has completed.
	 * This is invoked from outside the servlet as well.
	 * @param executionId
	 */
	public static void setCommandFinished(long executionId) 
	{
		if( executionId > 0 )
		{
			WCMSemaphore semaphore = WCMSemaphore.getInstance();
			semaphore.setCommandComplete(executionId);
		}
	}
	/**
	 * Calls the WCM Semaphore to get the execution ID.
	 * @param parameters - Hashtable built from the servlet parameters
	 * @param response - Response object for the command
	 * @param command - CMCommand object for the command
	 * @return the executionId, 0 if lock denied
	 */
	private long checkPermission(Hashtable parameters, Response response, CMCommand command)
	{
		WCMSemaphore semaphore = WCMSemaphore.getInstance();
	
		// the cmcontext is added to the parameters in doPost
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		String projectId = (String) parameters.get("projectId");
		if( projectId == null )
		{
			projectId = context.getProjectId();
		}

		String editionName = null; 	

		String workspaceName = null; 
		workspaceName = context.getCurrentWorkspaceName();
		// check if edition submitted on parameter.
		editionName = (String)parameters.get("edId"); 
		if( editionName == null )
		{
			editionName = context.getBaseWorkspaceName();
		}
		// For createEdition, lock the edition the new one is based on.
		if(command.getCommandName().equals("createEdition"))
		{
			editionName = (String)parameters.get("BASEDON"); 
		}

		char lock = command.getLockValue();
		// a parm on the request:
		String chk = (String) parameters.get("lockedition"); 
		if( chk != null && chk.length() > 0 )
		{
			lock = chk.charAt(0);
		}
		
		if( lock == 'e' )
		{
			workspaceName = editionName;
		}
		
		trace("checkPermission", "getting lock to execute command in projectId:" + projectId + " workspace:" + workspaceName + " edition:" + editionName + " for command:" + command.getCommandName());
		long executionId = semaphore.getExecutePermission(projectId, workspaceName, editionName, command, parameters);
		
		if( executionId == 0 )
		{
			response.setErrorMsg("commandPermissionDenied");
			trace("checkPermission", "lock denied");
		}
		else
		{
			trace("checkPermission", "lock granted");
		}
		return executionId;
	}


	/**
	 * @param request
	 * @param context - the servlet context
	 * @return The Cmcontext object for this servlet's session
	 **/
	final static Cmcontext getCmcontext(HttpServletRequest request, ServletContext context)
	{
		// check for null request
		if( request == null )
		{
			return null;
		}
		String projectId = request.getHeader("WCM-PROJECTID");
		String workspace = request.getHeader("WCM-WORKSPACE");
		String contextName = request.getHeader("WCM-CONTEXT");
		// the header may only name the signed-in user's own context (without a realm prefix)
		Principal signedIn = request.getUserPrincipal();
		String userName = signedIn == null ? null : signedIn.getName();
		if( userName != null && userName.indexOf("/") > 0 )
		{
			userName = userName.substring(userName.indexOf("/") + 1);
		}
		if( contextName != null && !contextName.equals(userName) )
		{
			contextName = null;
		}
		Cmcontext cmctxt;

		trace("getCmcontext()", "projectId = " + projectId);
		trace("getCmcontext()", "workspace = " + workspace);
		trace("getCmcontext()", "contextName = " + contextName);

		cmctxt = CMUtility.getCmcontext(request);
		if( cmctxt == null )
		{
			trace("getCmcontext()", "not in the session - looking elsewhere");
			// not in session, so check header
			if (contextName == null)
			{
				// check cookie
				Cookie[] cookies = request.getCookies();
				if( cookies != null )
				{
					for( int i = 0; i < cookies.length; i++ )
					{
						String key = cookies[i].getName();
						if( "wcp-context".equals(key) == true )
						{
							String cookieVal = cookies[i].getValue();
							if( cookieVal.indexOf("@") > 0 )
							{
								// we have the project ID and workspace name too
								StringTokenizer commaizer = new StringTokenizer(cookieVal, "@");
								if( commaizer.hasMoreTokens() )
								{
									contextName = commaizer.nextToken();
								}
								if( commaizer.hasMoreTokens() )
								{
									projectId = commaizer.nextToken();
								}
								if( commaizer.hasMoreTokens() )
								{
									workspace = commaizer.nextToken();
								}
							}
							else
							{
								contextName = cookieVal;
							}
							break;
						}
					}
				}
				if( contextName == null )
				{
					// Still no contextname - use the logged in user
					Principal principal = request.getUserPrincipal();
					if( principal != null )
					{
						contextName = principal.getName();
					}
					
					// strip a realm prefix from the user name if it's there
					int indexContextName = 0;
					if( contextName != null && (indexContextName = contextName.indexOf("/")) > 0 )
					{
						contextName = contextName.substring(indexContextName + 1);
					}
				}
			}

			// if we have a value for the name, check the cache and initialize if necessary
			if( contextName != null )
			{
				cmctxt = (Cmcontext) ContextCache.getContextFromId(contextName);
				if( cmctxt == null )
				{	
					trace("getCmcontext()", "not in cache - initializing");
					// It's not in the cache, so it has to be initialized
					CMUtility.initializeSessionContext(request, contextName, context);
					cmctxt = CMUtility.getCmcontext(request);
				}
				else
				{
					trace("getCmcontext()", "found in cache");
					// put the cached context in the session
					request.getSession().setAttribute("pzn.resource.context", cmctxt);
					// and work on a copy of it
					cmctxt = (Cmcontext) cmctxt.clone();
				}
			}
		}
		else
		{
			trace("getCmcontext()", "found in session - initializing");
			// the context is already in the session, reinitialize it if it belongs to another name
			if( contextName != null && !cmctxt.getNAME().equals(contextName) )
			{
				trace("getCmcontext()", "initializing");
				request.getSession().removeAttribute("pzn.resource.context");
				CMUtility.initializeSessionContext(request, contextName, context);
				cmctxt = CMUtility.getCmcontext(request);
			}
		}

		if( cmctxt != null )
		{
			trace("getCmcontext()", "updating the context");
			// sometimes a context is keeping the original project. Check and change it if necessary.
			if( projectId != null && !projectId.equals(cmctxt.getProjectId()) )
			{
				ProjectsManager projManager = new ProjectsManager();
				Projects project = (Projects) projManager.findById(projectId);
				cmctxt.setProject(project);
			}

			// Check if we're going to a different workspace from that established at login.
			if( workspace != null )
			{
				trace("getCmcontext()", "attempting to change workspace to: " + workspace);
				CmworkspaceManager wsm = new CmworkspaceManager();
				Cmworkspace ws = (Cmworkspace) wsm.findById(workspace, projectId, null);
				if( ws != null )
				{
					trace("getCmcontext()", "found ws - adding...");
					cmctxt.setCurrentWorkspace(ws);
				}
				else
				{
					cmctxt = null;
				}
			}
		}
		return cmctxt;
	}

	/**
	 * utility method to test if the HTTP session is valid.
	 * 
	 * If it is invalid, the servlet writes a session timeout page and returns
	 * false.
	 * 
	 * @param req
	 *            the HTTP servlet request
	 * @param resp
	 *            the HTTP servlet response
	 * @param writer
	 *            the servlet writer
	 * @return true if the HTTP session is valid.
	 **/
	protected boolean handleSessionTimeout(HttpServletRequest req, HttpServletResponse resp, PrintWriter writer)
			throws ServletException, IOException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
		{
			Logger.traceEntry(this, "handleSessionTimeout", req, resp);
		}

		HttpSession session = req.getSession();
		boolean bReturn = true;
		try
		{
			// test the session
			SessionMonitor.verifySession(session);
		}
		catch( IllegalStateException e )
		{
			// session timeout
			// get the list of hidden parms which are not to be shown
			Set hiddenParms = new HashSet();
			String hiddenStr = req.getParameter("WCM_HIDDEN");
			if( hiddenStr != null )
			{
				// the local hidden parm is not shown either
				hiddenParms.add("WCM_HIDDEN");

				// parse out the hidden parms
				StringTokenizer st = new StringTokenizer(hiddenStr, "\t\n\r\f,");
				while( st.hasMoreTokens() )
				{
					hiddenParms.add(st.nextToken());
				}
			}

			writeSessionTimeoutHTMLResponse(req, resp, hiddenParms, writer);
			bReturn = false;
		}

		if( Logger.isTraceEnabled(Logger.EXIT) )
		{
			Logger.traceExit(this, "handleSessionTimeout - " + String.valueOf(bReturn));
		}
		return bReturn;
	}

	/**
	 * Generates the HTML response which shows the user that the session has
	 * timed out.
	 * 
	 * Displays the original HTTP request.
	 * 
	 * @param req
	 *            the HTTP servlet request
	 * @param resp
	 *            the HTTP servlet response
	 * @param hiddenParms
	 *            the set of parms to not display
	 * @param out
	 *            the servlet writer
	 **/
	protected void writeSessionTimeoutHTMLResponse(HttpServletRequest req, HttpServletResponse resp, Set hiddenParms,
			PrintWriter out) throws IOException
	{
		out.println("<HTML>");
		out.println("<HEAD>");
		out.println("<META http-equiv=\"Content-Style-Type\" content=\"text/css\">");
		resp.setHeader("Pragma", "No-cache");
		resp.setHeader("Cache-Control", "no-cache");
		resp.setDateHeader("Expires", 0);
		UIUtility utility = new UIUtility();
		utility.setResourceBundle(req.getLocale());
		out.println("<TITLE>" + utility.getString("sessionTimeout") + "</TITLE>");
		out.println("</HEAD>");
		out.println("<BODY>");

		out.println("<p><FONT FACE=\"Verdana\" size=\"2\"><b>" + utility.getString("sessionTimeoutLogin")
				+ "</b></FONT></p>");

		out.println("<P><FONT FACE=\"Verdana\" size=\"2\">" + utility.getString("valuesEntered") + "</FONT></p>");
		out.println("<TABLE border=0 cellpadding=2 cellspacing=1 bgcolor=\"#999999\">");
		out.println("<TR bgcolor=\"#CCCCCC\">");
		out.println("<TH align=\"left\"><FONT FACE=\"Verdana\" SIZE=\"2\">&nbsp;" + utility.getString("attribute")
				+ "&nbsp;</FONT></TH>");
		out.println("<TH align=\"left\"><FONT FACE=\"Verdana\" SIZE=\"2\">&nbsp;" + utility.getString("value")
				+ "&nbsp;</FONT></TH>");
		out.println("</TR>");

		Enumeration parameterNames = req.getParameterNames();
		while( parameterNames.hasMoreElements() )
		{
			String name = (String) parameterNames.nextElement();
			if( !hiddenParms.contains(name) )
			{
				String value = req.getParameter(name);

				out.println("<TR bgcolor=\"white\">");
				out.println("<TD><FONT FACE=\"Verdana\" SIZE=\"2\">&nbsp;" + escapeHtml(name) + "&nbsp;</FONT></TD>");
				out.println("<TD><FONT FACE=\"Verdana\" SIZE=\"2\">&nbsp;" + escapeHtml(value) + "&nbsp;</FONT></TD>");
				out.println("</TR>");
			}

		}
		out.println("</TABLE>");
	}

	/**
	 * Escapes the HTML special characters of request data written into a page.
	 * 
	 * @param text
	 *            the text to escape, may be null
	 * @return the escaped text, or null if text is null
	 **/
	private static String escapeHtml(String text)
	{
		if( text == null )
		{
			return null;
		}
		StringBuffer buf = new StringBuffer(text.length());
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt(i);
			switch( c )
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * this method is to be called whenever trace is to occur in this class
	 * 
	 * @param method
	 *            the method the trace is coming from
	 * @param data
	 *            What to trace out.
	 **/
	private static void trace(String method, String data)
	{
		Logger.trace(Logger.L3, "CommandServlet", method, data);
	}
}
