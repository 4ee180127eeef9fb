/*
 * Adds one file resource from a request's parameters and reports the outcome through a Response
 * chosen by createResponseObject. execute validates the name, opens a transactional database
 * connection, then checks the workspace, path, authority, locks and duplicates. It can fetch the
 * content from a URL, attach metadata built from "wpcpmetadata." parameters, add, lock and link
 * the resource, and commit or roll back. Checks that fail after the connection opens call
 * closeConnection before returning. getUrlData is synchronized because it temporarily changes
 * JVM-wide system properties for the SOCKS proxy while downloading.
 */
package com.ibm.wcm.commands;

import com.ibm.jsse.JSSEProvider;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.AddItemResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.RequestParm;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This command adds a file. The content may be given as a String or as a byte array.
 *
 */
public class AddFileCommand extends CMCommandAdapter {

    /**
     * Read chunk size for getUrlData; each call allocates its own buffer of this size.
     */
    private static int bufferSize = 4096;
    
    /**
     * Initialization method
     * @param initParms hashtable of initialization parameters
     */
    public void init(Hashtable initParms) {
        
    }

    /**
     * Creates an APIResponse or an AddItemResponse object.
     * @param parameters request parameters
     * @param writer output writer
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
        Response response = null;
        // Only the exact value "api" selects APIResponse; a missing or any other value gives
        // AddItemResponse.
        String resp = (String)parameters.get("wcp.response");
        if(resp != null && resp.equals("api")) {
            response = new APIResponse((UIUtility)parameters.get("utility"), writer);
        } else {
            response = new AddItemResponse((UIUtility)parameters.get("utility"),writer);
        }
        return response;
    }
    
    /**
     * Main entry for adding a file to the database.
     * @param parameters Hashtable containing the request parameters
     * @param response Response object.
     * @throws IOException in case something went wrong
     */ 
    public void execute(Hashtable parameters, Response response) throws IOException {
        if(Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry(this,"execute",parameters,response);
        String uri = (String)parameters.get("URI");
        String path = (String)parameters.get("PATH");
        String source = (String)parameters.get("source");
        // The "source" value picks which parameter holds the content, e.g. "2" reads "content2",
        // which is later treated as a URL; a null source yields the key "contentnull".
        source = "content" + source;
        Object content = parameters.get(source);
        Object contentParm = content;
        // A RequestParm wrapper is unwrapped to its payload, so content ends up a String or byte
        // array.
        if(contentParm instanceof RequestParm) {
            RequestParm requestParm = (RequestParm) contentParm;
            content = requestParm.getContent();
        }

        // These checks run before any connection is opened, so they return without closing
        // anything.
        if(uri == null || uri.length() == 0) {
            response.setErrorMsg("blankFilename");
            return;
        }
        if(!CMUtility.isValidFileName(uri)) {
            response.setErrorMsg("illegalFilename");
            return;
        }
        if(content == null) {
            response.setErrorMsg1("noContent",uri);
            return;
        }
        Cmcontext context = (Cmcontext) parameters.get("cmcontext");
        try {
            DBUtility.createTransactionDBConnection(context,true);
        } catch(Exception exc) {
            exc.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }
        // From here on the transaction connection is open, so every early return calls
        // closeConnection.
        if(CMUtility.isWorkspaceReadOnly(context)) {
            Logger.trace(Logger.L3,this,"execute","This is a read only workspace");
            response.setErrorMsg1("readOnlyWorkspace",context.currentWorkspace().getNAME());
            closeConnection(context);
            return;
        }
        // The same manager is used later for the duplicate lookup and for the add itself.
        AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null,"com.ibm.wcm.Fileresource");
        // Create the file resource
        Fileresource resource = new Fileresource(uri);
        // A null, empty or blank path all end as the root "/".
        if(path != null) {
            PathManager pathManager = new PathManager();
            path = path.trim();
            if(path.length() > 0) {
                if(!CMUtility.isValidFilePathName(path)) {
                    trace("execute",path + " is not a valid path name");
                    response.setErrorMsg("illegalPath");
                    closeConnection(context);
                    return;
                }
                // A new folder requires the file drawer to be refreshed
                if(response instanceof AddItemResponse) {
                    // This lookup uses the trimmed but not yet normalized path; when nothing is
                    // found, the response asks for drawer "d3" to be refreshed.
                    Object pathObj = pathManager.findById(path,"com.ibm.wcm.Fileresource",context);
                    if(pathObj == null) {
                        ((AddItemResponse)response).setRefreshDrawerId("d3");
                    }
                }
                // Normalize the path: forward slashes, no leading slash, trailing slash
                path = path.replace('\\','/');
                // Normalization example: "\docs\img" becomes "/docs/img", then "docs/img", then
                // "docs/img/"; "/" or "//" collapse to "" and then become "/".
                if(path.equals("/")) path = "";
                while(path.startsWith("/")) path = path.substring(1);
                if(!path.endsWith("/")) path += "/";
            }
            else {
                path = "/";
            }
        }
        else {
            path = "/";
        }
        resource.put("PATH",path);
        // From here uri holds the resource id taken after PATH is set, and later messages, lookups
        // and the class/jar test use it rather than the raw name.
        uri = resource.getId();
        trace("execute","Check authority");
        // A false result ends the command; this method sets no message itself for that case.
        if(!Path.checkAuthority(UMConstants.CONTENTCREATE,resource,context,response)) {
            closeConnection(context);
            return;
        }
        // A non-null result names the other user holding the lock and is put into the error
        // message.
        String lockedBy = CMUtility.isResourceLockedByOtherUser(context,resource);
        if(lockedBy != null) {
            trace("execute","File " + uri + " is locked");
            response.setErrorMsg2("resourceLockedByOther",new Object[]{uri,lockedBy});
            closeConnection(context);
            return;
        }
        // Check to see if the file already exists
        if(manager.findById(uri,context) != null) {
            trace("execute","File " + uri + " already exists");
            response.setErrorMsg1("duplicateItem",uri);
            closeConnection(context);
            return;
        }
        if(source.equals("content2")) {
            String urlUpload = (String)content;
            if(urlUpload == null || urlUpload.length() < 8) {
                response.setErrorMsg("blankURL");
                closeConnection(context);
                return;
            }
            // getUrlData returns null for any failure or non-2xx status, which is reported as
            // noContentURL.
            content = getUrlData(urlUpload);
            if(content == null) {
                response.setErrorMsg1("noContentURL",urlUpload);
                closeConnection(context);
                return;
            }
        }

        // String content is encoded with the response's character encoding, or UTF-8 when none is
        // set; byte arrays are stored unchanged.
        String charEnc = response.getCharacterEncoding();
        if(charEnc == null || charEnc.length() == 0) {
            charEnc = "UTF-8";
        }

        // Set the content
        if(content instanceof String) {
            resource.setCONTENT(((String)content).getBytes(charEnc));
        }
        else {
            resource.setCONTENT((byte[])content);
        }

        try { 
            WPCPMetadata metaData = null;
            // Add metadata if it is set
            String metaPrefix = "wpcpmetadata.";
            // Collects metadata parameters with the prefix stripped, e.g. "wpcpmetadata.title" is
            // stored under "title".
            Hashtable nestedProperties = new Hashtable();
            Enumeration enumParms = parameters.keys();
            while(enumParms.hasMoreElements()) {
                String key = (String)enumParms.nextElement();
                if(key.startsWith(metaPrefix)) {
                    nestedProperties.put(key.substring(metaPrefix.length()),parameters.get(key));
                }
            }
            // Metadata is built only when at least one prefixed parameter exists; its type is the
            // MIME type derived from the resource id, and the bean's properties are filled from
            // the collected values by introspection.
            if(nestedProperties.size() > 0) {
                // Create the metadata 
                metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
                ((WpcpmetadataGen)metaData).setType(Fileresource.getMimeType(uri));
                BeanInfo bifo = Introspector.getBeanInfo(metaData.getClass());
                PropertyDescriptor [] propertyDescriptors = bifo.getPropertyDescriptors();
                SpectUtility.updateBean2(metaData,propertyDescriptors,nestedProperties);
            }
            if(metaData != null) resource.put("WPCPMETADATA",metaData);
            // The last-modified value is cleared before the add.
            resource.setLASTMODIFIED(null);
            // The "resourceCreate" flag sits in the context only around the add call and is
            // removed once the add returns normally.
            context.put("resourceCreate","true");
            trace("execute","Add the file " + resource.getId());
            manager.add(resource,context);
            trace("execute","File " + resource.getId() + " successfully added");
            context.remove("resourceCreate");
            // Locking, link updates and the add share one transaction, so an exception in any of
            // them rolls back the add as well.
            LocksManager.lockIfInWorkspace(resource,context);
            // Update the links
            trace("execute","Update links");
            LinksTable.updateFileResourceLinks(context,resource);
            DBUtility.commitTransaction(context);
            
            // Because && binds tighter than ||, this matches any ".class" id, or a ".jar" id under
            // "WEB-INF/lib/"; e.g. "a/B.class" matches but "lib/x.jar" does not.
            if(uri.endsWith(".class") || uri.endsWith(".jar") && uri.startsWith("WEB-INF/lib/")) {
                trace("execute","Reseting project state for " + uri);
                ProjectsManager.resetProjectState(context);
            }
        }
        catch(DuplicateResourceException dupexc) {
            // A duplicate detected during the add rolls back and reports duplicateItem, the same
            // message as the earlier lookup.
            trace("execute","Duplicate resource exception: " + dupexc.getMessage());
            try {
                DBUtility.rollbackTransaction(context);
            } catch(Exception sexc) {
                trace("execute","Exception rolling back transaction: " + sexc.getMessage());
                sexc.printStackTrace();
            }
            response.setErrorMsg1("duplicateItem",resource.getId());
        }
        catch(Exception exc) {
            // Any other failure rolls back and hands the exception to the response under
            // "addFile"; rollback errors are only logged.
            try {
                DBUtility.rollbackTransaction(context);
            } catch(Exception sexc) {
                trace("execute","Exception rolling back transaction: " + sexc.getMessage());
                sexc.printStackTrace();
            }
            exc.printStackTrace();
            response.setException("addFile",exc);
        }
        try {
            // Reached after success or a handled failure, so the connection is closed on each of
            // those paths.
            DBUtility.closeTransactionDBConnection(context);
        } catch(Exception exc) {
            trace("execute","Exception closing transaction: " + exc.getMessage());
            exc.printStackTrace();
        }
        if(Logger.isTraceEnabled(Logger.EXIT)) 
            Logger.traceExit(this,"execute");
    }

    /**
     * Get the content of a URL
     * @param urlString the URL string
     * @return byte array of contents, or null if something went wrong
     */
    public static synchronized byte[] getUrlData(String urlString) {
        if(Logger.isTraceEnabled(Logger.ENTRY)) 
            Logger.traceEntry("getUrlData","getUrlData",urlString);
        byte [] content = null;
        try {
            // The provider is registered once per JVM; a failure here is logged and the download
            // is still attempted.
            if(Security.getProvider("com.ibm.jsse.JSSEProvider") == null) {
                Security.addProvider(new JSSEProvider());
            }
        } catch(Exception exc) {
            Logger.trace(Logger.L3,"getUrlData","getUrlData","Exception getting provider: " + exc.getMessage());
            exc.printStackTrace();
        }
        Properties properties = System.getProperties();
        String handlers = System.getProperty("java.protocol.handler.pkgs");

        if (handlers == null) {
            properties.put("java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol");
        } else {
            if (handlers.indexOf("com.ibm.net.ssl.internal.www.protocol") < 0)
                properties.put("java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol|" + handlers);
        }

        Logger.trace(Logger.L3,"getUrlData","getUrlData","Save socks settings");
        // Any existing SOCKS host and port are saved only when a global SOCKS host is configured,
        // then replaced with the global settings for this download.
        Properties oldProperties = new Properties();
        if(GlobalSettings.socksHost != null) {
            Properties props = System.getProperties();
            String socksHost = props.getProperty("http.socksProxyHost");
            if(socksHost != null && socksHost.length() > 0) {
                oldProperties.setProperty("http.socksProxyHost",socksHost);
            }
            String socksPort  = props.getProperty("http.socksProxyPort");
            if(socksPort != null && socksPort.length() > 0) {
                oldProperties.setProperty("http.socksProxyPort",socksPort);
            }
            socksHost = GlobalSettings.socksHost;
            // The numeric port is turned into a String by concatenation because system properties
            // hold strings.
            socksPort = "" + GlobalSettings.socksPort;
            props.put("http.socksProxyHost", socksHost);
            props.put("http.socksProxyPort", socksPort);
        }
        HttpURLConnection urlc = null;
        try {
            URL url = new URL(urlString);
            // A URL whose connection is not an HttpURLConnection throws ClassCastException here,
            // which the catch below turns into a null result.
            urlc = (HttpURLConnection)url.openConnection();
            urlc.setDoInput(true);
            urlc.setRequestMethod("GET");
            InputStream is = urlc.getInputStream();
            if(is != null) {
                int respCode = urlc.getResponseCode();
                // Only status codes 200 to 299 produce content; any other code leaves content
                // null.
                if(respCode > 199 && respCode < 300) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte [] buffer = new byte[bufferSize];
                    int count = 0;
                    // Copies the stream until read returns -1, so the whole body is buffered in
                    // memory.
                    while((count = is.read(buffer)) >= 0) {
                        baos.write(buffer,0,count);
                    }
                    baos.flush();
                    baos.close();
                    content = baos.toByteArray();
                }
                is.close();
            }
        } catch(Exception exc) {
            Logger.trace(Logger.L3,"getUrlData","getUrlData","Exception getting content from URL: " + exc.getMessage());
            exc.printStackTrace();
        } finally {
            if(urlc != null) urlc.disconnect();           
            Logger.trace(Logger.L3,"getUrlData","getUrlData","Restore socks settings");
            // Restores the SOCKS settings: saved values are put back and keys that had no earlier
            // value are removed, so the proxy is not left in place.
            if(GlobalSettings.socksHost != null) {
                Properties props = System.getProperties();
                String socksHost = oldProperties.getProperty("http.socksProxyHost");
                if(socksHost != null) {
                    props.put("http.socksProxyHost", socksHost);
                } else {
                    props.remove("http.socksProxyHost");
                }
                String socksPort = oldProperties.getProperty("http.socksProxyPort");
                if(socksPort != null) {
                    props.put("http.socksProxyPort",socksPort);
                } else {
                    props.remove("http.socksProxyPort");
                }
            }
        }
        if(Logger.isTraceEnabled(Logger.EXIT)) 
            Logger.traceExit("getUrlData","getUrlData",content);
        return content;
    }
    /**
     * Holds the Class used by trace, loaded by name on first use.
     */
    static Class addFileCommandClass;

    /**
     * Closing failures are logged and swallowed so that error returns in execute still complete.
     */
    private static void closeConnection(Cmcontext context) {
        try {
            DBUtility.closeTransactionDBConnection(context);
        } catch(Exception exc) {
            trace("execute","Exception closing transaction: " + exc.getMessage());
            exc.printStackTrace();
        }
    }

    private static void trace(String method, String message) {
        // Loads and caches the Class on first call; later calls reuse the cached value.
        final Class toLog = (addFileCommandClass == null) ? (addFileCommandClass = classForName("com.ibm.wcm.commands.AddFileCommand")) : addFileCommandClass;
        Logger.trace(Logger.L3,toLog.getName(),method,message);
    }

    static Class classForName(String name) {
        try {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need not
            // handle a checked exception.
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
