/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the settings of a portlet application (from portlet.xml).
 */
package org.apache.jetspeed.portlet;

import java.util.Enumeration;

public interface PortletApplicationSettings {

	String getAttribute(String name);

	Enumeration getAttributeNames();
}
