/*
 * Stand-in for the vendor IDE's web-tools logger: writes to the web-tools plug-in's log.
 */
package com.ibm.iwt.webtools;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WTLogger {

	public static void log(Throwable t) {
		WebToolsPlugin plugin = WebToolsPlugin.getDefault();
		if (plugin == null) {
			t.printStackTrace();
			return;
		}
		plugin.getLog().log(new Status(IStatus.ERROR, "com.ibm.etools.webtools", 0, String.valueOf(t.getMessage()), t));
	}
}
