package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.JuruIndexJobResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SearchIndexUtility;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 *
 * Generate Search Index Command.
 *
 **/
public class JuruIndexCommand extends CMCommandAdapter {
	
	/**
	 * Performs Command specific initialization
	 *
	 * @param parameters
	 */
	public void init(Hashtable parameters) {
	}
	
	/**
	 * Creates the response object
	 *
	 * @param parameters
	 * @param writer
	 *
	 * @return returns a <code>Response</code> object
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
		Response response = null;

		// get job Id
		String jobIdParm = (String) parameters.get("jobId");

		// The job id may be null when the request has no "jobId" parameter; it is passed on as is.
		response = new JuruIndexJobResponse(jobIdParm, (UIUtility) parameters.get("utility"), writer);

		return response;
	}
	
	
	/**
	 * Executes the command
	 *
	 * @param parameters
	 * @param resp
	 *
	 * @throws IOException
	 */
	public void execute(Hashtable parameters, Response resp) throws IOException {
		JuruIndexJobResponse response = (JuruIndexJobResponse) resp;
		Cmcontext cmcontext = (Cmcontext) parameters.get("cmcontext");
		// Without a context there is no project or edition to index, so the response reports the
		// missing context and nothing else runs.
		if (cmcontext == null) {
			response.setContextMissing("");
			trace("execute()", "context is null");
			return;
		}

		// bypass access control for the duration of the command unless already set
		boolean flag = false;
		// The bypass flag is set only when the context carries no value for it, so a caller's own
		// setting is kept and only the value added here is removed.
		if ( cmcontext.get("WCP.BYPASSACCESSCONTROL") == null ) {
			cmcontext.put( "WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString() );
			flag = true;
		}

		try {
			// update search index
			String projectName = cmcontext.getProjectId();
			String editionId = null;

			if (projectName == null || projectName.length() <= 0) {
				response.setErrorMsg("projectNameMissing");
				trace("execute()", "projectId is null or not available");
				return;
			}
			else {
				trace("execute()", "project: " + projectName);
			}

			editionId = cmcontext.getCurrentEditionName();
			if (editionId == null || editionId.length() <= 0) {
				response.setErrorMsg("editionNotSet");
				trace("execute()", "editionId is null or not available");
				return;
			}
			else {
				// verify that being working in an edition
				CmworkspaceManager editionMgr = new CmworkspaceManager ();
				// A workspace is found by id within the project; only one marked as an edition is
				// accepted for indexing.
				Cmworkspace edition = (Cmworkspace)editionMgr.findById (editionId, projectName, cmcontext);
				if (edition == null || edition.isEdition() == false) {
					response.setErrorMsg1 ("editionNotFound", editionId);
					trace("execute()", "editionId: " + editionId + " is not an edition or not found");
					return;
				}

				trace("execute()", "edition: " + edition.getNAME ());
			}

			// Runs only after the project and edition checks pass, with access control bypassed
			// for the whole update.
			SearchIndexUtility.updateSearchIndex (cmcontext, response);
		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw new IOException(exc.toString());
		}
		finally {
			// Runs on every exit path, including the early returns for a missing project or
			// edition, so the bypass never outlives this command.
			if ( flag == true )
				cmcontext.remove( "WCP.BYPASSACCESSCONTROL" );
		}
	}

	
	/**
	 *
	 * Utility method to issue trace
	 *
	 * @param method
	 * @param data
	 */
	private static void trace(String method, String data) {
		Logger.trace(Logger.L3, "ExpireContentCommand", method, data);
	}

}
