/*
 * Deletes a list of resources by id through an authoring manager whose class is loaded by name
 * from the project class loader. A transaction connection is opened before the manager is built
 * and is closed in the finally block. Each item's errors are recorded on the response, and the
 * loop continues with the next id.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.Beans;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteCommand2 extends CommandListHandler {

	/**
	 * "api" gives an APIResponse; any other value, or none, gives an HTML response with no back
	 * button on error.
	 */
	@Override
	public Response createResponseObject(Hashtable params, PrintWriter out) {
		Response response = null;

		String resp = (String)params.get("wcp.response");
		if (resp != null && resp.equals("api"))
			response = new APIResponse((UIUtility)params.get("utility"), out);
		else {
			/* default to HTML */
			HTMLResponse htmlResponse = new HTMLResponse((UIUtility)params.get("utility"), out);
        	htmlResponse.setNoBackButtonOnError();
			response = htmlResponse;
		}			
		
		return response;
	}

	public void processList(Hashtable params, Response response, String beanName, Vector list) throws IOException {

		/* if no items are selected, break out */
		if (list.size() < 1) { return; }
		
		Cmcontext cmcontext = (Cmcontext)params.get("cmcontext");

		try {
			DBUtility.createTransactionDBConnection(cmcontext, true);
			HttpServletRequest requestObj = (HttpServletRequest)params.get("requestObj");
			AuthoringManagerWrapper manager = null;
			try {
				// The manager class name is the bean name plus "Manager"; for example, "a.b.Item"
				// becomes "a.b.ItemManager". The class is loaded and initialised with the project
				// class loader and instantiated through Beans.instantiate. Any failure records the
				// error and exception and leaves manager null.
				String className = beanName + "Manager";
				ClassLoader projectClassLoader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
				Class clz = Class.forName(className,true,	projectClassLoader);
				IAuthoringManager mgr = (IAuthoringManager)Beans.instantiate(clz.getClassLoader(), className);
				manager = AuthoringManagerWrapper.createAuthoringManagerWrapper(className, mgr, requestObj);
			} catch (Exception e) {
				response.setErrorMsg1("authoringManagerNotFound", beanName);
				response.setException("Delete ", e);
			}


			// Returning here still runs the finally block, so the connection is closed.
			if (manager == null) {
				response.setErrorMsg1("authoringManagerNotFound", beanName);
				return;
			}

		
			// Ids that are not found are skipped. A failed delete or lookup is recorded, and the
			// loop goes on to the next id.
			for (int i = 0; i < list.size(); i++) {
				String id = (String)list.elementAt(i);
				Resource resource = null;
				try {
					resource = manager.findById(id, cmcontext);
					if (resource != null) {
						try {
							manager.delete(resource, cmcontext);
						}
						catch (DeleteResourceException dre) {
							response.setException("Delete", dre);
						}
						
					}
				} catch (Exception e) {
					response.setException("Delete", e);
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			response.setException("Delete", e);
		}
		finally {
			// Close db connection
			try {
				DBUtility.closeTransactionDBConnection(cmcontext);
			}
			catch (Exception e) {
				e.printStackTrace();
				response.setException("Delete", e);
			}
		}		
	}
}
