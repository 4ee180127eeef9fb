/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): what the portal offers a portlet.
 */
package org.apache.jetspeed.portlet;

import java.io.IOException;

public interface PortletContext {

	void include(String path, PortletRequest request, PortletResponse response) throws PortletException, IOException;

	/** Sends a message to the portlet named (all portlets of the page when null). */
	void send(String portletName, PortletMessage message) throws PortletException;

	Object getService(Class service) throws PortletException;

	PortletLog getLog();
}
