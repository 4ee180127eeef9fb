/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the base class of portlets; keeps the configuration and settings the portal
 * gives it.
 */
package org.apache.jetspeed.portlet;

public abstract class PortletAdapter {

	private PortletConfig config;
	private PortletSettings settings;

	public void init(PortletConfig config) throws UnavailableException {
		this.config = config;
	}

	public void initConcrete(PortletSettings settings) throws UnavailableException {
		this.settings = settings;
	}

	public PortletConfig getPortletConfig() {
		return config;
	}

	public PortletLog getPortletLog() {
		return config.getContext().getLog();
	}
}
