/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the portlet log.
 */
package org.apache.jetspeed.portlet;

public interface PortletLog {

	boolean isDebugEnabled();

	boolean isWarnEnabled();

	boolean isErrorEnabled();

	void debug(String text);

	void warn(String text);

	void error(String text);
}
