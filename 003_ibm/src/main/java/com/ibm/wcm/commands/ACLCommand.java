/*
 * Answers permission queries as XML. execute reads the "subcommand" parameter and routes to one of
 * four handlers, each writing a Response element to the writer taken from the ACLResponse. Three
 * handlers ask the UserManager singleton whether the current Cmcontext holds rights, and
 * processGUID turns a requested bit mask into the subset granted for one resource. A failure
 * caught inside a verify handler becomes a Response whose rc attribute holds the escaped exception
 * text instead of "ok". The fourth handler lists the subroles of a named role through a user query
 * from CMFactory.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ACLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IUserQuery;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class returns all permissions associated with
 * a guid in the ACL.
 * 
 */

public class ACLCommand extends CMCommandAdapter {

	public static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Permission bit flags. A client sends the OR of the flags it asks about as the "authority"
	 * number, and processGUID answers with the OR of the ones granted; ALL is the OR of all seven.
	 */
	public static final int NONE = 0x00;
	public static final int ADDCHILD = 0x01;
	public static final int DELETE = 0x02;
	public static final int EDIT = 0x04;
	public static final int VIEW = 0x08;
	public static final int GRANTACCESS = 0x10;
	public static final int DELEGATE = 0x20;
	public static final int LOCKOVERRIDE = 0x40;
	public static final int ALL = 0x7F;

	public void init(Hashtable parms) {
	}
	
	/**
	 * execute casts the response back to ACLResponse to get its writer, so this command only works
	 * with the response created here.
	 */
	public Response createResponseObject (Hashtable parameters, PrintWriter writer) {
		return new ACLResponse ((UIUtility) parameters.get("utility"), writer);
	}
	
	public void execute (Hashtable params, Response cResponse) throws java.io.IOException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "execute", new Object[] { params, cResponse });
		
		PrintWriter writer = ((ACLResponse) cResponse).getWriter();

		// A missing subcommand gets a plain-text error line rather than XML, and no handler runs.
		String subCommand = (String)params.get("subcommand");
		if (subCommand == null) {
			writer.println("error: subcommand not specified");
			return;
		}
		
		Cmcontext context = (Cmcontext) params.get("cmcontext");
		
		try{
			// Exceptions escaping a handler are only printed to the console. The three verify
			// handlers catch their own and write an error Response, while handleListSubgroups has
			// no catch.
			if (subCommand.equals("verifyAuthority")) {
				handleVerifyAuthority(params, writer);
			} else if (subCommand.equals("massVerifyAuthority")) {
				handleMassVerifyAuthority(params, writer);
			} else if (subCommand.equals("systemAuthority")) {
				handleSystemAuthority(params, writer);
			} else if (subCommand.equals("listSubgroups")) {
				handleListSubgroups(params, writer);
			} else {
				writer.println("error: unknown subcommand " + subCommand);
			}
		} catch (Exception e) {
			// show the stack trace
			e.printStackTrace();
		}
		if (writer != null) writer.flush();
		Logger.traceExit(this, "execute");
	}

	/**
	 * Checks one authority mask against many resources listed in "guidList", one guid per line.
	 * Lines are trimmed and blank ones skipped, so "a\n\n b\n" checks a and b; a null list gives
	 * an empty Response element.
	 */
	protected void handleMassVerifyAuthority(Hashtable parms, PrintWriter writer) throws IOException {
		Cmcontext context = (Cmcontext) parms.get("cmcontext");
		String authority = (String)parms.get("authority");
		String resType = (String)parms.get("resType");
		
		String guidList = (String) parms.get("guidList");
		
        writer.println(xmlVersion);
		try{
			int authIn = Integer.parseInt(authority);
			// Output is buffered first so that, if parsing or any check throws midway, no partial
			// resource elements reach the writer and only the error Response follows the XML
			// declaration.
			StringWriter buffer = new StringWriter();
			PrintWriter out = new PrintWriter(buffer);
			out.println("<Response type=\"verifyAuthority\" rc=\"ok\">");
			
			if (guidList != null) {
				StringTokenizer st = new StringTokenizer(guidList, "\n");
				while (st.hasMoreTokens()) {
					String guid = st.nextToken();
					guid = guid.trim();
					if (guid.length() > 0) {
						processGUID(context, guid, authIn, out);
					}
				}
			}
			out.println("</Response>");
			out.flush();
			writer.print(buffer.toString());
			
		} catch (Exception exc) {
			System.out.println(exc);
			exc.printStackTrace();
        	writer.println("<Response type=\"verifyAuthority\" rc=\"" +
        				XMLUtility.escapeStringForXML(exc.toString()) + "\"/>");
        }
        writer.flush();

	}
	
	/**
	 * Checks a single "guid" against the "authority" mask. processGUID runs before the opening tag
	 * is written, so a failure leaves only the error element.
	 */
	protected void handleVerifyAuthority(Hashtable parms, PrintWriter writer) throws IOException {
		Cmcontext context = (Cmcontext) parms.get("cmcontext");
		String authority = (String)parms.get("authority");
		String guid = (String) parms.get("guid");
				
        writer.println(xmlVersion);
		try{
			int authIn = Integer.parseInt(authority);
			StringWriter buffer = new StringWriter();
			processGUID(context, guid, authIn, new PrintWriter(buffer));
			writer.println("<Response type=\"verifyAuthority\" rc=\"ok\">");
			writer.print(buffer.toString());
			writer.println("</Response>");
			
		} catch (Exception exc) {
			System.out.println(exc);
			exc.printStackTrace();
        	writer.println("<Response type=\"verifyAuthority\" rc=\"" +
        				XMLUtility.escapeStringForXML(exc.toString()) + "\"/>");
        }
        writer.flush();

	}
	
	/**
	 * Calls verifyAuthority once for each bit set in authIn and ORs that bit into authOut on
	 * success, so bits not asked for are never reported. For example, authIn 13 (VIEW 8, EDIT 4,
	 * ADDCHILD 1) with EDIT denied yields permissions="9".
	 */
	private void processGUID(Cmcontext context, String guid, int authIn, PrintWriter writer) {
		UserManager userManager = UserManager.getInstance();
		IAuthCheckResult acr = null;
		int authOut = 0;
		WPCPGuid wGuid = new WPCPGuid(guid);
		
		if ((authIn&VIEW) == VIEW) {
			acr = userManager.verifyAuthority(UMConstants.VIEW, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= VIEW;
			}
		}
		
		if ((authIn&EDIT) == EDIT) {
			acr = userManager.verifyAuthority(UMConstants.EDIT, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= EDIT;
			}
		}
		
		if ((authIn&DELETE) == DELETE) {
			acr = userManager.verifyAuthority(UMConstants.DELETE, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= DELETE;
			}
		}
		
		if ((authIn&LOCKOVERRIDE) == LOCKOVERRIDE) {
			acr = userManager.verifyAuthority(UMConstants.DELETE, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= LOCKOVERRIDE;
			}
		}
		
		if ((authIn&ADDCHILD) == ADDCHILD) {
			acr = userManager.verifyAuthority(UMConstants.ADDCHILD, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= ADDCHILD;
			}
		}
		
		if ((authIn&GRANTACCESS) == GRANTACCESS) {
			acr = userManager.verifyAuthority(UMConstants.GRANTACCESS, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= GRANTACCESS;
			}
		}
		
		if ((authIn&DELEGATE) == DELEGATE) {
			acr = userManager.verifyAuthority(UMConstants.DELEGATE, context, wGuid);

			if (acr.isSuccess())
			{
				authOut |= DELEGATE;
			}
		}
		
		String authRet = Integer.toString(authOut);
		String safeGuid = (guid == null) ? null : XMLUtility.escapeStringForXML(guid);
		writer.println("<resource guid=\"" + safeGuid + "\"" + " permissions=\""+ authRet + "\" />");
	}

	/**
	 * Checks a system-wide right with no resource. The result is reported as permissions VIEW (8)
	 * when granted or NONE (0) otherwise, and the requested number is echoed in the system
	 * attribute.
	 */
	protected void handleSystemAuthority(Hashtable parms, PrintWriter writer) throws IOException {
		Cmcontext context = (Cmcontext) parms.get("cmcontext");
		String authority = (String)parms.get("authority");

        writer.println(xmlVersion);
		try{
			// A missing or non-numeric authority throws NumberFormatException here, before any
			// Response tag is written, and is reported through the catch.
			Integer authIn = new Integer(authority);
			
			writer.println("<Response type=\"verifyAuthority\" rc=\"ok\">");
			UserManager userManager = UserManager.getInstance();
			IAuthCheckResult acr = userManager.verifyAuthority(authIn, context, null, null);

			if (acr.isSuccess())
			{
				writer.println("<resource system=\"" + authority + "\"" + " permissions=\""+ VIEW + "\" />");
			}
			else
			{
				writer.println("<resource system=\"" + authority + "\"" + " permissions=\""+ NONE + "\" />");
			}
			writer.println("</Response>");
			
		} catch (Exception exc) {
			System.out.println(exc);
			exc.printStackTrace();
        	writer.println("<Response type=\"verifyAuthority\" rc=\"" +
        				XMLUtility.escapeStringForXML(exc.toString()) + "\"/>");
        }
        writer.flush();

	}

	/**
	 * Writes one subgroup element for each name from getSubroles for "roleName", casting each item
	 * to String. A null iterator yields an empty Response.
	 */
	protected void handleListSubgroups(Hashtable parms, PrintWriter writer) throws IOException {
		String roleName = (String)parms.get("roleName");
		IUserQuery queryManager = CMFactory.createUserQuery();
		
		//compute list of subgroups
		Iterator iter = queryManager.getSubroles(roleName); 

		// open the results XML tag
		writer.println("<Response type=\"listSubgroups\" rc=\"ok\">");
		
		// show the children
		if( iter != null ) {
			String value = null;
			while( iter.hasNext() ) {
				value = (String)iter.next();
				// write the subgroup node
				writer.print( "  <subgroup name=\"" + XMLUtility.escapeStringForXML(value) + "\" /> " );
			}
		}
		
		writer.println("</Response>");
		writer.flush();
	}
}
