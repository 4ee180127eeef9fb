/*
 * Stand-in for the legacy portal server portlet API (org.apache.jetspeed.portlet): the device the request comes from.
 */
package org.apache.jetspeed.portlet;

public interface Client {

	String getMarkupName();
}
