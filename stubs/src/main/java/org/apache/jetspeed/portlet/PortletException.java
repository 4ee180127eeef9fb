/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet failure.
 */
package org.apache.jetspeed.portlet;

public class PortletException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortletException(String text) {
		super(text);
	}

	public PortletException(String text, Throwable cause) {
		super(text, cause);
	}
}
