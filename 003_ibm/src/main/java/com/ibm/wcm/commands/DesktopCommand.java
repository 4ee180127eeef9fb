/*
 * Answers a desktop client by reading a "subcommand" argument and dispatching to a handler that
 * looks up content resources, folders, views or collections and writes the reply to the response's
 * PrintWriter. Most replies are XML `<Response type=... rc=...>` documents, but the links reply is
 * plain text and some handlers can stream resources in the "IBMWCP" format through the resource
 * manager's writeResourcesToStream. execute runs every handler inside one database transaction on
 * the Cmcontext from the arguments, committing when the handler returns and rolling back if it
 * throws. Handlers take their inputs from the shared arguments Hashtable and render each resource
 * through formatResourceInfoXMLTag, which reads metadata bean properties through a static cache of
 * getter methods.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.DesktopResponse;
import com.ibm.wcm.commands.response.ProcessActivityAPIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.html.HTMLDisector;
import com.ibm.wcm.html.HTMLLink;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Locks;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.User;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class DesktopCommand extends CMCommandAdapter
{
	/**
	 * There is no per-instance state to set up, so the arguments are ignored; each request carries
	 * everything it needs in the Hashtable given to execute.
	 */
	@Override
	public void init( Hashtable arguments )
	{
	}
	@Override
	public Response createResponseObject( Hashtable arguments, PrintWriter writer )
	{
		// The writer is wrapped together with the "utility" argument, and execute later casts the
		// response back to DesktopResponse to take this writer out, so the two methods only work
		// as a pair.
		return ( new DesktopResponse( (UIUtility) arguments.get( "utility" ), writer ) );
	}
	@Override
	public void execute( Hashtable arguments, Response response )
		throws IOException
	{
		// Every handler writes through this one writer, and execute flushes it once at the end
		// even if a handler did not.
		PrintWriter writer = ( (DesktopResponse) response ).getWriter();
		String subCommand = (String) arguments.get( "subcommand" );
		// check for valid subcommand
		if ( subCommand == null )
		{
			// A missing subcommand is reported before any connection is opened, so no transaction
			// is started, committed or closed for this request.
			writer.println( "error: subcommand not specified" );
			return;
		}

		// get database connection and other data from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// Handler exceptions that escape land in the catch below, which logs them and rolls back;
		// no error reply is written for them, so the client gets whatever the handler had written
		// before it failed.
		try
		{
			// The connection is opened before dispatch because every handler queries through the
			// same Cmcontext and relies on it being in place.
			DBUtility.createTransactionDBConnection( cmContext, true );

			// dispatch into command processors
			if ( subCommand.equals( "links" ) ){
				handleLinksRequest( arguments, writer );
            }else if(subCommand.equals("listFolders")){
                handleListFoldersRequest(arguments,writer);
            }else if(subCommand.equals("listFiles")){
                handleListFilesRequest(arguments,writer);
            }else if(subCommand.equals("listItems")){
                handleListItemsRequest(arguments,writer);
            }else if(subCommand.equals("connect")){
                handleConnectRequest(arguments,writer);
            }else if(subCommand.equals("fileInfo")){
                handleFileInfoRequest(arguments,writer);
            }else if(subCommand.equals("resourceInfo")){
                handleGetResourceRequest(arguments,writer);
            }else if(subCommand.equals("folderInfo")){
                handleGetFolderRequest(arguments,writer);
            }else if(subCommand.equals("listCollections")){
                handleListCollectionsRequest(arguments,writer);
            }else if(subCommand.equals("queryItems")){
                handleQueryItemsRequest(arguments,writer);
            }else if(subCommand.equals("listViews")){
                handleListViewsRequest(arguments,writer);
            }else if(subCommand.equals("doQuery")){
                handleQueryByViewRequest(arguments,writer);
            }else if(subCommand.equals("getItems")){
                handleGetItemsRequest(arguments,writer);
            }else if(subCommand.equals("listDeletedView")){
                handleListDeletedView(arguments,writer);
            }else if(subCommand.equals("listWorkspaceView")){
                handleListWorkspaceView(arguments,writer);
            }else if(subCommand.equals("showProps")){
				handleShowProperties( arguments, writer );
			} else
				writer.println( "error: unknown subcommand " + subCommand );

			// commit database changes
			DBUtility.commitTransaction( cmContext );
		}
		catch ( Exception exc )
		{
			// the database changes must not be committed if an exception was caught
			exc.printStackTrace();
			try {
				// A failed rollback is only logged, so control still reaches the finally block and
				// the connection is closed.
				DBUtility.rollbackTransaction( cmContext );
				
			} catch ( Exception exc2 )
			{
				exc2.printStackTrace();
			}
		}
		finally
		{
			// close database connection
			try {
				// Closing sits in finally so it runs after a commit, after a rollback, and also
				// after a rollback that itself failed.
				DBUtility.closeTransactionDBConnection( cmContext );
				
			} catch ( Exception exc )
			{
				exc.printStackTrace();
			}
		}

		// flush the output before returning
		if ( writer != null )
			writer.flush();
		
	}
    /**
     * Most handlers print this declaration first; listItems, doQuery and getItems print it only on
     * their XML branches, because a streamed reply is produced entirely by the manager and must
     * not start with it.
     */
    public static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Maps each metadata property name to its getter Method. getMetaDataPropertyValues fills it
	 * once, from the class of the first metadata object it sees, and then reuses it for every
	 * later object. It is static, so all command instances and threads share it.
	 */
	static private Hashtable   mdReadMethods = new Hashtable();
    /**
     * Number of paged db2 queries getPage tries while hoping for a full page; if every try comes
     * back short, the items from the last try are returned.
     */
    private static final int numTries= 3;
	// CONNECT request
	/**
	* Handles the connect subcommand -- The response contains the context message.
	*/
	protected void handleConnectRequest( Hashtable arguments, PrintWriter writer )
	throws IOException
	{

		writer.println( xmlVersion );
		// get the context and the user from the arguments
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		String user = (String) arguments.get( "user" );

		// write the response
		writer.println( "<Response type=\"connect\" rc=\"ok\">" );
		// The body of the reply is the context message that ProcessActivityAPIResponse builds from
		// the Cmcontext, wrapped in an ok Response.
		writer.println( ProcessActivityAPIResponse.buildContextMessage(cmContext));
		writer.println( "</Response>" );
		writer.flush();
	}
	/**
	 * Replies in plain text, not XML: first "ok: N files found", then one line per inline link in
	 * the named HTML resource that resolves to an existing file resource. The link names are given
	 * relative to the file resource root.
	 */
	protected void handleLinksRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// check for valid filename
		String filename = (String) arguments.get( "filename" );
		if ( filename == null )
		{
			writer.println( "error: filename not specified" );
			return;
		}

		// get database connection and other data from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );

		// get file data from resource
		byte[] fileData = null;
		// The content comes back as raw bytes; null means no file resource has that name, which is
		// reported as an error.
		fileData = (byte[]) CMUtility.getFileResourceContent( cmContext, filename );
		if ( fileData == null )
		{
			writer.println( "error: file data not found for " + filename );
			return;
		}

		//  build the context root path and the base url
		String contextRoot = CMUtility.getFileResourcePath( cmContext ).substring( 1 ) + "/";
		
		// The request is used only for its server name, which is needed to build the base URL the
		// HTML links are resolved against.
		HttpServletRequest request = (HttpServletRequest) arguments.get( "requestObj" );
		String baseURL = new StringBuffer().append( "http://" ).append( request.getServerName() ).append( "/" ).append( contextRoot ).toString();

		// get the links in this document
		ByteArrayInputStream bais = new ByteArrayInputStream( fileData );
		HTMLDisector disector = new HTMLDisector();
		// disect returns a Hashtable whose values are HTMLLink objects; the loop below walks those
		// values.
		Hashtable linkList = disector.disect( bais, baseURL, filename );
		if ( linkList == null || linkList.size() == 0 )
		{
			writer.println( "ok: no files found" );
			return;
		}

		// print out the number of links found
		writer.println( "ok: " + linkList.size() + " files found" );

		// make returned filename be relative to the Files directory
		FileresourceManager fileManager = new FileresourceManager();
		// The count printed above includes every link that was found, before the filters below
		// run, so fewer names than that count may follow.
		Enumeration enumLinks = linkList.elements();
		while ( enumLinks.hasMoreElements() )
		{
			HTMLLink link = ( (HTMLLink) enumLinks.nextElement() );
			// Only inline links are kept; links that are not inline are skipped.
			if ( !link.isInLine() )
				continue;

			String linkName = link.getName();
			String tagName = link.getType();
			// Embedded object tags are skipped even when they are inline, so their targets are
			// never listed.
			if ( tagName.equals( "applet" ) ||
			     tagName.equals( "object" ) ||
			     tagName.equals( "embed" ) )
			{
				continue;
			}

			// A name containing a colon, such as one with a URL scheme, is not treated as a local
			// file name.
			if ( linkName.indexOf( ":" ) >= 0 )
			{
				continue;
			}

			// The context root prefix is removed so that the name has the form findById2 looks up;
			// for example, with contextRoot "files/", "files/img/a.gif" becomes "img/a.gif".
			if ( linkName.startsWith( contextRoot ) )
				linkName = linkName.substring( contextRoot.length() );
			linkName = linkName.trim();
			if ( linkName.length() > 0 )
			{
				// check if file exists
				Fileresource fileRes = (Fileresource) fileManager.findById2( linkName, cmContext );
				// Only names that resolve to a file resource are printed; names that are empty
				// after trimming never reach the lookup.
				if ( fileRes != null )
					writer.println( linkName );
			}
		}
	}
	// stuff for path builds
	protected void handleListFoldersRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// Lists the folders directly below path as `<folder>` tags. The query results are walked
		// in order: each printed folder is followed by a skip loop that drops the entries whose
		// NAME starts with that folder's NAME, so deeper levels are not listed. This relies on
		// descendants coming right after their folder in the result order.
		writer.println( xmlVersion );
		String path = (String) arguments.get( "path" );
		if ( path == null )
		{
			writer.println( "<Response type=\"listFolders\" rc=\"error: path not specified\"/>" );
			return;
		}
		// get the resource type
		String resType = (String) arguments.get( "resType" );
		if ( resType == null )
		{
			writer.println( "<Response type=\"listFolders\" rc=\"error: resType not specified\"/>" );
			return;
		}
		// An empty resType falls back to the file resource class name; a missing one is an error.
		if ( resType.length() == 0 )
			resType = "com.ibm.wcm.Fileresource";
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// The root "/" becomes an empty prefix, so every NAME is written whole and the query
		// starts at the top.
		if ( path.equals( "/" ) )
			path = "";
		String queryPath = path;
		Enumeration enumItems = null;
		PathManager pathManager = new PathManager();
		Query query = QueryUtility.getSubFolderListQuery(queryPath, resType);
		try {
			enumItems = pathManager.findResourcesByQuery( query, cmContext );
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}
		// A query exception is only logged above, which leaves enumItems null and produces this
		// error reply.
		if ( enumItems == null )
		{
			writer.println( "<Response type=\"listFolders\" rc=\"error: could not get subpaths\"/>" );
			return;
		}
		Path pathObj = null;
		if ( enumItems.hasMoreElements() )
		{
			writer.println( "<Response type=\"listFolders\" rc=\"ok\">" );
			// pathObj carries an item the skip loop below has already taken from the enumeration,
			// so the loop must go on while such an item is pending even if the enumeration is
			// exhausted.
			while ( pathObj != null || enumItems.hasMoreElements() )
			{
				if ( pathObj == null )
					pathObj = (Path) enumItems.nextElement();
				String pathName = ( (PathGen) pathObj ).getNAME();
				// The requested folder itself comes back in the results and is dropped instead of
				// being listed as its own child.
				if ( path.equals( pathName ) )
				{
					pathObj = null;
					continue;
				}
				writer.print( "  <folder name=\"" );
				// The name attribute is the NAME with the requested prefix removed; for example,
				// with path "docs/" and NAME "docs/img/", this writes name "img/" and path
				// "docs/".
				writer.print( XMLUtility.escapeStringForXML( pathName.substring( path.length() ) ) );
				writer.print( "\" path=\"" );
				writer.print( XMLUtility.escapeStringForXML( path ) );
				// Metadata properties become extra attributes. "path" is skipped because it was
				// already written, and property names are written as attribute names without
				// escaping.
				Properties metaProps = getMetaDataPropertyValues( WPCPMetadata.getWPCPMetadataFromResource( pathObj ) );
				if ( metaProps != null )
				{
					Enumeration enumProps = metaProps.keys();
					while ( enumProps.hasMoreElements() )
					{
						String propName = (String) enumProps.nextElement();
						String propValue = metaProps.getProperty( propName );
						if ( propName.compareToIgnoreCase( "path" ) == 0 )
							continue;
						writer.print( "\" " + propName + "=\"" );
						writer.print( XMLUtility.escapeStringForXML( propValue ) );
					}
				}
				writer.println( "\"/>" );
				pathObj = null;
				// Drops the entries under the folder just written; for example, after "docs/img/",
				// "docs/img/x/" is dropped, and the first entry that does not start with
				// "docs/img/" stays in pathObj for the next pass.
				while ( enumItems.hasMoreElements() )
				{
					pathObj = (Path) enumItems.nextElement();
					if ( !( (PathGen) pathObj ).getNAME().startsWith( pathName ) )
						break;
					pathObj = null;
				}
			} // while
			writer.println( "</Response>" );
			writer.flush();
		} // if
		else
			writer.println( "<Response type=\"listFolders\" rc=\"ok\"/>" );
		
	}
	// stuff for file builds
	protected void handleListFilesRequest( Hashtable arguments, PrintWriter writer )throws IOException
	{
        // Lists file resources under path through a sublist query on "WCPURI". The manager is
        // looked up with a null context, by the file resource class name.
        writer.println(xmlVersion);
		// get the path
		String path = (String) arguments.get( "path" );
		if ( path == null )
		{
			writer.println( "<Response type=\"listFiles\" rc=\"error: pathNotSpecified\"/>" );
			return;
		}
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );;
		// get the authoring manager
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName( null, Fileresource.class.getName() );
		// build the query stuff
		String queryPath = path;
		// An empty path means the root and is queried as "/".
		if ( queryPath.length() == 0 )
			queryPath = "/";
		SelectQuery sqlQuery = QueryUtility.getResourcePathSublistQuery( "WCPURI", queryPath );
		// query for the file list
		Enumeration enumItems = null;
		try {
			enumItems = manager.findResourcesByQuery( sqlQuery, cmContext );
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}
		if ( enumItems == null )
		{
			writer.println( "<Response type=\"listFiles\" rc=\"error: couldNotGetFileList\"/>" );
			return;
		}
		// write the response
		if ( enumItems.hasMoreElements() )
		{
			writer.println( "<Response type=\"listFiles\" rc=\"ok\">" );
			// The opening tag is flushed out before the per-resource work, which includes a lock
			// lookup for each file.
			writer.flush();
			String baseWSName = cmContext.getBaseWorkspaceName();
			while ( enumItems.hasMoreElements() )
			{
				// An empty idType makes formatResourceInfoXMLTag leave out the itype attribute for
				// files.
				Fileresource fileRes = (Fileresource) enumItems.nextElement();
				if ( fileRes != null )
					formatResourceInfoXMLTag( fileRes, "", baseWSName, writer,cmContext );
			}

			writer.println( "</Response>" );
		} else{
			writer.println( "<Response type=\"listFiles\" rc=\"ok\"/>" );
			writer.flush();
		}

    }

	// stuff for list items
	/**
	* Lists the resources of a type below a path, either as XML tags or
	* streamed in the IBMWCP format when "wcm.receive" is set.
	*/
	protected void handleListItemsRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// Any value under "wcm.receive", even an empty one, switches the reply to a raw "IBMWCP"
		// stream with no XML declaration.
		boolean bStreamResp = (arguments.get("wcm.receive") != null);

		// get the path
		String path = (String) arguments.get( "path" );
		if ( path == null )
		{
			// The declaration is printed on each error branch rather than once at the top, because
			// the streamed success reply must not begin with it.
			writer.println( xmlVersion );
			writer.println( "<Response type=\"listItems\" rc=\"error: pathNotSpecified\"/>" );
			return;
		}
		// get the resource type
		String resType = (String) arguments.get( "resType" );
		if ( resType == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"listItems\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// get the authoring manager
		Enumeration enumItems = null;
		AuthoringManagerWrapper manager = null;
		String extraParm = (String) arguments.get("wcm.extra");
  		// The extra parameter is put on the context before the manager lookup and the query, so
  		// that both run with it already present.
  		if(extraParm != null) {
  			cmContext.put("WCM-EXTRAPARM", extraParm);
  		}	
		try {
			// The type is loaded through the project class loader. Loading or introspection
			// failures are caught below, leave enumItems null, and end in couldNotGetItemList.
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(cmContext);
			Class objClass = Class.forName( resType, true, loader );
			BeanInfo bifo = java.beans.Introspector.getBeanInfo( objClass );
			manager = CMUtility.getAuthoringManagerWrapperFromName( cmContext, resType );
			if ( manager == null )
			{
				writer.println( xmlVersion );
				writer.println( "<Response type=\"listItems\" rc=\"error: managerNotFound\"/>" );
				return;
			}
			// get the primary descriptor
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor( bifo, properties );
			// With no primary descriptor, the first bean property is used as the sort/id key; a
			// bean without properties throws here and is reported as couldNotGetItemList.
			if ( primaryPD == null )
				primaryPD = properties[ 0 ];

			// build the query stuff
			String queryPath = path;
			if ( queryPath.length() == 0 )
				queryPath = "/";

			// The presence of "collateStart" selects paging, and "count" must then be present and
			// numeric, otherwise getPage throws and the same error reply is written.
			String pagination = (String)arguments.get("collateStart");
			if (pagination != null){
				enumItems = getPage(manager,cmContext, primaryPD.getName(), queryPath, arguments);
			} else {
				SelectQuery sqlQuery = QueryUtility.getResourcePathSublistQuery( primaryPD.getName(), queryPath );
				enumItems = manager.findResourcesByQuery( sqlQuery, cmContext );
			}						
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}
		if ( enumItems == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"listItems\" rc=\"error: couldNotGetItemList\"/>" );
			return;
		}
		
		// write the response
		if (bStreamResp == false)
		{
			writer.println( xmlVersion );
			if ( enumItems.hasMoreElements() )
			{
				writer.println( "<Response type=\"listItems\" rc=\"ok\">" );
				String baseWSName = cmContext.getBaseWorkspaceName();
				while ( enumItems.hasMoreElements() )
				{
					// Passing null as the idType makes each tag's itype the resource's runtime
					// class name.
					Resource resObj = (Resource) enumItems.nextElement();
					if ( resObj != null )
						this.formatResourceInfoXMLTag( resObj, null, baseWSName, writer, cmContext );
				}
	
				writer.println( "</Response>" );
				writer.flush();
			} else
				writer.println( "<Response type=\"listItems\" rc=\"ok\"/>" );
		} else {
			try
			{
				// The manager writes into an in-memory buffer as UTF-8, which is then decoded as
				// UTF-8 and copied to the client in 8192-character chunks. If
				// writeResourcesToStream throws, nothing has been copied yet, and the exception is
				// only logged.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStreamWriter oswriter = new OutputStreamWriter(baos, "UTF-8");
				manager.writeResourcesToStream(oswriter, enumItems, cmContext, "IBMWCP");
				InputStreamReader reader = new InputStreamReader (new ByteArrayInputStream(baos.toByteArray()), "UTF-8");
				
				char[] buffer = new char[8192];
				int i = 0;
				while ((i = reader.read (buffer)) >= 0)
				{
					writer.write (buffer, 0, i);
				}					
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}			
		}
		
    }
	/**
	 * Returns at most count resources starting at collateStart. On db2 the query itself is paged
	 * and retried up to numTries times until a full page comes back. On other databases the whole
	 * sublist is read and counted from 1, keeping the items from position collateStart onward.
	 */
	private Enumeration getPage(AuthoringManagerWrapper manager, Cmcontext cmContext, String idKey, String queryPath, Hashtable arguments)throws Exception{
		String collateStart = (String)arguments.get("collateStart");
		// A missing or non-numeric "count" or "collateStart" throws NumberFormatException out to
		// the caller's catch.
		int count = Integer.parseInt((String)arguments.get("count"));
		int startnum = Integer.parseInt(collateStart);
		Vector page = new Vector();
		Enumeration enumItems;
		SelectQuery sqlQuery;
		// Each db2 attempt builds a fresh query with the page parameters collateStart and
		// start+count; for example, collateStart "11" and count 10 give "11" and "21". Because
		// page is cleared on every try, only the last attempt's items are returned.
		if (GlobalSettings.databaseType.equalsIgnoreCase("db2")){
			for(int i=0; i<numTries; i++){
				sqlQuery = QueryUtility.getResourcePathSublistQuery( idKey, queryPath );
				String pageParams[]=new String[2];
				pageParams[0]= collateStart;
				pageParams[1] = Integer.toString(startnum+count);
				sqlQuery.setPageParams(pageParams);
				enumItems = manager.findResourcesByQuery( sqlQuery, cmContext );
				page.clear();
				int pagecount = 0;
				while (enumItems.hasMoreElements()){
					page.add(enumItems.nextElement());
					pagecount++;
					// Stops at count items even if the paged query returned more than that.
					if (pagecount >= count) break;	
				}
				if (pagecount >= count){
					break;
				}
			}
		} else {
			sqlQuery = QueryUtility.getResourcePathSublistQuery( idKey, queryPath );
			enumItems = manager.findResourcesByQuery( sqlQuery, cmContext );
			int pagecount = 0, realcount =0;
			int start = Integer.parseInt(collateStart);
			Object nextitem;
			while (enumItems.hasMoreElements()){
				pagecount++;
				nextitem=enumItems.nextElement();
				// Positions are counted from 1; for example, with collateStart "3" and count 2,
				// items 1 and 2 are passed over, items 3 and 4 are kept, and the loop then stops.
				if (pagecount >= start){
					realcount++;
					page.add(nextitem);
				}
				if (realcount >= count) break;	
			}
		}
		return page.elements();
	}

	protected void handleFileInfoRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// Looks up a single file resource by id with findById2. Both the found and the not-found
		// branch print an opening Response tag, so the shared closing tag below always completes
		// the element.
		writer.println( xmlVersion );
		// get the id
		String id = (String) arguments.get( "id" );
		if ( id == null )
		{
			writer.println( "<Response type=\"fileInfo\" rc=\"error: idNotSpecified\"/>" );
			return;
		}
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		String baseWSName = cmContext.getBaseWorkspaceName();
		FileresourceManager manager = new FileresourceManager();
		Fileresource fileRes = (Fileresource) manager.findById2( id, cmContext );
		if ( fileRes != null )
		{
			writer.println( "<Response type=\"fileInfo\" rc=\"ok\">" );
			this.formatResourceInfoXMLTag( fileRes, "", baseWSName, writer ,cmContext);
		}
		else
			writer.println( "<Response type=\"fileInfo\" rc=\"error: fileNotFound\">" );
		writer.println( "</Response>" );
		writer.flush();
	}

	/**
	 * The type comes from the "type" argument here, not "resType". Lookup exceptions are only
	 * logged and end up reported as resourceNotFound.
	 */
	protected void handleGetResourceRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		writer.println( xmlVersion );
		// retrieve the object id
		String id = (String) arguments.get( "id" );
		if ( id == null )
		{
			writer.println( "<Response type=\"resourceInfo\" rc=\"error: idNotSpecified\"/>" );
			return;
		}
		// retrieve the resource type
		String resType = (String) arguments.get( "type" );
		if ( resType == null )
		{
			writer.println( "<Response type=\"resourceInfo\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}

		// Retrieve the database connection from the context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		Resource resource = null;
		// Get the resource manager
		try {			
			// The wrapper is looked up by type name; an unknown type gets managerNotFound, and the
			// return inside the try skips the rest of the reply.
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(cmContext,resType);
            if(manager == null){
				writer.println( "<Response type=\"resourceInfo\" rc=\"error: managerNotFound\"/>" );
				return;
            }
            resource = manager.findById(id,cmContext);
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}

		// Make sure the resource was found
		if ( resource == null )
		{
			writer.println( "<Response type=\"resourceInfo\" rc=\"error: resourceNotFound\"/>" );
			return;
		}
		String baseWSName = cmContext.getBaseWorkspaceName();
		writer.println( "<Response type=\"resourceInfo\" rc=\"ok\">" );
		// The requested type is passed on as the itype attribute instead of the resource's class
		// name.
		this.formatResourceInfoXMLTag( resource, resType, baseWSName, writer ,cmContext);
		writer.println( "</Response>" );
		writer.flush();
	}

	protected void handleGetFolderRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		writer.println( xmlVersion );
		// retrieve the object id
		String id = (String) arguments.get( "id" );
		if ( id == null )
		{
			writer.println( "<Response type=\"folderInfo\" rc=\"error: idNotSpecified\"/>" );
			return;
		}
		// retrieve the resource type
		String resType = (String) arguments.get( "type" );
		if ( resType == null )
		{
			writer.println( "<Response type=\"folderInfo\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}

		// Retrieve the database connection from the context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// The folder is looked up with PathManager by id and type, and the result is cast to Path
		// below; lookup exceptions are reported as folderNotFound.
		Resource resource = null;
		// Get the resource manager
		try {			
			PathManager manager = new PathManager();
            resource = manager.findById(id, resType, cmContext);
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}

		// Make sure the resource was found
		if ( resource == null )
		{
			writer.println( "<Response type=\"folderInfo\" rc=\"error: folderNotFound\"/>" );
			return;
		}
		Path pathObj = (Path) resource;
		String pathName = ( (PathGen) pathObj ).getNAME();
		// drop the trailing character, then cut at the last '/' to get the parent path
		String rootPath = pathName.substring( 0, pathName.length() - 1 );
		// For example, NAME "a/b/c/" becomes "a/b/c", the last slash is at index 3, and rootPath
		// becomes "a/b", so the name attribute is "/c/". For "docs/" no slash is left, so rootPath
		// is "" and the name is "docs/". An empty NAME makes the substring above throw, and that
		// exception reaches execute's catch.
		int lastIdx = rootPath.lastIndexOf( '/' );
		if ( lastIdx > 0 )
			rootPath = rootPath.substring( 0, lastIdx );
		else
			rootPath = "";
		writer.println( "<Response type=\"folderInfo\" rc=\"ok\">" );
		writer.print( "  <folder name=\"" );
		writer.print( XMLUtility.escapeStringForXML( pathName.substring( rootPath.length() ) ) );
		writer.print( "\" path=\"" );
		writer.print( XMLUtility.escapeStringForXML( rootPath ) );
		// The metadata attributes are written the same way as in listFolders, with "path" skipped
		// because it was already written.
		Properties metaProps = getMetaDataPropertyValues( WPCPMetadata.getWPCPMetadataFromResource( pathObj ) );
		if ( metaProps != null )
		{
			Enumeration enumProps = metaProps.keys();
			while ( enumProps.hasMoreElements() )
			{
				String propName = (String) enumProps.nextElement();
				String propValue = metaProps.getProperty( propName );
				if ( propName.compareToIgnoreCase( "path" ) == 0 )
					continue;
				writer.print( "\" " + propName + "=\"" );
				writer.print( XMLUtility.escapeStringForXML( propValue ) );
			}
		}
		writer.println( "\"/>" );
		writer.println( "</Response>" );
		writer.flush();
	}


	protected void handleListCollectionsRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// The Hashtable maps each collection's type name to its display name for the context's
		// project.
		Hashtable cmResColls = CMUtility.getListOfResourceCollections( cmContext.getProjectId(), cmContext );
		ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(cmContext);
		// remove campaign and rule collections if any
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTACampaign" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTARule" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTACategoryCountAttribute" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTAActionCountAttribute" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTARequestAttribute" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTARequestParameter" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTASessionAttribute" );
		cmResColls.remove( "com.ibm.websphere.personalization.resources.CTAPortletAttribute" );
    
		writer.println( xmlVersion );
		writer.println( "<Response type=\"listCollections\" rc=\"ok\">" );
		String resType, name;
		PropertyDescriptor descriptor;
		Enumeration enumTypes = cmResColls.keys();
		while ( enumTypes.hasMoreElements() )
		{
			resType = (String) enumTypes.nextElement();
			name = (String) cmResColls.get( resType );
			// Types under the wcm package are skipped here; the syndicated content and file
			// collections are added as fixed entries after the loop instead.
			if ( resType.startsWith( "com.ibm.wcm." ) )
				continue;
			// The idName attribute is the display name of the type's primary property, found
			// through the project class loader. String.valueOf turns a null name into "null"
			// instead of throwing.
			descriptor = SpectUtility.getPrimaryDescriptor( resType, loader);
			writer.println( "  <collection name=\"" + XMLUtility.escapeStringForXML( String.valueOf( name ) ) + "\" type=\"" + XMLUtility.escapeStringForXML( resType ) + "\" idName=\"" + XMLUtility.escapeStringForXML( String.valueOf( descriptor.getDisplayName() ) ) + "\"/>" );
		} 
		// The fixed entries are written without escaping, because they are literals with nothing
		// to escape.
		resType = "com.ibm.wcm.resources.Rsschannelitem";
		name = "Syndicated Content";
		writer.println( "  <collection name=\"" + name + "\" type=\"" + resType + "\" idName=\"" + "Title" + "\"/>" );		
		resType = "com.ibm.wcm.Fileresource";
		name = "Files";
		writer.println( "  <collection name=\"" + name + "\" type=\"" + resType + "\" idName=\"" + "Name" + "\"/>" );
		writer.println( "</Response>" );
		writer.flush();
	}

	protected void handleQueryItemsRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// Finds resources of a type whose field matches pattern. resField is optional and defaults
		// to the primary bean property, or to the first property when there is no primary one.
		writer.println( xmlVersion );
		// get the resource pattern
		String pattern = (String) arguments.get( "pattern" );
		if ( pattern == null )
		{
			writer.println( "<Response type=\"queryItems\" rc=\"error: patternNotSpecified\"/>" );
			return;
		}
		// get the resource type
		String resType = (String) arguments.get( "resType" );
		if ( resType == null )
		{
			writer.println( "<Response type=\"queryItems\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}
		// get the resource field
		String resField = (String) arguments.get( "resField" );
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// get the authoring manager
		Enumeration enumItems = null;
		try {			
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(cmContext);
			Class objClass = Class.forName( resType, true, loader );
			BeanInfo bifo = java.beans.Introspector.getBeanInfo( objClass );
			// Unlike listItems, the wrapper is looked up with the project class loader passed in
			// explicitly.
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName( cmContext, resType, loader );
			if ( manager == null )
			{
				writer.println( "<Response type=\"queryItems\" rc=\"error: managerNotFound\"/>" );
				return;
			}			
			if ( resField == null )
			{
				// get the primary descriptor
				PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
				PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor( bifo, properties );
				if ( primaryPD == null )
					primaryPD = properties[ 0 ];
				resField = primaryPD.getName();
			}
			// query for the matching items
			SelectQuery sqlQuery = QueryUtility.getPatternMatchQuery( resField, pattern );
			enumItems = manager.findResourcesByQuery( sqlQuery, cmContext );
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}
		if ( enumItems == null )
		{
			writer.println( "<Response type=\"queryItems\" rc=\"error: couldNotGetItemList\"/>" );
			return;
		}
		// write the response
		if ( enumItems.hasMoreElements() )
		{
			writer.println( "<Response type=\"queryItems\" rc=\"ok\">" );
			String baseWSName = cmContext.getBaseWorkspaceName();
			while ( enumItems.hasMoreElements() )
			{
				Resource resObj = (Resource) enumItems.nextElement();
				// The requested type is used as itype for every resource in the reply.
				this.formatResourceInfoXMLTag( resObj, resType, baseWSName, writer ,cmContext);
			}

			writer.println( "</Response>" );
			writer.flush();
		} else
			writer.println( "<Response type=\"queryItems\" rc=\"ok\"/>" );
	}

	protected void handleListViewsRequest( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		// Get the working context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// The user comes from the context property "WCP.IUSER". If it is absent, the cast or
		// getUserID fails before anything is written, and execute rolls back.
		User user = (User)cmContext.getPropertyValue("WCP.IUSER");
		String uuid = user.getUserID();
		
		writer.println( xmlVersion );
		
		writer.println( "<Response type=\"listViews\" rc=\"ok\">" );

		// First, get all of user-specific views
		CMViewManager vManager = new CMViewManager();
		// The user's own views are listed first, then the generic views stored under uuid "*"; the
		// two lists are not merged or deduplicated.
		Enumeration enumItems = vManager.findResourcesByProperty("uuid", uuid, cmContext);

		while ( enumItems.hasMoreElements() )
		{
			CMView view = ( CMView) enumItems.nextElement();
			int id = view.getViewId();
			String name = view.getName();
			int type = view.getType();
			
			writer.print("  <view id=\"");
			writer.print(id);
			writer.print("\" name=\"");
			// String.valueOf writes a null view name as "null"; id and type are ints and need no
			// escaping.
			writer.print(XMLUtility.escapeStringForXML(String.valueOf(name)));
			writer.print("\" type=\"");
			writer.print(type);
			writer.println("\" />");
		}
		
		// Then, get all of generic views
		enumItems = vManager.findResourcesByProperty("uuid", "*", cmContext);

		while ( enumItems.hasMoreElements() )
		{
			CMView view = ( CMView) enumItems.nextElement();
			int id = view.getViewId();
			String name = view.getName();
			int type = view.getType();
			
			writer.print("  <view id=\"");
			writer.print(id);
			writer.print("\" name=\"");
			writer.print(XMLUtility.escapeStringForXML(String.valueOf(name)));
			writer.print("\" type=\"");
			writer.print(type);
			writer.println("\" />");
		}

		writer.println( "</Response>" );
		writer.flush();
	}
	
	protected void handleQueryByViewRequest( Hashtable arguments, PrintWriter writer )
	throws IOException
	{
		boolean bStreamResp = (arguments.get("wcm.receive") != null);

		String strViewId = (String)arguments.get( "viewId" );
		if ( strViewId == null )
		{
			writer.println( xmlVersion );
			StringBuffer sb = new StringBuffer();
			sb.append("<Response type=\"doQuery\" rc=\"error: ");
			sb.append("viewId");
			sb.append(" not specified\"/>");
			
			writer.println(sb.toString());
			return;
		}
		
		// viewId must parse as an int; a non-numeric value gets its own error reply before any
		// lookup is made.
		int viewId = 0;
		try {
			viewId = Integer.parseInt(strViewId);
		} catch (NumberFormatException e) {
			writer.println(xmlVersion);
			StringBuffer sb = new StringBuffer();
			sb.append("<Response type=\"doQuery\" rc=\"error: ");
			sb.append("viewId");
			sb.append(" is not a valid number\"/>");
			
			writer.println(sb.toString());
			return;
		}
		
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// get the authoring manager
		Enumeration enumItems = null;
		AuthoringManagerWrapper manager = null;
		try {			
			CMViewManager vManager = new CMViewManager();
			// An unknown view id leaves view and enumItems null, which is reported as
			// couldNotGetItemList below.
			CMView view = vManager.findById(viewId, cmContext);
			if (view != null) enumItems = view.getResources(cmContext);
			// A streamed reply is written by the manager of the view's resource type; a static
			// view's type is "mixed", which has none.
			if (view != null && bStreamResp) manager = CMUtility.getAuthoringManagerWrapperFromName( cmContext, view.getResType() );
		} catch ( Exception exc )
		{
			exc.printStackTrace();
			writer.println( xmlVersion );
			// Unlike most handlers, the exception text itself, escaped, is sent back in rc.
			writer.println( "<Response type=\"doQuery\" rc=\"error: " + XMLUtility.escapeStringForXML( exc.toString() ) + "\"/>" );
			return;
		}
		
		if ( enumItems == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"doQuery\" rc=\"error: couldNotGetItemList\"/>" );
			return;
		}
		
		// write the response
		if (bStreamResp == false)
		{
			writer.println( xmlVersion );
			if ( enumItems.hasMoreElements() )
			{
				writer.println( "<Response type=\"doQuery\" rc=\"ok\">" );
				String baseWSName = cmContext.getBaseWorkspaceName();
				while ( enumItems.hasMoreElements() )
				{
					Resource resObj = (Resource) enumItems.nextElement();
					// A null itype is passed, so each tag carries the resource's runtime class
					// name, since a view's resources are not tied to one requested type.
					this.formatResourceInfoXMLTag( resObj, null, baseWSName, writer ,cmContext);
				}
	
				writer.println( "</Response>" );
				writer.flush();
			} else
				writer.println( "<Response type=\"doQuery\" rc=\"ok\"/>" );
		} else if ( manager == null ) {
			writer.println( xmlVersion );
			writer.println( "<Response type=\"doQuery\" rc=\"error: managerNotFound\"/>" );
		} else {
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				OutputStreamWriter oswriter = new OutputStreamWriter(baos, "UTF-8");
				manager.writeResourcesToStream(oswriter, enumItems, cmContext, "IBMWCP");
				InputStreamReader reader = new InputStreamReader (new ByteArrayInputStream(baos.toByteArray()), "UTF-8");
				
				char[] buffer = new char[8192];
				int i = 0;
				while ((i = reader.read (buffer)) >= 0)
				{
					writer.write (buffer, 0, i);
				}					
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}			
		}
	}
	
	/**
	 * Fetches the resources named in a newline-separated id list and always replies with an
	 * "IBMWCP" stream; only the error replies are XML.
	 */
	protected void handleGetItemsRequest( Hashtable arguments, PrintWriter writer )
	throws IOException
	{
		// get the resource type
		String resType = (String) arguments.get( "resType" );
		if ( resType == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"getItems\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}
		
		String[] idList = null;
		String selectList = (String)arguments.get( "wcp.selectList" );
		if ( selectList == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"getItems\" rc=\"error: idListNotSpecified\"/>" );
			return;
		}

		// StringTokenizer drops empty tokens, so "a\n\nb" gives two ids, and a list made only of
		// newlines gives none and is reported as idListEmpty.
		StringTokenizer tokenizer = new StringTokenizer(selectList, "\n");
		idList = new String[tokenizer.countTokens()]; 
		int idx = 0;
		while(tokenizer.hasMoreTokens()) {
			idList[idx++] = tokenizer.nextToken();
		}

		if (idList.length == 0)
		{
			writer.println( xmlVersion );
			writer.println("<Response type=\"getItems\" rc=\"error: idListEmpty\"/>");
			return;
		}
		
		// get database connection from context
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// get the authoring manager
		AuthoringManagerWrapper manager = null;
		manager = CMUtility.getAuthoringManagerWrapperFromName( cmContext, resType );
		if ( manager == null )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"getItems\" rc=\"error: managerNotFound\"/>" );
			return;
		}			

		Vector resourceList = new Vector();
		try {			
			for (int i=0; i<idList.length; i++)
			{
				String resId = idList[i];
				// Ids that are not found are skipped silently; an exception from any single lookup
				// aborts the request with the exception text in rc.
				Resource resource = manager.findById(resId, cmContext);
				if (resource != null)
				{
					resourceList.addElement(resource);
				}
			}
		} catch ( Exception exc )
		{
			exc.printStackTrace();
			writer.println( xmlVersion );
			writer.println( "<Response type=\"getItems\" rc=\"error: " + XMLUtility.escapeStringForXML( exc.toString() ) + "\"/>" );
			return;
		}
		
		// The reply is an error only when none of the ids resolved; a partial match streams just
		// the resources that were found.
		if ( resourceList.size() == 0 )
		{
			writer.println( xmlVersion );
			writer.println( "<Response type=\"getItems\" rc=\"error: noResourcesFound\"/>" );
			return;
		}
		
		try
		{
			// The stream is buffered and copied the same way as in listItems, through a UTF-8 byte
			// buffer in 8192-character chunks.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			OutputStreamWriter oswriter = new OutputStreamWriter(baos, "UTF-8");
			manager.writeResourcesToStream(oswriter, resourceList.elements(), cmContext, "IBMWCP");
			InputStreamReader reader = new InputStreamReader (new ByteArrayInputStream(baos.toByteArray()), "UTF-8");
			
			char[] buffer = new char[8192];
			int i = 0;
			while ((i = reader.read (buffer)) >= 0)
			{
				writer.write (buffer, 0, i);
			}					
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}			
	}
	
	/**
	 * Gathers the deleted resources of every managed collection in the project. Two parallel
	 * Vectors are built: the resource, and the collection type it came from, kept at the same
	 * index.
	 */
	protected void handleListDeletedView( Hashtable arguments, PrintWriter writer )
	{
		writer.println( xmlVersion );
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		
		String idType="";
		try {
			ResourcecollectionManager collectionManager = new ResourcecollectionManager();
			List resourceCollections = collectionManager.getManagedResourceCollectionsByProjectId(cmContext.getProjectId(), cmContext);
			Vector resArray = new Vector();
			Vector typeArray = new Vector();
			AuthoringManagerWrapper domain;
			Enumeration enumItems ;
			Resourcecollection collection;
			Resource resObj;
			// Each collection's type name selects its manager; collections without a manager
			// contribute nothing.
			for(int k=0;k<resourceCollections.size();k++){
				collection = (Resourcecollection)resourceCollections.get(k);
				String beanName = collection.getTYPE();
				idType = beanName;
				domain= CMUtility.getAuthoringManagerWrapperFromName(cmContext,beanName);
				if (domain != null){
					enumItems = null;
					try {
						// A failing deleted-items query for one type is only logged, and the loop
						// moves on to the next collection.
						enumItems = domain.findResourcesByQuery(QueryUtility.getDeletedQuery(), cmContext);
					}catch(Exception exc){
						exc.printStackTrace();
					}
					while ( enumItems != null && enumItems.hasMoreElements() )
					{
						resObj = (Resource) enumItems.nextElement();
						resArray.add(resObj);
						typeArray.add(idType);						
				    }
				}
			}
			enumItems = resArray.elements();
			Enumeration enumTypes = typeArray.elements();
			if ( enumItems == null )
			{
				writer.println( "<Response type=\"listDeletedView\" rc=\"error: couldNotGetItemist\"/>" );
				writer.flush();
				return;
			 }
			 
			 if ( enumItems.hasMoreElements() )
			 {
				writer.println( "<Response type=\"listDeletedView\" rc=\"ok\">" );
				String baseWSName = cmContext.getBaseWorkspaceName();
				while ( enumItems.hasMoreElements() )
				{
					resObj = (Resource) enumItems.nextElement();
					// Both enumerations advance together, so each resource is tagged with the type
					// of the collection it came from.
					String type = (String)enumTypes.nextElement();
					this.formatResourceInfoXMLTag( resObj, type, baseWSName, writer ,cmContext);
				}
				writer.println( "</Response>" );
				writer.flush();
						
			 } else
		  		writer.println( "<Response type=\"listDeletedView\" rc=\"ok\"/>" );
		 
		} catch ( Exception exc )
	  	{
			// Failures outside the per-type queries are only logged, after the XML declaration has
			// already been written.
			exc.printStackTrace();
		}
	}

	/**
	 * Same collection walk as listDeletedView, but each type is queried with getPromoteQuery for
	 * the context's current workspace name.
	 */
	protected void handleListWorkspaceView( Hashtable arguments, PrintWriter writer )
	{
		writer.println( xmlVersion );
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		
		String idType="";
		try {
			ResourcecollectionManager collectionManager = new ResourcecollectionManager();
			List resourceCollections = collectionManager.getManagedResourceCollectionsByProjectId(cmContext.getProjectId(), cmContext);
			Vector resArray = new Vector();
			Vector typeArray = new Vector();
			AuthoringManagerWrapper domain;
			Enumeration enumItems ;
			Resourcecollection collection;
			Resource resObj;
			for(int k=0;k<resourceCollections.size();k++){
				
				collection = (Resourcecollection)resourceCollections.get(k);
				String beanName = collection.getTYPE();
				idType = beanName;
				domain= CMUtility.getAuthoringManagerWrapperFromName(cmContext,beanName);
				if (domain != null){
					enumItems = null; 
					try {
						enumItems = domain.findResourcesByQuery(QueryUtility.getPromoteQuery( cmContext.getCurrentWorkspaceName() ), cmContext);
					}catch(Exception exc){
						exc.printStackTrace();
					}
					while ( enumItems != null && enumItems.hasMoreElements() )
					{
					 resObj = (Resource) enumItems.nextElement();
					 resArray.add(resObj);
					 typeArray.add(idType);
						
					 }
				}
			}
			enumItems = resArray.elements();
			Enumeration enumTypes = typeArray.elements();
			if ( enumItems == null )
			{
				writer.println( "<Response type=\"listWorkspaceView\" rc=\"error: couldNotGetItemList\"/>" );
				return;
			 }
			 // write the response
			 if ( enumItems.hasMoreElements() )
			 {
				writer.println( "<Response type=\"listWorkspaceView\" rc=\"ok\">" );
				String baseWSName = cmContext.getBaseWorkspaceName();
				// Stops as soon as either parallel enumeration runs out, which keeps each resource
				// paired with its own type.
				while ( enumItems.hasMoreElements() && enumTypes.hasMoreElements())
				{
					resObj = (Resource) enumItems.nextElement();
					String type = (String)enumTypes.nextElement();
					this.formatResourceInfoXMLTag( resObj, type, baseWSName, writer ,cmContext);
				}
				writer.println( "</Response>" );
				writer.flush();
						
			 } else
		  		writer.println( "<Response type=\"listWorkspaceView\" rc=\"ok\"/>" );
		 
		} catch ( Exception exc )
	  	{
			exc.printStackTrace();
		}
	}

	/**
	 * Writes one `<property>` tag per visible bean property of a single resource, in
	 * "ibmwcp.columnOrder" order. The name attribute is the property's short description and the
	 * value attribute is formatted by type. Every failure after the argument checks is only
	 * logged.
	 */
	protected void handleShowProperties( Hashtable arguments, PrintWriter writer )
		throws IOException
	{
		writer.println(xmlVersion);
		// get the object id
		String id = (String) arguments.get( "id" );
		if ( id == null )
		{
			writer.println( "<Response type=\"showProps\" rc=\"error: idNotSpecified\"/>" );
			return;
		}
		// get the resource type
		String resType = (String) arguments.get( "resType" );
		if ( resType == null )
		{
			writer.println( "<Response type=\"showProps\" rc=\"error: resTypeNotSpecified\"/>" );
			return;
		}

		// get the requiest object from the arguments
		HttpServletRequest request = (HttpServletRequest) arguments.get( "requestObj" );
		// get the database connection from the cmcontext
		Cmcontext cmContext = (Cmcontext) arguments.get( "cmcontext" );
		// get the UI utility object from the arguments
		UIUtility utility = (UIUtility) arguments.get( "utility" );
		Resource resource = null;
		
		// get the bean info and resource manager for the object type
		try {			
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(cmContext);
			Class objClass = Class.forName( resType, true, loader );
			BeanInfo bifo = java.beans.Introspector.getBeanInfo( objClass );
			bifo.getBeanDescriptor();
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName( cmContext, resType, loader );
			if ( manager == null )
			{
				writer.println( "<Response type=\"showProps\" rc=\"error: managerNotFound\"/>" );
				return;
			}
			
			// get the object
			resource = manager.findById( id, cmContext );
			if ( resource == null )
			{
				writer.println( "<Response type=\"showProps\" rc=\"error: resourceNotFound\"/>" );
				return;
			}
			
			PropertyDescriptor properties[] = bifo.getPropertyDescriptors();
			if ( properties == null ){
				return;
			}
			// Medium date and time in the requesting browser's locale, used for "date" fields and
			// for Timestamp properties.
			DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, request.getLocale() );
			PropertyDescriptor propertyDescriptor = null;
			Object emptyParm[] = new Object[0];

			propertyDescriptor = SpectUtility.getPrimaryDescriptor(bifo,properties);
			if ( propertyDescriptor == null ){ 
				propertyDescriptor = properties[0];
			}
			Object primaryValue = new String();
			Method primaryRM = propertyDescriptor.getReadMethod();
			if ( primaryRM != null )
				primaryValue = primaryRM.invoke( resource, emptyParm );
			// Sorting by the "ibmwcp.columnOrder" descriptor value decides the order in which the
			// property tags are written.
			properties = SpectUtility.sortPropertyDescriptorsBy(properties, "ibmwcp.columnOrder");
			writer.println( "<Response type=\"showProps\" rc=\"ok\">" );
			
			for ( int propIndex = 0; propIndex < properties.length; propIndex++ )
				{
					propertyDescriptor = properties[ propIndex ];
					// Hidden properties and null slots in the sorted array are left out.
					if ( propertyDescriptor == null || propertyDescriptor.isHidden() )
						continue;

					String propName = propertyDescriptor.getName();
					String propDesc = propertyDescriptor.getShortDescription();
					Class propTypeClass = propertyDescriptor.getPropertyType();
					String propType = propTypeClass.getName();
					// Properties whose type name contains WPCPMetadata are left out, so the
					// metadata object is not printed as a field.
					if ( propType.indexOf( "WPCPMetadata" ) > 0 )
							continue;
					// fix any classes we can't handle
					if ( propDesc.startsWith( "wcp." ) )
						propDesc = utility.getString( propDesc.substring( 4 ) );
					if ( propType.startsWith( "class " ) )
						propType = propType.substring( 6 );
					// Strips the array notation from the class name: "[Ljava.lang.String;" loses
					// its "[" and then its "L" and ";" and becomes "java.lang.String", so string
					// arrays take the simple-type branch. "[I" becomes "I", which matches no name
					// below and is printed through toString.
					if ( propType.startsWith( "[" ) )
						propType = propType.substring( 1 );
					if ( propType.startsWith( "L" ) && propType.endsWith( ";" ) )
						propType = propType.substring( 1, propType.length() - 1 );
					// The enumeration values are read as triples: index j is the label printed,
					// index j+1 is the stored value compared with the property value, and the
					// third entry is not used here.
					Object enumValues[] = (Object [])propertyDescriptor.getValue( "enumerationValues" );
					Object defaultValue;
					String inputType = "text";
					// The "ibmwcp.type" value selects the password masking and the date formatting
					// of scalar values below.
					String fieldType = (String)propertyDescriptor.getValue( "ibmwcp.type" );
					if ( fieldType != null ){
						if ( fieldType.equalsIgnoreCase( "password" ) )
							inputType = fieldType;
					}

					Method readMethod = propertyDescriptor.getReadMethod();
					defaultValue = null;
					if ( readMethod != null )
						defaultValue = readMethod.invoke( resource, emptyParm );
					// A property that has no getter, or that returns null, is printed as an empty
					// value.
					if ( defaultValue == null )
						defaultValue = new String();

					writer.print( "<property name=\"" + XMLUtility.escapeStringForXML( propDesc ) + "\" value=\"" );
					// Only primitives, their wrappers, String and BigDecimal get array and
					// enumeration handling; the branches below cover SQL dates and times and
					// everything else.
					if (propType.equals("boolean") || propType.equals("java.lang.Boolean") ||
					    propType.equals("byte") || propType.equals("java.lang.Byte") ||
					    propType.equals("char") || propType.equals("java.lang.Character") ||
					    propType.equals("int") || propType.equals("java.lang.Integer") ||
					    propType.equals("short") || propType.equals("java.lang.Short") ||
					    propType.equals("long") || propType.equals("java.lang.Long") ||
					    propType.equals("float") || propType.equals("java.lang.Float") ||
					    propType.equals("double") || propType.equals("java.lang.Double") ||
					    propType.equals("java.lang.String") || propType.equals("java.math.BigDecimal")
					    )
					{
						// Each array element is matched against the enumeration values by
						// identity, by equals, or by numeric equality. For example, the element
						// "2" and the enumeration value Integer 2 are not equal, but both parse to
						// BigDecimal 2, so the label is printed. Every match is written followed
						// by ", ", and a value can match more than one label.
						if (propTypeClass.isArray()){
							String[] arrayValues = SpectUtility.convertToStringArray(defaultValue); 
							if (arrayValues != null){
								if (enumValues != null && enumValues.length > 0){
									for(int k=0; k<arrayValues.length; k++){
										BigDecimal defaultValueAsDecimal = null;
										// Text that does not parse as a number leaves the decimal
										// null, so only identity and equals can match it.
										try { if (arrayValues[k] != null) defaultValueAsDecimal = new BigDecimal( arrayValues[k].toString() ); } catch (Exception x){}
										for (int j=0;j<enumValues.length;j+=3){
											BigDecimal enumValueAsDecimal = null;
											try { if (enumValues[j+1] != null) enumValueAsDecimal = new BigDecimal( enumValues[j+1].toString() ); } catch (Exception x){}
											if (
												enumValues[j+1]==arrayValues[k] || 
												(
												enumValues[j+1] !=null && arrayValues[k] != null && ( 
												enumValues[j+1].equals( arrayValues[k] ) ||
												( (enumValueAsDecimal != null) && (defaultValueAsDecimal != null) && (enumValueAsDecimal.compareTo(defaultValueAsDecimal)==0) )
												) 
												) 
											)
												{
													writer.print(XMLUtility.escapeStringForXML(enumValues[j].toString()) + ", ");
												}
										}
									}
								} else {
									// Without enumeration values, each element is written followed
									// by ", ", so the list ends with a trailing separator.
									for(int k=0; k<arrayValues.length; k++){
										writer.print(XMLUtility.escapeStringForXML(arrayValues[k].toString()) + ", ");
									}
								}
							}
						} else { 
							// A scalar value prints only the first matching label and then stops.
							// Password masking and date formatting apply only when the property
							// has no enumeration values.
							if (enumValues != null && enumValues.length>0){
								BigDecimal defaultValueAsDecimal = null;
								try { if (defaultValue != null) defaultValueAsDecimal = new BigDecimal( defaultValue.toString() ); } catch (Exception x){}
								for (int j=0;j<enumValues.length;j+=3){
									BigDecimal enumValueAsDecimal = null;
									try { if (enumValues[j+1] != null) enumValueAsDecimal = new BigDecimal( enumValues[j+1].toString() ); } catch (Exception x){}
									if (
										enumValues[j+1]==defaultValue || 
										( 
										enumValues[j+1] !=null && defaultValue != null && ( 
										enumValues[j+1].equals( defaultValue ) ||
										( (enumValueAsDecimal != null) && (defaultValueAsDecimal != null) && (enumValueAsDecimal.compareTo(defaultValueAsDecimal)==0) )
										) 
										) 
									)
									{
										writer.print(XMLUtility.escapeStringForXML(enumValues[j]==null?"":enumValues[j].toString()) + ", ");
										break;
									}
								}
							} else if (fieldType != null && fieldType.equalsIgnoreCase( "password" ) )
								writer.print("******");
							else if ( fieldType != null && fieldType.equalsIgnoreCase( "date" ) )
								writer.print( SpectUtility.dateFormatFromObject( defaultValue, dateFormat ) );
							else {									
								// Any other simple value is printed through toString, escaped for
								// XML.
								writer.print(XMLUtility.escapeStringForXML(defaultValue.toString()));
							}
						}
					}
					else if ( propType.equals("java.sql.Time") || propType.equals("java.sql.Date") )
						writer.print( defaultValue.toString() );
					else if ( propType.equals("java.sql.Timestamp") ) {
						// Timestamps are formatted with the medium locale format; SQL Date and
						// Time values above are printed raw through toString.
						writer.print( SpectUtility.dateFormatFromObject( defaultValue, dateFormat ) );
					}else{
						// Any type not handled above is printed through toString, escaped for XML.
						if ( defaultValue != null )
							writer.print( XMLUtility.escapeStringForXML( defaultValue.toString()) );
					}

					writer.println("\" />");
				}
				writer.println( "</Response>" );
				writer.flush();
		} catch ( Exception exc )
		{
			exc.printStackTrace();
		}
		
	}
	
	/**
	 * Turns a metadata bean into Properties of name to string value by calling each cached getter.
	 * Null values are left out, and Timestamps become their millisecond count; for example, a
	 * Timestamp of 1000 ms gives "1000". Returns null for null metadata or when any step throws,
	 * and callers then omit the metadata attributes.
	 */
	private static Properties getMetaDataPropertyValues( WPCPMetadata metaData )
{
	if ( metaData == null )
		return ( null );

	// This first check is made without the lock, so filled-cache calls do not synchronize; the
	// check is repeated inside the lock so only one thread fills the cache.
	if ( mdReadMethods.size() == 0 )
	{
		PropertyDescriptor properties[] = null;		
		// serialize the attempts to get the read methods of metadata bean properties
		synchronized ( mdReadMethods )
		{
			if ( mdReadMethods.size() == 0 )
			{
				try
				{
					// Introspecting the class also yields the "class" property from getClass, so
					// every result carries a "class" entry holding the metadata class name.
					BeanInfo bifo = java.beans.Introspector.getBeanInfo( metaData.getClass() );
					properties = bifo.getPropertyDescriptors();
					PropertyDescriptor propertyDescriptor = null;
					for ( int i = 0; i < properties.length; i++ )
					{
						// get the name and read method for this descriptor
						propertyDescriptor = properties[ i ];
						String propName = propertyDescriptor.getName();
						Method readMethod = propertyDescriptor.getReadMethod();
						// Properties without a getter cannot be read and are not cached.
						if ( readMethod != null )
							mdReadMethods.put( propName, readMethod );
					}
				} catch ( Exception exc )
				{
					exc.printStackTrace();
					// Returning here leaves the cache empty, so the next call tries the
					// introspection again.
					return ( null );
				}
			}
		}
	}
	
	Object emptyParm[] = new Object[ 0 ];
	Properties properties = new Properties();
	try
	{
		Enumeration enumProps = mdReadMethods.keys();
		Method readMethod;
		while ( enumProps.hasMoreElements() )
		{
			String propName = (String) enumProps.nextElement();
			readMethod = (Method) mdReadMethods.get( propName );
			
			Object value = readMethod.invoke( metaData, emptyParm );
			if ( value != null ){
				// A Timestamp is written as its epoch milliseconds rather than its toString text.
				if ( value instanceof Timestamp ){
					properties.setProperty( propName, "" + ((Timestamp)value).getTime());
				}else
					properties.setProperty( propName, value.toString() );
			}
		}
	} catch ( Exception exc )
	{
		exc.printStackTrace();
		// One failing getter makes the whole result null, not just that property.
		return ( null );
	}
	return ( properties );
}

/**
 * Writes one self-closed `<resource>` tag for a resource. Nothing at all is written when it has no
 * metadata or its metadata properties cannot be read, so that resource is simply missing from the
 * list. Each call also makes one lock lookup.
 */
public static void formatResourceInfoXMLTag( Resource resObj, String idType, String baseWSName, PrintWriter writer,Cmcontext context )
{
    WPCPMetadata metaData = WPCPMetadata.getWPCPMetadataFromResource( resObj );
    if ( metaData == null )
        return;
    Properties properties = getMetaDataPropertyValues( metaData );
    if ( properties == null )
        return;
    // first part of xml tag
    String path = (String) resObj.get( "PATH" );
    String resId = resObj.getId();
    writer.print( "  <resource id=\"" );
    // The id is made relative to the resource's PATH when it starts with it; for example, PATH
    // "docs/" and id "docs/a.html" give "a.html".
    if (( path != null ) && ( path.length() > 0 ) && resId.startsWith( path ))
        resId = resId.substring( path.length() );
    writer.print( XMLUtility.escapeStringForXML( resId ) );
    // A null idType prints the runtime class name, an empty one prints no itype attribute, and any
    // other value is printed as given.
    if (idType != null)
    {
        if (idType.length() > 0)
        {
            writer.print( "\" itype=\"" );
            writer.print( XMLUtility.escapeStringForXML( idType ) );
        }
    }
    else
    {
        writer.print( "\" itype=\"" );
        writer.print( XMLUtility.escapeStringForXML( resObj.getClass().getName() ) );
    }

		// The state is 1 when the metadata is marked deleted "Y", 2 when the resource's workspace
		// differs from the base workspace, and 0 otherwise; deleted takes precedence over the
		// workspace test.
		writer.print( "\" state=\""); 
		String isDeleted = ((WpcpmetadataGen)metaData).getDeleted(); 
		String ws = (String)resObj.get("WORKSPACE");
		if (isDeleted != null && isDeleted.equals("Y")){
			writer.print("1");
		} else if (ws != null && (!ws.equals(baseWSName))) { 
			writer.print("2");
		} else {
			writer.print("0");
		}
		
		if (path !=null && path.length()>0) {
			writer.print("\" path=\"");
			writer.print(XMLUtility.escapeStringForXML( path )); 
		} 

		// Publishable, cacheable and row number are added only when present and non-empty.
		String tmp = (String)resObj.get("PUBLISHABLE");
		if (tmp != null && tmp.length()>0) {
		  writer.print("\" publishable=\"");
			writer.print(XMLUtility.escapeStringForXML(tmp));
		}
		
		tmp = (String)resObj.get("CACHEABLE");
		if (tmp != null && tmp.length()>0) { 
		  writer.print("\" cacheable=\"");
			writer.print(XMLUtility.escapeStringForXML(tmp));
		}
		
		tmp = (String)resObj.get("ROWNUM");
		if (tmp != null && tmp.length()>0) {
		  writer.print("\" rowNum=\"");
			writer.print(XMLUtility.escapeStringForXML(tmp));
		}
    
        
		// The lock is found by the metadata GUID; the owner is always printed when a lock exists,
		// and its workspace only when it is non-empty.
		LocksManager lmgr = new LocksManager();
		String guid = metaData.getWPCPGuid();
		Locks lock = (Locks)lmgr.findById(guid, context);
		
		if ( lock != null )
		{
			writer.print("\" lock=\"");
			writer.print(XMLUtility.escapeStringForXML(String.valueOf(lock.getOWNER())));
			String lockWS = lock.getWORKSPACE();
			if (lockWS != null && lockWS.length() > 0){
				writer.print("\" lockWorkspace=\"");
				writer.print(XMLUtility.escapeStringForXML(lockWS));				
			}
		}
		 
        // The remaining metadata properties follow in hash order, not a fixed order. "path" is
        // skipped because it was written above, and a resourceCollection value naming a built-in
        // type is skipped too.
        Enumeration enumProps = properties.keys();
        while ( enumProps.hasMoreElements() )
        {
            String propName = (String) enumProps.nextElement();
            String propValue = properties.getProperty( propName );
            // skip the path and built-in resource collections
            if ( propName.compareToIgnoreCase( "path" ) == 0 ||
                 ( propName.compareToIgnoreCase( "resourceCollection" ) == 0 &&
                   ( propValue.startsWith("com.ibm.wcm.") ||
                     propValue.startsWith("com.ibm.websphere.personalization.resources.CTA") ) ) )
                continue;
            writer.print( "\" " + propName + "=\"" );
            writer.print( XMLUtility.escapeStringForXML( propValue ) );
        }
        // tack on the ending bracket and return the xml string
        writer.println( "\"/>" );
    }
}
