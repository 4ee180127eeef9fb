package com.ibm.websphere.personalization.preview;

import java.io.Serializable;
import java.util.Date;

/**
 * This Object contains values from the form fields in the Preview Criteria Group Box.  
 * Used to store the time, URL, profile, or attribute set the author selects
 * when they choose to "Update Preview". 
 */
public class PreviewCriteria implements Serializable {
	private static final String copyright = "Licensed Materials - Property of Example Corp\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright Example Corp.  2001, 2002";
	
	public static final String PREVIEW_CRITERIA_SESSION_KEY = "pznPreviewCriteria";
	
	/**
	 * Defaults to the moment of construction, not the moment the preview runs.
	 */
	private Date previewTime = new Date();            // current time
	private String previewProfile;                    // current user id
	private String previewAttributeSetName;           // current attribute set name
	private String previewURL;                        // project URL
    /**
     * Set on submit and compared against the current project to decide whether a stored criteria
     * object still applies. It is not included in toString.
     */
    private String projectId;
	
	/**
	 * PreviewCriteria constructor.
	 */
	public PreviewCriteria() {
		super();
	}
	
    
    /**
     * @param newPreviewTime java.util.Date
     */
    public void setPreviewTime(java.util.Date newPreviewTime) {
         
        previewTime = newPreviewTime;
    }
    
    
    /**
     * @return java.util.Date
     */
    public java.util.Date getPreviewTime() {
        return previewTime;
    }
    
    
    /**
     * @param newPreviewProfile java.lang.String
     */
    public void setPreviewProfile(java.lang.String newPreviewProfile) {
        previewProfile = newPreviewProfile;
    }
    
    
    /**
     * @return java.lang.String
     */
    public java.lang.String getPreviewProfile() {
        return previewProfile;
    }
    
    
    /**
     * @param newPreviewAttributeSetName java.lang.String
     */
    public void setPreviewAttributeSetName(java.lang.String newPreviewAttributeSetName) {
         
        previewAttributeSetName = newPreviewAttributeSetName;
    }
    
    
    /**
     * @return java.lang.String 
     */
    public java.lang.String getPreviewAttributeSetName() {
        return previewAttributeSetName;
    }
    
    
    /**
     * @param newPreviewURL java.lang.String
     */
    public void setPreviewURL(java.lang.String newPreviewURL) {
        previewURL = newPreviewURL;
    }
    
    
    /**
     * @return java.lang.String
     */
    public java.lang.String getPreviewURL() {
        return previewURL;
    }
    
    
    /**
     * @param newProjectId java.lang.String
     */
    public void setProjectId(java.lang.String newProjectId) {
        projectId = newProjectId;
    }
    
    
    /**
     * @return java.lang.String
     */
    public java.lang.String getProjectId() {
        return projectId;
    }
    
    
    /**
     * @return java.lang.String
     */
    public String toString() {
        String s = "PreviewCriteria - " +
                "previewProfile: " + previewProfile + ", " +
                "previewAttributeSetName: " + previewAttributeSetName + ", " +
                "previewURL: " + previewURL + ", " +
                "previewTime: " + previewTime;
        
        return s;
    }
}
