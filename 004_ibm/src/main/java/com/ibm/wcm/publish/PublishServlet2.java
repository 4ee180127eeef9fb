package com.ibm.wcm.publish;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.publish.responses.PublishCompleteResponse;
import com.ibm.wcm.publish.responses.PublishRequestResponse;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.wcm.publish.responses.PublishResponseFactory;
import com.ibm.wcm.publish.responses.PublishStartResponse;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.runtime.util.ClasspathUtils;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceManagerWrapper;
import com.ibm.ws.webcontainer.webapp.WebApp;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet/class handles the various commands that can be sent from the
 * authoring server via a POST request.
 */
public class PublishServlet2 extends HttpServlet 
{

	// the initResponse is used to capture any initialization errors and send them back
	// if any errors occur all other requests are meaningless
	private PublishResponse initResponse = PublishResponseFactory.getInstance().createResponse();

        private static TraceComponent tc = Tr.register(PublishServlet2.class.getName(), "IBM WebSphere Portal content publishing", null);

	public static final String SERVLET_NAME = "com.ibm.wcm.publish.PublishServlet2";
   	public static final String ERROR_ACTION = "rollback";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String PARM_BUFFER_SIZE="bufferSize";
	public static final String PARM_BASE_DIR = "baseDir";
	public static final String PARM_PUBLISH_DIR = "defaultWebAppDir";

	public static final String ADAPTERS_PROPS_FILE = "publishAdapters.properties";
        public static final String ADAPTER_PREFIX = "adapter";
	private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

	private static Hashtable classNameTable = new Hashtable();
	private Hashtable transactionClassLoaders = new Hashtable();
	private Hashtable transactionFilePaths = new Hashtable();
	
        private String baseDir;
        private String defaultWebAppDir;
	private int bufferSize = 4096;
	private ResourceContext context;
	private Vector adapterList = new Vector();

    /**
     * This method is called once when the servlet is first loaded.
     *
     * It is used to load each adapter class specified in the publishAdapters.properties file.
     * These classes are checked to see if they properly implement the PublishTargetAdapterInterface
     * interface.
     */
    @Override
    public void init() throws ServletException 
    {

		String serverRoot = System.getProperty("server.root");

		String tmp = getInitParameter(PARM_BUFFER_SIZE);
		if (tmp != null) 
		{
			try {
				bufferSize = Integer.parseInt(tmp);
			}
			catch (NumberFormatException ex) {
				System.out.println("PublishServlet2::init() Bad parm " + PARM_BUFFER_SIZE + ": " + tmp);
				bufferSize = 4096;
				initResponse.addError("publishPropertyLoadError01", new String[] { SERVLET_NAME, PARM_BUFFER_SIZE } );
			}
		}

		tmp = getInitParameter(PARM_PUBLISH_DIR);
		if (tmp != null && tmp.length() > 0)
			defaultWebAppDir = tmp;
		else 
		{
			defaultWebAppDir = "default.ear" + File.separator + "default.war";
		}
		
        // If the WAS admin service reports a node name, it is included at the end of the
	// default base directory.
		String nodeName = null;
		try 
		{
			final AdminService adminService = AdminServiceFactory.getAdminService();
			
			if (adminService != null)
			{
				nodeName = adminService.getNodeName();
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		
		tmp = getInitParameter(PARM_BASE_DIR);
		if (tmp != null && tmp.length() > 0)
			baseDir = tmp;
		else 
		if (serverRoot != null)
		{
			// No parametes specified. Set the default. 
			baseDir= serverRoot + File.separator + "installedApps";
			if (nodeName != null)
				baseDir += File.separator + nodeName;
		}
		else
			System.out.println("PublishServlet2::init() " + PARM_BASE_DIR + " is undefined - files can not be published");

		Hashtable initParameters = new Hashtable();
		Enumeration parmNames = this.getInitParameterNames();
		while (parmNames.hasMoreElements())
		{
			String key = (String)parmNames.nextElement();
			String value = getInitParameter(key);
			initParameters.put(key, value);
		}
		// if this parameter was not set then set it to its default value
		if (!initParameters.containsKey("servletName"))
			initParameters.put("servletName", SERVLET_NAME);

        // if no init errors then attempt to load all adapters defined
		// by adapterN properties
        if (!initResponse.hasErrors())
        	loadPublishAdapters(initParameters);
        
        // Next, we need to setup the context to be used for reading resources from the stream
        context = new PublishContext(); 

	
		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2: publish dir=" + baseDir + File.separator + defaultWebAppDir);
    }

	/**
	 * This method loads all of the adapters specified in the properties file and stores them
	 * in a list to be called later when publishing commands or resources.
	 * 
	 * @param initParameters	A hashtable of servlet initialization parameters to be passed to each
	 * adapter for initialization.
	 */
	protected void loadPublishAdapters(Hashtable initParameters)
	{
		// open the publishAdapters.properties file where the adapters are defined
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.loadPublishAdapters");
		
		Properties adapters = new Properties();
        try
        {
			// try loading the properties file that is contained in the content management war file. 
        	File propertiesFile = new File(this.getServletContext().getRealPath(ADAPTERS_PROPS_FILE));
			if (!propertiesFile.exists())
			{
				// if we are not running in a war file then load properties file from the runtime server installation
				propertiesFile = new File(WASUtils.getPznConfigDir() + ADAPTERS_PROPS_FILE);
			}
			if (tc.isDebugEnabled())
				Tr.debug(tc, "PublishServlet2.loadPublishAdapters - propertiesFile: " + propertiesFile.getAbsolutePath());			
			
        	FileInputStream fis = new FileInputStream(propertiesFile);
            try
            {
                adapters.load(fis);
            }
            finally
            {
                fis.close();
            }
        }
        catch (Exception exc)
        {
            System.out.println("Could not load " + ADAPTERS_PROPS_FILE + ": " + exc);
			initResponse.addError("publishAdapterProperties0", exc.getMessage());

        }
        
		// Use the thread context class loader to load the adapter classes,
		// falling back to the class loader of this class.
        
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null)
        	classLoader = this.getClass().getClassLoader();
        
		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2.loadPublishAdapters - classLoader: " + classLoader);
		
		Set adapterKeySet = adapters.keySet();
		
		// The properties file names for the adapters must be ordered.  We also don't
		// require that they start at adapter0 or are denoted with any form of name padding
		// so we use an arrayList to keep the names ordered when placed.  We also
		// remove the prefix "adapter" for numeric ordering during the loads.
		List adapterNumbers = new ArrayList();
		List adapterKeyList = new ArrayList();
		for (Iterator iter = adapterKeySet.iterator() ; iter.hasNext() ; )
		{
			String adapterKey = (String )iter.next();
			
			// check the key to see if it is in the form: adapterN where n is an integer
			if (adapterKey.startsWith(ADAPTER_PREFIX))
			{
				String adapterNumberString = adapterKey.substring(ADAPTER_PREFIX.length());
				Integer adapterNumber;
				try
				{
					adapterNumber  = new Integer(adapterNumberString);
				}
				catch (NumberFormatException nfe)
				{
					if (tc.isDebugEnabled())
						Tr.debug(tc, "PublishServlet2.loadPublishAdapters - Invalid entry in publishAdapters.properties: " + adapterKey + "=" + adapters.get(adapterKey) 
								+ " - Format should be " + ADAPTER_PREFIX + "XX=publish.adapter.ClassName where XX is a number.");

					continue;
				}
				
				boolean added = false;
				
				// compare this entry with the ones already in the list to see where to place this one
				for (int position = 0 ; position < adapterNumbers.size() ; ++position)
				{
					if (adapterNumber.intValue() <= ((Integer )adapterNumbers.get(position)).intValue())
					{
						// add this entry before the current one
						adapterNumbers.add(position, adapterNumber);
						adapterKeyList.add(position, adapterKey);
						added = true;
						break;
					}
				}
				
				if (!added)
				{
					// add this entry at the end
					adapterNumbers.add(adapterNumber);
					adapterKeyList.add(adapterKey);
				}
			}
			else
			{
				if (tc.isDebugEnabled())
					Tr.debug(tc, "PublishServlet2.loadPublishAdapters - Invalid entry in publishAdapters.properties: " + adapterKey + "=" + adapters.get(adapterKey)
							+ " - Format should be " + ADAPTER_PREFIX + "XX=publish.adapter.ClassName where XX is a number.");
			}
		}

		if (tc.isDebugEnabled())
					Tr.debug(tc, "PublishServlet2.loadPublishAdapters - adapterKeyList: " + adapterKeyList);

		for (int i = 0 ;  i < adapterKeyList.size() ; ++i)
        {
            // load the class and instantiate it. Store the object in our list that contains
            // loaded adapters to call later.
            String className = (String )adapters.get(adapterKeyList.get(i));

            trace("loadPublishAdapters()", "loading adapter = " + className);

			if (tc.isDebugEnabled())
				Tr.debug(tc, "PublishServlet2.loadPublishAdapters - adapter" + i + ": " + className);

            // remove any whitespace at the beginning or end of the classname
            className = className.trim();
		   
            // don't load the class if the string is empty.
            if (className.length() == 0)
                continue;
            try
            {
            	// use the classloader to create a bean which will be the instantiated
                // and initialized adapter
                PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)Beans.instantiate(classLoader, className);
                if (adapter.init(initParameters))
                {
                    // initialization succeeded add adapter to the array to be called later
                    adapterList.addElement(adapter);
                }
            }
            catch (Exception exc)
            {
                System.out.println("Internal Error: Could not load or init adapter class for " + className + ": " + exc);
				initResponse.addError("publishAdapterProperties0", exc.getMessage());
            }
        }
    }


    /**
	 * This method handles get requests.
	 */
	@Override
	protected void doGet(HttpServletRequest req,
						 HttpServletResponse resp)
							 throws ServletException,
									java.io.IOException {
		PrintWriter out = resp.getWriter();

		out.println("<HTML><TITLE>Not allowed</TITLE><BODY>Get request not allowed for this servlet.</BODY></HTML>");
	}

    /**
	 * This method is called to handle publishing requests.
	 *
	 * @param req the servlet request
	 * @param resp the servlet response
	 */
	@Override
	protected void doPost(HttpServletRequest req,
						  HttpServletResponse resp)
							  throws ServletException,
									 IOException {

		// write the version of the publish code to the response header
		resp.setHeader("VERSION", PublishResponse.VERSION);
		PrintWriter out = resp.getWriter();
		
		// if any errors occurred during initialization then simply send back the error response and return
		if (initResponse.hasErrors())
		{
			out.println(initResponse.toXML());
			return;
		}
		// Create a fresh response object for this request
		PublishResponse publishResponse = PublishResponseFactory.getInstance().createResponse();

		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2.doPost - sessionId: " + req.getSession().getId());

		// Always read the publish info from the headers of each request.
		PublishInfo info = this.getPublishInfo(req);

	    // The command to be performed is passed through in the header.
		// Possible commands are: request, start, resource, fileresource, complete
		String command = req.getHeader("WCM-COMMAND"); 

		trace("doPost", "COMMAND = " + (command != null ? command.toUpperCase() : null) );

		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2.doPost - command: " + command);

		if ((command == null) || (command.length() == 0))
		{
			// no command was specified in the request header. Set error and skip over the rest of this method.
			System.out.println("PublishServlet2::doPost no command specified");
			publishResponse.addError("publishNoCommandSpecified0", SERVLET_NAME);
			out.println(publishResponse.toXML());
			return;
		}

		// resource can be general or file resource 
		if (command.equals("resource"))
		{
        	// handle a publish request of a resource
			handleIncomingResource(req, resp, publishResponse, out);
        } 
		else if (command.equals("fileresource"))
		{
        	// handle a publish request of a file resource
        	handleIncomingFileResource(req, resp, publishResponse, out);
        } 
		else if (command.equals("request")) 
		{
			// create the PublishRequestResponse which will be returned here and passed 
			// to each adapter
        	publishResponse = PublishResponseFactory.getInstance().createRequestResponse(info.getTransactionId());
        	handlePublishRequest(req, resp, (PublishRequestResponse)publishResponse, out);
        } 
		else if (command.equals("start"))
		{
			// create the PublishStartResponse which will be returned here and passed to each
			// adapter
        	publishResponse = PublishResponseFactory.getInstance().createStartResponse(info.getTransactionId());

			// Save file publishing path here.
			try {
				String cRoot = req.getParameter("ContextRoot");
				if (cRoot != null) {
					ServletContext sc = getServletContext().getContext(cRoot);
					if (sc != null) {
						String filePath = sc.getRealPath("");
						if (transactionFilePaths.put(info.getTransactionId(), filePath) != null) {
							publishResponse.addError("publishUnknownError", "");
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();		
			}			

            // Do this for each adapter loaded.
            for (int i = 0 ;  i < adapterList.size() ; ++i)
            {
                PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);
                adapter.publishStart(req, info, (PublishStartResponse)publishResponse);

                if (publishResponse.hasErrors())
                	break;
            }
            if (!publishResponse.hasErrors())
            	publishResponse.addResponse("result", "OK");
        } 
		else if (command.equals("complete"))
		{
			// create the PublishCompleteResponse which will be returned to the system and passed
			// to each adapter
        	publishResponse = PublishResponseFactory.getInstance().createCompleteResponse(info.getTransactionId());

			String transactionId = req.getHeader("WCM-TRANSACTIONID");
			Object transactionLoader = transactionClassLoaders.remove(transactionId);
			transactionFilePaths.remove(transactionId);

            // Do this for each adapter loaded.
            for (int i = 0 ;  i < adapterList.size() ; ++i)
            {
                PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);
                adapter.publishComplete(req, info, true, (PublishCompleteResponse)publishResponse);
                
                if (publishResponse.hasErrors())
                	break;
            }
            // release the loader created for this transaction once the adapters are done with it
            if ((transactionLoader instanceof URLClassLoader)
            		&& (transactionLoader != Thread.currentThread().getContextClassLoader())
            		&& (transactionLoader != this.getClass().getClassLoader()))
            	((URLClassLoader)transactionLoader).close();
            if (!publishResponse.hasErrors())
            	publishResponse.addResponse("result", "OK");
        } 
		else 
		{
			trace("doPost", "unknown command [" + command + "]");
			publishResponse.addError("publishUnknownCommand01", new String[] { SERVLET_NAME, command });
        }

        out.println(publishResponse.toXML());
    }

    /**
	 * This method handles publish request commands.  This command is used to tell the system what
	 * type of resource it needs to send. This allows a system to publish so that files can be
	 * pushed into the file system.
	 *
	 * This method uses the adapter lists to step through all adapters and call their processing
	 * methods.
	 *
	 * @param req
	 * @param resp
	 * @param publishResponse
	 * @param out
     */
    protected void handlePublishRequest(HttpServletRequest req,
    									HttpServletResponse resp,
    									PublishRequestResponse publishResponse,
    									PrintWriter out)
    											throws ServletException,
    												   IOException 
    {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PublishServlet2.handlePublishRequest");

		PublishInfo info = this.getPublishInfo(req);
		// read current metadata from input stream for the resource id
		// determine if the send-data header is send or nosend then make appropriate
		// call on next adapter

        // Create boolean to set status of whether or not a collection is a FileResource collection
		boolean isFileresource = (info.getCollectionName() != null) &&
								 (info.getCollectionName().length()>0) && 
								 (info.getCollectionName().equals("fileResource"));
		
		// read out the next metadata in this stream
		try 
		{
			InputStreamReader ir = new InputStreamReader(req.getInputStream(), "UTF-8");

			trace("handlePublishRequest()", "collectionName = " + info.getCollectionName());
			
			WPCPMetadata metadata = null;
			
			// read metadata from the input stream into the metadata object
			metadata = XMLUtility.readMetadata(ir, metadata, info.getClassLoader());

			trace("handlePublishRequest()", "id = " + metadata.getId());
	        
			if (WPCPMetadata.isResourceDeleted(metadata))
			{
				// ************* RESOURCE IS DELETED.  Call appropriate method on adapter so the resource
	        	// can be deleted from the target system.
	        	trace("handlePublishRequest()", "resource delete");
				//add send = nosend to publish result
				publishResponse.addResponse("send-data", "<publish_request>nosend</publish_request>");

				// handle a the resource delete
				handleIncomingDelete(req, metadata, publishResponse, out);
	        }
			else
			{
		     	// ************* RESOURCE IS NOT DELETED.  Request is for metadata.
				trace("handlePublishRequest()", "resource metadata");
		          //add send = send to publish result
		        publishResponse.addResponse("send-data", "<publish_request>send</publish_request>");

		         // ********* Call each adapter with the nextMetadata
		        if (isFileresource)
		        	callAdaptersForFileMetadata(req, info, metadata, publishResponse);
		        else
		        	callAdaptersForResourceMetadata(req, info, metadata, publishResponse);
			}

			tracePublishResult(publishResponse);
		} 
		catch (Exception exc) 
		{
			System.out.println("PublishServlet2::handlePublishRequest: " + exc);
			exc.printStackTrace();

			publishResponse.addError("publishRequestError01", new String[] { SERVLET_NAME, exc.getMessage() });
		}

		return;
    }

	/**
	 * This handles the incoming stream of a FileResource and then writes
	 * the contents to the file system.
	 *
	 * @param req
	 * @param resp
	 * @param publishResponse
	 * @param out
	 */
	protected void handleIncomingFileResource(HttpServletRequest req, 
			   							   HttpServletResponse resp,
			   							   PublishResponse publishResponse,
			   							   PrintWriter out)
			throws ServletException,
				   IOException {

		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.handleIncomingFileResource");

		PublishInfo info = this.getPublishInfo(req);
		//
		// Verify needed attributes exist.
		//
		if ((info.getId() != null) && (info.getId().length() != 0)) 
		{
			trace("handleIncomingFileResource()", "id = " + info.getId());

			// create the file on the file system and stream the contents to it
			String type = req.getContentType();
			int size = createFileOnFileSystem(req, info, req.getInputStream(), publishResponse);
             
			if (!publishResponse.hasErrors())
			{
				publishResponse.addResponse("result", "OK");

				// NOTE: this type is the content type of the incoming request
				publishResponse.addResponse("type", type);
				publishResponse.addResponse("size", String.valueOf(size));
			}
		} 
		else
		{
			publishResponse.addError("publishFilenameMissing0", SERVLET_NAME);
		}
		
	   	tracePublishResult(publishResponse);
	}


	protected void handleIncomingResource(	HttpServletRequest req, 
	   									HttpServletResponse resp,
	   									PublishResponse publishResponse,
	   									PrintWriter out)
	   											throws ServletException,
	   											IOException 
	{
		trace("handleIncomingResource()", "begin");

		String fullCampaignPackageName = "com.ibm.websphere.personalization.resources.CTACampaign";
		String fullRulePackageName = "com.ibm.websphere.personalization.resources.CTARule";
		ClassLoader previousClassLoader = Thread.currentThread().getContextClassLoader();


		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.handleIncomingResource");

		PublishInfo info = this.getPublishInfo(req);
		try 
		{
			Thread.currentThread().setContextClassLoader(info.getClassLoader());
		}
		catch (Exception e) 
		{
			if (tc.isDebugEnabled())
				e.printStackTrace();
		}
		
		try
		{
		// Stream contains Resource and should be converted to Resource Object
		//
		// Verify needed attributes exist.
		//
		if ((info.getId() == null) || (info.getId().length() == 0) || (info.getCollectionName() == null) || (info.getCollectionName().length() == 0)) 
		{
			publishResponse.addError("publishResourceMissing0", SERVLET_NAME);
			return;
		}

		Resource resource = null;

		// get an inputstreamreader for the actual resource
		InputStreamReader ir = new InputStreamReader(req.getInputStream(), "UTF-8");	

		trace("handleIncomingResource()", "info.getCollectionName() = " + info.getCollectionName());

		// Campaigns and rules are read directly from the XML; other resources
		// are read through the resource manager of their collection.
		if ((info.getCollectionName().equals("CTACampaign")) || (info.getCollectionName().equals(fullCampaignPackageName))
				|| (info.getCollectionName().equals("CTARule")) || (info.getCollectionName().equals(fullRulePackageName)))
				 {
			trace("handleIncomingResource()", "resource is a campaign or rule");
			String beanName = getClassNameFromName(req, info.getCollectionName());
			resource = (Resource)XMLUtility.createResourceFromXML(ir, beanName, info.getClassLoader());
		} 
		else 
		{

			trace("handleIncomingResource()", "resource is NOT a campaign or rule");
			// get the name space manager
			ResourceHierarchyNameSpace ns = PersonalizationContext.getNameSpace();
			// find the collection name
			ResourceCollection collection = ns.getResourceCollection(info.getCollectionName());
			if (collection != null) 
			{
				// found the collection -get a resource manager		
				ResourceManagerWrapper managerWrapper = collection.getResourceManager(info.getClassLoader());
				if (managerWrapper != null) 
				{
					try 
					{

						RequestContext requestContext = PersonalizationContext.getRequestContext();

						requestContext.setResourceContext(context);

						trace("handleIncomingResource()", "attempting to read resource using manager");

						resource = managerWrapper.createResourceFromStream(ir, requestContext, IBM_WCP_STREAM_FORMAT);
					} 
					catch (CreateResourceFromStreamException e)
					{
						trace("handleIncomingResource()", "manager does not implement stream methods - reading normally");
	
						String beanName = getClassNameFromName(req, info.getCollectionName());
						resource = (Resource)XMLUtility.createResourceFromXML(ir, beanName, info.getClassLoader());
					}
				}
				else 
				{
					trace("handleIncomingResource()", "manager wrapper not found");
					publishResponse.addError("publishResourceManager012", new String[] { info.getCollectionName(), "", "noManager" });
					return;
				}
			}
			else 
			{
				trace("handleIncomingResource()", "resource collection not found on runtime");
				publishResponse.addError("publishResourceManager012", new String[] { info.getCollectionName(), "", "noCollection" });
				return;
			}
		}

		if (resource != null) 
		{
			trace("handleIncomingResource()", "resource is not null");
			callAdaptersForProcessResource(req, info, resource, publishResponse);
		}
		else
			trace("handleIncomingResource()", "resource is null");
        if (!publishResponse.hasErrors())
        	publishResponse.addResponse("result", "OK");
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(previousClassLoader);
		}
	}
	
	
	protected void handleIncomingDelete(HttpServletRequest req, 
    									WPCPMetadata metadata,
    									PublishRequestResponse publishResponse,
    									PrintWriter out)
    											throws ServletException,
    												   IOException 	{							
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PublishServlet2.handleIncomingDelete");

		PublishInfo info = this.getPublishInfo(req);
		// Create boolean to set status of whether or not a collection is a FileResource collection
		boolean isFileresource = (info.getCollectionName() != null) &&
								 (info.getCollectionName().length()>0) && 
								 (info.getCollectionName().equals("fileResource"));

		try 
		{
			String resourceId = (String)metadata.get("wcp.parentResourceId");
				
			if (isFileresource)
			{
				if (!deleteFileOnFileSystem(req, info, publishResponse))
					publishResponse.addError("publishRequestError01", new String[] { SERVLET_NAME, "file could not be deleted" });
			}
			else
				callAdaptersForResourceDelete(req, info, publishResponse);

			if (publishResponse.hasErrors())
			{
				trace("handleIncomingDelete()", "delete failed");

				publishResponse.addError("publishDeleteFailure", new String[] { XMLUtility.escapeStringForXML(resourceId) });
			}
			else
			{
				trace("handleIncomingDelete()", "delete was successful");
				publishResponse.addResponse("publishDeleteSuccess", XMLUtility.escapeStringForXML(resourceId));
			}
		} 
		catch (Exception exc) 
		{
			System.out.println("PublishServlet2::handleIncomingDelete: " + exc);
			publishResponse.addError("publishRequestError01", new String[] { SERVLET_NAME, exc.getMessage() });
		}
	}
	
	protected void callAdaptersForProcessResource(HttpServletRequest req,
												  PublishInfo info,
												  Resource resource,
												  PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForProcessResource");

		for (int i = 0 ;  i < adapterList.size() ; ++i)
        {
            PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

	        trace("callAdaptersForProcessResource()", "adapter = " + adapter.getClass().getName());
            if (!adapter.processResource(req, info, resource, publishResponse))
            	break;

            if (publishResponse.hasErrors())
                break;
        }
	}
	
	protected void callAdaptersForProcessFile(HttpServletRequest req,
												  PublishInfo info,
												  PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForFile");

		for (int i = 0 ;  i < adapterList.size() ; ++i)
        {
            PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

	        trace("callAdaptersForProcessFile()", "adapter = " + adapter.getClass().getName());
            if (!adapter.processFile(req, info, publishResponse))
            	break;

            if (publishResponse.hasErrors())
                break;
        }
	}

	protected void callAdaptersForResourceDelete(HttpServletRequest req,
												PublishInfo info,
												PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForResource");

		for (int i = 0 ;  i < adapterList.size() ; ++i)
        {
            PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

	        trace("callAdaptersForResourceDelete()", "adapter = " + adapter.getClass().getName());
            if (!adapter.processResourceDelete(req, info, publishResponse))
            	break;

            if (publishResponse.hasErrors())
            {
            	trace("callAdaptersForResourceDelete()", "PublishResult NOT OK");
            	break;
            }
        }
	}

	protected void callAdaptersForFileDelete(HttpServletRequest req,
			PublishInfo info,
			PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForFile");

		for (int i = 0 ;  i < adapterList.size() ; ++i)
		{
			PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

			trace("callAdaptersForFileDelete()", "adapter = " + adapter.getClass().getName());
			if (!adapter.processFileDelete(req, info, publishResponse))
				break;

			if (publishResponse.hasErrors())
			{
				trace("callAdaptersForResourceDelete()", "PublishResult NOT OK");
				break;
			}
		}
	}

	protected void callAdaptersForResourceMetadata(HttpServletRequest req,
												PublishInfo info,
												WPCPMetadata metadata,
												PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForResourceMetadata");

	    trace("callAdaptersForResourceMetadata()", "there are " + adapterList.size() + " adapters to call");
		for (int i = 0 ;  i < adapterList.size() ; ++i)
        {
            PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

	        trace("callAdaptersForResourceMetadata()", "adapter = " + adapter.getClass().getName());
            if (!adapter.processResourceMetadata(req, info, metadata, publishResponse))
            	break;

            String sendDataHeader = "<publish_request>nosend</publish_request>";
            if (publishResponse.hasErrors() || (publishResponse.containsResponse("send-data", sendDataHeader)))
           		break;
        }
	}
	
	protected void callAdaptersForFileMetadata(HttpServletRequest req,
												PublishInfo info,
												WPCPMetadata metadata,
												PublishResponse publishResponse)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.callAdaptersForFileMetadata");

		for (int i = 0 ;  i < adapterList.size() ; ++i)
        {
            PublishTargetAdapterInterface adapter = (PublishTargetAdapterInterface)adapterList.elementAt(i);

	        trace("callAdaptersForFileMetadata()", "adapter = " + adapter.getClass().getName());
            if (!adapter.processFileMetadata(req, info, metadata, publishResponse))
            	break;

            String sendDataHeader = "<publish_request>nosend</publish_request>";
            if (publishResponse.hasErrors()|| (publishResponse.containsResponse("send-data", sendDataHeader)))
           		break;
        }
	}

	/**
	 * This method creates the publish file on the file system based upon the publish path
	 * and the sanitized id, writes the data stream to it and calls the adapters for the file.
	 * @return the number of bytes written
	 */
	protected int createFileOnFileSystem(HttpServletRequest req, PublishInfo info, InputStream isData, PublishResponse publishResponse) throws IOException 
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.createFileOnFileSystem");

		// Remove any potential invalid filesystem characters before creating the the file on the 
		// file system and then setting the ID prior to sending the PublishInfo to the adapters.
		String sanitizedFilename = sanitizeFilename(info.getId());

		// get the applicable path from the transactionId
		String path = getFilePath(info.getTransactionId());

		trace("createFileOnFileSystem()", "path = " + path);
		trace("createFileOnFileSystem()", "file = " + sanitizedFilename);

		int size = 0;
		if (path != null)
		{
			File file = new File(path, sanitizedFilename);

			if (!isInsideDirectory(path, file))
			{
				trace("createFileOnFileSystem()", "file is outside of the publish path");
				publishResponse.addError("publishRequestError01", new String[] { SERVLET_NAME, "file is outside of the publish path" });
				return size;
			}

			file.getParentFile().mkdirs();
			
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			boolean written = false;
			try
			{

			byte[] buffer = new byte[bufferSize]; // a read buffer

			int bytesRead = 0;
			while ((bytesRead = isData.read(buffer)) >= 0) 
			{
				size += bytesRead;
				fos.write(buffer, 0, bytesRead);
			}

			fos.flush();
			written = true;
			}
			finally
			{
				fos.close();
				if (!written)
					file.delete();
			}
			isData.close();

			// call adapters for the file
			info.setFilename(file.getAbsolutePath());
			info.setId(sanitizedFilename);
			callAdaptersForProcessFile(req, info, publishResponse);
		}
		return size;
	}
	
	/**
	 * This method deletes a file given the filename and the transaction ID
	 * it can be used to delete any file given the above info from the file system
	 * @param req
	 * @param info
	 * @param publishResponse
	 * @return the result of the file deletion, or true if the file was not deleted
	 * @throws IOException
	 */
	protected boolean deleteFileOnFileSystem(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse) throws IOException {

		if (tc.isEntryEnabled())
			Tr.entry(tc, "PublishServlet2.deleteFileOnFileSystem");
		// The result of the file deletion.
		boolean result = true;
		
		// the sanitized filename
		String sanitizedFilename = PublishServlet2.sanitizeFilename(info.getId());
		// the file path for the transactionId, or the default one under baseDir
		String path = getFilePath(info.getTransactionId());
		
		if(path != null){
			File file = new File(path, sanitizedFilename);
			
			if (tc.isDebugEnabled())
				Tr.debug(tc, "PublishServlet2.deleteFileOnFileSystem - file: " + file.getAbsolutePath());
			
			boolean fileExists = file.exists() && isInsideDirectory(path, file);
			
			if (fileExists)
			{
				result = file.delete();		
				
				info.setFilename(file.getAbsolutePath());
				
				if (result)
					callAdaptersForFileDelete(req, info, publishResponse);
			}	
		}
		return result;
	}

	// Checks that the file resolves to a location inside the given directory.
	private static boolean isInsideDirectory(String dir, File file) throws IOException
	{
		String dirPath = new File(dir).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!dirPath.endsWith(File.separator))
			dirPath = dirPath + File.separator;
		return filePath.startsWith(dirPath);
	}
	
	protected ClassLoader getTransactionClassLoader(String transactionId, String contextRoot) 
	{
		ClassLoader transactionClassLoader = null;
		
		if (transactionId != null)
		{
			transactionClassLoader = (ClassLoader)transactionClassLoaders.get(transactionId);
	
			if (transactionClassLoader == null)
			{
				ServletContext servletContext = this.getServletContext();
				
				String warRootDirString = null;
				if (contextRoot != null)
				{
					ServletContext warContext = servletContext.getContext(contextRoot);

					if (warContext != null)
					{	
						// Only use the context if its root URI matches the requested context root.
						try
						{
							String rootURI = ((WebApp)warContext).getRootURI();
							if (rootURI.startsWith("/"))
								// Strip-off leading '/'
								rootURI = rootURI.substring(1);
							if (contextRoot.startsWith("/"))
								// Strip-off leading '/'
								contextRoot = contextRoot.substring(1);
							
							if (!contextRoot.equals(rootURI))
								// keep the result as null.
								warContext = null;
						}
						catch (Throwable t)
						{
							if (tc.isDebugEnabled())
								t.printStackTrace();
						}
					}

					if (warContext != null)
						warRootDirString = warContext.getRealPath("");
				}					
					
				
				// Create a URLClassLoader based on files in the WAR root directory
				// indicated by the context root.
				URL[] classpathURLs = null;
				
				if (warRootDirString != null)
				{
					classpathURLs = ClasspathUtils.getWarClasspathUrls(warRootDirString);
					if (tc.isDebugEnabled())
					{
						Tr.debug(tc, "PublishServlet2.getTransactionClassLoader - warRootDirString: " + warRootDirString);
						Tr.debug(tc, "PublishServlet2.getTransactionClassLoader - classpath extensions: " 
								+ Arrays.asList(classpathURLs));
					}
				}
				
				// Also include files in the file publishing directory of the transaction.
				String filePathDir = getFilePath(transactionId);
				if (filePathDir != null)
				{
					URL[] filePathURLs = ClasspathUtils.getWarClasspathUrls(filePathDir);
					if (classpathURLs == null)
					{
						classpathURLs = filePathURLs;
					}
					else
					{
						classpathURLs = concatenateURLs(classpathURLs, filePathURLs);
					}
				}
				
				// Also include files in the current WAR file in the new classloader so that identical 
				// classes in different class loaders won't be loaded from different war files.
				String thisWarRootDir = servletContext.getRealPath("/");
				if (thisWarRootDir != null)
				{
					URL[] thisURLs = ClasspathUtils.getWarClasspathUrls(thisWarRootDir);
					if (classpathURLs == null)
					{
						classpathURLs = thisURLs;
					}
					else
					{
						classpathURLs = concatenateURLs(classpathURLs, thisURLs);
					}
				}

				
				ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		        if (threadClassLoader == null)
		            threadClassLoader = this.getClass().getClassLoader();
		        
				if ((classpathURLs != null) && (classpathURLs.length > 0))
				{
					transactionClassLoader = new URLClassLoader(classpathURLs, threadClassLoader);
				}
				else
					transactionClassLoader = threadClassLoader;
				
				transactionClassLoaders.put(transactionId, transactionClassLoader);  
			}
		}
		else
		{
			transactionClassLoader = Thread.currentThread().getContextClassLoader();
	        if (transactionClassLoader == null)
	            transactionClassLoader = this.getClass().getClassLoader();
		}

		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2.getTransactionClassLoader - transactionClassLoader: " + transactionClassLoader);

		return transactionClassLoader;
	}

	protected String getFilePath(String transactionId)
	{
		String filePath = null;
		
		if (transactionId != null) 
		{
			 filePath = (String)transactionFilePaths.get(transactionId);
		}

		if ((filePath == null) && (baseDir != null))
		{
			// include the default web app directory as a path element when building path.
			 filePath = baseDir + File.separator + this.defaultWebAppDir;
		}
		
		if (tc.isDebugEnabled())
			Tr.debug(tc, "PublishServlet2.getFilePath - filePath: " + filePath);
		
		return filePath;
	}

	/**
	 * This method returns a string formed of the characters passed in with special characters removed so 
	 * that the characters can be applied to the file system.
	 * 
	 * @param filename
	 * @return the filename without the special characters
	 */
	public static String sanitizeFilename(String filename) 
	{
	    StringBuffer sanitized = new StringBuffer();

	    String badChars = "*?<>|#%&\"':";
	    
	    for (int i = 0; i < filename.length(); i++) 
	    {
	        char c = filename.charAt(i);

		    if ( badChars.indexOf(c) < 0 )
		    {
		  	   sanitized.append(c);
		    }
	    }
	    return sanitized.toString();
	}

	/**
	 * This method takes a resource collection name as a parameter
	 * and will return the name of the java class that is that collection's
	 * resource type.
	 * @param request the servlet request
	 * @param name the name of the collection
	 * @return the name of the resource class
	 */
	public static String getClassNameFromName(HttpServletRequest request, String name)
	{
		//if (collection name is a File resource type)
		if( name.equals( "fileResource" ) )
		{
			return "com.ibm.wcm.Fileresource";
		}
	
		// check to see if the class name is in the table already
		String className = (String)classNameTable.get(name);
		if (className != null)
			return className;

		// get the current name space
		ResourceHierarchyNameSpace ns = PersonalizationContext.getNameSpace();
		// enumerate through the collections in the namespace
		Enumeration allCollections = ns.getAllCollections();
		while (allCollections.hasMoreElements())
		{
			ResourceCollection rc = (ResourceCollection)allCollections.nextElement();
			// if the collection name matches then get the resource class for that collection
			if (name.equals(rc.getCollectionName()))
			{
				className = rc.getResourceClass();
				break;
			}
		}

		// store the class name in the table for that collection name
		if (className != null)
			classNameTable.put(name, className);

		return className;
	}
	
	// Helper utility to contcatenate to URLarrays
	private URL[] concatenateURLs(URL[] urls1, URL[] urls2)
	{
		URL[] newURLs = new URL[urls1.length + urls2.length];
		
		System.arraycopy(urls1, 0, newURLs, 0, urls1.length);
		System.arraycopy(urls2, 0, newURLs, urls1.length, urls2.length);
		
		return newURLs;
	}
	
	/**
	 * Reusable method used to extract parameters from the request header and place them into a
	 * local PublishInfo object.
	 * @param req the servlet request
	 * @return publish info object
	 */
	private PublishInfo getPublishInfo(HttpServletRequest req)
	{
		String transactionId = req.getHeader("WCM-TRANSACTIONID");
		String projectName = req.getHeader("WCM-PROJECT");
		String collection = req.getHeader("WCM-COLLECTION");
	    String resid = req.getHeader("WCM-RESID");
	 	
	    String scopeId = req.getHeader("WCP-SCOPEID");
		String contextRoot = req.getHeader("WCP-CONTEXTROOT");
		
		ClassLoader classLoader = null;
		if (contextRoot != null)
			classLoader = getTransactionClassLoader(transactionId, contextRoot);
		
		PublishInfo info = new PublishInfo(resid, transactionId, projectName, scopeId, collection, classLoader);
		
	    return info;
	}
	
	
    //************** Methods useful for debugging. ***************************
    private static void trace(String method, String data)
    { 	
    	if (tc.isDebugEnabled())
            Tr.debug(tc, method + " - " + data);
    }
    
    private void tracePublishResult(PublishResponse publishResponse)
    {		
		if (!publishResponse.hasErrors())
		{
			trace("tracePublishResult()", "OK");
		}
		else if (publishResponse.hasErrors())
		{
			trace("tracePublishResult()", "ERROR");
		}
		else
		{
			trace("tracePublishResult()", "SEND DATA: " + publishResponse.getResponse("send-data"));
		}
	}
}
