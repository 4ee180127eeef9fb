/*
 * Serves a snapshot of the personalization configuration as XML built with exportDOM. The snapshot
 * has one ResourceCollection element per namespace collection, one HttpSessionObject element per
 * registered session entry, and a SecurityMappings section. When the ExportStudio request
 * parameter is present, the XML is written straight into the response. Otherwise it is saved to a
 * fixed file under the install root, and an HTML page with an alert and the file path is returned.
 * A static trace listener keeps isTraceEnabled in step with the trace settings.
 */
package com.ibm.servlet.personalization.ImportExport;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.security.PersSecurityManager;
import com.ibm.servlet.personalization.session.SessionInfoManager;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Servlet that exports the personalization resources as XML
*/

public  class ExportServlet extends HttpServlet {  
    
private static final String copyright =
    "Licensed Materials - Property of Example Corp\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Example Corp.  2001, 2002";



   
    /**
     * Updated by the listener registered in the static block whenever the trace specification
     * changes.
     */
    static boolean isTraceEnabled = true;
    static String  studioExport   = "ExportSudio";

    /**
     * Computed once at class load from the install root; it is both the save location and the path
     * shown on the result page.
     */
    static String adminExportLocation= WASUtils.getPznInstallRoot() + "ImportExport" + File.separator +
	                                    "ExportFromServlet.xml";

    static {
	TraceAdaptor tr = new TraceAdaptor(){
	public void traceSpecChanged( TraceEvent trc ){
	    isTraceEnabled  = trc.isTraceEnabled();
	}
	};
	TraceManager.register ("ExportServlet", tr);
    }

    
    
    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    
	TraceManager.entry("ExportServlet:service()");
	boolean isSuccess = true;

	
	// Only the presence of the ExportStudio parameter matters; its value is never examined beyond
	// the null check.
	String fileToExport = req.getParameter("ExportStudio");
	
	TraceManager.debug("ExportServlet.servce - query param is " +fileToExport);
	boolean isStudio    = false;

	String contentType;

	if (fileToExport != null) {
	    isStudio = true; 
	    contentType = "application/x-xml; charset=UTF-8"; 
	}
	else {
	    contentType = "text/html";
	}
	

	res.setContentType(contentType);
	// Expires 0 and no-Cache keep browsers from reusing an earlier export.
	res.setDateHeader ("Expires",  0 );
	res.setHeader     ("Cache-Control", "no-Cache");
        PrintWriter out   = res.getWriter();
	TraceManager.debug("ExportServlet.servce - studio flag " +isStudio);

	ResourceHierarchyNameSpace namespace = PersonalizationContext.getNameSpace(); 
	// One table is reused for every element's attributes and cleared after each addElement, so
	// keys from one element don't carry into the next.
	Hashtable attributes = new Hashtable();	   

	try {

	    // With no namespace nothing is written to the response and the writer is not closed here.
	    if (namespace != null) 
		{
		    exportDOM XMLDOMTree = new exportDOM();
		    // The DTD reference and root are created before any addElement call, because every
		    // top-level element is attached under the root name.
		    XMLDOMTree.createDTDPath("PznResources.dtd");		  
		    XMLDOMTree.createRoot( "ibm-websphere-personalization" );
		    
		    /**** Put all resource collections ****/
		    Enumeration resourceColl = namespace.getAllCollections();
		    
		    while (resourceColl.hasMoreElements()){
			ResourceCollection rC = (ResourceCollection)resourceColl.nextElement();
			String CollectionName = rC.getCollectionName();
			attributes.put("name", CollectionName);
			attributes.put("action", "create");
			XMLDOMTree.addElement("ibm-websphere-personalization", "ResourceCollection",  attributes);
			attributes.clear();
			
			String resourceType = rC.getResourceType();  
			XMLDOMTree.addTextElement("ResourceCollection", "ResourceType", resourceType);

			String resourceManagerClass = rC.getManagerClass(); 
			XMLDOMTree.addTextElement("ResourceCollection", "ResourceManagerClass", resourceManagerClass);
			
			String resourceDomainClass = rC.getDomainClass(); 
			XMLDOMTree.addTextElement("ResourceCollection", "ResourceDomainClass", resourceDomainClass);
			
			String resourceClass = rC.getResourceClass();
			XMLDOMTree.addTextElement("ResourceCollection", "ResourceClass", resourceClass);

		    }

		   
		    /*** Put session management list ****/
		    SessionInfoManager sessInfoMan = SessionInfoManager.getSessionInfoManager();
		    Enumeration allkeys= sessInfoMan.keys();
		    
		    while (allkeys.hasMoreElements()) {
			String SessionKey = (String)allkeys.nextElement();
			String SessionClass = sessInfoMan.getSessionInfo(SessionKey);

			attributes.put("key", SessionKey);
			attributes.put("classname", SessionClass);
			// Session entries are marked update, while collections above are marked create.
			attributes.put("action", "update");
			
			XMLDOMTree.addElement("ibm-websphere-personalization", "HttpSessionObject",  attributes);
			attributes.clear();
		    }

		    /** put all security mappings **/
		    putSecurityMappings(XMLDOMTree);
		   		    
		    if(isSuccess)
			{
			    if( !isStudio) 
				{
				    // Admin mode writes the file to disk and reports its path; the alert and
				    // message texts come from GuiNLS, with the given English fallbacks.
				    XMLDOMTree.printXMLDOM(adminExportLocation);
				    out.println("<HTML>");
				    out.println("<HEAD>");
				    out.println("<SCRIPT>");
				    out.println( "alert(\"" +GuiNLS.getString("exportServ.success", "The file ExportFromServlet.xml " +
											  "has been sucessfully exported.")   +      "\");");  
				    out.println("</SCRIPT>");
				    // params fills the placeholder in the exportServ.toView message with the file
				    // path.
				    String params[] = {adminExportLocation};
				    out.println("<STYLE>");
				    out.println("body {font-family:Arial; font-size:10pt; font-weight:normal;}");
				    out.println("</STYLE>");
				    out.println("</HEAD>");
				    out.println("<BODY BGCOLOR='#eeeeee'>");
				    out.println("<BR>");
				    out.println(GuiNLS.getNLSFormattedMessage(
					"exportServ.toView", params,"To view the file ExportFromServlet.xml," +
					" please go to " +adminExportLocation)  );
				    out.println("</BODY>");				    
				    out.println("</HTML>");
				}
			        else 
				{
				    // Studio mode streams the DOM into the response writer instead of saving a
				    // file.
				    res.setContentType( "application/x-xml" );
				    XMLDOMTree.printDOM(out);
				}
			}
		    else
			{ 
			    out.println("<SCRIPT>");
			    out.println( "alert(\"" +GuiNLS.getString("exportServ.notsuccess", "The file ExportFromServlet.xml " +
								  "has not been exported.")                      +   "\");");  
			out.println("</SCRIPT>");
			}
		    out.close();
		}
	} catch (Exception e) {
	    TraceManager.error(e, "Personalization.ExportServlet.Error", 
			       "ExportServlet:Error in exporting in hierarchies");
		e.printStackTrace();
		if (!res.isCommitted())
		    res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
				  GuiNLS.getString("exportServ.notsuccess", "The file ExportFromServlet.xml " +
						   "has not been exported."));
	}
	
	TraceManager.exit("ExportServlet:service()");
    }

/**
 * Maps a fully qualified wrapper class name to a short type name, for example java.lang.Integer to
 * int; any other name gives otherType, and a null type throws NullPointerException.
 */
public static final String getObjectType(String type){
	if(type.equals("java.lang.String")) return("string");
	else if(type.equals("java.lang.Integer"))  return("int");
	else if(type.equals("java.lang.Short"))    return("short");
	else if(type.equals("java.lang.Character"))return("character");
	else if(type.equals("java.lang.Long"))     return("long");
	else if(type.equals("java.lang.Double"))   return("double");
	else if(type.equals("java.lang.Boolean"))  return("boolean");
	else return("otherType");
    }


    /**
     * Adds a SecurityMappings element, then for each collection a collection element with its
     * security flag. Each collection may also get a Manual element of IDMapping entries built from
     * its user-to-map table, and a Translator element naming its external mapping class.
     */
    private void putSecurityMappings( exportDOM XMLDOMTree ){
	Hashtable attr = new Hashtable();

	attr.clear();
	XMLDOMTree.addElement("ibm-websphere-personalization", "SecurityMappings", attr);

	Enumeration collections = PersonalizationContext.getNameSpace().getAllCollections(); 
	boolean isCollection = false;

	while (collections.hasMoreElements()){
	    String name= null;
	    boolean isSecEnabled = false;
	    
	    // Inside the loop name is always null and another element is known to exist, so each pass
	    // consumes exactly one collection.
	    if (name == null && collections.hasMoreElements() )
		{ 
		    ResourceCollection rc = (ResourceCollection)collections.nextElement(); 
		    name = rc.getCollectionName();
		    isSecEnabled= PersSecurityManager.isSecurityEnabledForCollection(name);
		    isCollection = true;

		    attr.put("name", name);
		    // The flag is stored as the string true or false.
		    attr.put("EnableSecurity", (""+isSecEnabled) );
		    XMLDOMTree.addElement("SecurityMappings", "collection", attr);
		    attr.clear();
		}
	    
	    Hashtable hash= null;
	    Enumeration enumeration = null;

	    hash = PersSecurityManager.getAllSecCollecMaps( name );

	    if (hash != null) {
		enumeration = hash.keys();
		// Manual is added only when the table has at least one entry, so an empty table leaves no
		// Manual element.
		if (enumeration.hasMoreElements())
		    XMLDOMTree.addElement("collection", "Manual", attr);
	    }

	    while (enumeration != null && enumeration.hasMoreElements()) {
		// Clearing before and after each mapping ensures each IDMapping carries only userid, mapid
		// and action.
		attr.clear(); 
		String userid = (String)enumeration.nextElement();
		String mapid  = (String)hash.get(userid);
		
		attr.put("userid", userid) ;
		attr.put("mapid", mapid);
                attr.put("action", "update");

		XMLDOMTree.addElement("Manual", "IDMapping", attr);
		attr.clear();
	    }

	    String className = null;
	    className = PersSecurityManager.getExtMapClassForCollection(name);
	    // A Translator element is added only when the collection has an external mapping class.
	    if (className != null) {
		attr.put("classname", className);
		attr.put("action", "update");
		if (!isCollection)
		    XMLDOMTree.addElement("hierarchy", "Translator", attr);
		else 
		    XMLDOMTree.addElement("collection", "Translator", attr);

		attr.clear();
	    }  
	}
    }
}
