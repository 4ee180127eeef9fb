/*
 * Serves content-management resources over HTTP and stores uploads into them, driven mostly by
 * custom request headers. GET requests go through doGet, which turns headers or the request path
 * into a resource id and type, then calls getResource to stream a file's bytes or write an XML
 * dump of a bean's properties. PUT and POST both reach doPut, which hands off to doQuery (a
 * serialized query whose results come back as XML or a stream), doResourcePut (an XML body parsed
 * into a resource) or doFilePut and putFile (the raw body stored as file content). Each path first
 * resolves a Cmcontext through getCmcontext. Its database work runs inside a DBUtility transaction
 * that is opened, then committed or rolled back, and closed in a finally block.
 */
package com.ibm.wcm.servlets;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.commands.DesktopCommand;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.IDGenerator;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.User;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used to receive GET, PUT and POST commands from a remote client.
 * 
 * Command type can be one of these: 
 * 	1) send contents of Fileresource (WCM-FILENAME, or WCM-ID with Fileresource type) 
 * 	2) send XML output of other resource type and id
 * 	3) if WCM-QUERY is set, perform a query using input object
 * 	4) if nothing set, use FileResource id=path info or servlet path
 *
 */

public class FileResourceServlet2 extends HttpServlet {
    
    /**
     * Init parameter naming the page served when a GET has no WCM headers and the request path
     * yields no file name.
     */
    public static final String PARAM_DEFAULT_PAGE = "default.page";
    /**
     * Init parameter holding the size in bytes of the read buffers used by every copy loop in this
     * class.
     */
    public static final String PARAM_BUFFER_SIZE  = "bufferSize";
    /**
     * Fallback resource id for header-less GETs whose path reduces to nothing; init replaces it
     * when the parameter is set.
     */
    private String defaultPage="index.html";
    /**
     * Static, so every instance shares it and the last init to run wins; the static getResource,
     * putFile and doQuery size their buffers from it.
     */
    private static int defaultBufferSize = 4096;
    /**
     * Written as the first line of every XML reply, which matches the UTF-8 writers that produce
     * those replies.
     */
    public static final String xmlVersion="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
/*****************************************************************************************
 *****************************************************************************************/
    public void init() throws ServletException {
        // set up default page
	String defPage = this.getInitParameter(PARAM_DEFAULT_PAGE);
	// getInitParameter returns null when the parameter is absent, so the built-in "index.html"
	// stays.
	if (defPage != null)
	    this.defaultPage = defPage;
	
	// set up buffersize
	String stringBufferSize = this.getInitParameter(PARAM_BUFFER_SIZE);
	// Any string Integer.parseInt accepts is stored unchanged, so a value of "8192" gives
	// 8192-byte buffers.
	if (stringBufferSize != null)
	{
	    try
	    {
		int tempBufferSize = Integer.parseInt(stringBufferSize);
		this.defaultBufferSize = tempBufferSize;
	    }
	    catch (NumberFormatException ex)
	    {
		// swallow exception - buffer is already set to default
	    }
	}	
        System.out.println("FileResourceServlet2: inited");
    }
/*****************************************************************************************
 * doPost - pass through to doPut
 *****************************************************************************************/
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // POST gets exactly the same header-based dispatch as PUT.
        doPut(req, resp);
    }
    
/*****************************************************************************************
 * doGet - send a resource to the client
 *****************************************************************************************/
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // These three headers choose the resource; if WCM-FILENAME is set, it later overrides both
        // WCM-ID and WCM-TYPE.
        String resId = req.getHeader("WCM-ID");
        String resType = req.getHeader("WCM-TYPE");
        String filename = req.getHeader("WCM-FILENAME");

        // answer the PDM-SID header with an encrypted response
        String encryptSID = req.getHeader("PDM-SID");
        // When the PDM-SID header is present, the value ServletEncrypt derives from it is returned
        // in the pdmsid response header; a failure there is only printed and the GET continues.
        if( encryptSID != null ){
	    try {
	        String encryptResp = ServletEncrypt.getEncryptResp( encryptSID );
	        resp.setHeader( "pdmsid", encryptResp );
            }
            catch( Exception exc ){
                exc.printStackTrace();
            }
        }
        // Only when none of the three headers is sent is the resource id derived from the URL
        // instead.
        if( resType==null && resId==null && filename==null ){
            String servletPath = null;
            String pathInfo = null;
            String path = null;
            
            // new way to call servlet does not contain params, but file info
            servletPath = req.getServletPath();
            pathInfo = req.getPathInfo();
            // The translated or real path serves only to confirm the URL maps to something on
            // disk; the lookup below goes by the file name alone.
            path = req.getPathTranslated();

            // make sure we have a valid file (if translated path exists)
            if( path == null)
            {
                // increase chance we get a valid file by remapping the servlet path
                path = this.getServletContext().getRealPath(servletPath);

                // Neither getPathTranslated nor getRealPath could map the request, so the client
                // gets 404 before any database work.
                if (path == null)
                {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
            }
 
            // if pathinfo is null, use the servlet path
            if( pathInfo == null)
                pathInfo = servletPath;
            
            // removeLeadingSlashes returns null for "" or an all-slash string, so a request for
            // "/" ends up at the default page.
            if (pathInfo != null)
                filename = this.removeLeadingSlashes(pathInfo.trim());
            if (filename == null)
                filename = this.defaultPage;
        }
        
        // put old filename scheme through new filename scheme
        if( filename !=null )
        { 
            // A filename of "//docs/a.html" becomes the id "docs/a.html", and the type is forced
            // to the Fileresource type name.
            resId = removeLeadingSlashes(filename.trim());
            resType = "com.ibm.wcm.Fileresource";
        }

        // The context may be null here; getResource is called with it either way.
        Cmcontext cmcontext = getCmcontext(req);

		// getResource writes straight to the response stream and returns 0 on success or an HTTP
		// status, which is sent as an error.
		int rtn = getResource(cmcontext, resId, resType, resp.getOutputStream(), resp);
		if (rtn > 0)
			resp.sendError(rtn);
    } // end of doGet()()
    
/*****************************************************************************************
 * getResource - writes the file content, or the XML form of other resources, to the
 * output stream. Returns 0 when done, otherwise an HTTP status code.
 *****************************************************************************************/
	public static int getResource(Cmcontext cmcontext, String resId, String resType, OutputStream outputStream, HttpServletResponse resp) throws IOException {

		// Return contract: 0 means the body was written; any positive value is an HTTP status for
		// the caller to send.
		int status = 0;
		
	    boolean bFileRequest;
		// Decides between streaming raw file bytes and writing the XML property dump; a null
		// resType throws NullPointerException here, before the transaction is opened.
		bFileRequest=resType.equals("com.ibm.wcm.Fileresource");
	    
        try {
        	// A transaction is opened even for this read, and the finally block commits and closes
        	// it on every path, including the early return for empty content.
        	DBUtility.createTransactionDBConnection(cmcontext, true);

            // The project's class loader lets the wrapper load resource classes defined by the
            // current project.
            ClassLoader loader=ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
            // A null wrapper for the type leads to 500 below.
            AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName( cmcontext, resType, loader);

            if( manager!=null )
            {
                Resource resource=manager.findById(resId,cmcontext);
                // A resource whose metadata marks it deleted is answered the same way as a missing
                // one, with 404.
                if( resource!=null && !WPCPMetadata.isResourceDeleted(resource) )
                {
					ByteArrayInputStream content=null;
					// Non-file resources are sent with text/plain, since only a Fileresource
					// carries its own MIME type.
					String mimeType="text/plain";

                    if( bFileRequest ){
		                byte[] data=((Fileresource)resource).getCONTENT();
						// A Fileresource with null content returns 204 right away; the finally
						// block still commits and closes.
						if (data == null) {
							return HttpServletResponse.SC_NO_CONTENT;
						} else {
			                content = new ByteArrayInputStream(data);
							// The stored MIME type may be null or empty, in which case the check
							// below sets no content type.
							mimeType = ((Fileresource)resource).getMIMETYPE();
						}
						
                    }
		            // resp may be null, so callers can use this method with only an output stream;
		            // headers are then skipped.
		            if( resp!=null && mimeType!=null && mimeType.length()>0)
		                resp.setContentType(mimeType);

		            long modified=0;
		            WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
		            // The last-modified time comes from the resource's metadata, and only a
		            // positive value becomes a header.
		            modified = md.getLastModifiedAslong();
		            
		            if( resp!=null && modified>0 )
		              resp.setDateHeader("last-modified", modified);
		            
			        if( bFileRequest )
			        {
			            // Copies the in-memory content to the output in chunks of
			            // defaultBufferSize bytes until read returns -1.
			            BufferedInputStream in = new BufferedInputStream(content);
		            	try
		            	{
			        		byte[] buf = new byte[defaultBufferSize];
			                int numRead=in.read(buf);
			                while (numRead != -1) {
			                	outputStream.write(buf, 0, numRead);
			                	numRead=in.read(buf);
			                }
		            	}
		            	catch (Exception ex) {
		            		ex.printStackTrace();
		            	}
		                in.close();
			        }
			        else
			        {
				        //start Write OBJECT
				        PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				        writer.println(xmlVersion);
						writer.println("<"+resType+">");

				        // Bean introspection supplies an optional description and display name,
				        // each XML-escaped before writing.
				        BeanInfo bifo = Introspector.getBeanInfo(resource.getClass());
						BeanDescriptor bdesc = bifo.getBeanDescriptor();
						String description = bdesc.getShortDescription();
						if( description!=null )
							writer.println(" <description>"+XMLUtility.escapeStringForXML(description)+"</description>");
						String displayName = bdesc.getDisplayName();
						if( displayName!=null )
							writer.println(" <displayName>"+XMLUtility.escapeStringForXML(displayName)+"</displayName>");
						
				        // XMLUtility writes the resource's properties as child elements between
				        // the opening and closing type tags.
				        XMLUtility.createPropertiesSection(resource,writer);
						writer.println("</"+resType+">");
						// The PrintWriter buffers, so without this flush none of the XML would
						// reach outputStream; the stream is left open for the caller.
						writer.flush();
			        }
					status = 0;	// okay
                }
                else	//resource null or deleted
                {
    			    System.out.println("FRS2.getResource: manager.findById("+resId+") returned null");
					status = HttpServletResponse.SC_NOT_FOUND;
                }
            }
            else
            {
                status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;	//no manager
            }
        }
        catch( Exception exc ) {
        	// Any failure, including introspection or lookup errors, becomes 500.
        	exc.printStackTrace();
        	status=HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        }
        finally {
        	try {
				// Committing happens even after an error; a failing commit or close is only
				// printed and does not change the returned status.
				DBUtility.commitTransaction(cmcontext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        	try {
				DBUtility.closeTransactionDBConnection(cmcontext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
		return status;
   } // getResource()

/*****************************************************************************************
 * removeLeadingSlashes - remove all leading slashes from a string and return results
 *****************************************************************************************/
    public String removeLeadingSlashes( String src )
    {
        // Skips '/' characters from the start. "///a" gives "a", while "" or "///" never set done
        // and give null; a null src throws NullPointerException.
        String result=null;
        int i=0;
        int len=src.length();
        boolean done=false;
        while( !done && i<len ){
            if( src.charAt(i)=='/' )
                i++;                // still leading slashes
            else
                done=true;
        }
        if( done )
            result=src.substring(i);  // ignore leading slashes

        return result;
    } // end of removeLeadingSlashes()
    
/*****************************************************************************************
 * returns the user's webcenter Context, by looking in cache or...
 *****************************************************************************************/
    private static Cmcontext getCmcontext( HttpServletRequest request )
    {
	// we can get a possibly new cmcontext instance...
        Cmcontext cmcontext = CMUtility.getCmcontext(request);

        // if context could not be found, use passed headers to initialize session context
        if( cmcontext==null)
        {
            // The WCM-CONTEXT header is honoured only when it equals the authenticated principal's
            // name; otherwise the principal's name is used. A header of "bob" with principal
            // "alice" yields "alice", and with no principal the result is null.
            String contextName = request.getHeader("WCM-CONTEXT");
            Principal principal=request.getUserPrincipal();
            if( contextName==null || principal==null || !contextName.equals(principal.getName()) ){
		contextName = null;
		if( principal!=null )
			contextName = principal.getName();
            }

            if( contextName!=null )
            {
                // get cmcontext from cache
                cmcontext = (Cmcontext)ContextCache.getContextFromId(contextName);
                // On a cache miss the session context is built from the request and read back. On
                // a hit a clone is used, so the project and workspace changes below act on the
                // clone and not on the cached object.
                if( cmcontext==null){  // need to add to cache?
                    CMUtility.initializeSessionContext( request, contextName );
                    cmcontext = CMUtility.getCmcontext(request);
                }
                else
                    cmcontext = (Cmcontext)cmcontext.clone();
            }
        }

        //if we have a context, add WPCP specific values
        if( cmcontext!=null ){
            String projectId= request.getHeader( "WCM-PROJECTID" );
            // The project is replaced only when the header names a different one; the found value
            // is set even if findById returned null.
            if( projectId!=null && !projectId.equals(cmcontext.getProjectId()) ){
                ProjectsManager projManager = new ProjectsManager();
                Projects project = (Projects)projManager.findById( projectId );
                cmcontext.setProject( project );
            }
            String workspace= request.getHeader( "WCM-WORKSPACE" );
            if( workspace!=null ){
                CmworkspaceManager wsm = new CmworkspaceManager();
                // The workspace is looked up under the WCM-PROJECTID header, which may be null
                // when only a workspace is sent; an unknown workspace leaves the context
                // unchanged.
                Cmworkspace ws= (Cmworkspace)wsm.findById( workspace,projectId,null );
                if( ws!=null )
                    cmcontext.setCurrentWorkspace(ws);
            }
        }
        return cmcontext;
    }  // end of getCmcontext()

/*****************************************************************************************
 * servlet method to PUT contents to remote database
 * If 'WCM-QUERY' header parameter is present, go down query path
 *****************************************************************************************/
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        String filename = req.getHeader("WCM-FILENAME");
        String parentPath = req.getHeader("WCM-PATH");
        String query = req.getHeader( "WCM-QUERY" );
        // answer the PDM-SID header with an encrypted response
        String encryptSID = req.getHeader("PDM-SID");
        if( encryptSID != null ){
	    try {
	        String encryptResp = ServletEncrypt.getEncryptResp( encryptSID );
	        resp.setHeader( "pdmsid", encryptResp );
            }
            catch( Exception exc ){
                exc.printStackTrace();
            }
        }
        // Order of precedence: a WCM-QUERY header always means a query; without one, the absence
        // of both WCM-FILENAME and WCM-PATH means an XML resource upload; anything else is a raw
        // file upload.
        if( query !=null )
        {
            doQuery(req,resp);
        }
        else if( filename==null && parentPath==null )
        {
            doResourcePut(req,resp);
        }
        else
        {
            doFilePut(req,resp);
        }
    } // end of doPut()

/*****************************************************************************************
 * servlet method to send file contents to WCP database
 *****************************************************************************************/
    protected void doFilePut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // A missing filename becomes "", which removeLeadingSlashes turns into a null id; with
        // WCM-PATH set, putFile generates an id instead.
        String filename = req.getHeader("WCM-FILENAME");
        if( filename==null ) filename="";
        String extension = req.getHeader("WCM-EXT");
        boolean bAdding = req.getHeader("WCM-ADDFILE")!=null;
        String path = req.getHeader("WCM-PATH");
        // The LastModified header is read as seconds since the epoch; putFile scales it to
        // milliseconds.
        String lastModified = req.getHeader("LastModified");

		//get the context
        Cmcontext context = getCmcontext(req);
        // Without a context the client gets the text "noContext" with a normal status and no
        // database work is done.
        if( context==null ){
            PrintWriter writer = resp.getWriter();
            writer.println("noContext");
            writer.flush();
            return;
        }

        // get filename from WCM-FILENAME without leading slashes
        String resId = removeLeadingSlashes(filename.trim());

		// putFile writes its own text message for each negative code; only a positive return, 500
		// when no manager exists, is sent as an HTTP error.
		int rtn = putFile(context, path, resId, extension, bAdding, lastModified, req.getInputStream(), resp.getWriter());
		if (rtn > 0)
			resp.sendError(rtn);
    } // end of doFilePut()

	/**
	 * putFile - store the input stream as the content of a Fileresource
	 * @param context
	 * @param path
	 * @param resId
	 * @param extension
	 * @param bAdding
	 * @param lastModified
	 * @param inputStream
	 * @param writer
	 * @return 0, or an error code
	 * @throws IOException
	 */
	public static int putFile(Cmcontext context, String path, String resId, String extension, boolean bAdding, String lastModified, InputStream inputStream, PrintWriter writer) throws IOException
	{
		// Starts as the requested id but is replaced by a generated unique id when a parent path
		// is given.
		String filename = resId;
		
        // start a db transaction
		boolean bCommited;
        try {
			DBUtility.createTransactionDBConnection(context, true);
			bCommited = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			// -1 means no transaction could be opened; nothing is written to the client in that
			// case.
			return -1;
		}

        try {
			//check to see if current workspace is read only
			if( CMUtility.isWorkspaceReadOnly(context) ) {
	            writer.println("readOnlyWorkspace,"+context.currentWorkspace().getNAME());
	            writer.flush();
				return -2;
			}
			
			// The Fileresource wrapper is looked up without a context, unlike the lookups in
			// getResource and doResourcePut.
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
			if( manager!=null ) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int size=0;
                byte[] buffer=new byte[defaultBufferSize];
                int bytesRead=0;
                // The whole request body is read into memory before any lookup, so the content is
                // ready whichever branch follows.
                while( (bytesRead=inputStream.read(buffer)) >= 0 ) {
                    size+=bytesRead;
                    baos.write(buffer,0,bytesRead);
                }
                baos.flush();
                baos.close();

                byte[] content=baos.toByteArray();


            // if path specified, then they want to use this path with extension to find unique resource id
            if(  path!=null )
			{
					// With a path and extension such as "images/" and "gif", the id becomes
					// "images/u" + a generated id + ".gif", picked so that no resource already has
					// it.
					filename=getUniqueFilename( path, extension, context );
			}

            Fileresource resource = (Fileresource) ((FileresourceManager)manager.getAuthoringManager3()).findById2(filename, context);
            // When adding, a missing or deleted resource gets a fresh Fileresource and a live one
            // fails with "fileAlreadyExists" and -3. When updating, a missing one fails with
            // "fileDoesNotExist" and -4.
            if (bAdding)
            {
                if (resource == null)
                    resource = new Fileresource(filename);
                else if (WPCPMetadata.isResourceDeleted(resource))
                    resource = new Fileresource(filename); // recreate for new content
                else
                {
                    writer.println("fileAlreadyExists,"+filename);
                    writer.flush();
					return -3;	//conflict
                }
            }
            else if (resource == null)
            {
                writer.println("fileDoesNotExist,"+filename);
                writer.flush();
				return -4;	//not found
            }

            // Content is set before the lock and authority checks; if they fail, nothing written
            // in the transaction is kept, because the finally block rolls back.
            resource.setCONTENT( content );
            String resWorkspace = (String)((FileresourceGen)resource).get("WORKSPACE");
            String curWorkspace = context.getCurrentWorkspaceName();
            String lockedBy=CMUtility.isResourceLockedByOtherUser(context,resource);
            if( lockedBy!=null )
            {
                writer.println("resourceLockedByOther,"+filename+","+lockedBy);
                writer.flush();
				return -5;	//resource locked
            }

            //check authority against resource
            boolean authorized = false;
            // Adding needs ADDCHILD authority checked through Path; updating needs EDIT authority
            // verified by UserManager against the filename.
            if (bAdding) {
                if (Path.checkAuthority(UMConstants.ADDCHILD,resource,context,null))
                	authorized = true;
			} else {
				UserManager userManager = UserManager.getInstance();
				IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT, context, resource, filename);
				if (acr.isSuccess())
					authorized = true;
            }

            if (!authorized)
            {
                writer.println("notAuthorized,"+filename);
                writer.flush();
    			return -6;	//unauthorized
            }

            // The header holds seconds, so "1000" becomes a Timestamp of 1,000,000 ms; a
            // non-numeric value throws and ends in the couldNotUpdateFile reply and a rollback.
            // The metadata type is set from the filename's MIME type.
            if( lastModified!=null ){
                WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
                Long modified = new Long(lastModified);
                // was originally seconds, make that millis
                md.setLastModified( new Timestamp(modified.longValue()*1000));
                ((WpcpmetadataGen)md).setType( Fileresource.getMimeType(filename));
            }
            
            //add or sync resource
            if( bAdding ) {
				// The resourceCreate flag is present in the context only while add runs, and is
				// removed once add returns normally.
				context.put("resourceCreate", "true");
                manager.add(resource, context);
				context.remove("resourceCreate");
            } else { // force resource update event
                // Marks the update for a version reset; the finally block removes the key on every
                // exit so it never leaks into later use of the context.
                context.put("WCP.RESET.VERSION", Boolean.TRUE); // resource update event
                manager.sync(resource, context);
            }

            // lock the resource if it is in a workspace
            LocksManager.lockIfInWorkspace(resource,context);

			    // sync the links table to oid
			if (resource != null)
                LinksTable.updateFileResourceLinks(context, resource);
			    
            // commit db
            DBUtility.commitTransaction(context);   //commit writes to DB
			// Set only after a successful commit, so the finally block rolls back on every other
			// exit, including the negative-code returns.
			bCommited = true;
            // When an id was generated from a path, the reply "OK <id>" tells the client the name
            // it got.
            if( path!=null )
                writer.println("OK "+filename);
            else
                writer.println("OK");
	        return 0;	//no error
	    }
	    // No Fileresource wrapper: 500 with no text message.
	    return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
	}
	catch( Exception ex ) {
	    // The reply joins the filename and exception message with no separator. Execution then
	    // falls to the final return 0, so doFilePut sends no error status and the client sees only
	    // this line.
	    String msg = "couldNotUpdateFile,"+filename+ ex.getMessage();
	    writer.println(msg);
	}
        finally
        {
            // Runs on every exit, including early returns, so the reset flag never stays in the
            // context.
            context.remove("WCP.RESET.VERSION");
			if (bCommited == false)
				try {
					DBUtility.rollbackTransaction(context);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Flushes whatever message was written, whichever branch returned.
			writer.flush();
        }

		return 0;
	}
		
    /**
     * Keeps drawing new generated ids until one matches no existing Fileresource, so the returned
     * id is free when this check runs.
     */
    private static String getUniqueFilename(String parentPath, String extension, ResourceContext context) {
        String filename = getUniqueResourceId(parentPath, extension);
        AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
        Resource dupResource = (Fileresource)((FileresourceManager)manager.getAuthoringManager3()).findById2(filename, context);
        while(dupResource != null)
        {
            filename = getUniqueResourceId(parentPath, extension);
            dupResource = (Fileresource)((FileresourceManager)manager.getAuthoringManager3()).findById2(filename, context);
        }
		return filename;
	}

	/**
	 * Builds parentPath + "u" + new id, plus "." + extension when the extension is not blank.
	 * parentPath is used verbatim, so "docs/" and "pdf" give "docs/u" + id + ".pdf".
	 */
	private static String getUniqueResourceId(String parentPath, String extension){
	      String id;
	      IDGenerator idGen = IDGenerator.getInstance();
	      id = idGen.getNewID(IDGenerator.RESOURCE);
	      StringBuffer sb = new StringBuffer();
	      sb.append(parentPath).append("u").append(id);

	      if (extension != null && !extension.trim().equals(""))

	      {
	        sb.append(".").append(extension);
	      }
	      
	      return sb.toString();
    }


    /*****************************************************************************************
     * servlet method to send resource XML to WCP database
     *****************************************************************************************/
    protected void doResourcePut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // Every outcome of this method, success or failure, is reported as a text line in the
        // body.
        PrintWriter writer = resp.getWriter();
        String lastModified = req.getHeader("LastModified");

        //get the context
        Cmcontext context = getCmcontext(req);
        // The context is null in this branch, so the message always reads "Context [null] not
        // valid.".
        if( context==null ){
            writer.println("Context ["+context+"] not valid.");
            System.out.println("Context ["+context+"] not valid.");
            return;
        }

        String resId=null;
        String resPath=req.getHeader( "WCM-PATH" );
        String resType=null;
        String collName = req.getHeader( "WCM-COLLNAME" );
        boolean bAdding=req.getHeader( "WCM-ADD" )!=null;
        Enumeration enumKeys;
        // The table maps resource type to collection name and is searched in reverse for
        // WCM-COLLNAME; the first matching key wins. A missing header matches nothing and gives
        // "Restype not valid.".
        Hashtable collTable = CMUtility.getListOfResourceCollections(context.getProjectId(), context);

        // go thru list of resource collections, and find restype matching collname
        for( enumKeys=collTable.keys(); enumKeys.hasMoreElements(); ){
            String key =(String)enumKeys.nextElement();
            String val = (String)collTable.get(key);
            if( val.equals(collName)){
                resType = key;
                break;
            }
        }

        if( resType==null ){
            writer.println("Restype not valid.");
            System.out.println("Restype not valid "+collName);
            return;
        }

        // construct a resource bundle for a later labels
        UIUtility utility = new UIUtility();
        utility.setResourceBundle(req.getLocale());
        AbstractUIUtility.browserSetup(req);

        //check to see if current workspace is read only
        if( CMUtility.isWorkspaceReadOnly(context) ) {
            // The read-only check runs before the transaction is opened, so this return needs no
            // rollback.
            writer.println(utility.getString("readOnlyWorkspace",new Object[]{context.currentWorkspace().getNAME()}));
            System.out.println("readOnlyWorkspace,"+context.currentWorkspace().getNAME());
            return;
        }

        // get a database transaction
		boolean bCommited;
        try {
			// If no transaction can be opened, the method returns without writing any message.
			DBUtility.createTransactionDBConnection(context, true);
			bCommited = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

        try
        {
            // parse contents from XML stream
            ServletInputStream sis=req.getInputStream();

            // The project class loader is needed so the XML parser can instantiate project-defined
            // resource classes.
            ClassLoader loader=ClasspathManager.getInstance().getProjectClassLoader(context);
            AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName( context, resType);
            if( manager==null ){
                writer.println(utility.getString("authoringManagerNotFound",new Object[]{resType}));
                System.out.println("authoringManagerNotFound,"+resType);
                return;
            }

            // parse the incoming stream into a new resource
            InputStreamReader isr=new InputStreamReader( sis, "UTF-8");
            // The body is parsed as UTF-8 XML into a new resource object; when parsing yields
            // null, only the console is told and the finally block rolls back.
            Resource resourceNew=(Resource)XMLUtility.createResourceFromXML(isr,loader);
            if( resourceNew==null ){
                System.out.println("Could not parse input XML stream");
                return;
            }
            resId= resourceNew.getId();
            System.out.println("doPutResource resId="+resId);

            // see if I can find a local reference to the resource
            Resource resource = manager.findById(resId,context);

            // if adding check to see if resource already exists
            if( bAdding ){
                // An add request for an id that already exists is turned into an update instead of
                // failing. An update for a missing id replies couldNotFindResource.
                if( resource!=null ){
			        bAdding = false; // already exists, so update instead
			    } // end of resource != null catch
			}
            else if( resource==null )
            {
                writer.println(utility.getString("couldNotFindResource",new Object[]{resId}));
                return;
            }

            // The parsed resource takes the existing resource's WORKSPACE, or the current
            // workspace's name when it is new.
            String resWorkspace = null;
            if( resource != null )
                resWorkspace = (String)resource.get("WORKSPACE");
            else
                resWorkspace = context.currentWorkspace().getNAME();
            resourceNew.put("WORKSPACE",resWorkspace);

            // The path is normalised to have no leading and one trailing slash: "/a/b" becomes
            // "a/b/". A path of length 0 or 1, such as "/", is stored as given.
            if( resPath!=null ){
                if( resPath.length()>1 ){
				    while( resPath.startsWith("/") ){
					    resPath=resPath.substring(1);
				    }
				    if( !resPath.endsWith("/")) resPath=resPath+"/";
                }
                resourceNew.put("PATH", resPath);
            }

            // usurp the old resource for the one just read in
            resource = resourceNew;
            
            String curWorkspace = context.getCurrentWorkspaceName(); //resource may not have WORKSPACE
            String lockedBy=CMUtility.isResourceLockedByOtherUser(context,resource);
            // A lock held by another user blocks the update only when the resource belongs to a
            // workspace other than the current one, or when the current workspace is the base one;
            // otherwise the update proceeds.
            if( lockedBy!=null ){
                // not in current workspace, or current is the base workspace --> do not allow update
                if (!resWorkspace.equals(curWorkspace) || context.getBaseWorkspaceName().equals(curWorkspace)) {
                    writer.println(utility.getString("resourceLockedByOther",new Object[]{resId,lockedBy}));
                    return;
                }
            }
            // check update against security in the current workspace or any updates from base
            boolean authorized = Path.checkAuthority(bAdding? UMConstants.CONTENTCREATE:UMConstants.CONTENTUPDATE,resource,context,null);
            if( authorized ){
                // As in putFile, seconds are scaled to milliseconds, and the metadata type is
                // taken from the MIME type of the resource id.
                if( lastModified!=null ){
                    WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
                    Long modified = new Long(lastModified);
                    // was originally seconds, make that millis
                    md.setLastModified( new Timestamp(modified.longValue()*1000));
                    ((WpcpmetadataGen)md).setType( Fileresource.getMimeType(resId));
                }

                //add or sync resource bean
                if( bAdding ){
					context.put("resourceCreate", "true");
                    manager.add(resource, context);
					context.remove("resourceCreate");
                 }
                else {
                    // The reset flag asks for a version reset on sync and is removed in the
                    // finally block.
                    context.put("WCP.RESET.VERSION", Boolean.TRUE);
                    manager.sync( resource, context );
                 }
             }
            else {
                writer.println("notAuthorized,"+resId);
                return;
            }
            // commit db
            DBUtility.commitTransaction(context);   //commit writes to DB
			// Marks success so the finally block skips the rollback.
			bCommited = true;
            writer.println("OK");
        }
        catch( Exception exc ){
            exc.printStackTrace();
            // The localized error reply includes the resource id and the exception's text.
            String msg = utility.getString("couldNotUpdateFile",new Object[]{resId,exc.toString()});
            writer.println(msg);
        }
		finally {
            context.remove("WCP.RESET.VERSION");
			if (!bCommited)
				try {
					DBUtility.rollbackTransaction(context);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    // Reached only when the try block ends without a return.
    writer.flush();
    } // end of doResourcePut()
  
/*****************************************************************************************
 * servlet method to receive query XML and output contents from WCP database
 *****************************************************************************************/
    protected void doQuery(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException
    {
        //construct a list of parameters to pass to doquery
        Hashtable parameters = new Hashtable();
        // Every header is copied under an upper-cased key, so the static doQuery finds "WCM-TYPE"
        // whatever case the client used; getHeader yields the first value of a repeated header.
        Enumeration headerNames = request.getHeaderNames();
        while ( headerNames.hasMoreElements() ) {
            String key = (String) headerNames.nextElement();
            Object val = request.getHeader(key);
            parameters.put( key.toUpperCase(), val );
        }
        
        // pass the parameter list and servlet input stream and call doQuery
        OutputStreamWriter writer=new OutputStreamWriter(resp.getOutputStream(),"UTF-8");
        doQuery( getCmcontext(request), parameters, request.getInputStream(), writer);
    } // end of doQuery()
    
/*****************************************************************************************
 * common code to servlet method to receive query XML and output contents from WCP database
 *****************************************************************************************/
    public static void doQuery(Cmcontext context, Hashtable parameters, InputStream inputStream, OutputStreamWriter outputStream ) throws IOException
    {
        // Parse the parameters of the call
    	String respType = (String)parameters.get("WCM-RECEIVE");
        // Only the presence of WCM-RECEIVE matters: it selects manager-written stream output
        // instead of the XML summary.
        boolean bStreamResp = (respType !=null);
        String resType = (String)parameters.get("WCM-TYPE");
        // Errors are reported as a Response element with an rc attribute in an otherwise normal
        // reply, never as an HTTP status.
        if( resType==null ){
        	PrintWriter writer = new PrintWriter(outputStream);
        	writer.println(xmlVersion);
            writer.println("<Response type=\"query\" rc=\"error: resTypeNotSpecified\"/>");
            writer.flush();
            return;
        }
        String queryType = (String)parameters.get("WCM-QUERY");
        // "save" stores the query in a view; any other value runs it. The servlet route only
        // reaches here when WCM-QUERY is set.
        boolean bSaveQuery = queryType.equals("save");
        String viewName = (String)parameters.get("WCM-VIEWNAME");
        String extraParm = (String)parameters.get("WCM-EXTRAPARM");
        // The extra parameter is placed in the context for the query machinery to read.
        if( extraParm!=null )
            context.put("WCM-EXTRAPARM", extraParm);

        // Without WCM-VIEWID the id stays 0; a non-integer value gives the viewIdInvalid reply.
        int viewId=0;
        try {
            if( parameters.get("WCM-VIEWID")!=null )
                viewId = Integer.parseInt((String)parameters.get("WCM-VIEWID"));
        }
        catch( Exception e ){
        	PrintWriter writer = new PrintWriter(outputStream);
        	writer.println(xmlVersion);
   	        writer.println("<Response type=\"query\" rc=\"error: viewIdInvalid\"/>");
            writer.flush();
   	        return;
        }

        if( bSaveQuery && viewName==null ){
        	PrintWriter writer = new PrintWriter(outputStream);
        	writer.println(xmlVersion);
   	        writer.println("<Response type=\"query\" rc=\"error: viewNameNotSpecified\"/>");
            writer.flush();
   	        return;
        }

		// check the view name for illegal characters
        if( bSaveQuery && !CMUtility.isValidFileName(viewName)){
        	PrintWriter writer = new PrintWriter(outputStream);
        	writer.println(xmlVersion);
   	        writer.println("<Response type=\"query\" rc=\"error: illegalCharacter\"/>");
            writer.flush();
   	        return;
        }

        Enumeration enumItems=null;
        AuthoringManagerWrapper manager=null;
        boolean commitFailed=false;
        
        // The whole serialized query is buffered before the transaction is opened.
        try{
            // deserialize inputstream into a Selectquery object
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[defaultBufferSize];
            int numRead=inputStream.read(buf);
            while (numRead >= 0) {
                baos.write(buf, 0, numRead);
                numRead=inputStream.read(buf);
            }
            baos.close();

        	DBUtility.createTransactionDBConnection(context, true);
            // resolveClass admits only class names that isQueryClassName accepts; any other class
            // in the stream raises InvalidClassException, which the catch block reports as an
            // error reply.
            ObjectInputStream oisData = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())) {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if( !isQueryClassName(desc.getName()) )
                        throw new InvalidClassException(desc.getName(), "unexpected class in query stream");
                    return super.resolveClass(desc);
                }
            };
            // A stream that holds an object other than a SelectQuery fails with ClassCastException
            // and the same error reply.
            SelectQuery sqlQuery = (SelectQuery)oisData.readObject();

            if( bSaveQuery ){
                // The view is owned by the id of the user stored in the context under WCP.IUSER.
                User user = (User)context.getPropertyValue( "WCP.IUSER" );
                String uuid = user.getUserID();
                CMViewManager vManager = new CMViewManager();
		        // A view missing by id (for example 0 when no id was sent) is created as a dynamic
		        // view named viewName and the query added to it; an existing view has its query
		        // replaced and is synced.
		        CMView a_CMView = vManager.findById( viewId, context );
                if( a_CMView==null ){  // add view
                    a_CMView = new CMView();
                    a_CMView.setName(viewName);
                    a_CMView.setType(CMView.DYNAMIC);
                    a_CMView.setUuid(uuid);
                    vManager.add( a_CMView, context );
                    a_CMView.addQuery("",resType,sqlQuery,context);
                }
                else{ // add and sync view
                    a_CMView.updateQuery("",resType,sqlQuery,context);  // add it to existing view
                    vManager.sync( a_CMView, context );
                }
            }
            else {
                // The resource class is loaded through the project loader; an unknown type raises
                // ClassNotFoundException and an error reply.
                ClassLoader loader=ClasspathManager.getInstance().getProjectClassLoader(context);
                Class beanClass=Class.forName(resType, true, loader);
                BeanInfo bifo = Introspector.getBeanInfo(beanClass);

                // get an authoring manager for that resource type
                manager = CMUtility.getAuthoringManagerWrapperFromName( context, resType, loader);
                if( manager!=null ){
                    PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
                    PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo,properties );
                    if( primaryPD==null ) primaryPD=properties[0];

                    // The results are kept as an enumeration and written only after the finally
                    // block has committed and closed the transaction.
                    enumItems = manager.findResourcesByQuery(sqlQuery,context);
                }
                else {
                   PrintWriter writer = new PrintWriter(outputStream);
                   writer.println(xmlVersion);
                   writer.println("<Response type=\"query\" rc=\"error: manager not found\"/>");
                   writer.flush();
                   return;
               }
            }
        }
        catch( Exception exc ) {
            // The exception's text is put straight into the rc attribute of the error reply.
            exc.printStackTrace();
            PrintWriter writer = new PrintWriter(outputStream);
            writer.println(xmlVersion);
            writer.println("<Response type=\"query\" rc=\"error: "+exc+"\"/>");
            writer.flush();
            return;
        }
        finally
        {
        	// Commit and close run after every exit from the try, including the error returns;
        	// only the save path reports a failed commit.
        	try {
				DBUtility.commitTransaction(context);
			} catch (Exception ex) { commitFailed = true; }
        	try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception ex) {}
        }

        // A saved query replies with rc ok, or with commitFailed when the commit in the finally
        // block threw.
        if( bSaveQuery ){
            PrintWriter writer = new PrintWriter(outputStream);
            writer.println(xmlVersion);
            if( commitFailed )
                writer.println("<Response type=\"query\" rc=\"error: commitFailed\"/>");
            else
                writer.println("<Response type=\"query\" rc=\"ok\"/>");
            writer.flush();
            return;
        }

        // if nothing found write an error message
        if( enumItems==null ){
            PrintWriter writer = new PrintWriter(outputStream);
            writer.println(xmlVersion);
            writer.println("<Response type=\"query\" rc=\"error: couldNotGetItemList\"/>");
            writer.flush();
            return;
        }

        // XML mode writes a self-closing Response for no results. Otherwise each non-null resource
        // is formatted by DesktopCommand with the base workspace name, inside one Response
        // element.
        if( !bStreamResp )  // use XML output method
        {
            PrintWriter writer = new PrintWriter(outputStream);
            writer.println(xmlVersion);
            if( enumItems.hasMoreElements() )
                writer.println("<Response type=\"query\" rc=\"ok\">");
            else{
                writer.println("<Response type=\"query\" rc=\"ok\"/>");
                writer.flush();
                return;
            }

            String baseWSName = context.getBaseWorkspaceName();
            while ( enumItems.hasMoreElements() ) {
                Resource resObj=(Resource)enumItems.nextElement();
                if( resObj!=null )
                    DesktopCommand.formatResourceInfoXMLTag(resObj, null,baseWSName, writer,context);
            }
            writer.println("</Response>");
            writer.flush();
            return;
        }

        // Stream mode lets the manager serialize the results with the "IBMWCP" tag; errors are
        // only printed because part of the output may already be sent.
        try{
            manager.writeResourcesToStream( outputStream, enumItems, context, "IBMWCP" );
        }
        catch( Exception exc ) {
            exc.printStackTrace();
        }
    } // end of doQuery()

    /**
     * Array names are unwrapped first: "[Ljava.lang.String;" is reduced to "java.lang.String" and
     * accepted. "[I" and other primitive arrays, or a name of only brackets, return true. Other
     * names must start with "java." or lie in the package tree that holds SelectQuery.
     */
    private static boolean isQueryClassName(String name) {
        int i = 0;
        while( i < name.length() && name.charAt(i) == '[' ) i++;
        if( i > 0 ){
            if( i >= name.length() || name.charAt(i) != 'L' ) return true;  // primitive array
            name = name.substring(i + 1, name.length() - 1);
        }
        return name.startsWith("java.") || name.startsWith("com.ibm.websphere.query.");
    }
} // end of class FileResourceServlet2
