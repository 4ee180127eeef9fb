/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): an action on a portlet URI.
 */
package org.apache.jetspeed.portlet.event;

public interface ActionEvent extends Event {

	String getActionString();
}
