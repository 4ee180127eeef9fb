/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): an event sent to a portlet.
 */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletRequest;

public interface Event {

	PortletRequest getRequest();
}
