/*
 * Keeps one preview's settings in plain fields with matching getters and setters, plus a keyed
 * table of extra values. The table is created the first time any value method touches it. Every
 * get, set and remove goes through getPreviewValues, so the null field is never dereferenced. A
 * new instance starts with every field null, except contextId when that constructor is used. The
 * class is Serializable, so all non-transient fields, the value table and the portlet request
 * object included, are written with it.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;

import java.util.Hashtable;

/**
 * This class holds preview state information.
 */
public class PreviewState implements IPreviewState,	java.io.Serializable {
	
    private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
    
    protected UserProfile userProfile;
    protected java.util.Date previewTime;
    protected String originatorHost;
    protected String originatorPort;
    protected String originatorScheme;
    protected String originatorContextPath;
    /**
     * Stays null until the first get, set or remove; read it only through getPreviewValues.
     */
    protected Hashtable previewValues;
    protected String contextId;
	protected PznPortletRequestObjectInterface portletRequestObjectInterface;


    

    /**
     * Leaves every field null, contextId included, until the setters are called.
     */
    public PreviewState() {
        super();
    }

    /**
     * Sets only contextId; the value table and the other fields still start null.
     */
    public PreviewState(String contextId) {
    	this.contextId = contextId;
    }
    
	/**
	 * Returns the contextId used to associate a PreviewState instance with a particular set 
	 * of preview modules being run in a given JVM.
	 * @return the contextId for this instance of preview state.
	 */
	public String getContextId() {
		return contextId;
	}
	/**
	 * Sets the contextId used to associate a PreviewState instance with a particular set 
	 * of preview modules being run in a given JVM.
	 * @param contextId the contextId for this instance of preview state.
	 */
	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	/**
	 * Returns the PortletRequestObject interface for the request.
	 * @return the PortletRequestObject interface for the request.
	 */
	public PznPortletRequestObjectInterface getPortletRequestObjectInterface(){
		return portletRequestObjectInterface;
	}

	/**
	 * Sets the PortletRequestObject interface for the request.
	 * @param portletRequestObjectInterface the PortletRequestObject interface to use for personalization during this preview.
	 */
	public void setPortletRequestObjectInterface(PznPortletRequestObjectInterface portletRequestObjectInterface){
	this.portletRequestObjectInterface = portletRequestObjectInterface;
	}
	

	/**
	 * Returns the date-time used when evaluating date-time rules during the preview.
	 * @return the preview time, possibly null.
	 */
	public java.util.Date getPreviewTime() {
		return this.previewTime;
	}
	
	/**
	 * Returns the selected preview user profile.
	 * @return the user profile to use as the "current" user during the preview.
	 */
	public UserProfile getUserProfile() {
		return this.userProfile;
	}
	
	/**
	 * Returns the host name of the originating request.
	 */
	public String getOriginatorHost(){
		return originatorHost;
	}

	/**
	 * Returns the port being used by the originating request.
	 */
	public String getOriginatorPort(){
		return originatorPort;
	}

	/**
	 * Returns the scheme (http or https) being used by the originating request.
	 */	
	public String getOriginatorScheme(){
		return originatorScheme;
	}

	/**
	 * Returns the context path of the originating request.
	 */
	public String getOriginatorContextPath(){
		return originatorContextPath;
	}
	
	/**
	 * Sets the date-time used when evaluating date-time rules during the preview.
	 * @param previewTime the preview time to use.
	 */
	public void setPreviewTime(java.util.Date previewTime){
		this.previewTime = previewTime;
	}

	/**
	 * Sets the preview user profile to use as the "current" user during the preview.
	 * @param userProfile the preview user profile to use.
	 */
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * Set the host name of the originating request.
	 * @param originatorHost the host name to use for the preview.
	 */
	public void setOriginatorHost(String originatorHost){
		this.originatorHost=originatorHost;
	}

	/**
	 * Sets the port being used by the originating request.
	 * @param originatorPort the port to use for the preview.
	 */
	public void setOriginatorPort(String originatorPort){
		this.originatorPort = originatorPort;
	}

	/**
	 * Sets the scheme (http or https) being used by the originating request.
	 * @param originatorScheme the scheme to use for the preview.
	 */
	public void setOriginatorScheme(String originatorScheme){
		this.originatorScheme = originatorScheme;
	}

	/**
	 * Sets the context path of the originating request.
	 * @param originatorContextPath the context path to use for the preview.
	 */
	public void setOriginatorContextPath(String originatorContextPath){
		this.originatorContextPath = originatorContextPath;
	}
	
	/**
	 * Gets the preview value for the requested key.
	 * @return the preview value for the requested key.
	 * @param key the preview value key to use
	 */
	public Object getPreviewValue(java.lang.String key){
		// Goes through getPreviewValues, so on a fresh instance any key yields null instead of a
		// failure on a null table.
		return getPreviewValues().get(key);		
	}
	
	/**
	 * Sets the preview value for the requested key.
	 * @param key the preview value key to use
	 * @param value the preview value to set
	 */
	public void setPreviewValue(java.lang.String key, Object value){
		// Hashtable rejects a null key or value with a NullPointerException, so nothing null can
		// be stored; use removePreviewValue to clear an entry.
		getPreviewValues().put(key, value);
	}
	
	/**
	 * Removes the preview value from the preview values hashtable.
	 * @param key the String key with which the specified value is to be removed
	 */
	public void removePreviewValue(java.lang.String key){
		// Removing an absent key has no effect; on a fresh instance this call also creates the
		// empty table.
		getPreviewValues().remove(key);
	}
	
	/**
	 * Gets the internal instance of the preview Hashtable. Creates a new hashtable
	 * if none exists.
	 * @return the Hashtable of preview values
	 */
 	protected Hashtable getPreviewValues(){
		// Created once on first use and reused afterwards, so every later get, set and remove
		// works on the same Hashtable, whose methods are synchronized.
		if (previewValues==null) previewValues = new Hashtable();
		return previewValues;
	}
	
}
