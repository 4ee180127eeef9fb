/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet that takes actions.
 */
package org.apache.jetspeed.portlet.event;

import org.apache.jetspeed.portlet.PortletException;

public interface ActionListener {

	void actionPerformed(ActionEvent event) throws PortletException;
}
