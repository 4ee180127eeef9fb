/*
 * Plain holder for the preview connection settings edited by the preference page: server location,
 * version code, security flag, two user and password pairs, and a place name with an ordinal.
 * Fields start unset, meaning null strings, version 0 and both flags false, and clear() returns
 * them to that state. The initialized flag is what the page tests to tell saved values from an
 * empty object.
 */
package com.ibm.etools.portal.preview;

public class PortletPreviewPreferenceParam {

    /**
     * Stays false until the preference page saves; while it is false the page shows its defaults
     * instead of these fields.
     */
    private boolean initialized = false;
    private String hostAddress = null;
    private String baseURI = null;
    private String defaultPage = null;
    /**
     * Integer code, 0 until set; the page maps only its two version constants to radio buttons.
     */
    private int version = 0;
    private boolean securityEnabled = false;
    private String adminUserID = null;
    private String adminPassword = null;
    private String loginUserID = null;
    private String loginPassword = null;
    private String placeName = null;
    /**
     * Held as text; nothing here checks that it forms a number.
     */
    private String ordinal = null;
    
    /**
     * Package-private, so only classes in this package can build a filled instance; each value
     * passes through its setter.
     */
    PortletPreviewPreferenceParam(
        boolean initialized,
        String hostAddress,
        String baseURI,
        String defaultPage,
        int version,
        boolean securityEnabled,
        String adminUserID,
        String adminPassword,
        String loginUserID,
        String loginPassword,
        String placeName,
        String ordinal) {

        this.setInitialized(initialized);
        this.setHostAddress(hostAddress);
        this.setBaseURI(baseURI);
        this.setDefaultPage(defaultPage);
        this.setVersion(version);
        this.setSecurityEnabled(securityEnabled);
        this.setAdminUserID(adminUserID);
        this.setAdminPassword(adminPassword);
        this.setLoginUserID(loginUserID);
        this.setLoginPassword(loginPassword);
        this.setPlaceName(placeName);
        this.setOrdinal(ordinal);
    }

    /**
     * Leaves every field at its unset value, the same state clear() produces.
     */
    PortletPreviewPreferenceParam() {

    }
    
    public boolean getInitialized() {
        return initialized;
    }
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    public String getHostAddress() {
        return hostAddress;
    }
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
    public String getBaseURI() {
        return baseURI;
    }
    public void setBaseURI(String baseURI) {
        this.baseURI = baseURI;
    }
    public String getDefaultPage() {
        return defaultPage;
    }
    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public boolean getSecurityEnabled() {
        return securityEnabled;
    }
    public void setSecurityEnabled(boolean securityEnabled) {
        this.securityEnabled = securityEnabled;
    }
    public String getAdminUserID() {
        return adminUserID;
    }
    public void setAdminUserID(String adminUserID) {
        this.adminUserID = adminUserID;
    }
    public String getAdminPassword() {
        return adminPassword;
    }
    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }
    public String getLoginUserID() {
        return loginUserID;
    }
    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }
    public String getLoginPassword() {
        return loginPassword;
    }
    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
    public String getPlaceName() {
        return placeName;
    }
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    public String getOrdinal() {
        return ordinal;
    }
    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }
    
    /**
     * Resets to the constructed state, including initialized false, so a page reading this object
     * afterwards shows its defaults.
     */
    public void clear() {
        this.setInitialized(false);
        this.setHostAddress(null);
        this.setBaseURI(null);
        this.setDefaultPage(null);
        this.setVersion(0);
        this.setSecurityEnabled(false);
        this.setAdminUserID(null);
        this.setAdminPassword(null);
        this.setLoginUserID(null);
        this.setLoginPassword(null);
        this.setPlaceName(null);
        this.setOrdinal(null);
    }
}
