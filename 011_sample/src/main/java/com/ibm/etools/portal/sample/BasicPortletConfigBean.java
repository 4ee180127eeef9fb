/*
 * Carries the portlet name to the help-mode JSP; BasicPortlet.doHelp sets it before including the
 * page.
 */
package com.ibm.etools.portal.sample;

public class BasicPortletConfigBean {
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
