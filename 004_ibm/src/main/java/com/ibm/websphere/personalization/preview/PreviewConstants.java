package com.ibm.websphere.personalization.preview;

/** 
 * This class defines public String names used throughout the preview Java
 * coding and in preview jsps. These String values are not intended to be
 * localized.
 */
public interface PreviewConstants {

	/** Name of the key holding the content spot name. */
	public static final String SPOT_NAME_KEY = "spotName";
	
	/** Name of the key holding the rule mapping id. */
	public static final String RULE_MAPPING_ID_KEY = "ruleMappingId";

	/**The request parameter name for the DataHandler used to get Campaign objects.*/  
	static final String CAMPAIGN_HANDLER_KEY = "previewCampaignHandler";
	
	/**The request parameter name for the DataHandler used to get RuleMapping objects.*/
	static final String RULE_MAPPING_HANDLER_KEY = "previewRuleMappingHandler";
	
	/** The request parameter name for the DataModelHandler used to get Rule model objects. */
	static final String RULE_MODEL_HANDLER_KEY = "ruleModelHandler";
	
	/** The request parameter name for the DataModelHandler used to get UserProfile model objects. */
	static final String USER_PROFILE_MODEL_HANDLER_KEY = "userProfileModelHandler";

	/** The request parameter name for the DataModelHandler used to get PreviewCriteria model objects. */
	static final String PREVIEW_CRITERIA_MODEL_HANDLER_KEY = "previewCriteriaModelHandler";
	
	/** The request parameter name for the DataModelHandler used for preview attribute sets. */
	static final String PREVIEW_ATTRIBUTE_SET_MODEL_HANDLER_KEY = "previewAttributeSetModelHandler";
	
	/** The request parameter name for the DataModelHandler used for preview attributes. */
	static final String PREVIEW_ATTRIBUTE_MODEL_HANDLER_KEY = "previewAttributeModelHandler";
	
	/** The request parameter name for the DataModelHandler used for preview attribute tables. */
	static final String PREVIEW_ATTRIBUTE_TABLE_MODEL_HANDLER_KEY = "previewAttributeTableModelHandler";

	/**The attribute name for the preview attributes.*/  
	static final String PREVIEW_ATTRIBUTES_KEY = "previewAttributes";

	/**The parameter name for the preview user to use.*/  
	static final String PREVIEW_USER_PROFILE_ID_KEY = "pznUserProfileId";
	
	
}
