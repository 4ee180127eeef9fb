/*
 * Receives publish traffic over HTTP POST and routes it by the WCM-COMMAND header: XML resources
 * are parsed and added to or synced into a personalization repository, binary uploads are written
 * below a web application directory, publish requests are echoed back, and start and complete
 * bracket a transaction. init reads servlet parameters and loads the adapter objects named in
 * publishAdapters.properties. Each handler then notifies those adapters in list order and stops at
 * the first one that does not return an OK result. Resource managers, domains and resource class
 * names are looked up per collection name and kept in static tables shared by all requests. If
 * init records an error, doPost ignores every request, so init must succeed before anything is
 * published.
 */
package com.ibm.wcm.servlets;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceManager2;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Application servlet to receive HTTP POST messages containing publish requests,
 * files, and resources.
 */
public class PznPublishServlet extends HttpServlet
{
	// public constants
	public static int OK_RESULT = 0;
	/**
	 * Adapter results count as success only when messageCode equals OK_RESULT. ERROR_RESULT, any
	 * other value, or a null result makes every adapter loop in this class stop.
	 */
	public static int ERROR_RESULT = 1;
	
	// instance data
	private PublishResult prm = new PublishResult();
	/**
	 * Set by init or loadPublishAdapters when a parameter or an adapter fails. Once true, doPost
	 * returns at once without writing a response, so the cause is found only in the log and in the
	 * shared prm field.
	 */
	private boolean initError = false;
	
	// error action codes
	public static String SERVLET_NAME = "com.ibm.wcm.servlets.PznPublishServlet" ;
	/**
	 * Stored under the ACTION key of each error result built in this class.
	 */
	public static String ERROR_ACTION = "rollback";
	public static String PARAMETER  = "parameter";  // generic parm
	public static String PARAMETER0 = "parameter0"; // generic parm
	public static String PARAMETER1 = "parameter1"; // generic parm (2nd)
	public static String PARAMETER2 = "parameter2"; // generic parm (3rd)
	public static String ACTION     = "action";
	public static String TRANSACTION_ID = "transactionId";
	
	/**
	 * Message keys placed in PublishResult.message. Some share a value, such as
	 * ADAPTER_EXCEPTION_ERROR and ADAPTER_ERROR012, or SERVLET_PROPERTY_ERROR and
	 * PROPERTY_LOAD_ERROR, so the key alone does not tell those cases apart.
	 */
	public static String UNKNOWN_ERROR             = "publishUnknownError";
	public static String ADAPTER_ERROR01           = "publishAdapterError01";
	public static String PUBLISH_FAILED_ERROR      = "publishCouldNotPublish01";
	public static String ADAPTER_EXCEPTION_ERROR   = "publishAdapterError012";
	public static String SERVLET_EXCEPTION_ERROR   = "publishServletError01";
	public static String SERVLET_PROPERTY_ERROR    = "publishPropertyLoadError01";
	public static String COULD_NOT_PUBLISH_ERROR   = "publishCouldNotPublish0";
	public static String ADAPTER_ERROR012          = "publishAdapterError012";
	public static String NO_FILE_TYPES             = "publishNoFileTypes";
	public static String ERROR_URL                 = "publishErrorURL";
	public static String NOT_PUBLISHABLE           = "publishNotPublishable";
	public static String NOTHING_TO_PUBLISH        = "publishNothingToPublish";
	public static String PROPERTY_LOAD_ERROR       = "publishPropertyLoadError01";
	public static String ADAPTER_PROPERTIES        = "publishAdapterProperties0";
	public static String ADAPTER_NOT_LOADED        = "publishAdapterNotLoaded01";
	public static String NO_COMMAND_SPECIFIED      = "publishNoCommandSpecified0";
	public static String ADAPTER_NOT_STARTED       = "publishAdapterNotStarted01";
	public static String ADAPTER_COMPLETE          = "publishAdapterComplete01";
	public static String UNKNOWN_COMMAND           = "publishUnknownCommand01";
	public static String FILENAME_MISSING          = "publishFilenameMissing0";
	public static String FILE_ADD_ERROR01          = "publishFileAddError01";
	public static String FILE_ADD_ERROR012         = "publishFileAddError012";
	public static String FILE_UPDATE_ERROR01       = "publishFileUpdateError01";
	public static String FILE_UPDATE_ERROR012      = "publishFileUpdateError012";
	public static String RESOURCE_MISSING0         = "publishResourceMissing0";
	public static String RESOURCE_ERROR01          = "publishResourceError01";
	public static String RESOURCE_ADD_ERROR012     = "publishResourceAddError012";
	public static String RESOURCE_UPDATE_ERROR01   = "publishResourceUpdateError01";
	public static String RESOURCE_UPDATE_ERROR012  = "publishResourceUpdateError012";
	public static String REQUEST_ERROR01           = "publishRequestError01";
	public static String REQUEST_ERROR012          = "publishRequestError012";
	public static String RESOURCE_MANAGER012       = "publishResourceManager012";
	public static String RESOURCE_DOMAIN012        = "publishResourceDomain012";
	
	// default servlet parameters
	public static final String PARM_BUFFER_SIZE     = "bufferSize";
	/**
	 * Init parameter names. bufferSize sets the chunk size for every stream copy, while baseDir
	 * and defaultWebAppDir together form the directory that uploads are written under.
	 */
	public static final String PARM_BASE_DIR        = "baseDir";
	public static final String PARM_PUBLISH_DIR     = "defaultWebAppDir";		
	
	/**
	 * Per-collection caches, static and so shared by every instance of the servlet. Entries are
	 * only ever added, so a manager, domain or class name found once is reused for the life of the
	 * class. A failed lookup stores nothing and is retried on the next request.
	 */
	private static Hashtable managerTable = new Hashtable();
	private static Hashtable domainTable = new Hashtable();
	private static Hashtable classNameTable = new Hashtable();
	
	/**
	 * Defaults used when no init parameter overrides them. init replaces baseDir with server.root
	 * plus installedApps when the baseDir parameter is absent but that system property is set.
	 */
	private String baseDir           = "c:\\websphere\\appserver\\installedapps";
	private String defaultWebAppDir  = "default.ear/default.war";
	private int bufferSize           = 4096;
	private String propertiesDir     = "c:\\websphere\\appserver\\wcm"; 
	/**
	 * Created in init and passed to the ResourceManager2 and ResourceDomain2 calls, so one context
	 * object serves all requests of this instance; the plain ResourceManager path does not use it.
	 */
	private ResourceContext context;
	/**
	 * Adapters in the order loadPublishAdapters added them; every notification walks this list
	 * from index zero.
	 */
	private Vector adapterList = new Vector();
	
	/**
	 * Initialization of servlet.
	 *
	 * @exception ServletException
	 */
	public void init() throws ServletException
	{
		// Gives the shared result a map even when init succeeds; the error paths below replace it
		// with a filled map.
		prm.map = new HashMap(1);
		
		String serverRoot = System.getProperty("server.root");
		
		// buffer size
		String sval = this.getInitParameter(PARM_BUFFER_SIZE);
		// A value that is not an integer falls back to 4096 but still marks init as failed, which
		// skips adapter loading and makes doPost ignore all requests. An absent parameter keeps
		// the field default.
		if (sval != null)
		{
			try
			{
				bufferSize = Integer.parseInt(sval);
			}
			catch (NumberFormatException nfx)
			{
				// mark error
				System.out.println(
					"PznPublishServlet::init() Bad parm " +  PARM_BUFFER_SIZE + ": " + sval);
				bufferSize = 4096;	
				initError = true;
				// The shared result records the bad parameter name; this is the same object that
				// loadPublishAdapters returns and that the file-upload path hands back on success.
				prm.messageCode = ERROR_RESULT;
				prm.message = SERVLET_PROPERTY_ERROR;
				prm.map = new HashMap(3);
				prm.map.put(ACTION, ERROR_ACTION);
				prm.map.put(PARAMETER0, SERVLET_NAME);
				prm.map.put(PARAMETER1, PARM_BUFFER_SIZE);
			}
		}
		
		// default target directory
		sval = this.getInitParameter(PARM_PUBLISH_DIR);
		// An empty parameter value counts as absent, so the default stays.
		if (sval != null && sval.length() > 0)
		{
			defaultWebAppDir = sval;		
		}
	
		// base directory
		sval = this.getInitParameter(PARM_BASE_DIR);
		if (sval != null && sval.length() > 0)
		{
			baseDir = sval;		
		}
		else if (serverRoot != null)
		{
			// Reached only when the baseDir parameter is unset or empty; for example, a
			// server.root of /opt/was gives /opt/was/installedApps where the separator is a slash.
			baseDir = serverRoot;
			baseDir += File.separator;
			baseDir += "installedApps";		
		}
	
		// init adapters
		Hashtable initParms = new Hashtable();
		String name = null;
		String value = null;
		
		
		// Every init parameter, including the three read above, is copied so each adapter's init
		// sees the full servlet configuration.
		Enumeration names = this.getInitParameterNames();
		while (names.hasMoreElements())
		{
			name = (String)names.nextElement();
			value = this.getInitParameter(name);
			initParms.put(name, value);	
		}
		
		// add standard parms
		if (initParms.containsKey("servletName") == false)
		{
			// Adapters always receive a servletName; a configured one takes precedence over the
			// class name.
			initParms.put("servletName", SERVLET_NAME);			 
		}
	
		
		// init adapters
		if (!initError)
		{
			// Skipped after a bad bufferSize, so adapterList stays empty. The return value is not
			// checked because errors are written into prm and initError directly.
			loadPublishAdapters(initParms);
		}
	
		// Shared by every request this instance handles, including concurrent ones.
		context = new PublishContext();
		System.out.println("PznPublishServlet: publish dir=" + baseDir + File.separator + defaultWebAppDir);

	} // end init
    

	/**
	 * Method loads publishAdapter class properties and loads the classes.
	 *
	 * @param initParms parameters passed to each adapter's init
	 *
	 * @return PublishResult
	 */ 
	protected PublishResult loadPublishAdapters(Hashtable initParms)
	{
		// The properties file is found next to this class through getResourceAsStream. If it is
		// missing, the stream is null, so load and close both throw and the catch records the
		// error; p then stays empty and no adapter loads.
		Properties p = new Properties();
		try 
		{
			InputStream adaptersIn = this.getClass().getResourceAsStream("publishAdapters.properties");
			try
			{
				p.load(adaptersIn);
			}
			finally
			{
				adaptersIn.close();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Could not load publishAdapters.properties: " + ex);
			initError = true;
			// A missing or unreadable properties file fails the whole servlet, not just adapter
			// loading, because doPost checks initError.
			prm.messageCode = ERROR_RESULT;
			prm.message = ADAPTER_PROPERTIES;
			prm.map = new HashMap(2);
			prm.map.put(ACTION, ERROR_ACTION);
			prm.map.put(PARAMETER0, exceptionToString(ex));
		}


		// load classes
		String adapterName = null;
		PublishAdapterInterface adapter = null;
		// Only the property values are used, each being a fully qualified class name; the keys
		// just keep entries distinct. Properties is a Hashtable, so this enumeration order, and
		// with it the adapter call order, need not follow the file.
		Enumeration adapterNames = p.elements();
		while (adapterNames.hasMoreElements())
		{
			adapterName = (String)adapterNames.nextElement();
			// Trimming first means whitespace-only values are skipped as well as empty ones.
			adapterName = adapterName.trim();

			// skip blank lines
			if (adapterName.length() == 0)
			{
				continue;	
			}

			// mark error for instantiation problems
			try
			{
				// The class is loaded first only to get its class loader, which Beans.instantiate
				// then uses to create the instance. A class that is missing, cannot be built, is
				// not a PublishAdapterInterface, or whose init throws lands in the catch.
				adapter = (PublishAdapterInterface)Beans.instantiate(
				Class.forName(adapterName).getClassLoader(), adapterName);
				adapter.init(initParms);
				adapterList.addElement(adapter);
			}
			catch (Exception x)
			{
				// One failing adapter marks the whole servlet as failed, but the loop continues,
				// so later adapters are still loaded and initialised. prm keeps only the last
				// failure.
				System.out.println(
					"Internal Error: Could not load or init adapter class for " + 
					adapterName + ": " + x);
					initError = true;
					prm.messageCode = ERROR_RESULT;
					prm.message = ADAPTER_PROPERTIES;
					prm.map = new HashMap(2);
					prm.map.put(ACTION, ERROR_ACTION);
					prm.map.put(PARAMETER0, exceptionToString(x));
			}
		}

			// Returns the shared field rather than a fresh result, so callers see whatever init or
			// this method last wrote into it.
			return(prm);
	}
	
    
   /**
	 * Method for handling a GET.
	 *
	 * @param HttpServletRequest
	 * @param HttpServletResponse
	 *
	 * @exception ServletException
	 * @exception IOException
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException
	{
		// Every GET receives this fixed page; publishing works only through POST.
		response.getWriter().println(
			"<HTML><TITLE>Not allowed</TITLE><BODY>Get request not allowed for this servlet.</BODY></HTML>");
	}

    
    /**
    * Method for handling POST.
    *
    * @param HttpServletRequest
    * @param HttpServletResponse
    *
    * @exception ServletException
    * @exception IOException
    */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException
    {
    	// check the init status
    	if (initError)
    	{
    		// Nothing is written to the response in this case; the reason appears only in the
    		// server log from init.
    		return; // means init problems in log   		
    	}
    	
    	// variables
    	String command = null;
    	String transactionId = null;
    	String projectName = null;
	    	
    	PublishResult prm = null;
    	
    	
    	// get command (resource, fileresource, request, start, complete)
    	command = request.getHeader("WCM-COMMAND");
    	// A missing or empty WCM-COMMAND header ends the request after an HTML error page, and no
    	// handler or adapter runs.
    	if (command == null || command.length() == 0)
    	{
    		System.out.println("PznPublishServlet::doPost no command specified");
    		response.getWriter().println("<HTML><TITLE>No command</TITLE><BODY>Post did not include command.</BODY></HTML>");
    		
    		// build result
    		prm = new PublishResult();
			prm.messageCode = PznPublishServlet.ERROR_RESULT;
			prm.message = PznPublishServlet.NO_COMMAND_SPECIFIED;
			prm.map = new HashMap(2);
			prm.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			prm.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			prm = null;
    		return;
    	}
    	
    	
    	
    	// resource? file?
    	if (command.equals("resource"))
    	{
    		// handle resource
    		prm = handleIncomingResource(request, response);	
    	}
    	else if (command.equals("fileresource"))
    	{
    		// handle fileresource (for resource binaries)
    		prm = handleIncomingFileResource(request, response);
    	}
    	else if (command.equals("request"))
    	{
    		// handle publish
    		prm = handlePublishRequest(request, response);	 
    	}
    	else if (command.equals("start"))
    	{
    		// start the publish
    		transactionId = request.getHeader("WCM-TRANSACTIONID");
    		// start passes the transaction id and project from the headers to each adapter's
    		// publishStart; a missing header is passed on as null.
    		projectName = request.getHeader("WCM-PROJECT");
    		
    		// call all adapters
    		PublishAdapterInterface adapter;
    		for (int i = 0; i < adapterList.size(); i++)
    		{
    			adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    			prm = adapter.publishStart(request, transactionId, projectName);
    			// Stops at the first adapter that returns null or a non-OK code, so later adapters
    			// are never told about the start.
    			if ((prm != null && prm.messageCode == OK_RESULT) == false)
    			{
    				// break if error
    				break;	
    			}
    		}
    		// The OK reply is written only when there are no adapters or the last called adapter
    		// succeeded, which after a full loop means all did. On failure the response body stays
    		// empty.
    		if (adapterList.size() == 0 || (prm != null && prm.messageCode == OK_RESULT))
    			response.getWriter().println("<publish id=\"" + transactionId + "\">OK</publish>");
    		
    	}
    	else if (command.equals("complete"))
    	{
    		// complete the publish
    		transactionId = request.getHeader("WCM-TRANSACTIONID");
    		PublishAdapterInterface adapter;
    		for (int i = 0; i < adapterList.size(); i++)
    		{
    			adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    			// Every adapter receives true as the third argument; this class never passes
    			// false.
    			prm = adapter.publishComplete(request, transactionId, true);
    			if ((prm != null && prm.messageCode == OK_RESULT) == false)
    			{
    				// break if error
    				break;	
    			}
    		}
    		// Same rule as start: the OK reply echoing the transaction id appears only when every
    		// adapter succeeded or none exist.
    		if (adapterList.size() == 0 || (prm != null && prm.messageCode == OK_RESULT))
    			response.getWriter().println("<publish id=\"" + transactionId + "\">OK</publish>");
    	}
    	else
    	{
    		// unknown command: show error
    		System.out.println("PznPublishServlet::doPost unknown command [" + command + "]");
    		// Unknown commands receive an error page that repeats the command text.
    		response.getWriter().println(
    			"<HTML><TITLE>Unknown command</TITLE><BODY>Command [" + command + 
    			"] not recognized</BODY></HTML>");
			prm = new PublishResult();
			prm.messageCode = ERROR_RESULT;
			prm.message = UNKNOWN_COMMAND;
			prm.map = new HashMap(2);
			prm.map.put(ACTION, ERROR_ACTION);
			prm.map.put(PARAMETER0, SERVLET_NAME);
			prm.map.put(PARAMETER1, command);
    	}
    	
    	if (prm != null && prm.messageCode != OK_RESULT)
    	{
    	}
    	
    	return;	
    }
    
    /**
     * Returns a new array holding all of one followed by the first twoLen bytes of two; for
     * example, one of length 3 and twoLen 2 give a five-byte array. Neither input is changed, and
     * a twoLen of zero just copies one.
     */
    private byte[] buildByteArray(byte[] one, byte[] two, int twoLen)
    {
    	byte[] three = null;

    	// combine
    	three = new byte[one.length + twoLen];
    		
    	if (one.length > 0)
    	{
    		System.arraycopy(one, 0, three, 0, one.length);
    	}
    		
    	System.arraycopy(two, 0, three, one.length, twoLen);

    	// stop
    	return(three);
    }
    
    
    /**
    * If the post is to publish, echo the request body back
    * to the response and call the adapters with it.
    *
    * @param HttpServletRequest
    * @param HttpServletResponse
    *
    * @return PublishResult
    *
    * @exception ServletException
    * @exception IOException
    */
    protected PublishResult handlePublishRequest(HttpServletRequest request,
                                               HttpServletResponse response) 
    throws ServletException, IOException
    {
    	// variable
    	InputStream requestInputStream = null;
    	OutputStream responseOutputStream = null;
    	int readCount = 0;
    	int totalRead = 0;
    	byte buffer[] = null;
    	byte totalBuffer[] = new byte[0];
    	PublishResult prm = null;
    	
    	// get the stream
    	try
    	{
    		requestInputStream = request.getInputStream();
    		responseOutputStream = response.getOutputStream();
    		
    		buffer = new byte[bufferSize];
    		// read returns -1 only at end of stream. Each chunk is echoed to the client and
    		// appended to totalBuffer, so the adapters later receive the whole body as one array.
    		while ((readCount = requestInputStream.read(buffer)) >= 0)
    		{
    			totalRead += readCount;
    			
    			// stream back to response output stream
    			responseOutputStream.write(buffer, 0, readCount);

    			// add this buffer to total buffer
    			totalBuffer = buildByteArray(totalBuffer, buffer, readCount);
    		}

    		// close the ins
    		requestInputStream.close();
    		
    		// flush the outs
    		responseOutputStream.flush();

    		// close the outs
    		responseOutputStream.close();
    		// call through the list of adapters
    		prm = callAdaptersForRequest(request, totalBuffer);
    	}
    	catch (Exception x)
    	{
    		// Any exception from reading, writing or an adapter becomes REQUEST_ERROR01, with the
    		// servlet name and the exception text plus stack trace as parameters. Part of the
    		// echoed body may already have been written by then.
    		System.out.println("PznPublishServlet::handlePublishRequest: " + x);
    		
    		// set result
    		PublishResult result = new PublishResult();
			result.messageCode = PznPublishServlet.ERROR_RESULT;
			result.message = PznPublishServlet.REQUEST_ERROR01;
			result.map = new HashMap(2);
			result.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			result.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			result.map.put(PznPublishServlet.PARAMETER1, exceptionToString(x));
			return(result);
    	}

		// This is null with no adapters; otherwise it is the result of the last adapter called.
		// The response output was closed before the adapters ran, so their outcome never changes
		// what the client received.
		return(prm);	
    }



    /**
     * Writes the request body to a file named by the WCM-RESID header below baseDir and
     * defaultWebAppDir, and answers with a small HTML page reporting the content type and byte
     * count. A negative count from createFileOnFileSystem means the path was refused or an adapter
     * failed.
     */
    protected PublishResult handleIncomingFileResource(HttpServletRequest request,
                                              HttpServletResponse response) 
    throws ServletException, IOException
    {
    	// variables
    	String id = null;
    	String contentType = null;
    	String project = null;
    	String webAppDir = null;
    	int filesize = 0;
    	
    	// read in file name
    	id = request.getHeader("WCM-RESID");
    	// The id is the relative file path; without it nothing is written.
    	if (id == null || id.length() == 0)
    	{
    		// filename did not come in
    		response.getWriter().println("<HTML><TITLE>Parameter Required</TITLE><BODY>filename parameter is required.</BODY></HTML>");
    		
    		// build result
    		PublishResult prm = new PublishResult();
			prm.messageCode = PznPublishServlet.ERROR_RESULT;
			prm.message = PznPublishServlet.FILENAME_MISSING;
			prm.map = new HashMap(2);
			prm.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			prm.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			return(prm);  		
    	}
    	
    	// get other headers (optional)
    	contentType = request.getContentType();
    	project = request.getHeader("WCM-PROJECT");
    	// Every upload goes to the default web application directory; no header changes it.
    	webAppDir = defaultWebAppDir;
    	
    	// output
    	PrintWriter output = response.getWriter();
    	// write beginnings of response	
    	output.println("<HTML><TITLE>" + id + "</TITLE><BODY>");
    	
    	// get file and write it out
    	filesize = createFileOnFileSystem(request, id, webAppDir, request.getInputStream());
    	output.println("<BR>type=" + contentType);
    	output.println("<BR>size=" + filesize);
    	// The size line has already been written, so a refused upload reports size=-1 on the page
    	// before the error result is returned.
    	if (filesize < 0)
    	{
    		// the path was refused or an adapter failed: no OK
    		output.println("</BODY></HTML>");
    		PublishResult error = new PublishResult();
			error.messageCode = PznPublishServlet.ERROR_RESULT;
			error.message = PznPublishServlet.FILE_ADD_ERROR01;
			error.map = new HashMap(3);
			error.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			error.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			error.map.put(PznPublishServlet.PARAMETER1, id);
			return(error);
    	}
    	output.println("<BR>OK");
    	
    	output.println("</BODY></HTML>");
    	
    	// Here prm is the servlet's shared field from init, because the local prm exists only
    	// inside the missing-id branch; this path builds no result of its own.
    	return(prm); // returns OK if GOT here
    }


    /** 
    * If the post is for a resource, read the data as an xml doc,
    * turn the xml into a resource then add or sync the resource 
    * in the repository, and call the adapters afterwards.
    *
    * @param HttpServletRequest
    * @param HttpServletResponse
    *
    * @return PublishResult
    *
    * @exception ServletException
    * @exception IOException
    */ 
    protected PublishResult handleIncomingResource(HttpServletRequest request,
                                              HttpServletResponse response) 
    throws ServletException, IOException
    {
    	// variables
    	String id = null;
    	// Both WCM-RESID and WCM-COLLECTION are required. The collection name selects the manager,
    	// domain and resource class through the static caches.
    	String collection = null;
    	String project = null;
    	String webAppDir = null;
    	
    	// read in resource id and collection
    	id = request.getHeader("WCM-RESID");
    	collection = request.getHeader("WCM-COLLECTION");
    	PublishResult ret = null;
    	
    	if (id == null || id.length() == 0 ||
    		collection == null || collection.length() == 0)
    	{
    		// bad params
    		response.getWriter().println("<HTML><TITLE>Parameter Required</TITLE><BODY>Resource id and type parameters are required.</BODY></HTML>");
	    		
    		// build result
    		PublishResult prm = new PublishResult();
			prm.messageCode = PznPublishServlet.ERROR_RESULT;
			prm.message = PznPublishServlet.RESOURCE_MISSING0;
			prm.map = new HashMap(2);
			prm.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
			prm.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
			return(prm);
    	}
    	
    	
    	// get other headers (optional)
    	project = request.getHeader("WCM-PROJECT");
    	webAppDir = defaultWebAppDir;
    	
    	PrintWriter output = response.getWriter();
    	output.println("<HTML><TITLE>" + id + "</TITLE><BODY>");
		// A collection name with no matching entry, or whose manager class cannot be created, ends
		// here with RESOURCE_MANAGER012 and the collection name as parameter.
		ResourceManager manager = getManagerFromName(request, collection);
		if (manager == null)
		{
                	// build result
                	PublishResult prm = new PublishResult();
                                prm.messageCode = PznPublishServlet.ERROR_RESULT;
                                prm.message = PznPublishServlet.RESOURCE_MANAGER012;
                                prm.map = new HashMap(2);
                                prm.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
                                prm.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
                                prm.map.put(PznPublishServlet.PARAMETER1, collection);
                                return(prm);
		}
		// Looked up only after the manager succeeded, so a failed manager lookup never touches
		// domainTable.
		ResourceDomain domain = getDomainFromName(request, collection);
		if (domain == null)
		{
                	// build result
                	PublishResult prm = new PublishResult();
                                prm.messageCode = PznPublishServlet.ERROR_RESULT;
                                prm.message = PznPublishServlet.RESOURCE_DOMAIN012;
                                prm.map = new HashMap(2);
                                prm.map.put(PznPublishServlet.ACTION, PznPublishServlet.ERROR_ACTION);
                                prm.map.put(PznPublishServlet.PARAMETER0, PznPublishServlet.SERVLET_NAME);
                                prm.map.put(PznPublishServlet.PARAMETER1, collection);
                                return(prm);
		}
		
		// The body is read as UTF-8 XML and built into an instance of the collection's resource
		// class. A null resource skips all repository work and leaves ret null.
		String resourceClassName = getClassNameFromName(request, collection);
                Resource resource = (Resource) XMLUtility.createResourceFromXML(new InputStreamReader(request.getInputStream(), "UTF-8"), resourceClassName);
		if (resource != null)
		{
			// ResourceManager2 managers receive the servlet's shared context on find, sync and
			// add, and the domain is then cast to ResourceDomain2 as well.
			if (manager instanceof ResourceManager2)
			{
				// resource2
				ResourceManager2 manager2 = (ResourceManager2) manager;
				ResourceDomain2 domain2 = (ResourceDomain2)domain;
				try 
				{
					// An existing id leads to sync and the update notification; an unknown id
					// leads to add and the add notification.
					if (domain2.findById(resource.getId(), context) != null)
					{
						 
						manager2.sync(resource, context);
						ret = callAdaptersForUpdate(request, resource);
					}
					else
					{
						manager2.add(resource, context);
						ret = callAdaptersForAdd(request, resource);
					}
				}
				catch (Exception e)
				{
					// Repository and adapter exceptions are only logged; ret stays null, so no OK
					// is written and null is returned.
					System.out.println("PznPublishServlet::handleIncomingResource: " + e);
				}
			}
			else
			{
			 	try {
				    if (domain.findById(resource.getId()) != null)
				    {
					manager.sync(resource);
					 ret = callAdaptersForUpdate(request, resource);
				    }
				    else
				    {
					manager.add(resource);
					ret = callAdaptersForAdd(request, resource);
				    }
				} 
			 	catch (Exception e) { System.out.println("PznPublishServlet::handleIncomingResource: " + e); }
			}
		}
		// OK and the closing tags are written only for an OK adapter result. With no adapters
		// configured, ret is null even after a successful add or sync, so no OK appears.
		if (ret != null && ret.messageCode == OK_RESULT)
                {
	    		output.println("<BR>OK");	    		
			output.println("</BODY></HTML>");
		}
    	return(ret);
    }
    
    
    /**
     * Notifies adapters in list order that a new resource was added and returns the last result
     * received. That is null with no adapters, otherwise the first failing result, or the last
     * adapter's OK if all succeed. For example, with adapters A, B and C where B fails, C is never
     * called and B's result is returned.
     */
    protected PublishResult callAdaptersForAdd(HttpServletRequest request, Resource resource)
    {
    	PublishResult prm = null;
    	
    	// call through list and make call
    	PublishAdapterInterface adapter;
    	for (int i = 0; i < adapterList.size(); i++)
    	{
    		adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    		prm = adapter.resourceAdded(request, resource);	
    		if ((prm != null && prm.messageCode == OK_RESULT) == false)
    		{
    			// break out if failed
    			break;	
    		}
    	}
    	
    	return(prm);
    }
    
    /**
     * Same stop-at-first-failure loop as callAdaptersForAdd, calling resourceUpdated after a sync
     * of an existing resource.
     */
    protected PublishResult callAdaptersForUpdate(HttpServletRequest request, Resource resource)
    {	
       	PublishResult prm = null;
    	
    	// call through list and make call
    	PublishAdapterInterface adapter;
    	for (int i = 0; i < adapterList.size(); i++)
    	{
    		adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    		prm = adapter.resourceUpdated(request, resource);	
    		if ((prm != null && prm.messageCode == OK_RESULT) == false)
    		{
    			// break out if failed
    			break;	
    		}
    	}
    	
    	return(prm);
    }

    
    /**
     * Same loop, calling fileAdded with the platform-style full path and the sanitized relative
     * name of a file that did not exist before the write.
     */
    protected PublishResult callAdaptersForFileAdd(HttpServletRequest request, String fullPathName, String name) 
    {
       	PublishResult prm = null;
    	
    	// call through list and make call
    	PublishAdapterInterface adapter;
    	for (int i = 0; i < adapterList.size(); i++)
    	{
    		adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    		prm = adapter.fileAdded(request, fullPathName, name);	
    		if ((prm != null && prm.messageCode == OK_RESULT) == false)
    		{
    			// break out if failed
    			break;	
    		}
    	}
    	
    	return(prm);
    }

    /**
     * Same loop, calling fileUpdated for a file that existed before it was overwritten.
     */
    protected PublishResult callAdaptersForFileUpdate(HttpServletRequest request, String fullPathName, String name) 
    {
       	PublishResult prm = null;
    	
    	// call through list and make call
    	PublishAdapterInterface adapter;
    	for (int i = 0; i < adapterList.size(); i++)
    	{
    		adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    		prm = adapter.fileUpdated(request, fullPathName, name);	
    		if ((prm != null && prm.messageCode == OK_RESULT) == false)
    		{
    			// break out if failed
    			break;	
    		}
    	}
    	
    	return(prm); 	
    }
    
    /**
     * Same loop, giving each adapter the whole raw request body. Every adapter receives the same
     * array reference, so a change one adapter makes to it is seen by the next.
     */
    protected PublishResult callAdaptersForRequest(HttpServletRequest request, byte[] xml) 
    {
       	PublishResult prm = null;
    	
    	// call through list and make call
    	PublishAdapterInterface adapter;
    	for (int i = 0; i < adapterList.size(); i++)
    	{
    		adapter = (PublishAdapterInterface)adapterList.elementAt(i);
    		prm = adapter.publishRequest(request, xml);	
    		if ((prm != null && prm.messageCode == OK_RESULT) == false)
    		{
    			// break out if failed
    			break;	
    		}
    	}
    	
    	return(prm);
    }
    
    
    
    /**
     * Writes the stream to baseDir/webAppDir/fileName and notifies adapters. It returns the byte
     * count, or -1 when the path leaves the web application directory or an adapter fails. The
     * file is written before adapters are told, so a failing adapter still leaves the new content
     * on disk.
     */
    protected int createFileOnFileSystem(HttpServletRequest request, String fileName, String webAppDir, InputStream in) 
    throws IOException
    {
    	File f = null;
    	
    	FileOutputStream out = null;
    	int readCount = 0;
    	int totalRead = 0;
    	boolean isUpdate = false;
    	byte[] buffer = null;
    	String fullPath = null;
    	
    	// clean up file name
    	fileName = sanitizeFilename(fileName);
    	
    	// create full path
    	fullPath = 
    		baseDir + File.separator + 
    		webAppDir + File.separator +
    		fileName;
    		
    	// For example, baseDir /srv/apps, webAppDir default.ear/default.war and fileName
    	// images/a.gif give /srv/apps/default.ear/default.war/images/a.gif.
    	f = new File(fullPath);

    	// refuse paths that leave the web application directory
    	File root = new File(baseDir + File.separator + webAppDir).getCanonicalFile();
    	// Sanitizing keeps dots and slashes, so ../ segments survive it; comparing canonical paths
    	// catches them, as when ../../x resolves above the root. The appended separator stops a
    	// sibling such as default.war2 from matching default.war as a prefix, and a name resolving
    	// to the root itself is refused too.
    	if (!f.getCanonicalPath().startsWith(root.getPath() + File.separator))
    	{
    		return(-1);
    	}

    	// check for pre-existence
    	if (f.exists())
    	{
    		// Decided before the file is created, so this flag selects fileUpdated versus
    		// fileAdded.
    		isUpdate = true;
    	}
    	
    	// make the necessary directories
    	// NOTE: this will make the file and REPLACE any existing file
    	f.getParentFile().mkdirs();
    	// createNewFile does nothing if the file already exists; the FileOutputStream below then
    	// truncates it, so an update fully replaces the old content.
    	f.createNewFile();
    		
    	// output stream
    	out = new FileOutputStream(f);
    	try
    	{
    	
    	// input stream
    	totalRead = 0;
    	buffer = new byte[bufferSize];
    	readCount = 0; 
    	// Copies in chunks of bufferSize until end of stream. An empty body still creates an empty
    	// file and returns 0, which counts as success.
    	while ((readCount = in.read(buffer)) >= 0)
    	{
    		totalRead += readCount;
    		// write out chunk
    		out.write(buffer, 0, readCount);
    	}
    		
    	// flush the buffers
    	out.flush();
    	
    	// close the streams
    	}
    	finally
    	{
    	// out is closed even when a read or write throws. in is closed only after a successful
    	// copy; on failure the IOException reaches the caller and no adapter is called.
    	out.close();
    	}
    	in.close();
    	buffer = null;

    	// convert to platform separators
    	fullPath = fullPath.replace('/', File.separatorChar);

    	// update ok
    	PublishResult result = null;
    	// Adapters receive the full path with platform separators, while fileName keeps the
    	// slashes it arrived with.
    	if (isUpdate)
    	{
    		// call adapters for update    		
    		result = callAdaptersForFileUpdate(request, fullPath, fileName);
    	}
    	else
    	{
    			
    		result = callAdaptersForFileAdd(request, fullPath, fileName);
    	}
    	
    	// a failing adapter fails the upload
    	if (adapterList.size() > 0 && (result == null || result.messageCode != OK_RESULT))
    	{
    		return(-1);
    	}
    	// Reached with no adapters, where the null result is accepted, or with an OK result from
    	// the last adapter called.
    	return(totalRead);
    }
    
    
    /**
     * Method returns the sanitized filename for this post,
     * suitable for use as a file name.
     *
     * @param fileName name to clean up
     *
     * @return sanitized version
     */
     public static String sanitizeFilename(String fileName)
     {
     	// Keeps only letters, digits, both kinds of slash, dot, hyphen and underscore, and drops
     	// everything else without replacement; for example, my file(1).txt becomes myfile1.txt.
     	// Letters and digits from any script are kept, and a null name throws
     	// NullPointerException.
     	StringBuffer sb = new StringBuffer();
     	char c;
     	for (int i = 0; i < fileName.length(); i++)
     	{
     		c = fileName.charAt(i);
     		if (Character.isLetterOrDigit(c) || c == '/' || c == '\\' ||
     			c == '.' || c == '-' || c == '_')
     		{
     			sb.append(c);
     		}
     	}
     	return(sb.toString());
     }

	/**
	 * Returns the cached manager for the collection. Otherwise it finds the namespace collection
	 * with this exact name and instantiates its manager class by name. It returns null when no
	 * collection matches or instantiation fails; nulls are not cached, so the scan repeats on the
	 * next request.
	 */
	public static ResourceManager getManagerFromName(HttpServletRequest request, String collectionName)
	{
		// check the list		
		ResourceManager tmp = (ResourceManager) managerTable.get(collectionName);
		if (tmp != null)
		{
			return tmp;
		}
		
		// look through collectionNames
		HttpServletRequestObjectWrapper wrapper = new HttpServletRequestObjectWrapper(request);
		// Its return value is not kept; the call runs before the static getNameSpace call reads
		// the collections.
		PersonalizationContext.getPersonalizationContext(wrapper);
		Enumeration collections = PersonalizationContext.getNameSpace().getAllCollections();
		ResourceCollection collection;
		while (collections.hasMoreElements())
		{
			collection = (ResourceCollection) collections.nextElement();
			if (collectionName.equals(collection.getCollectionName()))
			{
				try {
					String manager = collection.getManagerClass();
					tmp = (ResourceManager) 
							Beans.instantiate(Class.forName(manager).getClassLoader(),
							manager);
				}
				catch (Exception e)
				{
					System.out.println("Could not create ResourceManager for " + collectionName);
					System.out.println(e);
				}
				// The first matching collection ends the search whether or not its manager could
				// be built.
				break;
			}
		}			

		// add to list and return
		if (tmp != null)
		{	
			// Two requests that miss the cache at the same time can each build an instance; the
			// later put replaces the earlier one.
			managerTable.put(collectionName, tmp);
		}
		return(tmp);
	}

	/**
	 * Mirrors getManagerFromName, but builds the collection's domain class and caches it in
	 * domainTable.
	 */
	public static ResourceDomain getDomainFromName(HttpServletRequest request, String collectionName)
	{
		// check the list		
		ResourceDomain tmp = (ResourceDomain) domainTable.get(collectionName);
		if (tmp != null)
		{
			return tmp;
		}
		
		// look through collectionNames
		HttpServletRequestObjectWrapper wrapper = new HttpServletRequestObjectWrapper(request);
		PersonalizationContext.getPersonalizationContext(wrapper);
		Enumeration collections = PersonalizationContext.getNameSpace().getAllCollections();
		ResourceCollection collection;
		while (collections.hasMoreElements())
		{
			collection = (ResourceCollection) collections.nextElement();
			if (collectionName.equals(collection.getCollectionName()))
			{
				try {
					String domain = collection.getDomainClass();
					tmp = (ResourceDomain) 
							Beans.instantiate(Class.forName(domain).getClassLoader(),
							domain);
				}
				catch (Exception e)
				{
					System.out.println("Could not create ResourceDomain for " + collectionName);
					System.out.println(e);
				}
				break;
			}
		}			

		// add to list and return
		if (tmp != null)
		{	
			domainTable.put(collectionName, tmp);
		}
		return(tmp);
	}

	/**
	 * Mirrors the other lookups without instantiating anything: the collection's resource class
	 * name is cached as a string, and null is returned when no collection has this name.
	 */
	public static String getClassNameFromName(HttpServletRequest request, String collectionName)
	{
		// check the list		
		String tmp = (String) classNameTable.get(collectionName);
		if (tmp != null)
		{
			return tmp;
		}
		
		// look through collectionNames
		HttpServletRequestObjectWrapper wrapper = new HttpServletRequestObjectWrapper(request);
		PersonalizationContext.getPersonalizationContext(wrapper);
		Enumeration collections = PersonalizationContext.getNameSpace().getAllCollections();
		ResourceCollection collection;
		while (collections.hasMoreElements())
		{
			collection = (ResourceCollection) collections.nextElement();
			if (collectionName.equals(collection.getCollectionName()))
			{
				// A matching collection whose resource class is null is not cached and is looked
				// up again on the next call.
				tmp = collection.getResourceClass();
				break;
			}
		}			

		// add to list and return
		if (tmp != null)
		{	
			classNameTable.put(collectionName, tmp);
		}
		return(tmp);
	}

    
     /**
     * Method returns the xml of the PublishResultMessage.
     *
     * @return xml document
     */
     private String publishResultToXML(PublishResult p)
     {
     	// Serializes a result as a result element holding a message element and one child element
     	// per map key, named by the key and holding its value, with null values written as the
     	// text null; element order follows the map's iteration. A null result, or a key or value
     	// that is not a String, yields this fixed unknown-error document instead. For example,
     	// message publishFilenameMissing0 with action rollback gives a message element then an
     	// action element inside result.
     	String defaultRet = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><message>publishUnknownError</message></result>";
     	
     	if (p == null)
     	{
     		return(defaultRet);
     	}
     	// build a xml string
     	StringBuffer sb = new StringBuffer();
     	String temp = null;
     	
     	sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
     	sb.append("<result>");
     	if (p.message != null)
     	{
     		sb.append("<message>");
     		sb.append(p.message);
     		sb.append("</message>");	
     	}
     	try {
     	if (p.map != null)
     	{
     		Object[] oa = p.map.keySet().toArray();
     		for (int i = 0; i < oa.length; i++)
     		{
     			sb.append("<");
     			sb.append((String)oa[i]);
     			sb.append(">");
     			temp = (String)p.map.get(oa[i]);
     			if (temp == null) temp = "null";
     			sb.append(temp);
     			sb.append("</");
     			sb.append((String)oa[i]);
     			sb.append(">");
    		}
     	}
     	}
     	catch (Exception pe)
     	{
     		System.out.println("Could not create XML fragement for error");
    		System.out.println(pe);
     		return(defaultRet);
     	}
   	
     	sb.append("</result>");
     	return(sb.toString());	
     }
    
     /**
      * Returns the exception message, if any, directly followed by the printed stack trace. The
      * trace's first line repeats the type and message, so an IOException with message disk full
      * yields disk full, then java.io.IOException: disk full, then the frames. A null message adds
      * nothing, leaving just the trace.
      */
     public String exceptionToString(Exception x)
     {
		StringBuffer sb = new StringBuffer();
		
		// add message if there is one
		if (x.getMessage() != null)
		{
			sb.append(x.getMessage());
		}
		
		// add stack trace
		StringWriter sw = null;
		PrintWriter pw = null;
		
		sw = new StringWriter(500);
		pw = new PrintWriter(sw);
		// The trace is printed into an in-memory writer so it can be stored as text in a result
		// map rather than sent to the console.
		x.printStackTrace(pw);	
		pw.close();
		pw.flush();

		sb.append(sw.toString());
		sw = null;
		pw = null;
		
		return(sb.toString());
	}

    
}   // end PznPublishServlet.java
