/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a URI back to the portlet.
 */
package org.apache.jetspeed.portlet;

public interface PortletURI {

	void addAction(String action);

	String toString();
}
