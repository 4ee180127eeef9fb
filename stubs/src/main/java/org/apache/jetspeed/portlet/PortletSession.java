/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the user's session with a portlet.
 */
package org.apache.jetspeed.portlet;

public interface PortletSession {

	Object getAttribute(String name);

	void setAttribute(String name, Object value);
}
