/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlets): the abstract portlet; keeps the configuration the portal gives it.
 */
package org.apache.jetspeed.portlets;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletLog;
import org.apache.jetspeed.portlet.UnavailableException;

public abstract class AbstractPortlet {

	private PortletConfig config;

	public void init(PortletConfig config) throws UnavailableException {
		this.config = config;
	}

	public PortletConfig getPortletConfig() {
		return config;
	}

	public PortletLog getPortletLog() {
		return config.getContext().getLog();
	}
}
