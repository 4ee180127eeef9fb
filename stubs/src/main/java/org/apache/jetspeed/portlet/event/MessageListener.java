/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet that takes messages.
 */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletException;

public interface MessageListener {

	void messageReceived(MessageEvent event) throws PortletException;
}
