/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the user may not change the data.
 */
package org.apache.jetspeed.portlet;

public class AccessDeniedException extends PortletException {
	private static final long serialVersionUID = 1L;

	public AccessDeniedException(String text) {
		super(text);
	}
}
