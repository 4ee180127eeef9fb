/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet's response.
 */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.io.PrintWriter;

public interface PortletResponse {

	PrintWriter getWriter() throws IOException;

	PortletURI createURI();

	PortletURI createReturnURI();
}
