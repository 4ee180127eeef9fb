/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet's configuration.
 */
package org.apache.jetspeed.portlet;

public interface PortletConfig {

	PortletContext getContext();
}
