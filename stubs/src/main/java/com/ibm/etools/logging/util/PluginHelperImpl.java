/*
 * Stand-in for the vendor IDE's logging utility: the default logger name and configuration of a
 * plug-in (a "<plug-in id>.log" file in the plug-in's state folder).
 */
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

public class PluginHelperImpl {

	public static String getMsgLoggerName(Plugin plugin) {
		return plugin.getBundle() != null ? plugin.getBundle().getSymbolicName() : plugin.getClass().getName();
	}

	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		Hashtable config = new Hashtable();
		String dir;
		try {
			dir = plugin.getStateLocation().toOSString();
		} catch (RuntimeException e) {
			dir = System.getProperty("java.io.tmpdir");
		}
		config.put(AbstractMessageLogger.DIRECTORY, dir);
		config.put(AbstractMessageLogger.FILE, getMsgLoggerName(plugin) + ".log");
		config.put(AbstractMessageLogger.LEVEL, "0");
		return config;
	}
}
