/*
 * Stand-in for the vendor IDE's server tools UI: runs the selected web module or file on the server. The page is opened at
 * http://<server.host>:<server.port>/<context root>/<path> (system properties, default
 * localhost:9080) with the first launchable client that takes it.
 */
package com.ibm.etools.server.ui.actions;

import java.net.URL;
import java.util.List;

import org.eclipse.jface.action.Action;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.util.HttpLaunchable;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.etools.server.ui.internal.EclipseUtil;

public class RunOnServerAction extends Action {

	private final Object selection;

	public RunOnServerAction(Object selection) {
		this.selection = selection;
	}

	/**
	 * This stub only builds the URL and opens it with the first client that supports it, passing a
	 * null server and mode 0; the library's Run on Server action also picks a server and publishes
	 * to it.
	 */
	public void run() {
		List deployables = ServerUtil.getDeployableObjects(selection);
		if (deployables.isEmpty()) {
			EclipseUtil.openError("Nothing in the selection can run on a server.");
			return;
		}
		IDeployableObject object = (IDeployableObject) deployables.get(0);
		String path = "/" + ((IWebModule) object.getDeployable()).getContextRoot() + "/";
		if (object instanceof WebResource)
			path += ((WebResource) object).getPath().toString();
		HttpLaunchable launchable;
		try {
			launchable = new HttpLaunchable(new URL("http", System.getProperty("server.host", "localhost"),
					Integer.getInteger("server.port", 9080).intValue(), path.replaceAll("//+", "/")));
		} catch (Exception e) {
			EclipseUtil.openError(e.toString());
			return;
		}
		List clients = ServerCore.getLaunchableClients();
		for (int i = 0; i < clients.size(); i++) {
			ILaunchableClient client = (ILaunchableClient) clients.get(i);
			if (client.supports(null, launchable, (byte) 0)) {
				client.launch(null, launchable, (byte) 0, null);
				return;
			}
		}
		EclipseUtil.openError("No client can open " + launchable);
	}
}
