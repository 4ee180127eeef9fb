/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a user's persistent portlet data.
 */
package org.apache.jetspeed.portlet;

import java.io.IOException;

public interface PortletData {

	Object getAttribute(String name);

	void setAttribute(String name, Object value) throws AccessDeniedException;

	void store() throws AccessDeniedException, IOException;
}
