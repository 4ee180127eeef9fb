package com.ibm.etools.portal.sample;

public class BasicPortletViewBean {
    // Properties for display

    // Action for the form.
    private String formActionURI = null;
    // The user name from the credential.
    private String userId = null;
    // The password from the credential.
    private String password = null;

    public void setFormActionURI(String formActionURI) {
	this.formActionURI = formActionURI;
    }

    public String getFormActionURI() {
	return formActionURI;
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
