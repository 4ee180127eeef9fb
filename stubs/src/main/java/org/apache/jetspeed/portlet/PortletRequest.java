/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a request to a portlet.
 */
package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;

public interface PortletRequest extends HttpServletRequest {

	String getParameter(String name);

	void setAttribute(String name, Object value);

	Object getAttribute(String name);

	PortletSession getPortletSession();

	PortletData getData();

	PortletSettings getPortletSettings();

	Client getClient();

	/** The session; without one, a new one when create is set, else null. */
	PortletSession getPortletSession(boolean create);
}
