/*
 * Answers a desktop client's requests by writing small XML replies. execute picks a handler from
 * the "subcommand" entry of the parameter Hashtable and runs it inside a transaction connection.
 * The connection is committed when the handler returns and rolled back when it throws. Every
 * handler reads its inputs from that same table: the "cmcontext" context, the servlet request or
 * context, and plain string values. Each then writes an XML declaration and a Response element
 * whose type and rc attributes report the result. The project handlers share versionProvider and
 * projectPermissions, which append attributes to a project tag that is still open.
 */
package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.DesktopResponse;
import com.ibm.wcm.commands.response.ImportProjectAPIResponse;
import com.ibm.wcm.commands.response.ProcessActivityAPIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.jobs.Status;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Editionarchive;
import com.ibm.wcm.resources.EditionarchiveManager;
import com.ibm.wcm.resources.Locks;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.PublishServer;
import com.ibm.wcm.resources.PublishServerManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.templates.TemplateInfo;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SearchIndexUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * APICommand
 *
 * This class handles all desktop get, list and search function commands.
 *
 */
public class APICommand extends CMCommandAdapter
{
	//-----------------------------------------------------------------------
	// Fields
	public static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	//-----------------------------------------------------------------------
	// CMCommandAdapter Implementation
	public void init( Hashtable parms )
	{
	}

	/**
	 * Pairs the "utility" entry of the table with the writer. execute later casts the response
	 * back to DesktopResponse to get that writer, so any response passed to execute must be of
	 * this type.
	 */
	public Response createResponseObject( Hashtable parms, PrintWriter writer )
	{
		return new DesktopResponse( (UIUtility) parms.get("utility"), writer );
	}

	/**
	 * execute
	 *
	 * Dispatches the subcommand to its handler inside a database transaction.
	 */
	public void execute(Hashtable parms, Response response)
		throws IOException
	{
		// The guard skips building the argument array when entry tracing is off.
		if( Logger.isTraceEnabled(Logger.ENTRY) )
			Logger.traceEntry(this, "execute", new Object[]{parms, response});

		PrintWriter   writer 		= ((DesktopResponse)response).getWriter();
		String        subCommand   = (String) parms.get( "subcommand" );

		// This check runs before any connection is taken, so a request without a subcommand gets a
		// plain-text line, not XML, and no transaction work happens.
		if (subCommand == null) {
			writer.println("error: subcommand not specified");
			return;
		}

		// get the context
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		// The order matters: open the transaction connection, run one handler, then commit. An
		// exception thrown by any handler skips the commit and goes to the catch, which rolls
		// back; the finally returns the connection on both paths. A handler that catches its own
		// exception returns normally, so its work is still committed.
		try {

			// get a transaction db connection from the pool if transactions are turned on
			DBUtility.createTransactionDBConnection(cmc, true);

			// Matching is exact and case-sensitive. An unknown name gets a plain-text error line,
			// and the empty transaction is still committed.
			if (subCommand.equals("changeContext"))
				handleChangeContext(parms, writer);
			else if (subCommand.equals("changeContextToBase"))
				handleChangeContextToBase(parms, writer);
			else if (subCommand.equals("globalSettings"))
				handleGlobalSettings(parms, writer);
			else if (subCommand.equals("listProcessManagers"))
				handleListProcessManagers(parms, writer);
			else if (subCommand.equals("listActivities"))
				handleListActivities(parms, writer);
			else if (subCommand.equals("listServers"))
				handleListServers(parms, writer);
			else if (subCommand.equals("listProjects"))
				handleListProjects(parms, writer);
			else if (subCommand.equals("listEditions"))
				handleListEditions(parms, writer);
			else if (subCommand.equals("listArchives"))
				handleListArchives(parms, writer);
			else if (subCommand.equals("getProjectInfo"))
				handleGetProjectInfo(parms, writer);
			else if (subCommand.equals("listVersions"))
				handleListVersions(parms, writer);
			else if (subCommand.equals("listTemplates"))
				handleListTemplates(parms, writer);
			else if (subCommand.equals("listEvents"))
				handleListEvents(parms, writer);
			else if (subCommand.equals("updateEvent"))
				handleUpdateEvent(parms, writer);
			else if (subCommand.equals("deleteEvent"))
				handleDeleteEvent(parms, writer);
			else if (subCommand.equals("search"))
				handleSearch(parms, writer);
			else if (subCommand.equals("searchAvailable"))
				handleSearchAvailable(parms, writer);
			else if (subCommand.equals("registerCollection"))
				handleRegisterCollection(parms, writer);
			else if (subCommand.equals("getLocks"))
				handleGetLocks(parms, writer);
			else
				writer.println("error: unknown subcommand "+subCommand);

			// commit the changes if transactions are turned on
			DBUtility.commitTransaction(cmc);
		} catch (Exception e) {
			// The exception element is written after any output the handler had already produced
			// before it threw.
			e.printStackTrace();
			writer.println("<Response type=\""+XMLUtility.escapeStringForXML(subCommand)+"\" rc=\"exception: "+XMLUtility.escapeStringForXML(e.toString())+"\"/>");
			// roll back changes if transactions are turned on
			try {
				// A failed rollback is only printed, so the reply stays the exception Response
				// written just above.
				DBUtility.rollbackTransaction(cmc);
			} catch (Exception re) {
				re.printStackTrace();
			}
		} finally {
			// return the transaction connection if transactions are turned on
			try {
				// Runs after either commit or rollback. A failure here is printed and not
				// rethrown, so the reply is already complete.
				DBUtility.closeTransactionDBConnection(cmc);
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}


		// This final flush sends output from handlers that return early without flushing, such as
		// the missing-user path of handleChangeContext.
		if (writer != null)
			writer.flush();
		Logger.traceExit(this, "execute");
	}

	/**	
	* <Response type="changeContext" rc="ok">
	*   <project name="Default" id="100"/>
	*   <workspace name="?" edition="?"/>
	* </Response>
	*/
	protected void handleChangeContext( Hashtable parms, PrintWriter writer) throws IOException
	{
		// The declaration is written before any check, so the error replies below carry it too.
		writer.println(xmlVersion);

		// The user entry is only tested for presence; its value is not used further here.
		String userUID = (String)parms.get("user");
		if (userUID == null) {
			writer.println("<Response type=\"changeContext\" rc=\"error: noUser\"/>");
			return;
		}

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");
		ServletContext servletContext = (ServletContext) parms.get( "servletContext" );

		// Defaults keep the current project and switch to the "base" edition. For example, a
		// request with edition "e1" and no projectId changes only the edition of the current
		// project.
		String projectId = (String) parms.get("projectId");
		if (projectId == null)
			projectId = cmc.getProjectId();

		String edition = (String) parms.get("edition");
		if (edition == null)
			edition = "base";

		try {
			// The reply is built from the context this call returns. The local variable is
			// reassigned, but the Hashtable entry is not replaced, so execute still commits
			// through the context it read earlier.
			cmc = CMUtility.changeProjectEdition(cmc, servletContext, projectId, edition);
			writer.println("<Response type=\"changeContext\" rc=\"ok\">");
			writer.println("  <project name=\""+XMLUtility.escapeStringForXML(cmc.getProjectName())+"\" id=\""+cmc.getProjectId()+"\"/>");
			// The name attribute holds the current workspace, and the edition attribute holds the
			// base workspace name.
			writer.println("  <workspace name=\""+cmc.getCurrentWorkspaceName()+"\" edition=\""+cmc.getBaseWorkspaceName()+"\"/>");
			writer.println("</Response>");
		} catch (Exception exc) {
			// Catching here makes execute see a normal return, so the transaction is committed
			// even though the change failed.
			writer.println("<Response type=\"changeContext\" rc=\"exception: "+exc+"\" />");
			exc.printStackTrace();
		}

		writer.flush();

	}

	/**
	 * <Response type="changeContextToBase" rc="ok">
	 *   <context>
	 *     <project ...
	 *     <workspace ... context="view|checkin"
	 *   </context>
	 * </Response>
	 */
	protected void handleChangeContextToBase( Hashtable parms, PrintWriter writer) throws IOException
	{
		writer.println(xmlVersion);

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		try {
			// The context element inside the reply is built by ProcessActivityAPIResponse from the
			// context returned by the switch, not from the one read from the table.
			cmc = CMUtility.changeContextBackToBase(cmc);
			writer.println("<Response type=\"changeContextToBase\" rc=\"ok\">");
			writer.println(ProcessActivityAPIResponse.buildContextMessage(cmc));
			writer.println("</Response>");
		} catch (Exception exc) {
			writer.println("<Response type=\"changeContextToBase\" rc=\"exception: "+exc+"\" />");
			exc.printStackTrace();
		}

		writer.flush();

	}

	/**
	 * 	<Response type="globalSettings" rc="ok">
	 *			<author version="5.0"/>
	 *			<database type="" platform=""/>
	 *			<workflow name=""/>
	 *			<install dir="" />
	 *			<system-properties>
	 *			 <property name="">value</property>
	 *          <property name="serverName">servername</property>
	 *          <property name="serverLocale">locale</property>
	 *			</system-properties>
	 *		</Response>
	 */
	protected void handleGlobalSettings(Hashtable parms, PrintWriter writer) throws IOException
	{
		writer.println(xmlVersion);

		//write results
		writer.println("<Response type=\"globalSettings\" rc=\"ok\">");
		// The author version is a fixed literal and is not read from any setting.
		writer.println("  <author version=\"5.0\"/>");
		writer.println("  <database type=\""+GlobalSettings.databaseType+"\" platform=\""+GlobalSettings.databasePlatform+"\"/>");
		writer.println("  <workflow name=\""+GlobalSettings.workflowName+"\"/>");
		writer.println("  <install dir=\""+GlobalSettings.wcmInstallDir+"\"/>");
		writer.println("  <system-properties>");

		// Every JVM system property is listed in the key order of the Properties table, which has
		// no defined order. Each key is cast to String; a non-String key would throw
		// ClassCastException, and execute would report it. Only values are escaped, and a null
		// value gives an empty property element.
		Properties sysProps = System.getProperties();
		String key = null;
		String val = null;
		for (Enumeration enumProps=sysProps.keys(); enumProps.hasMoreElements() ;) {
			key =(String)enumProps.nextElement();
			val = sysProps.getProperty(key);
			writer.print("   <property name=\""+key+"\">");
			if(val != null)
				writer.print(XMLUtility.escapeStringForXML(val));
			writer.println("</property>");
		}

		// Acquire the hostname from the Servlet Context.
		ServletContext servletContext = (ServletContext) parms.get( "servletContext" );
		if( servletContext != null )
		{
		   // serverName is written only when both the servlet context and this container-set
		   // attribute exist; otherwise the element is left out.
		   String serverName = (String) servletContext.getAttribute( "com.ibm.websphere.servlet.application.host" );
		   if( serverName != null )
		      writer.println("    <property name=\"serverName\">"+ serverName +"</property>");
		}

		// Add the server locale to the system properties section.
		Locale serverLocale = Locale.getDefault();
		if( serverLocale != null )
			writer.println("    <property name=\"serverLocale\">"+ serverLocale +"</property>");

		writer.println("  </system-properties>");
		writer.println("</Response>");
		writer.flush();
	}

	/**
	 * 	<Response type="listProjects" rc="ok">
	 *			<project name="" id="" WPCPGuid="" description="">
	 *			<project name="" id="" WPCPGuid="">
	 *		</Response>
	 */
	protected void handleListProjects( Hashtable parms, PrintWriter writer) throws IOException
	{
		// The same context drives the GUID, permission, version and edition lookups made for each
		// project below.
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		ProjectsManager manager = new ProjectsManager();
        CmworkspaceManager wsMgr = new CmworkspaceManager();

		Enumeration enumItems  = null;

		try {
            // natureList arrives as one newline-separated string; processNatureList turns it into
            // the array the nature query is built from.
            String natureList = (String)parms.get( "natureList" );
            String[] natures = processNatureList(natureList);
            String queryString = QueryUtility.convertQueryToString(QueryUtility.getNatureQuery(natures));
			// Any failure while building or running the query is printed and leaves enumItems
			// null, which produces the noProjects error below.
			enumItems = manager.findResourcesByQueryString(queryString, "SQL");

		} catch ( Exception exc) {

			System.out.println( "APICommand.handleListProjects "+exc );
			exc.printStackTrace();
		}

		if (enumItems == null) {
			writer.println(xmlVersion);
			writer.println("<Response type=\"listProjects\" rc=\"error: noProjects\"/>");
			writer.flush();
			return;
		}

		//write results
		writer.println(xmlVersion);

		writer.println("<Response type=\"listProjects\" rc=\"ok\">");
		// Each project is opened as a start tag, and attributes are added only when their value is
		// not null. quickEdit becomes "1" or "0" and lock becomes "Y" or "N". The tag is closed
		// with ">" only after the version and permission attributes, because those helpers print
		// into the still-open tag.
		while (enumItems.hasMoreElements()) {
			Projects resObj = (Projects) enumItems.nextElement();

			String id = resObj.getId();
			String projectName = resObj.getNAME();
			// Write data to Response
			writer.print("  <project name=\""+XMLUtility.escapeStringForXML(projectName)+"\" id=\""+id+"\" ");
			String guid = null;
            // The WPCPGuid attribute is left out when the user manager returns no GUID for this
            // project.
            WPCPGuid wpcpGUID = UserManager.getInstance().getGuidFromResource(resObj, cmc);
            if(wpcpGUID != null)
                guid = wpcpGUID.toString();
			if(guid != null)
				writer.print("WPCPGuid=\""+guid+"\" ");

			String value = resObj.getDESCRIPTION();
			if(value != null)
				writer.print("description=\""+XMLUtility.escapeStringForXML(value)+"\" ");

			value = resObj.getCONTEXTROOT();
			if(value != null)
				writer.print("contextRoot=\""+value+"\" ");

			value = resObj.getDEFPROCESS();
			if(value != null)
				writer.print("defProcess=\""+value+"\" ");

			value = resObj.getNATURE();
			if(value != null)
				writer.print("nature=\""+value+"\" ");

			value = resObj.getPREVIEWPROFCLASS();
			if(value != null)
				writer.print("previewProfileClass=\""+value+"\" ");

			value =resObj.getPREVIEWURL();
			if(value != null)
				writer.print("previewUrl=\""+value+"\" ");

			value =resObj.getROOTPATH();
			if(value != null)
				writer.print("rootPath=\""+value+"\" ");

			value =resObj.getSCOPEID();
			if(value != null)
				writer.print("scopeId=\""+value+"\" ");

			value =resObj.getWARROOTPATH();
			if(value != null)
				writer.print("warRootPath=\""+value+"\" ");

			boolean qe = resObj.isQuickEdit();
			if (qe)
				value ="1";
			else value ="0";
			writer.print("quickEdit=\""+value+"\" ");

			if (resObj.isLocked())
				value = "Y";
			else
				value = "N";

			writer.print("lock=\""+value+"\" ");
			
			/* version provider attributes */
		    versionProvider(id, cmc, writer);

		    /* all authorities of the current user on this project */
		    value = " " + projectPermissions(resObj, cmc);
		   	writer.print("permissions=\""+ value +"\" ");

			writer.println(">");

			// Editions are written as child elements of the project. A null description becomes an
			// empty attribute so the element always has the same shape.
			Enumeration enumEditionItems = wsMgr.getEditionsForProject(id, cmc);
			while (enumEditionItems.hasMoreElements()) {
				Cmworkspace wsObj = (Cmworkspace) enumEditionItems.nextElement();
				String edId = wsObj.getId();
				String editionDesc = wsObj.getDESCRIPTION();
				if (editionDesc == null)
					editionDesc = "";
				writer.println("  <edition id=\""+edId+"\" description=\""+XMLUtility.escapeStringForXML(editionDesc)+"\"/>");
			}

			// Each project element is closed before the loop moves on to the next.
			writer.println("</project>");
		}
		writer.println("</Response>");
		writer.flush();

	}

	/**
	 * Splits a newline separated list of natures into an array.
	 *
	 * @return the natures, or null if the list is null or empty
	 */
	private String[] processNatureList(String natureList) {
		// StringTokenizer skips empty tokens, so "a\n\nb" gives ["a","b"], and a string of only
		// newlines gives an empty array rather than null. Carriage returns are kept, so "a\r\nb"
		// gives "a\r" and "b".
		List natures = new ArrayList();
		
		if (natureList != null && !(natureList.equals(""))) {		
	        StringTokenizer tokenizer = new StringTokenizer(natureList, "\n");
		    
		    while( tokenizer.hasMoreElements())
		    	natures.add( tokenizer.nextToken());

		    String[] retList = new String[natures.size()];
		    
		    for ( int i = 0; i < retList.length; i ++) 
		    	retList[i] = (String) natures.get(i);			
		    			
			// Reached only for non-null, non-empty input; null and "" both fall through to return
			// null.
			return retList;
		} 
		
		return null;
	}
	
	/**
	 * Writes versionProviders, versionProvider and, for two providers, their settings as
	 * attributes into the tag its caller has left open. The active provider and the configured
	 * provider are each resolved on their own. Each falls back to "provider.none" when the value
	 * is null, empty or raises VersionException.
	 */
	private void versionProvider(String id, Cmcontext cmc, PrintWriter writer) {
		String configProvider = null;
		String activeProvider = null;

        // check active provider
		try{
			activeProvider = VersionParams.getActiveProvider(id, cmc);
			if (activeProvider == null || activeProvider.length() < 1)
				activeProvider = "provider.none";
		}catch (VersionException ve){
			ve.printStackTrace();
			activeProvider = "provider.none";
		}

		// check current project configured vc setting 
		
		try{
			configProvider = VersionParams.getConfiguredProvider(id, cmc);
			if (configProvider == null || configProvider.length() < 1)
				configProvider = "provider.none";
		}catch (VersionException ve){
			ve.printStackTrace();
			configProvider = "provider.none";
		}
		
		// determine widget output based on "configured" and "active" version providers  
		boolean providerConfigured = true;				

		// A project with no configured provider takes one of the two fallback lists below instead
		// of the configured one.
		if(configProvider.equals("provider.none"))
			providerConfigured = false;
		
		// The list is chosen three ways. With a configured provider it holds "provider.none" plus
		// that provider. Without one and with contentMgrOn false, it holds every factory name
		// except "provider.contentmanager". Otherwise it holds "provider.none" and
		// "provider.contentmanager". For example, configured "provider.cvs" writes
		// versionProviders="provider.none provider.cvs ".
		Vector p = new Vector();
	
		// if a provider is configured, display it and only it in the widget 
			if(providerConfigured) {
			p.add("provider.none");
			p.add(configProvider);
		}
		// if no providers are configured and contentMgr skin should be off, remove contentMgr from widget list
		else if(!GlobalSettings.contentMgrOn) {
			// Only column 1 of each row returned by the factory is used as the provider name.
			String[][] providers = VersionProviderFactory.getProviderNames();
			for(int i = 0; i < providers.length; i++) 
				if(!providers[i][1].equals("provider.contentmanager")) 
					p.add(providers[i][1]);				
		}	
		// otherwise, we have to display "provider.none" and "provider.contentmanager"	
		else { 
			p.add("provider.none");
			p.add("provider.contentmanager");			
		}
		
		// write out versionProviders list
		writer.print("versionProviders=\"");
		// Every name is followed by a space, so the attribute value always ends with a trailing
		// space.
		Iterator i = p.iterator();
		while (i.hasNext()) {
			String s = (String)i.next();
			writer.print(s + " ");
		} 
		
		// print out others
		writer.print("\" ");
		// The active provider, not the configured one, decides both this attribute and which extra
		// settings follow.
		writer.print("versionProvider=\""+activeProvider+"\" ");
		// The parameter object is keyed by project id and the active provider. Each get below
		// reads one stored setting through the context.
		VersionParams vparams = new VersionParams("", id, activeProvider);

		// Only "provider.clearcase" and "provider.cvs" add extra attributes. "provider.none",
		// "provider.native" and any other name add nothing more.
		if (activeProvider.equals("provider.none") || activeProvider.equals("provider.native")){
			// no action	
		} else if (activeProvider.equals("provider.clearcase")){
			writer.print("vobName=\""+vparams.get("vobName", cmc)+"\" ");
			writer.print("ucmSetting=\""+vparams.get("ucmSetting", cmc)+"\" ");
			writer.print("intStream=\""+vparams.get("intStream", cmc)+"\" ");
			writer.print("pvobName=\""+vparams.get("pvobName", cmc)+"\" ");
			writer.print("ccProjectName=\""+vparams.get("ccProjectName", cmc)+"\" ");
		} else if (activeProvider.equals("provider.cvs")){
			writer.print("hostname=\""+vparams.get("hostname", cmc)+"\" ");
			writer.print("repolocation=\""+vparams.get("repolocation", cmc)+"\" ");
			writer.print("username=\""+vparams.get("username", cmc)+"\" ");
			writer.print("password=\""+vparams.get("password", cmc)+"\" ");
		}
	}

	/**
	 * Returns the current user's combined authorities on the resource as a decimal string. The
	 * user manager resolves the resource to its GUID and then looks up the authorities.
	 */
	private String projectPermissions(Resource resObj, Cmcontext cmc){
		UserManager userManager = UserManager.getInstance();
		int authOut = 0;

		try {
		    authOut = userManager.getAllResourceAuthoritiesByUser(userManager.getGuidFromResource(resObj, cmc), cmc);
		}
		catch (Exception e)
		{
			// Any failure in the GUID or authority lookup is printed and reported as "0", so the
			// caller always gets a number.
			e.printStackTrace();
			authOut = 0;
		}

		return Integer.toString(authOut);
	}

	/**
	 * 	<Response type="listEditions" rc="ok">
	 *			<edition pid="10001" id="100" description=""/>
	 *		</Response>
	 */
	protected void handleListEditions( Hashtable parms, PrintWriter writer) throws IOException
	{

		// Unlike listProjects, this lists the editions of one project and repeats that project's
		// id in each element.
		writer.println(xmlVersion);

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		// pid defaults to the context's project, so a request without it lists the current
		// project's editions.
		String id  = (String) parms.get( "pid" );
		if (id == null)
			id = cmc.getProjectId();

		writer.println("<Response type=\"listEditions\" rc=\"ok\">");

		CmworkspaceManager wsMgr = new CmworkspaceManager();

		// An empty enumeration still produces an rc="ok" Response with no children.
		Enumeration enumEditionItems = wsMgr.getEditionsForProject(id, cmc);
		while (enumEditionItems.hasMoreElements()) {
			Cmworkspace wsObj = (Cmworkspace) enumEditionItems.nextElement();
			String edId = wsObj.getId();
			String editionDesc = wsObj.getDESCRIPTION();
			if (editionDesc == null)
				editionDesc = "";

			// A null description is written as an empty attribute; only the description is
			// escaped.
			writer.println("  <edition pid=\""+id+"\" id=\""+edId+"\" description=\""+XMLUtility.escapeStringForXML(editionDesc)+"\"/>");
		}


		writer.println("</Response>");
		writer.flush();

	}

	/**
	 * 	<Response type="listArchives" rc="ok">
	 *			<archive project="" eid="" name="" created=""/>
	 *		</Response>
	 */
	protected void handleListArchives( Hashtable parms, PrintWriter writer) throws IOException
	{

		// The declaration is written first, so the error reply for a missing eid also carries it.
		writer.println(xmlVersion);

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		// The archive lookup uses the project name, not its id. It defaults to the context's
		// project name.
		String pname  = (String) parms.get( "project" );
		if (pname == null)
			pname = cmc.getProjectName();

		// The edition id has no default. Without it the handler returns before opening the ok
		// Response, and execute does the flush.
		String eid  = (String) parms.get( "eid" );
		if (eid == null) {
			writer.println("<Response type=\"listArchives\" rc=\"error: invalidParm,editionId\"/>");
			return;
		}

		writer.println("<Response type=\"listArchives\" rc=\"ok\">");

		EditionarchiveManager eam = new EditionarchiveManager();
		// Archives are read for the given project name and edition id. The created attribute is
		// the raw long from CREATEDATE, with no date formatting.
		List editionArchives = eam.getArchivesByProjectAndEdition(pname, eid);
		for (int i = 0; i < editionArchives.size(); i++) {
			Editionarchive ea = (Editionarchive) editionArchives.get(i);
			String archiveName = ea.getNAME();
			long createDate = ea.getCREATEDATE();
			writer.println("  <archive project=\""+pname+"\" eid=\""+eid+"\" name=\""+archiveName+"\" created=\""+createDate+"\"/>");
		}

		writer.println("</Response>");
		writer.flush();

	}

	/**
	*	<Response type="getProjectInfo" rc="ok">
	*			<project name="" id="" WPCPGuid="" description="">
	*		</Response>
	*/
	protected void handleGetProjectInfo( Hashtable parms, PrintWriter writer) throws IOException
	{

		// Finds one project by id, GUID or name and writes it as a single self-closed project
		// element without editions.
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		ProjectsManager manager = new ProjectsManager();
		String projectId = (String)parms.get("id");
		String projectName = (String)parms.get("name");
		String projectGuid = (String)parms.get("guid");

		// With none of the three keys given, the current project's id is used.
		if( projectId==null && projectName==null && projectGuid==null)
		{
			projectId = cmc.getProjectId();
		}
		
		// Lookup priority is id, then guid, then name. For example, with no id, guid "g1" and name
		// "n1", only the GUID lookup runs and the name is ignored. For the property lookups only
		// the first match is taken.
		Projects resObj = null;
		if( projectId != null)
		{
			resObj = (Projects) manager.findById(projectId );
		}
		else if(projectGuid != null)
		{
			 Enumeration enumList = manager.findResourcesByProperty("WPCPGUID", projectGuid, cmc);
			 if(enumList.hasMoreElements())
			 {
				resObj = (Projects)enumList.nextElement();
			}
		}
		else
		{
			Enumeration enumList = manager.findResourcesByProperty("NAME", projectName, cmc);
			if(enumList.hasMoreElements())
			{
				resObj = (Projects)enumList.nextElement();
			}
		}

		// A failed lookup by id, GUID or name all produce the same noProject error. This return
		// does not flush; execute flushes afterwards.
		if (resObj == null) {
			writer.println(xmlVersion);
			writer.println("<Response type=\"getProjectInfo\" rc=\"error: noProject\"/>");
			return;
		}

		//write results
		writer.println(xmlVersion);

		writer.println("<Response type=\"getProjectInfo\" rc=\"ok\">");

			String id = resObj.getId();
			// projectName is overwritten with the stored name, so the reply shows the name as
			// stored even when the lookup used id or GUID.
			projectName = resObj.getNAME();
			// Write data to Response
			writer.print("  <project name=\""+XMLUtility.escapeStringForXML(projectName)+"\" id=\""+id+"\" ");
			String guid = null;
            WPCPGuid wpcpGUID = UserManager.getInstance().getGuidFromResource(resObj, cmc);
            if(wpcpGUID != null)
                guid = wpcpGUID.toString();
			if(guid != null)
				writer.print("WPCPGuid=\""+guid+"\" ");

			String value = resObj.getDESCRIPTION();
			if(value != null)
				writer.print("description=\""+XMLUtility.escapeStringForXML(value)+"\" ");

			value = resObj.getCONTEXTROOT();
			if(value != null)
				writer.print("contextRoot=\""+value+"\" ");

			// The attributes match listProjects, except that nature is written before defProcess
			// here.
			value = resObj.getNATURE();
			if(value != null)
				writer.print("nature=\""+value+"\" ");

			value = resObj.getDEFPROCESS();
			if(value != null)
				writer.print("defProcess=\""+value+"\" ");

			value = resObj.getPREVIEWPROFCLASS();
			if(value != null)
				writer.print("previewProfileClass=\""+value+"\" ");

			value =resObj.getPREVIEWURL();
			if(value != null)
				writer.print("previewUrl=\""+value+"\" ");

			value =resObj.getROOTPATH();
			if(value != null)
				writer.print("rootPath=\""+value+"\" ");

			value =resObj.getSCOPEID();
			if(value != null)
				writer.print("scopeId=\""+value+"\" ");

			value =resObj.getWARROOTPATH();
			if(value != null)
				writer.print("warRootPath=\""+value+"\" ");

			boolean qe = resObj.isQuickEdit();
			if (qe)
				value ="1";
			else value ="0";
			writer.print("quickEdit=\""+value+"\" ");

			if (resObj.isLocked())
				value = "Y";
			else
				value = "N";

			writer.print("lock=\""+value+"\" ");

			/* version provider attributes */
			versionProvider(id, cmc, writer);

			/* all authorities of the current user on this project */
			value = " " + projectPermissions(resObj, cmc);
			writer.print("permissions=\""+ value +"\" ");

			// The tag is self-closed because getProjectInfo, unlike listProjects, writes no
			// edition children.
			writer.println("/>");

		writer.println("</Response>");
		writer.flush();

	}

	/**
	*   <Response type="listProcessManagers" rc="ok">
	*			<processManager name=""/>
	*			<processManager name=""/>
	*		</Response>
	*/
	protected void handleListProcessManagers(Hashtable parms, PrintWriter writer) throws IOException
	{
		// getSession creates a session when the request has none. Its return value is not kept;
		// only the call's effect is used.
		HttpServletRequest request = (HttpServletRequest) parms.get("requestObj");
		request.getSession();
		// write XML header
		writer.println(xmlVersion);
		writer.println("<Response type=\"listProcessManagers\" rc=\"ok\">");
		try {

			// The worklist handler is built from a wrapper around both the parameter table and the
			// request.
			ContextWrapper contextWrapper = new ContextWrapper(parms, request);

			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);
			String [] processNames = worklistHandler.getAllProcessManagerNames();
			for (int x = 0; x < processNames.length; x++) {
				String processName = processNames[x];
				// write results
				writer.println("  <processManager name=\""+processName+"\"/>");
			} // end for process managers
		} catch (WcmException exc) {
			System.out.println("APICommand.handleListProcessManagers "+exc);
			writer.println("APICommand.handleListProcessManagers "+exc );
			exc.printStackTrace();
		}
		writer.println("</Response>");
		writer.flush();

	}

	/**
	 * <Response type="listActivities" rc="ok">
	 *   <activity name="" id="" dueDate="" originator="" priority=""
	 *       jobName="" projectId="" subject="" body="" projectName=""
	 *       editionName="" owner="" state="" stateDisplay="" description=""
	 *       canClaim="" isClaimed="" isAcceptReject="" isCompleted=""
	 *       potentialOwners="[userId1,userId2]"
	 *       decisionLabel="" decisionMode="" >
	 *       <decisionChoices>
	 *       <choice name="bar"  value="true" />
	 *       <choice name="bar2"  value="false" />
	 *       </decisionChoices>
	 *       <appVars>
	 *       <var name="foo"  value="bar" /> 
	 *       <var name="foo2"  value="bar2" /> 
	 *       </appVars> 
	 *   </activity>
	 *   </Response>
	 *   
	 * @param parms
	 * @param writer
	 * @throws IOException
	 */
	protected void handleListActivities(Hashtable parms, PrintWriter writer) throws IOException
	{
		// The request must be present, because the session call dereferences it.
		HttpServletRequest request = (HttpServletRequest) parms.get("requestObj");
		request.getSession();
		String tableName = (String) parms.get("tableName");
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");
		// new Boolean is true only for "true", ignoring case. Any other value, or no value, leaves
		// filtering off.
		String filter = (String)parms.get("filterByProject");
		boolean filterByProject = false;
		if(filter != null)
			filterByProject = (new Boolean(filter)).booleanValue();
		// write XML header
		writer.println(xmlVersion);
		writer.println("<Response type=\"listActivities\" rc=\"ok\">");
		try {
			ContextWrapper contextWrapper = new ContextWrapper(parms, request);
			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);
			// tableName is parsed as an int inside the try. A missing or non-numeric value raises
			// NumberFormatException, which the broad catch writes as text inside the open
			// Response.
			IWFActivity[] activities = worklistHandler.getActivities(Integer.parseInt(tableName), filterByProject);
			// Due dates use the default SimpleDateFormat pattern of the server's default locale.
			SimpleDateFormat sf = new SimpleDateFormat();
			for (int x = 0; x < activities.length; x++) {
				IWFActivity activity = activities[x];
				IWFDocument document = activity.getMainDocument();
				String name = activity.getName();
				// write results
				writer.print("  <activity name=\""+XMLUtility.escapeStringForXML(name)+"\" id=\""+activity.getActivityId()+"\" ");
				Date aDate = activity.getDueDate();
				if(aDate != null)
					writer.print("dueDate=\""+(sf.format(aDate))+"\" ");
				String value = activity.getOriginator();
				if(value != null)
					writer.print("originator=\""+value+"\" ");
				value = activity.getPriority();
				if(value != null)
					writer.print("priority=\""+value+"\" ");
				value = activity.getProcessName();
				if(value != null)
					writer.print("jobName=\""+XMLUtility.escapeStringForXML(value)+"\" ");
				value = activity.getProjectId();
				if(value != null)
					writer.print("projectId=\""+value+"\" ");
				value = CMFactory.getDocumentField(document, "Subject");
				if(value != null)
					writer.print("subject=\""+XMLUtility.escapeStringForXML(value)+"\" ");
				value = CMFactory.getDocumentField(document, "Body");
				if(value != null)
					writer.print("body=\""+XMLUtility.escapeStringForXML(value)+"\" ");
				value = activity.getProjectName();
				if(value != null)
					writer.print("projectName=\""+value+"\" ");
				value = activity.getEditionName();
				if(value != null)
					writer.print("editionName=\""+value+"\" ");
				value = activity.getOwner();
				if(value != null)
					writer.print("owner=\""+value+"\" ");
				value = activity.getState();
				if(value != null)
					writer.print("state=\""+value+"\" ");
				value = activity.getStateDisplay();
				if(value != null)
					writer.print("stateDisplay=\""+value+"\" ");
				value = activity.getDescription();
				if(value != null)
					writer.print("description=\""+XMLUtility.escapeStringForXML(value)+"\" ");
				// canClaim is asked for the user name taken from the context.
				boolean condition = activity.canClaim(cmc.getNAME());
				writer.print("canClaim=\""+condition+"\" ");
				condition = activity.isClaimed();
				writer.print("isClaimed=\""+condition+"\" ");
				condition = activity.isAcceptReject();
				writer.print("isAcceptReject=\""+condition+"\" ");
				condition = activity.isCompleted();
				writer.print("isCompleted=\""+condition+"\" ");
				// potential owners
				Vector owners = activity.getPotentialOwners();
				// Owners are joined in brackets with commas, so ["u1","u2"] becomes "[u1,u2]". The
				// attribute is left out when the list is null or empty.
				if(owners != null && owners.size()>0){
					Iterator iter = owners.iterator();
					StringBuffer buf = new StringBuffer("[");
					while(iter.hasNext()){
						buf.append((String)iter.next());
						if(iter.hasNext())
							buf.append(",");
					}
					buf.append("]");
					writer.print("potentialOwners=\""+XMLUtility.escapeStringForXML(buf.toString())+"\" ");
				}
				// decisions
				Vector decisionList = activity.getDecisionList();
				// Only the first decision in the list is reported. Its label and mode must be
				// written before ">", so each branch below closes the start tag itself.
				if(decisionList != null && decisionList.size() != 0){
					String aDecision = (String)decisionList.elementAt(0);
					value = activity.getDecisionLabel(aDecision);
					if(value != null)
						writer.print("decisionLabel=\""+XMLUtility.escapeStringForXML(value)+"\" ");
					value = activity.getDecisionMode(aDecision);
					if(value != null)
						writer.print("decisionMode=\""+XMLUtility.escapeStringForXML(value)+"\" ");
					writer.println(">");
					// A choice is marked value="true" when the decision's current values contain
					// it. For example, choices [a,b] with values [b] give a=false and b=true.
					Vector decisionValues = activity.getDecision(aDecision);
					Vector choices = activity.getDecisionChoices(aDecision);
					if(choices != null && choices.size() > 0){
						writer.print("<decisionChoices>");
						for(int j =0; j < choices.size(); j++){
							if(decisionValues.contains(choices.elementAt(j)))
								writer.print("<choice name=\""+
									XMLUtility.escapeStringForXML(String.valueOf(choices.elementAt(j)))+
									"\" value=\"true\" />");
							else
								writer.print("<choice name=\""+
									XMLUtility.escapeStringForXML(String.valueOf(choices.elementAt(j)))+
									"\" value=\"false\" />");
						}
						writer.print("</decisionChoices>");
					}
				}
				else
					writer.println(">");
				// application variables
				Hashtable appVariables = CMFactory.getApplicFields(document);
				Enumeration keys = appVariables.keys();
				if ( keys.hasMoreElements()){		
					writer.println("<appVars>");
					while(keys.hasMoreElements()){
						String aKey = (String)keys.nextElement();
						writer.print("<var name=\""+XMLUtility.escapeStringForXML(aKey)+"\" value=\""+XMLUtility.escapeStringForXML((String)appVariables.get(aKey))+"\" /> ");						
					}
					writer.println("</appVars>");					
				}
				writer.println("</activity>");
			} // end for activities
		} catch (Exception exc) {
			System.out.println("APICommand.handleListActivities "+exc);
			writer.println("APICommand.handleListActivities "+exc );
			exc.printStackTrace();
		}
		writer.println("</Response>");
		writer.flush();

	}

	/**
	 * 	<Response type="listServers" rc="ok">
	 *			<server name"" SERVLETURL="" PROXYTYPE="" PROXYHOST="" PROXYPORT="" REALMUSERID="" REALMPASSWORD=""/>
	 *		</Response>
	 */
	protected void handleListServers(Hashtable parms, PrintWriter writer) throws IOException
	{
		// Lists publish servers sorted by NAME. Each element's name attribute holds the resource
		// id.
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		PublishServerManager manager = new PublishServerManager();
		SelectQuery sqlQuery = new SelectQuery();
		sqlQuery.setOrderBy(QueryUtility.buildOrderBy("NAME"));

		Enumeration enumItems = null;

		try {
			// A query failure writes an exception Response and returns before any rc="ok" element
			// is opened.
			enumItems = manager.findResourcesByQuery( sqlQuery, cmc);

		} catch ( Exception exc) {

			System.out.println( "APICommand.handleListServers "+exc );
			writer.println(xmlVersion);
			writer.println("<Response type=\"listServers\" rc=\"exception: "+XMLUtility.escapeStringForXML(exc.toString())+"\"/>");
			writer.flush();
			return;
		}

		//write results
		writer.println(xmlVersion);

		writer.println("<Response type=\"listServers\" rc=\"ok\">");
		// A null enumeration is treated like an empty one, which gives an ok Response with no
		// servers.
		while (enumItems != null && enumItems.hasMoreElements()) {
			PublishServer resObj = (PublishServer) enumItems.nextElement();

			String id = resObj.getId();
			// Write data to Response
			writer.print("  <server name=\""+id+"\" ");

			String value =resObj.getSERVLETURL();
			if(value != null)
				writer.print("SERVLETURL=\""+value+"\" ");

			// The proxy type and port are Integer objects. Each is left out when null, so a
			// missing port is not written as 0.
			Integer iValue = resObj.getPROXYTYPE();
			if(iValue != null)
				writer.print("PROXYTYPE=\""+iValue+"\" ");

			value =resObj.getPROXYHOST();
			if(value != null)
				writer.print("PROXYHOST=\""+value+"\" ");

			iValue =resObj.getPROXYPORT();
			if(iValue != null)
				writer.print("PROXYPORT=\""+iValue+"\" ");

			value =resObj.getREALMUSERID();
			if(value != null)
				writer.print("REALMUSERID=\""+value+"\" ");

			value =resObj.getREALMPASSWORD();
			if(value != null)
				writer.print("REALMPASSWORD=\""+value+"\" ");

			writer.println("/>");
		}
		writer.println("</Response>");
		writer.flush();

	}

	/**
	 * 	<Response type="listTemplates" rc="ok">
	 *			<content>
	 *			<template name="" id=""/>
	 *			<template name="" id=""/>
	 *			</content>
	 *			<form>
	 *			<template name="" id="/>
	 *			</form>
	 *		</Response>
	 */
	protected void handleListTemplates(Hashtable parms, PrintWriter writer) throws IOException
	{
		// Only resType is checked here; the template sections between the tags are written by
		// TemplateInfo.
		writer.println(xmlVersion);

		String resType = (String)parms.get("resType");
		if (resType == null) {
			writer.println("<Response type=\"listTemplates\" rc=\"error: requiredParm,resType\" />");
			return;
		}

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		writer.println("<Response type=\"listTemplates\" rc=\"ok\">");

		TemplateInfo.writeTemplatesSection(cmc, resType, writer);

		writer.println("</Response>");

		writer.flush();

	}


	/**
	 * The resource is named by the HTTP request's beanName and id parameters, not by entries in
	 * the parameter table.
	 */
	protected void handleListVersions(Hashtable parms, PrintWriter writer) throws IOException {

		HttpServletRequest request = (HttpServletRequest) parms.get("requestObj");
		Cmcontext ctxt = (Cmcontext)parms.get("cmcontext");
		String beanName = request.getParameter("beanName");
		String id = request.getParameter("id");

		// retrieve Version history object for given resource
		String[][] history = null;

		try {
			// create needed objects for Version Info
			Resource resource = CMUtility.getResourceFromResid(ctxt, beanName, id);
			AuthoringManagerWrapper wrapper = CMUtility.getAuthoringManagerWrapperFromName(ctxt, beanName);
			// The version info is built for the context's project with two empty trailing
			// arguments. History then comes from whichever provider is active for that project.
			VersionInfo info = VersionInfo.createGetInfo( resource, ctxt, beanName, wrapper, ctxt.getProjectId(), "", "");
			// create version provider class and retrieve history list
			String theProvider = VersionParams.getActiveProvider(ctxt.getProjectId(), ctxt);
			VersionProvider provider = VersionProviderFactory.createProvider(theProvider);
			history = provider.getVersionHistory(info);
		} catch (Exception exc) {
			// Any failure is only printed and leaves history null, which gives the error reply
			// below instead of an exception.
			System.out.println( "APICommand.handleListVersions "+exc );
		}

		// write XML output
		writer.println(xmlVersion);

		// process history list and write output
		if (history != null && history.length > 0) {
			writer.println("<Response type=\"listVersions\" rc=\"ok\">");
			for (int i = 0; i < history.length; i++) {
				// Each history row holds the version number in column 0 and the comment in column
				// 1.
				writer.println("  <version number=\""+history[i][0]+"\" comment=\""+history[i][1]+"\"/>");
			}
		} else
			writer.println("<Response type=\"listVersions\" rc=\"error: No versions found\">");

		// complete XML Response
		writer.println("</Response>");

		// flush writer
		writer.flush();

	}

	/**
	 * 	<Response type="listEvents" rc="ok">
	 *			<event id=""/>
	 *			<event id=""/>
	 *			<event id=""/>
	 *		</Response>
	 */
	protected void handleListEvents(Hashtable parms, PrintWriter writer) throws IOException
	{
		// Lists the scheduled jobs whose TYPE property equals the required type parameter.
		writer.println(xmlVersion);
		String type = (String)parms.get("type");
		if (type == null) {
			writer.println("<Response type=\"listEvents\" rc=\"error: requiredParm,type\"/>");
			return;
		}
		writer.println("<Response type=\"listEvents\" rc=\"ok\">");

		SimpleDateFormat sf = new SimpleDateFormat();
		CMJobManager manager = new CMJobManager();
		Enumeration jobs = manager.findResourcesByProperty("TYPE", type);
		while(jobs.hasMoreElements()){
			CMJob tempJob = (CMJob)jobs.nextElement();
			long id = tempJob.getJobID();
			int state = tempJob.getState();
			Status status = tempJob.getStatus();
			String email = tempJob.getEmailAddress();
			String user = tempJob.getUserID();
			String workspace = tempJob.getWorkspace();
			String projectId = tempJob.getProjectId();
			String projectName = tempJob.getProjectName();
			int timeout = tempJob.getTimeout();
			// When a job has no Status these stay at their defaults. The startdate attribute and
			// the whole status block are then left out.
			Date startDate = null;
			Date endDate = null;
			int freq = 0;
			long depend = 0;
			Date lastCompleted = null;
			Date lastUpdated = null;
			int rc = 0;
			int abort = 0;

			if(status != null){
				// Status times are longs turned into Date values, so a stored 0 is formatted as
				// the epoch date.
				startDate = new Date(status.getStartDate());
				endDate = new Date(status.getEndDate());
				freq = status.getFrequency();
				depend = status.getDependency();
				lastCompleted = new Date(status.getLastCompleted());
				lastUpdated = new Date(status.getLastUpdated());
				rc = status.getReturnCode();
				abort = status.getAbort();
			}

			writer.print("  <event");
			// Attributes are written with spaces around "=", which is still well-formed XML.
			writer.print(" id = \""+id+"\"");
			writer.print(" state = \""+state+"\"");
			writer.print(" emailaddress = \""+email+"\"");
			writer.print(" uuid = \""+user+"\"");
			writer.print(" workspace = \""+workspace+"\"");
			writer.print(" projectid = \""+projectId+"\"");
			writer.print(" projectname = \""+projectName+"\"");
			if(startDate != null)
				writer.print(" startdate = \""+(sf.format(startDate))+"\"");
			writer.print(" timeout = \""+timeout+"\"");

			if(status != null){
				writer.print(" enddate = \""+(sf.format(endDate))+"\"");
				writer.print(" frequency = \""+freq+"\"");
				writer.print(" dependency = \""+depend+"\"");
				writer.print(" abort = \""+abort+"\"");
				writer.print(" lastupdated = \""+(sf.format(lastUpdated))+"\"");
				writer.print(" lastCompleted = \""+(sf.format(lastCompleted))+"\"");
				writer.print(" returncode = \""+rc+"\"");
			}
			
			writer.println("></event>");
		}
		writer.println("</Response>");
		writer.flush();

	}


	/**
	 * 	<Response type="updateEvent" rc="ok">
	 */
	protected void handleUpdateEvent(Hashtable parms, PrintWriter writer) throws IOException
	{

		// Defaults for values the request may leave out: the start date and frequency become -1,
		// the end date 0, the timeout 1, and the job id -1.
		String type = null;
		long lDate = -1;
		int freq = -1;
		String projectid = null;
		String edition = null;
		String uuid = null;
		long eDate = 0;
		int timeout = 1;
		long lid = -1;

		writer.println(xmlVersion);
		// With an id the handler updates that job. Without one it creates a job of the given type,
		// first removing existing jobs it replaces. Numeric fields are parsed with parseLong or
		// parseInt, and bad text throws NumberFormatException, which execute reports and rolls
		// back.
		Cmcontext p_context = (Cmcontext)parms.get("cmcontext");
		String p_type = (String)parms.get("type");
		if (p_type == null) {
			writer.println("<Response type=\"updateEvent\" rc=\"error: requiredParm,type\"/>");
			return;
		}
		type = p_type;

		String p_startdate = (String)parms.get("startdate");
		if(p_startdate != null)
			lDate = Long.parseLong(p_startdate);

		String p_frequency = (String)parms.get("frequency");
		if(p_frequency != null)
			freq = Integer.parseInt(p_frequency);

		// Project, workspace and user default to the context's project id, current workspace name
		// and user name. Only the p_ values sent in the request are applied in the shared update
		// step further down.
		String p_projectid = (String)parms.get("projectid");
		if(p_projectid == null)
			projectid = p_context.getProjectId();
		else
			projectid = p_projectid;

		String p_edition = (String)parms.get("workspace");
		if(p_edition == null)
			edition = p_context.getCurrentWorkspaceName();
		else
			edition = p_edition;

		String p_uuid = (String)parms.get("uuid");
		if(p_uuid == null)
			uuid = p_context.getNAME();
		else
			uuid = p_uuid;

		String p_enddate = (String)parms.get("enddate");
		if(p_enddate != null)
			eDate = Long.parseLong(p_enddate);

		String p_timeout = (String)parms.get("timeout");
		if(p_timeout != null)
			timeout = Integer.parseInt(p_timeout);

		String p_id = (String)parms.get("id");
		if(p_id != null)
			lid = Long.parseLong(p_id);

		CMJobManager manager = new CMJobManager();
		boolean createNew = false;
		CMJob updateJob = null;

		// keep the last completed time of a replaced job
		long lastCompleted = -1;

		// Replacement rules for each existing job of the same type: SCOPE_MULTIPLE jobs are kept,
		// SCOPE_PROJECT jobs are deleted only when their project id matches, and SCOPE_SINGLE jobs
		// are always deleted. An unknown scope writes an error and returns normally, so execute
		// commits the deletions already made in this loop.
		if(p_id == null){
			createNew = true;
			Enumeration jobs = manager.findResourcesByProperty("TYPE", type);
			while(jobs.hasMoreElements()){
				CMJob tempJob = (CMJob)jobs.nextElement();
				int scope = tempJob.getJobScope();
				switch(scope){
					case CMJob.SCOPE_MULTIPLE:
						continue;
					case CMJob.SCOPE_PROJECT:
						String tempProject = tempJob.getProjectId();
						if(tempProject != null && tempProject.equals(projectid)){
							Status status = tempJob.getStatus();
							lastCompleted = status.getLastCompleted();
							manager.delete(tempJob);
						}
						continue;
					case CMJob.SCOPE_SINGLE:
						Status status = tempJob.getStatus();
						lastCompleted = status.getLastCompleted();
						manager.delete(tempJob);
						continue;
					// an unknown job scope is reported as an error
					default:
						writer.println("<Response type=\"updateEvent\" rc=\"error: invalidParm,eventScope\"/>");
						return;
				}
			}
		}
		else{
			// findById takes a Long key. A missing job leaves updateJob null, which is reported as
			// invalidParm,eventId below.
			updateJob = manager.findById(new Long(lid));
		}

		// These required-parameter checks run after the replacement loop above.
		if(createNew){
			if(p_frequency == null){
				writer.println("<Response type=\"updateEvent\" rc=\"error: requiredParm,frequency\"/>");
				return;
			}
			if(p_startdate == null){
				writer.println("<Response type=\"updateEvent\" rc=\"error: requiredParm,startingdate\"/>");
				return;
			}

			CMJob job = CMJobManager.createNewJobObject(type);
			Status status = job.getStatus();
			status.setFrequency(freq);
			status.setStartDate(lDate);
			// Only a positive value is carried over, so the -1 sentinel and a zero time are never
			// copied into the new job.
			if(lastCompleted > 0)
				status.setLastCompleted(lastCompleted);
			job.setProjectId(projectid);
			job.setWorkspace(edition);
			job.setUserID(uuid);
			// The new job is added and then goes through the shared update step below. That step
			// sets frequency and start date again and applies the end date and timeout the request
			// sent.
			manager.add(job);
			updateJob = job;
		}
		else{
			if(updateJob == null){
				writer.println("<Response type=\"updateEvent\" rc=\"error: invalidParm,eventId\"/>");
				return;
			}
		}

		// Only values that were sent are applied, so an update with just "timeout=5" leaves every
		// other field of the job unchanged.
		Status status = updateJob.getStatus();
		if(p_frequency != null)
			status.setFrequency(freq);
		if(p_startdate != null)
			status.setStartDate(lDate);
		if(p_enddate != null)
			status.setEndDate(eDate);
		if(p_timeout != null)
			updateJob.setTimeout(timeout);
		if(p_projectid != null)
			updateJob.setProjectId(projectid);
		if(p_edition != null)
			updateJob.setWorkspace(edition);
		if(p_uuid != null)
			updateJob.setUserID(uuid);

		// Runs for both new and existing jobs, after add in the new-job case.
		manager.update(updateJob);

		writer.println("<Response type=\"updateEvent\" rc=\"ok\"/>");

		writer.flush();

	}


	/**
	 * 	<Response type="deleteEvent" rc="ok">
	 */
	protected void handleDeleteEvent(Hashtable parms, PrintWriter writer) throws IOException
	{

		writer.println(xmlVersion);
		String p_id = (String)parms.get("id");
		if (p_id == null) {
			writer.println("<Response type=\"deleteEvent\" rc=\"error: requiredParm,type\"/>");
			return;
		}

		// A non-numeric id throws NumberFormatException here, which execute turns into an
		// exception reply.
		long lid = Long.parseLong(p_id);

		CMJobManager manager = new CMJobManager();
		CMJob job = manager.findById(new Long(lid));
		// A known id deletes the job and replies ok; an unknown id gets invalidParm,eventId and
		// nothing changes.
		if(job != null){
			manager.delete(job);
			writer.println("<Response type=\"deleteEvent\" rc=\"ok\"/>");
		}
		else
			writer.println("<Response type=\"deleteEvent\" rc=\"error: invalidParm,eventId\"/>");

		writer.flush();

	}

	/**
	* 	<Response type="searchResults" rc="ok">
	*			<resource></resource>
	*			<resource></resource>
	*		</Response>
	*
	*/
	protected void handleSearch(Hashtable parms, PrintWriter writer) throws IOException
	{
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		writer.println(xmlVersion);

		// An empty query string is rejected the same way as a missing one.
		String queryString = (String)parms.get("queryString");
		if (queryString == null || queryString.length() < 1) {
			writer.println("<Response type=\"searchResults\" rc=\"error: requiredParm,queryString\"/>");
			return;
		}

		// only a single folder is passed in
		String folder = (String)parms.get("folder");
		// The one-element folder array is used only when the folder is non-empty.
		String[] folders = new String[1];
		folders[0] = folder;

		// Allow pagination awareness
		int pgstart = -1;
		int pgcount = -1;

		// Both paging values must parse, or the search is unpaged. parseInt(null) also throws
		// NumberFormatException, so pgStart "20" with no pgCount sets both back to -1.
		try {
			String pgparmstr = (String)parms.get("pgStart");
			pgstart = Integer.parseInt( pgparmstr );
			pgparmstr = (String)parms.get("pgCount");
			pgcount = Integer.parseInt( pgparmstr );
		} catch (NumberFormatException ne) {
			// OK...but will do unpaged search
			pgstart = pgcount = -1;
		}

		try {
			Enumeration e = null;
			// A null or empty folder searches the whole index; otherwise the search is limited to
			// that one folder.
			if ((folder == null) || (folder.length() < 1 ))
				e = SearchIndexUtility.searchJuruIndex(queryString, cmc, pgstart, pgcount);
			else
				e = SearchIndexUtility.searchJuruIndex(queryString, folders, cmc, pgstart, pgcount);

			if (e == null) {
				writer.println("<Response type=\"searchResults\" rc=\"error: noSearchResults\"/>");
				return;
			}

			if (e.hasMoreElements()) {
				// Results are first formatted into a buffer. If formatting throws part way
				// through, only the exception Response reaches the client, not a half-written ok
				// element.
				StringWriter results = new StringWriter();
				PrintWriter resultWriter = new PrintWriter(results);
				String baseWSName = cmc.getBaseWorkspaceName();

				while(e.hasMoreElements()) {
					Resource resObj = (Resource)e.nextElement();
					// Every hit is written through the same resource tag formatter the desktop
					// commands use, relative to the base workspace name.
					DesktopCommand.formatResourceInfoXMLTag(resObj, null, baseWSName, resultWriter, cmc);
				}
				resultWriter.flush();
				writer.println("<Response type=\"searchResults\" rc=\"ok\">");
				writer.print(results.toString());
				writer.println("</Response>");
				writer.flush();

			} else
				writer.println("<Response type=\"searchResults\" rc=\"ok\"/>");
		} catch (Exception e) {
			e.printStackTrace();
			writer.println("<Response type=\"searchResults\" rc=\"exception: "+XMLUtility.escapeStringForXML(e.toString())+"\"/>");
		}
	}

	/***
	 * 	<Response type="locksResults" rc="ok">
	 */
	protected void handleGetLocks(Hashtable parms, PrintWriter writer) throws IOException
	{

		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");
		String userId = (String)parms.get("userId");
		writer.println(xmlVersion);

		String folder = (String)parms.get("folder");
		String[] folders = new String[1];
		folders[0] = folder;

		try {
			Logger.trace(Logger.L3, this, "handleGetLocks", "Geting list of locks for user: " + userId);
			LocksManager lmgr = new LocksManager();
			// Finds locks whose OWNER property equals userId, then resolves each lock's GUID to
			// its resource.
			Enumeration e = lmgr.findResourcesByProperty("OWNER", userId, cmc);
			if (e == null) {
				writer.println("<Response type=\"locksResults\" rc=\"error: noSearchResults\"/>");
				return;
			}

			// Output is buffered as in handleSearch, so a failure while formatting leaves only the
			// exception Response.
			if (e.hasMoreElements()) {
				StringWriter results = new StringWriter();
				PrintWriter resultWriter = new PrintWriter(results);
				String baseWSName = cmc.getBaseWorkspaceName();

				while(e.hasMoreElements()) {
					Locks lock = (Locks)e.nextElement();
					Resource resObj = CMUtility.getResourceFromGUID(lock.getWPCPGUID(), cmc);

					// Locks whose GUID resolves to no resource are skipped, so an ok reply can
					// list fewer resources than there are locks, or none.
					if(resObj != null)
						DesktopCommand.formatResourceInfoXMLTag(resObj, null, baseWSName, resultWriter, cmc);
				}
				resultWriter.flush();
				writer.println("<Response type=\"locksResults\" rc=\"ok\">");
				writer.print(results.toString());
				writer.println("</Response>");
				writer.flush();

			} else
				writer.println("<Response type=\"locksResults\" rc=\"ok\"/>");
		} catch (Exception e) {
			e.printStackTrace();
			writer.println("<Response type=\"locksResults\" rc=\"exception: "+XMLUtility.escapeStringForXML(e.toString())+"\"/>");
		}
	}

	/**
	* 	<Response type="available" rc="ok">
	*			<verify result="true|false"/>
	*		</Response>
	*/
	protected void handleSearchAvailable(Hashtable parms, PrintWriter writer) throws IOException
	{
		writer.println(xmlVersion);

		writer.println("<Response type=\"available\" rc=\"ok\">");
		// The reply is always rc="ok"; availability is given only by the verify result attribute.
		if (!SearchIndexUtility.isSearchAvailable())
			writer.print("  <verify result=\"false\"/>");
		else
			writer.print("  <verify result=\"true\"/>");

		writer.println("</Response>");
		writer.flush();
	}
	
	/**
	 * This method allows users to import a resource definition file to the database.
	 * @param parms context for the current request
	 * @param writer response stream
	 * @throws IOException
	 */
	protected void handleRegisterCollection(Hashtable parms, PrintWriter writer) throws IOException {
		String hrfFilename = (String)parms.get("hrf");
		if (hrfFilename == null) {
			// The literal is the same declaration as xmlVersion.
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.println("<Response type=\"registerCollection\" rc=\"error: requiredParm,hrf\"/>");
			return;
		}
		
		Cmcontext cmc = (Cmcontext)parms.get("cmcontext");

		// Obtain the hrf from the database
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
		Fileresource resource = (Fileresource)manager.findById(hrfFilename, cmc);
		if (resource == null) {
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");		    
			writer.println("<Response type=\"registerCollection\" rc=\"error: fileNotFound\"/>");
			writer.flush();
			return;
		}
		
		byte[] hrfData = resource.getCONTENT();
		// A file with empty content is refused before any processing starts.
		if (hrfData == null || hrfData.length == 0) {
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");		    
			writer.println("<Response type=\"registerCollection\" rc=\"error: noFileData\"/>");
			writer.flush();
			return;
		}
		
		// Create a response object given the UIUtility instance saved in the parameter map
		// representing the actual values to be used for the response and the writer which will
		// be sending back the results.
		UIUtility utility = (UIUtility)parms.get("utility");
		// Construct the path to the DTD directory under the personalization install root.
		String dtdPath = WASUtils.getPznInstallRoot() + "dtd";
		// On success this method writes no XML of its own. ImportProjectCommand reports through
		// this response object, which shares the caller's writer.
		ImportProjectAPIResponse response = new ImportProjectAPIResponse(utility, writer);
		
		// Process hrf
		ImportProjectCommand.processResourceDefinitionFile(hrfFilename, hrfData, dtdPath, cmc, response);
		writer.flush();
	}
}
