/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a message from another portlet.
 */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletMessage;

public interface MessageEvent extends Event {

	PortletMessage getMessage();
}
