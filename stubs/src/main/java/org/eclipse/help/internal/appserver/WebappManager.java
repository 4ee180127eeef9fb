/*
 * Stand-in for the help system's application-server plug-in: starts a web application that serves
 * a folder of a plug-in.
 */
package org.eclipse.help.internal.appserver;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class WebappManager {

	/** Serves the folder path of plug-in pluginId under /webappName. */
	public static void start(String webappName, String pluginId, IPath path) throws CoreException {
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle == null)
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.help.appserver", 0, "No plug-in " + pluginId, null));
		File root;
		try {
			root = new File(FileLocator.toFileURL(bundle.getEntry("/")).getFile(), path.toString());
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.help.appserver", 0, e.toString(), e));
		}
		AppserverPlugin.getDefault().getAppServer().addWebapp(webappName, root);
	}
}
