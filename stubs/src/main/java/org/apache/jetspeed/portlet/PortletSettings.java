/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a concrete portlet's settings (from portlet.xml).
 */
package org.apache.jetspeed.portlet;

public interface PortletSettings {

	String getAttribute(String name);
}
