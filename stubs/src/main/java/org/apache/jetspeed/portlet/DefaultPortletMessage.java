/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): a text message.
 */
package org.apache.jetspeed.portlet;

public class DefaultPortletMessage implements PortletMessage {

	private final String message;

	public DefaultPortletMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return message;
	}
}
