package com.ibm.websphere.personalization.campaigns;

import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.author.IModifiedStatus;
import com.ibm.websphere.personalization.campaigns.email.EmailPromotion;
import com.ibm.websphere.personalization.common.IRuleReference;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions;
import com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class for managing a campaign
 */
public class Campaign implements Comparable, IRuleReference, IModifiedStatus, Serializable {
	private static final String copyright =
	"Licensed Materials - Property of IBM\n\n" +
	"5724-B88\n\n" +
	"\u00A9 Copyright IBM Corp.  2001, 2002";
        
            
        //Default values
        protected static final String PUBLISHABLE_DEFAULT = "2";
        protected static final String CACHEABLE_DEFAULT = "2";
	
	private HashSet		ruleMappings;
	private HashSet		emailPromotions;
	private CTACampaign 	campaignResource;
        private Cmworkspace	workspace;
        private String		campaignName;
        private String		projectId;
        /**
         * Property name under which the campaign name serves as the unique id.
         */
        public static final String             ID_PROPERTY	    	= "campaignName";
        protected WPCPMetadata	                       metadata;
         
        protected String publishable;            
        protected String cacheable; 
        protected UIUtility            utility; 


	/**
	 * Constructor for Campaign object
	 * @param campaignResource
	 */
	public Campaign(CTACampaign campaignResource) {
		this.campaignResource = campaignResource;
		this.campaignName = campaignResource.getCampaignName();
		// PROJECTID is pushed into each rule mapping resource when the mapping set is first built.
		this.projectId = (String) campaignResource.get("PROJECTID");
                this.metadata = WPCPMetadata.getWPCPMetadataFromResource(this.campaignResource);
                this.utility = new UIUtility();
	}
	

	/**
	 * Get RuleMapping Set
	 * @return Set
	 */
	protected Set getRuleMappingSet() {
		// The set is built lazily on first use, so later edits through the resource's own setters
		// are not seen once it exists.
		if (ruleMappings == null) {
			ruleMappings = new HashSet();

			CTACampaignCtarulemappings[] ruleMappingResources = campaignResource.getCtarulemappings();

			for (int i = 0; i < ruleMappingResources.length; i++) {
				// Each mapping resource gets this campaign's project id before being wrapped, so
				// the wrappers carry it.
				ruleMappingResources[i].setProjectId(projectId);
				RuleMapping ruleMapping = new RuleMapping(ruleMappingResources[i]);
				ruleMapping.setCampaignName(campaignResource.getCampaignName());  
				ruleMappings.add(ruleMapping);		
			}
		}
		
		return ruleMappings;
	}

	/**
	 * Get EmailPromotion Set
	 * @return Set
	 */
	protected Set getEmailPromotionSet() {
		// The set is built lazily in the same way as the rule mappings, and is then cached for the
		// life of this object.
		if (emailPromotions == null) {
			emailPromotions = new HashSet();

			CTACampaignCtaemailpromotions[] emailPromotionResources = campaignResource.getCtaemailpromotions();

			for (int i = 0; i < emailPromotionResources.length; i++) {
				emailPromotions.add(new EmailPromotion(emailPromotionResources[i]));		
			}
		}
		
		return emailPromotions;
	}

	/**
	 * Return the resource bean
	 * @return campaignResource
	 */
	public CTACampaign getCampaignResource() {
		return campaignResource;
	}
	/**
	 * Sets the campaign name is the unique id of a campaign
	 * @param campaignName name of a campaign
	 */
	public void setCampaignName(String campaignName) {
		// Only the cached name changes here; the resource and the existing rule mappings keep the
		// old name.
		this.campaignName = campaignName;
	}

	/**
	 * Get the campaign name is the unique id of a campaign
	 * @return campaignName as a string
	 */
	public String getCampaignName() {
		return campaignName;
	}

	/**
	 * Set the goal for a campaign
	 * @param campaignGoal
	 */
	public void setGoal(String campaignGoal) {
		campaignResource.setCampaignGoal(campaignGoal);
	}

	/**
	 * Get the goal for a campaign
	 * @return String
	 */
	public String getGoal() {
		return campaignResource.getCampaignGoal();
	}

	/**
	 * set startDate for a campaign
	 * @param start (startDate)
	 */
	public void setStart(Date start) {
		// A null start is ignored, so an existing start date cannot be cleared through this
		// method.
		if (start != null)
			campaignResource.setCampaignStart(new Timestamp(start.getTime()));
	}

	/**
	 * Get startDate for a campaign
	 * @return java.util.Date
	 */
	public Date getStart() {
		return campaignResource.getCampaignStart();
	}

	/**
	 * Set stopDate for a campaign
	 * @param stop (stopDate)
	 */
	public void setStop(Date stop) {
		// A null stop is ignored, so an existing stop date cannot be cleared through this method.
		if (stop != null)
			campaignResource.setCampaignStop(new Timestamp(stop.getTime()));
	}

	/**
	 * Get stopDate for a campaign
	 * @return java.util.Date
	 */
	public Date getStop() {
		return campaignResource.getCampaignStop();
	}

	/**
	 * Set the priority for a campaign
	 * @param priority
	 */
	public void setPriority(int priority) {
		campaignResource.setPriority(priority);
	}

	/**
	 * Get the priority for a campaign
	 * @return int
	 */
	public int getPriority() {
		return campaignResource.getPriority();
	}

	/**
	 * Set the split for a campaign
	 * @param split
	 */
	public void setSplit(int split) {
		campaignResource.setCampaignSplit(split);
	}

	/**
	 * Get the split for a campaign
	 * @return int
	 */
	public int getSplit() {
		return campaignResource.getCampaignSplit();
	}

	/**
	 * Get the list of rule mappings
	 * @return RuleMapping[]
	 */
	public RuleMapping[] getRuleMappings() {
		return (RuleMapping[])getRuleMappingSet().toArray(new RuleMapping[0]);
	}

	/**
	 * Get the list of email promotions
	 * @return EmailPromotion[]
	 */
	public EmailPromotion[] getEmailPromotions() {
		return (EmailPromotion[])getEmailPromotionSet().toArray(new EmailPromotion[0]);
	}

	/**
	 * Add a rule mapping to the set of rule mappings
	 * for this campaign
	 * @param mapping
	 */
	public void addRuleMapping(RuleMapping mapping) {
		if (mapping != null) {
                    mapping.setCampaignName(campaignName);
                    // The resource array is rewritten only when the set actually changed, so a
                    // duplicate mapping leaves the resource untouched.
                    if (getRuleMappingSet().add(mapping))   
                        campaignResource.setCtarulemappings(ruleMappingsToResourcesArray());	      
		}
	}
	
	/**	 
	 * Adds a list of rule mappings to the current campaign
	 * @param mappings
	 */
	public void addRuleMappings(RuleMapping[] mappings) {
		boolean anyAdded = false;
		// A null array throws; null elements are skipped. The resource is rewritten once after the
		// loop instead of once per mapping.
		for (int i = 0; i < mappings.length; i++) {
			if (mappings[i] != null) {
				mappings[i].setCampaignName(campaignName);
				anyAdded |= getRuleMappingSet().add(mappings[i]);
			}
		}

		if (anyAdded)
			campaignResource.setCtarulemappings(ruleMappingsToResourcesArray());
	}

	/**
	 * Add an email promotion to the set of email promotions
	 * for this campaign
	 * @param promotion
	 */
	public void addEmailPromotion(EmailPromotion promotion) {
		if (promotion != null)
			if (getEmailPromotionSet().add(promotion))
				campaignResource.setCtaemailpromotions(emailPromotionsToResourcesArray());
	}
	
	/**
	 * Adds a list of email promotions to the current campaign
	 * @param promotions
	 */
	public void addEmailPromotions(EmailPromotion[] promotions) {
		boolean anyAdded = false;
		// A null array throws; null elements are skipped. The resource is rewritten once, and only
		// if something was added.
		for (int i = 0; i < promotions.length; i++) {
			if (promotions[i] != null)
				anyAdded |= getEmailPromotionSet().add(promotions[i]);
		}

		if (anyAdded)
			campaignResource.setCtaemailpromotions(emailPromotionsToResourcesArray());

	}


	/**
	 * Check if this campaign has a rule mapped to the spot in question
	 * @param spotName
	 * @return boolean
	 */
	public boolean hasRuleMappedToSpot(String spotName) {
		boolean ruleMappedToSpot = false;
		RuleMapping[] ruleMappings = getRuleMappings();

		// Stops at the first match. A null spotName throws unless there are no mappings.
		for (int i = 0; !ruleMappedToSpot && i < ruleMappings.length; i++)
			if (spotName.equals(ruleMappings[i].getSpotName()))
				ruleMappedToSpot = true;

		return ruleMappedToSpot;
	}

	/**
	 * Delete a rule mapping from the set of rule mapping
	 * @param mapping
	 */
	public void removeRuleMapping(RuleMapping mapping) {
		getRuleMappingSet().remove(mapping);
		// The resource array is rewritten even when nothing was removed.
		campaignResource.setCtarulemappings(ruleMappingsToResourcesArray());
	}

	/**
	 * Delete an email promotion from the set of email promotions
	 * @param promotion
	 */
	public void removeEmailPromotion(EmailPromotion promotion) {
		getEmailPromotionSet().remove(promotion);
		campaignResource.setCtaemailpromotions(emailPromotionsToResourcesArray());
	}

	/**
	 * Checks if a particular rule mapping (one with a given rule mapping id) belongs to a given campaign
	 * @param ruleMappingId
	 * @return boolean, true for contains and false otherwise
	 */
	public boolean containsRuleMapping (String ruleMappingId) {
		boolean containsRuleMapping = false;
		RuleMapping[] ruleMappings = getRuleMappings();

		// A null ruleMappingId throws unless there are no mappings.
		for (int i=0; i< ruleMappings.length && !containsRuleMapping; i++)
			if (ruleMappingId.equals(ruleMappings[i].getRuleMappingId()))
				containsRuleMapping = true;
		return containsRuleMapping;
	}

	/**
	 * Returns a rule mapping from a campaign with a given rule mapping Id
	 * @param ruleMappingId
	 * @return the rule mapping, or null if none matches
	 */
	public RuleMapping getRuleMapping (String ruleMappingId) {
		RuleMapping ruleMapping = null;
		RuleMapping[] ruleMappings = getRuleMappings();

		for (int i=0; i< ruleMappings.length; i++)
			if (ruleMappingId.equals(ruleMappings[i].getRuleMappingId())) {
				ruleMapping = ruleMappings[i];
				break;
			}
		return ruleMapping;
	}

	/**
	 * True if any of this campaign's rule mappings references the given rule context id.
	 */
	public boolean isRuleReferenced(String ruleContextId) {
		RuleMapping[] mappings = getRuleMappings();
		for(int i=0;i<mappings.length;i++)
		if (mappings[i].isRuleReferenced(ruleContextId)) return true;
		return false;
	}

	public void deleteReference(String ruleContextId) {
		// Iterates over an array snapshot, so removing mappings inside the loop does not disturb
		// the iteration.
		RuleMapping[] mappings = getRuleMappings();		
		for(int i=0;i<mappings.length;i++) {
			if (mappings[i].isRuleReferenced(ruleContextId)) 
			{
				removeRuleMapping(mappings[i]);
			}
		}
		
	}

	public void renameReference(String oldContextId,String newContextId) {
		RuleMapping[] mappings = getRuleMappings();		
		// Renames the reference inside each mapping; the set and resource arrays are not
		// rewritten.
		for(int i=0;i<mappings.length;i++) mappings[i].renameReference(oldContextId,newContextId);		
	}

	/**
	 * Convert rule mappings to array of mapping resource type
	 * @return CTACampaignCtarulemappings[]
	 */
	private CTACampaignCtarulemappings[] ruleMappingsToResourcesArray() {
		// The array order follows HashSet iteration order, which is not the insertion order.
		CTACampaignCtarulemappings[] ruleMappingResources = new CTACampaignCtarulemappings[getRuleMappingSet().size()];
		RuleMapping ruleMapping = null;
		int i = 0;

		// Each call to getRuleMappingSet returns the same cached set, so the size and the
		// iteration match.
		for (Iterator iter = getRuleMappingSet().iterator(); iter.hasNext();) {
			ruleMapping = (RuleMapping) iter.next();
			ruleMappingResources[i] = ruleMapping.getRuleMappingResource();
			i++;
		}
			
		return ruleMappingResources;
	}

	/**
	 * Convert email promotions to array of mapping resource type
	 * @return CTACampaignCtaemailpromotions[]
	 */
	private CTACampaignCtaemailpromotions[] emailPromotionsToResourcesArray() {
		CTACampaignCtaemailpromotions[] emailPromotionResources = new CTACampaignCtaemailpromotions[getEmailPromotionSet().size()];
		EmailPromotion emailPromotion = null;
		int i = 0;

		for (Iterator iter = getEmailPromotionSet().iterator(); iter.hasNext();) {
			emailPromotion = (EmailPromotion) iter.next();
			emailPromotionResources[i] = emailPromotion.getEmailPromotionResource();
			i++;
		}
			
		return emailPromotionResources;
	}

    /**
     *returns the status for a resource. 
     *@return current status of the resource
     */
    public String getStatus()
    {
        String status = null;
        // A deleted flag of "Y" takes priority over the workspace state. A workspace that is not
        // an edition counts as modified; no workspace counts as unModified.
        if ((((WpcpmetadataGen)metadata).getDeleted() != null) && 
            ((((WpcpmetadataGen)metadata).getDeleted()).equals("Y")))
        {
            status = "deleted";
        }
        else if( (getWorkspace() != null) && (!getWorkspace().isEdition() ))
        {
            status = "modified";
        }
        else
        {
            status = "unModified";
        }
        return  status;
    }

    /**
     * Get the custom workspace that this resource belongs to.
     * Without a workspace name, the workspace with an empty id is looked up.
     */
    protected Cmworkspace getWorkspace()
    {
        // The lookup happens once and is then cached. A null result is not cached, so the lookup
        // is repeated on the next call.
        if (workspace == null)
        {
        	String workspaceName = (String) campaignResource.get("WORKSPACE");
	    	String projectID = (String) campaignResource.get("PROJECTID");   
        	if (workspaceName != null)
        	{
	        	CmworkspaceManager cmWorkspaceManager = new CmworkspaceManager();
	    	    workspace = (Cmworkspace) cmWorkspaceManager.findById(workspaceName,projectID,null);
            }
            else 
            	workspace = (Cmworkspace) new CmworkspaceManager().findById("",projectID,null);
        }
        return workspace;
    }
        
    
/**
* This method is used to support sorting of campaigns.
* @return   Compares values based on the campaignName
* @param obj     object of the type campaign to be used for comparison
* @exception ClassCastException
* @see java.lang.Comparable#compareTo(java.lang.Object)
*/               
    public int compareTo(Object obj) throws ClassCastException 
    {                   
    	// Throws ClassCastException for non-Campaign arguments, and NullPointerException if this
    	// name is null.
    	Campaign compareTarget = (Campaign)obj;    	
        return this.getCampaignName().compareTo(compareTarget.getCampaignName());
    }
        
        
    /**
     * Returns a string representation of the object
     * @return String
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
		StringBuffer sb = new StringBuffer();
		sb.append("campaignName=");
		sb.append(this.getCampaignName());
		sb.append(",description=");
		// getDescription may move the goal into the description, so printing can change state.
		sb.append(this.getDescription());
		sb.append(",priority=");
		sb.append(this.getPriority());
		sb.append(",split=");
		sb.append(this.getSplit());
		sb.append(",No.RuleMappings=");
		sb.append(getRuleMappingSet().size());
		sb.append(",No.EmailPromotions=");
		sb.append(getEmailPromotionSet().size());
		sb.append(",startDate=");
		sb.append(this.getStart());
		sb.append(",stopDate=");
		sb.append(this.getStop());  
		sb.append(")");
		
		return sb.toString();
    }
           
         
 /**
 * Returns the Cacheable value for a campaign.
 * Values other than "0" and "1" yield the default.
 */   
    public String getCacheable() {
        // The value is cached after the first read. Anything other than "0" or "1" becomes
        // CACHEABLE_DEFAULT "2"; for example, "5" yields "2".
        if (cacheable == null) { 
            if (campaignResource.get("CACHEABLE") == null) cacheable = CACHEABLE_DEFAULT;  
            else {
                if ( ((String)campaignResource.get("CACHEABLE")).equals("0") || ((String)campaignResource.get("CACHEABLE")).equals("1")) 
                    cacheable = (String)campaignResource.get("CACHEABLE");
                else cacheable = CACHEABLE_DEFAULT; } }
        return cacheable;
    }
    
    /**
     * Sets the cacheable property for a campaign
     * @param cacheable
     */
    public void setCacheable(String cacheable) {
        // Stored without validation; a later getCacheable returns this value as is because of the
        // cache.
        this.cacheable = cacheable;
        campaignResource.put("CACHEABLE", cacheable);  
    } 
 
    /**
* Returns the publishable value for a campaign.
* Values other than "0" and "1" yield the default.
 */
    public String getPublishable() {
        // Same rule as cacheable: only "0" or "1" is kept, and anything else becomes
        // PUBLISHABLE_DEFAULT "2".
        if (publishable == null) {
            if (campaignResource.get("PUBLISHABLE") == null) publishable = PUBLISHABLE_DEFAULT;
            else {
                if ( ((String)campaignResource.get("PUBLISHABLE")).equals("0") || ((String)campaignResource.get("PUBLISHABLE")).equals("1")) 
                    publishable = (String)campaignResource.get("PUBLISHABLE");
                else publishable = PUBLISHABLE_DEFAULT; } }
        return publishable;
    }
    
    /**
     * Sets the publishable property for a campaign
     * @param publishable
     */
    public void setPublishable(String publishable) {
        this.publishable = publishable;
        campaignResource.put("PUBLISHABLE", publishable);         
    }

    /**
     * returns VersionID for the campaign
     * @return
     */
    public String getVersionID() {
        return ((WpcpmetadataGen)metadata).getVersionID();
    }

    /**
     * Returns the projectID for the campaign
     * @return
     */
    public String getProjectID() {
        return ((WpcpmetadataGen)metadata).getProjectID();
    }


    /**
     * Returns the description of the current campaign
     * If the description is empty the goal is used 
     * @return
     */
    public String getDescription() {
        // Reading has a side effect: an empty description takes the goal's value and the goal is
        // set to null.
        String description = ((WpcpmetadataGen)metadata).getDescription();
        // If the description is empty, then try the Goal, move it into the description and clear the goal
        if ((description == null || description.length() == 0) && getGoal() != null) {
            description = getGoal();
            ((WpcpmetadataGen)metadata).setDescription(description);
            setGoal(null);
        }
        return description;
    }
   
    /**
     * Sets the description of the current campaign
     * @param description
     */
    public void setDescription(String description) {
        ((WpcpmetadataGen)metadata).setDescription(description);
    }

    /**
     * Returns the type of the campaign
     * @return
     */
    public String getType() {
        return ((WpcpmetadataGen)metadata).getType();
    }

    /**
     * Sets the type of the campaign
     * @param type
     */
    public void setType(String type) {
        ((WpcpmetadataGen)metadata).setType(type);
    }

    /**
     * Get the title of the campaign.
     * @return
     */
    public String getTitle() {
        return ((WpcpmetadataGen)metadata).getTitle();
    }

    /**
     * Set the title of the campaign
     * @param title
     */
    public void setTitle(String title) {
        ((WpcpmetadataGen)metadata).setTitle(title);
    }

    /**
     * Get the language for the campaign
     * @return
     */
    public String getLanguage() {
        return ((WpcpmetadataGen)metadata).getLanguage();
    }

    /**
     * Set language for the campaign
     * @param language
     */
    public void setLanguage(String language) {
        ((WpcpmetadataGen)metadata).setLanguage(language);
    }

    /**
     * Get the keywords for the campaign
     * @return
     */
    public String getKeywords() {
        return ((WpcpmetadataGen)metadata).getKeywords();
    }

    /**
     * Set the keywords for the campaign
     * @param keywords
     */
    public void setKeywords(String keywords) {
        ((WpcpmetadataGen)metadata).setKeywords(keywords);
    }

    /**
     * Gets the creation date of the campaign.
     */
    public Timestamp getCreationDate() {
        return ((WpcpmetadataGen)metadata).getCreationDate();
    }
        
    /**
     * Sets the activation date for the campaign
     * @param activationDate
     */
    public void setActivationDate(Timestamp activationDate) {
        ((WpcpmetadataGen)metadata).setActivationDate(activationDate);
    }

    /**
     * Return the activation date for the campaign
     * If the activation is not enabled, then the
     * current time is returned
     * @return Timestamp
     */
    public Timestamp getActivationDate() {
        // When activation is disabled, this returns the current time rather than the stored value.
        if (!isActivationEnabled())
            return new Timestamp(System.currentTimeMillis());

        return ((WpcpmetadataGen)metadata).getActivationDate();
    }
       
    /**
     * Sets the expiration date for the campaign
     * @param expirationDate
     */
    public void setExpirationDate(Timestamp expirationDate) {
        ((WpcpmetadataGen)metadata).setExpirationDate(expirationDate);
    }       
       
    /**
     * Return the expiration date for the campaign
     * If the expiration is not enabled, then the
     * current time is returned
     * @return Timestamp
     */
    public Timestamp getExpirationDate() {
        // When expiration is disabled, this returns the current time rather than the stored value.
        if (!isExpirationEnabled()) 
            return new Timestamp(System.currentTimeMillis());

        return ((WpcpmetadataGen)metadata).getExpirationDate();
    }
        
    /**
     * Gets the campaigns creator.
     * @return java.lang.String
     */    
    public String getCreator() {
        return ((WpcpmetadataGen)metadata).getCreator();
    }

    /**
     * Gets the modifier of the campaign.
     * @return
     */
   public String getModifier() {
       return ((WpcpmetadataGen)metadata).getModifier();
    }

    /**
     * Gets the last modified of the campaign.
     * @return java.sql.Timestamp
     */
    public Timestamp getLastModified() {
        return ((WpcpmetadataGen)metadata).getLastModified();
    }
    
    /**
     * Sets the last modified for the campaign.
     */

    public void setLastModified(Timestamp lastModified) {
        metadata.setLastModified(lastModified);
    }

    /**
     * Get the ConfigField1.
     * @return
     */
    public String getConfigField1() {
        return ((WpcpmetadataGen)metadata).getConfigField1();
    }

    /**
     * Sets the ConfigField1.
     * @param configField1
     */
    public void setConfigField1(String configField1) {
        ((WpcpmetadataGen)metadata).setConfigField1(configField1);
    }

    /**
     * Get the ConfigField2.
     * @return
     */
    public String getConfigField2() {
        return ((WpcpmetadataGen)metadata).getConfigField2();
    }

    /**
     * Sets the ConfigField2.
     * @param configField2
     */
    public void setConfigField2(String configField2) {
        ((WpcpmetadataGen)metadata).setConfigField2(configField2);
    }

    /**
     * Get the ConfigField3.
     * @return
     */
    public String getConfigField3() {
        return ((WpcpmetadataGen)metadata).getConfigField3();
    }

    /**
     * Sets the ConfigField3.
     * @param configField3
     */
    public void setConfigField3(String configField3) {
        ((WpcpmetadataGen)metadata).setConfigField3(configField3);
    }

    /**
     * Get the ConfigField4.
     * @return
     */
    public String getConfigField4() {
        return ((WpcpmetadataGen)metadata).getConfigField4();
    }

    /**
     * Set the ConfigField4.
     * @param configField4
     */
    public void setConfigField4(String configField4) {
        ((WpcpmetadataGen)metadata).setConfigField4(configField4);
    }

    /**
     * Get the ConfigField5.
     * @return
     */
    public String getConfigField5() {
        return ((WpcpmetadataGen)metadata).getConfigField5();
    }

    /**
     * Sets the ConfigField5.
     * @param configField5 
     */
    public void setConfigField5(String configField5) {
        ((WpcpmetadataGen)metadata).setConfigField5(configField5);
    }
        
    /**
     * Get the ConfigField6.
     * @return
     */
    public String getConfigField6() {
        return ((WpcpmetadataGen)metadata).getConfigField6();
    }
        
    /**
     * Sets the ConfigField6.
     * @param configField6
     */
    public void setConfigField6(String configField6) {
        ((WpcpmetadataGen)metadata).setConfigField6(configField6);
    }
        
    /**
     * Get the ConfigField7.
     * @return
     */
    public String getConfigField7() {
        return ((WpcpmetadataGen)metadata).getConfigField7();
    }

    /**
     * Sets the ConfigField7.
     * @param configField7
     */
    public void setConfigField7(String configField7) {
            ((WpcpmetadataGen)metadata).setConfigField7(configField7);
    }
    
    /**
     * Get the ConfigField8.
     * @return
     */
    public String getConfigField8() {
         return ((WpcpmetadataGen)metadata).getConfigField8();
    }
        
    /**
     * Sets the ConfigField8.
     * @param configField8
     */
    public void setConfigField8(String configField8) {
        ((WpcpmetadataGen)metadata).setConfigField8(configField8);
    }
    
    /**
     * Get the ConfigField9.
     * @return
     */
    public String getConfigField9() {
            return ((WpcpmetadataGen)metadata).getConfigField9();
    } 
    
    /**
     * Sets the ConfigField9.
     * @param configField9
     */
    public void setConfigField9(String configField9) {
        ((WpcpmetadataGen)metadata).setConfigField9(configField9);
    } 
    
    /**
     * Get the ConfigField10.
     * @return
     */
    public String getConfigField10() {
        return ((WpcpmetadataGen)metadata).getConfigField10();
    } 

    /**
     * Sets the ConfigField10.
     * @param configField10
     */
    public void setConfigField10(String configField10) {
        ((WpcpmetadataGen)metadata).setConfigField10(configField10);
    } 

    /**
     * return whether expiration is enabled or not.
     * A disabled expiration is stored as the date 3076-12-05.
     * @return boolean
     */
    public boolean isExpirationEnabled() {
        // Expiration is disabled when the stored date equals the 3076-12-05 sentinel. A null
        // expiration date throws.
        if (((WpcpmetadataGen)metadata).getExpirationDate().compareTo(java.sql.Timestamp.valueOf("3076-12-05 00:00:00.0")) == 0)
            return false;
        else
            return true;
    }

    /**
     * Disable the expiration date.
     * If the value passed in is false, the expiration date is
     * set to 3076-12-05; if it is true, nothing is changed.
     * @param expirationEnabled
     */
    public void setExpirationEnabled(boolean expirationEnabled) {
        // Passing true does not restore an earlier date; the caller must set one.
        if (!expirationEnabled) {
            setExpirationDate(java.sql.Timestamp.valueOf(("3076-12-05 00:00:00.0")));}
    }

    /**
     * return whether activation is enabled or not.
     * Activation is disabled when the activation date equals the creation date.
     * @return boolean
     */
    public boolean isActivationEnabled() {
        // Activation counts as disabled when the activation date equals the creation date. A null
        // activation date throws.
        if (((WpcpmetadataGen)metadata).getActivationDate().compareTo(((WpcpmetadataGen)metadata).getCreationDate()) == 0) 
            return false;
        else 
            return true;
    }

    /**
     * Disable the activation date.
     * If the value passed in is false, the activation date is
     * set to the creation date; if it is true, nothing is changed.
     * @param activationEnabled
     */
    public void setActivationEnabled(boolean activationEnabled) {
        // Disabling stores the creation date, which isActivationEnabled then reads as disabled.
        if (!activationEnabled) {
            setActivationDate(getCreationDate());}
    }
    
   /**
     * Get the GUID of a campaign
     * <p>
     * @return  GUID
     */
    public String getGuid() {
        return metadata.getWPCPGuid();
    } 
}
