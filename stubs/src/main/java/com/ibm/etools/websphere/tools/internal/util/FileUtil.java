/*
 * Stand-in for the vendor IDE's application-server tools utility: where a plug-in is installed.
 */
package com.ibm.etools.websphere.tools.internal.util;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;

public class FileUtil {

	/** The plug-in's install folder as a file-system path ending in a separator, or null. */
	public static String getPluginFullLocationPath(Plugin plugin) {
		try {
			URL url = FileLocator.toFileURL(plugin.getBundle().getEntry("/"));
			return new java.io.File(url.getFile()).getAbsolutePath() + java.io.File.separator;
		} catch (Exception e) {
			return null;
		}
	}
}
