/*
 * Creates or edits a publish server record from request parameters inside one database
 * transaction. execute opens the connection, looks up the server by NAME, rejects an add of an
 * existing name or an update of a missing one, copies the servlet URL, proxy and realm fields onto
 * the server, then adds or syncs it and commits. Each early return after the connection opens
 * rolls back first, and the finally block closes the connection. createResponseObject picks an API
 * or HTML response from "wcp.response".
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.PublishServer;
import com.ibm.wcm.resources.PublishServerManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Adds or updates a publish server.
 */
public class UpdateServerCommand extends com.ibm.wcm.commands.CMCommandAdapter {
public void init(Hashtable param) {
}
/**
 * Any "wcp.response" value other than "api", including null, yields an HTMLResponse.
 */
public Response createResponseObject(Hashtable params, PrintWriter writer) {
    Response res = null;
    String resp = (String)params.get("wcp.response");
    if (resp != null && resp.equals("api"))
        res = new APIResponse((UIUtility)params.get("utility"), writer);
    else
        res = new HTMLResponse((UIUtility)params.get("utility"), writer);
    return res;
}
/**
 * Adds the named server when the subcommand is "add", otherwise updates it.
 * @param parameters java.util.Hashtable
 */
public void execute(Hashtable parameters, Response response) throws IOException 
{
    String name = (String) parameters.get("NAME");
    
    // A missing or empty NAME returns before any connection is opened, and no error message is set
    // on the response.
    if (name == null || name.length() == 0) 
        return;
        
    PublishServer server = null;
    Cmcontext context = (Cmcontext)parameters.get("cmcontext");
    try 
    {
        DBUtility.createTransactionDBConnection(context, true);
        boolean bAdd = false;
        PublishServerManager manager = new PublishServerManager();
        String subCmd = (String) parameters.get("subcommand");
        
        // Only the exact subcommand "add" creates a server; any other or absent subcommand edits
        // an existing one.
        if (subCmd != null && subCmd.equals("add")) 
            bAdd = true;
        
        // see if this server already exists
        server = (PublishServer) manager.findById(name, context);
        
        if (bAdd) 
        {
            if (server != null) 
            {
                response.setErrorMsg1("serverAlreadyExists", name);
                try {
                    DBUtility.rollbackTransaction(context);
                } catch(Exception exc) {
                    exc.printStackTrace();
                }
                return;
            }
            server = new PublishServer(name);
        } else if (server == null) {
            response.setErrorMsg1("serverNotFound", name);
            try {
                DBUtility.rollbackTransaction(context);
            } catch(Exception exc) {
                exc.printStackTrace();
            }
            return;
        }
        server.setSERVLETURL((String) parameters.get("SERVLETURL"));
        // TYPE is set to 0 for both adds and updates.
        server.setTYPE(new Integer(0));
        
        String proxyType = (String) parameters.get("PROXYTYPE");
        String proxyHost = (String) parameters.get("PROXYHOST");
        String proxyPort = (String) parameters.get("PROXYPORT");
        
        // proxy types "1" and "2" need a proxy host; anything else means no proxy
        if (proxyType != null && proxyType.length() > 0 && (proxyType.equals("1") || proxyType.equals("2"))) 
        {
            // This conversion cannot fail, since only "1" or "2" reach it.
            server.setPROXYTYPE(new Integer(proxyType));
            
            if (proxyHost == null || proxyHost.length() == 0) 
            {
                response.setErrorMsg("proxyHostRequired");
                try {
                    DBUtility.rollbackTransaction(context);
                } catch(Exception exc) {
                    exc.printStackTrace();
                }
                return;
            }
            
            try 
            {
                // An empty or absent port leaves PROXYPORT untouched; a non-numeric value such as
                // "80a" throws NumberFormatException and aborts the whole change with a rollback.
                if (proxyPort != null && proxyPort.length() > 0) 
                    server.setPROXYPORT(new Integer(proxyPort));
            } catch (NumberFormatException nfe) {
                response.setErrorMsg1("invalidPort", proxyPort);
                try {
                    DBUtility.rollbackTransaction(context);
                } catch(Exception exc) {
                    exc.printStackTrace();
                }
                return;
            }
            server.setPROXYHOST(proxyHost);
        } 
        else 
            server.setPROXYTYPE(new Integer(0));
        
        // The realm fields are copied without checks, so an absent parameter passes null to the
        // setter.
        server.setREALM((String) parameters.get("REALM"));
        server.setREALMUSERID((String) parameters.get("REALMUSERID"));
        server.setREALMPASSWORD((String) parameters.get("REALMPASSWORD"));
        
        try 
        {
            if (bAdd)
                manager.add(server, context);
            else
                manager.sync(server, context);
                
            DBUtility.commitTransaction(context);
        } catch (Exception exc) {
            response.setException("Update server", exc);
            try {
                DBUtility.rollbackTransaction(context);
            } catch(Exception interiorExc) {
                interiorExc.printStackTrace();
            }
            exc.printStackTrace();
        }
        
        // Only updates ask for a details refresh: after an add bAdd is true, so the flag is false;
        // the flag is set even when the save failed.
        if (response instanceof HTMLResponse) 
            ((HTMLResponse)response).setDetailsRefresh(!bAdd);
    } catch (Exception exc) {
        response.setException("Update server", exc);
        exc.printStackTrace();
    } finally  {
        try {
            // Runs on every path after the NAME check, including the early returns, so the
            // connection opened at the start is released.
            DBUtility.closeTransactionDBConnection(context);
        } catch(Exception exc) {
            exc.printStackTrace();
        }
    }
    }
}
