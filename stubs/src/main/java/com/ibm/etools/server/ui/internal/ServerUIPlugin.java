/*
 * Stand-in for the vendor IDE's server tools UI: the UI plug-in (com.ibm.etools.server.ui) and its message texts.
 */
package com.ibm.etools.server.ui.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ServerUIPlugin extends AbstractUIPlugin {

	private static ServerUIPlugin instance;

	public ServerUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		instance = this;
	}

	public static ServerUIPlugin getInstance() {
		return instance;
	}

	/** The text for "%key" from the plug-in's plugin.properties; the key itself if missing. */
	public static String getResource(String key) {
		String k = key.startsWith("%") ? key.substring(1) : key;
		try {
			return ResourceBundle.getBundle("com.ibm.etools.server.ui.internal.ServerUI").getString(k);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
