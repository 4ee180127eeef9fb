package com.ibm.pcm.apis;

import com.ibm.pcm.apis.response.Response;
import com.ibm.pcm.apis.transport.PCMTransport;

import java.io.IOException;
import java.util.Properties;

/**
 * The place an authoring client works in: a transport to the content server and the project
 * and workspace the calls are made in.
 */
public class AuthoringEnvironment {

	private PCMTransport transport;
	private String projectId = null;
	private String workspace = null;

	public AuthoringEnvironment(PCMTransport transport) {
		this.transport = transport;
	}

	/**
	 * Sets the project and workspace later calls are made in; a null value leaves the user's
	 * current one. The server works on a workspace's edition, so the edition is not sent apart.
	 */
	public void setProjectWorkspaceEdition(String projectId, String workspace, String edition) {
		this.projectId = projectId;
		this.workspace = workspace;
	}

	/**
	 * Runs the named command through the transport once it authenticates.
	 * @return 0 if successful, the transport's code otherwise (-1 when not authenticated)
	 */
	public int callCommand(String command, Properties parameters, Response response) throws IOException {
		if (!transport.authenticate(response)) {
			response.setErrorMessage("notAuthenticated," + transport.getUserId());
			response.setReturnCode(-1);
			return -1;
		}
		return transport.callCommand(getEnvironment(), command, parameters, null, response);
	}

	private Properties getEnvironment() {
		Properties env = new Properties();
		if (projectId != null)
			env.setProperty("WCM-PROJECTID", projectId);
		if (workspace != null)
			env.setProperty("WCM-WORKSPACE", workspace);
		return env;
	}
}
