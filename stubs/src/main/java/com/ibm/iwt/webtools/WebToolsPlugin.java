/*
 * Stand-in for the vendor IDE's web-tools plug-in (id com.ibm.etools.webtools): its dialog settings.
 */
package com.ibm.iwt.webtools;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WebToolsPlugin extends AbstractUIPlugin {

	private static WebToolsPlugin plugin;

	public WebToolsPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static WebToolsPlugin getDefault() {
		return plugin;
	}
}
