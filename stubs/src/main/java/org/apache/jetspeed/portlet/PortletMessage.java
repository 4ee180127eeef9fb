/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a message one portlet sends to others.
 */
package org.apache.jetspeed.portlet;

public interface PortletMessage {
}
