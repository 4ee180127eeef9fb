/*
 * Stand-in for the commerce tools framework (com.ibm.commerce.tools.common): which optional tools
 * components are turned on. The settings are the properties resource
 * com/ibm/commerce/tools/common/ToolsConfiguration.properties ("component=true"); a component not
 * named there is off.
 */
package com.ibm.commerce.tools.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The tools' configuration.
 */
public class ToolsConfiguration {

	private static Properties components;

	private ToolsConfiguration() {
	}

	/** Returns whether the named tools component is turned on. */
	public static synchronized boolean isComponentEnabled(String component) {
		if (components == null) {
			Properties p = new Properties();
			InputStream in = ToolsConfiguration.class.getClassLoader().getResourceAsStream("com/ibm/commerce/tools/common/ToolsConfiguration.properties");
			if (in != null) {
				try {
					p.load(in);
					in.close();
				} catch (IOException e) {
					throw new IllegalStateException("cannot read the tools configuration: " + e, e);
				}
			}
			components = p;
		}
		return Boolean.valueOf(components.getProperty(component, "false").trim()).booleanValue();
	}
}
