package com.ibm.etools.portal.sample;

public class BasicPortletEditBean {
    // Properties for display

    // Portlet name.
    private String portletName = "";

    public void setPortletName(String portletName) {
	this.portletName = portletName;
    }

    public String getPortletName() {
	return portletName;
    }

    // Action for setting the maximum number of events.
    private String maxEventActionURI = null;

    public void setMaxEventActionURI(String maxEventActionURI) {
	this.maxEventActionURI = maxEventActionURI;
    }

    public String getMaxEventActionURI() {
	return maxEventActionURI;
    }

    // Action for putting user name and password.
    private String userActionURI = null;
    // The user name from the form.
    private String userId = null;
    // The password from the form.
    private String password = null;

    public void setUserActionURI(String userActionURI) {
	this.userActionURI = userActionURI;
    }

    public String getUserActionURI() {
	return userActionURI;
    }

    public String getUserId() {
	return this.userId;
    }

    public void setUserId(String userId) {
	this.userId = userId;
    }

    public String getPassword() {
	return this.password;
    }

    public void setPassword(String password) {
	this.password = password;
    }
}
