/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet.service): the portal service that fetches content from a URL into a portlet's response.
 */
package org.apache.jetspeed.portlet.service;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

public interface ContentAccessService {

	/** Writes the content the URL (a servlet of the portal or any address) returns into the response. */
	void include(String url, PortletRequest request, PortletResponse response) throws PortletException, IOException;
}
