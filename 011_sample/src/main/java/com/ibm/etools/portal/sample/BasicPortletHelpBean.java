/*
 * Carries the portlet name to the configure-mode JSP; BasicPortlet.doConfigure sets it before
 * including the page.
 */
package com.ibm.etools.portal.sample;

public class BasicPortletHelpBean {
    // Properties for display

    // Portlet name.
    private String portletName = "";

    public void setPortletName(String portletName) {
	this.portletName = portletName;
    }

    public String getPortletName() {
	// Yields the empty string if no name was set.
	return portletName;
    }

}
