/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a request to a portlet.
 */
package org.apache.jetspeed.portlet;

public interface PortletRequest {

	String getParameter(String name);

	void setAttribute(String name, Object value);

	Object getAttribute(String name);

	PortletSession getPortletSession();

	PortletData getData();

	PortletSettings getPortletSettings();

	Client getClient();
}
