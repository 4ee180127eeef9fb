/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a portlet that cannot serve.
 */
package org.apache.jetspeed.portlet;

public class UnavailableException extends PortletException {
	private static final long serialVersionUID = 1L;

	public UnavailableException(String text) {
		super(text);
	}
}
