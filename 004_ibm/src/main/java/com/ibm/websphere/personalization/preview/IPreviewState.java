/*
 * Holds the mutable state for one personalization preview: the time used to evaluate date-time
 * rules, the user profile that acts as the current user, the host, port, scheme and context path
 * of the request that started the preview, a keyed store of extra values, a context id and the
 * portlet request object. Each setter pairs with its getter, and the contract sets no call order
 * and no value checks.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;

/**
 * This is the interface that holds preview state information.
 */
public interface IPreviewState {
	
	
/**
 * Fixed key strings shared with implementers and callers; the methods below take plain String
 * keys, so nothing here ties these constants to getPreviewValue.
 */
public final static String PREVIEW_MODE = "WCMPreviewMode";
public final static String NORMAL_VIEW_STRING_KEY = "WCMNormalViewString";
public final static String CAMPAIGN_STRING_KEY = "WCMCampaignString";
public final static String RULE_STRING_KEY = "WCMRuleString";
public final static String CONTENT_SPOT_STRING_KEY = "WCMContentSpotString";

	/** 
	 * Returns the time to use for date-time rule evaluation during the preview.
	 * Returns the date (and time) for evaluating a campaign that uses date-time rules,
	 * during the preview.
	 */
	abstract public java.util.Date getPreviewTime();

	/** 
	 * Returns the user profile to use as the "current" user during the preview.
	 */
	abstract public UserProfile getUserProfile();

	/**
	 * Returns the host name of the originating request.
	 */
	abstract public String getOriginatorHost();

	/**
	 * Returns the port being used by the originating request.
	 */
	abstract public String getOriginatorPort();

	/**
	 * Returns the scheme (http or https) being used by the originating request.
	 */
	abstract public String getOriginatorScheme();

	/**
	 * Returns the context path of the originating request.
	 */
	abstract public String getOriginatorContextPath();
	
	/**
	 * Sets the time to use for date-time rule evaluation during the preview.
	 * Sets the date (and time) for evaluating a campaign that uses date-time rules,
	 * during the preview.
	 * @param previewTime The preview time to be used.
	 */
	abstract public void setPreviewTime(java.util.Date previewTime);

	/**
	 * Sets the user profile to use as the "current" user during the preview.
	 * @param userProfile The preview user profile to be used.
	 */
	abstract public void setUserProfile(UserProfile userProfile);
	
	/**
	 * Sets the host name of the originating request.
	 * @param originatorHost The originator host name to use for the preview.
	 */
	abstract public void setOriginatorHost(String originatorHost);

	/**
	 * Sets the port being used by the originating request.
	 * @param originatorPort The originator port to use for the preview.
	 */
	abstract public void setOriginatorPort(String originatorPort);

	/**
	 * Sets the scheme (http or https) being used by the originating request.
	 * @param originatorScheme The scheme to use for the preview.
	 */
	abstract public void setOriginatorScheme(String originatorScheme);

	/**
	 * Sets the context path of the originating request.
	 * @param originatorContextPath The context path to use for the preview.
	 */
	abstract public void setOriginatorContextPath(String originatorContextPath);
	
	/**
	 * Reads an entry from the keyed preview value store; the contract does not say what an absent
	 * key returns, so callers should allow for null.
	 */
	abstract public Object getPreviewValue(java.lang.String key);
	
	/**
	 * Stores a value under a key, replacing any earlier value for that key; null handling is left
	 * to the implementation.
	 */
	abstract public void setPreviewValue(java.lang.String key, Object value);
	
	abstract public void removePreviewValue(java.lang.String key);
	
	/**
	 * The contract fixes no format for this identifier; it is only held and returned.
	 */
	abstract public String getContextId();
	
	abstract public void setContextId(String contextId);
	
	/**
	 * Returns whatever object was last passed to setPortletRequestObjectInterface.
	 */
	abstract public PznPortletRequestObjectInterface getPortletRequestObjectInterface();

	/**
	 * Sets the PortletRequestObject interface for the request.
	 * @param portletRequestObjectInterface the PortletRequestObject interface to use for personalization during this preview.
	 */
	abstract public void setPortletRequestObjectInterface(PznPortletRequestObjectInterface portletRequestObjectInterface);
	

}
