/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a concrete portlet's settings (from portlet.xml).
 */
package org.apache.jetspeed.portlet;

import java.util.Enumeration;

public interface PortletSettings {

	String getAttribute(String name);

	Enumeration getAttributeNames();

	/** The settings of the portlet application the portlet belongs to. */
	PortletApplicationSettings getApplicationSettings();
}
