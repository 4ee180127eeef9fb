package com.ibm.websphere.personalization.campaigns;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.IRuleReference;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;

/**
 * Wraps a CTACampaignCtarulemappings resource; every property but campaignName and the cached spot
 * name is read from and written to that resource. Equality and hashing use only the rule mapping
 * id.
 */
public class RuleMapping implements IRuleReference, Comparator, Comparable
{

	private static final String copyright = "Licensed Materials - Property of Acme\n\n5724-B88\n\n\u00a9 Copyright Acme Corp.  2001, 2002";
	private CTACampaignCtarulemappings ruleMappingResource;
	private String campaignName;
	//Variable to cache the resolved spot simple name
	private String spotSimpleName;

	public static final String ID_PROPERTY = "ruleMappingId";

	public RuleMapping(CTACampaignCtarulemappings ruleMappingResource){
		this.ruleMappingResource = ruleMappingResource;
	}

	public CTACampaignCtarulemappings getRuleMappingResource(){
		return ruleMappingResource;
	}

	public String getRuleMappingId(){
		return ruleMappingResource.getRuleMappingId();
	}

	public void setRuleContextId(String ruleContextId){
		ruleMappingResource.setRuleContextId(ruleContextId);
	}

	public String getRuleContextId(){
		return ruleMappingResource.getRuleContextId();
	}
	
	public String getRuleSimpleName(){
		return PznUtility.trimPackage(ruleMappingResource.getRuleContextId());
	}

	
	public void setSpotName(String spotName){
		ruleMappingResource.setSpotName(spotName);
	}

	public String getSpotName(){
		return ruleMappingResource.getSpotName();
	}
	
	public String getSpotSimpleName(){
		// The manager's answer wins when non-null and refreshes the cache; otherwise the last
		// resolved name is kept, and only if none was ever resolved is the package trimmed from
		// the stored spot name.
		String spotSimpleName = CampaignManager.getInstance().getSpotSimpleName(getSpotName(), ruleMappingResource.getProjectId());
		if (spotSimpleName != null)
			this.spotSimpleName = spotSimpleName;
		else if (this.spotSimpleName == null)
			this.spotSimpleName = PznUtility.trimPackage(getSpotName()); //Last known name or class name of dangling binding
	
		return this.spotSimpleName;
	}
			
	public void setSplit(int split){
		ruleMappingResource.setMappingSplit(split);
	}

	public int getSplit(){
		return ruleMappingResource.getMappingSplit();
	}

	public void setRuleContentType(String ruleContentType){
		ruleMappingResource.setRuleContentType(ruleContentType);
	}

	public String getRuleContentType(){
		return ruleMappingResource.getRuleContentType();
	}

	public String getRuleContentTypeSimpleName(){
		String contentSpotSimpleName = PznUtility.trimPackage(ruleMappingResource.getRuleContentType());
		// Empty string rather than null so callers such as toString can use the result directly.
		if (contentSpotSimpleName == null)
			contentSpotSimpleName = "";

		return contentSpotSimpleName;
	}

	public void setStart(Date start){
		// A null date is ignored, so the stored start can never be cleared through this setter.
		if (start != null)
		 ruleMappingResource.setMappingStart(new Timestamp(start.getTime()));
	}

	public Date getStart(){
		return ruleMappingResource.getMappingStart();
	}

	public void setStop(Date stop){
		// A null date is ignored, leaving the stored stop unchanged.
		if (stop != null)
			ruleMappingResource.setMappingStop(new Timestamp(stop.getTime()));
	}

	public Date getStop(){
		return ruleMappingResource.getMappingStop();
	}

	/**
	 * Adjust rule mapping dates to fall within a new date range
	 * @param oldCampaignStart the original campaign start date
	 * @param newCampaignStart the modified campaign start date
	 * @param oldCampaignStop the original campaign end date
	 * @param newCampaignStop the modified campaign end date
	 */
	public void adjustDatesToRange( Date oldCampaignStart, Date newCampaignStart, Date oldCampaignStop,
					Date newCampaignStop){
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "adjustDatesToRange", new Object[]{newCampaignStart, newCampaignStop});

		// Assumes the mapping already has start and stop dates and that all four campaign dates
		// are non-null; any null throws NullPointerException.
		Date rmStart = getStart();
		Date rmStop = getStop();

		//Adjust start range
		if (newCampaignStart.after( oldCampaignStart)){
			// Shrinking start: the mapping start is clamped up to the new campaign start, and the
			// stop is pushed along so the range never inverts.
			if (rmStart.before(newCampaignStart))
				rmStart = newCampaignStart;

			if (rmStart.after(rmStop))
				rmStop = rmStart;
		}
		else if (newCampaignStart.before( oldCampaignStart )){
			//If old rmStart and oldStart were the same, matches up with what old behavior was, and we can
			//just keep a reference, extend to new campaign start
			if (rmStart.getTime() == oldCampaignStart.getTime())
				rmStart = newCampaignStart;

		}

		//Adjust stop range
		if (newCampaignStop.before( oldCampaignStop )){
			// Shrinking stop mirrors the start case: clamp the stop down, then pull the start back
			// if it now lies after the stop.
			if (rmStop.after(newCampaignStop))
				rmStop = newCampaignStop;

			if (rmStop.before(rmStart))
				rmStart = rmStop;
		}

		else if (newCampaignStop.after(oldCampaignStop))
		{
				//If rmStop is the same date as oldStop, then it is in synch it will just remained linked, new rmStop is
				//newStop
				if (rmStop.getTime() == oldCampaignStop.getTime())
					rmStop = newCampaignStop;
		}
		// Both dates are written back even when unchanged; setStart and setStop store them as new
		// Timestamps.
		setStart(rmStart);
		setStop(rmStop);
	}

	/**
	 * @param campaignName The campaignName to set.
	 */
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	/**
	 * @return Returns the campaignName.
	 */
	public String getCampaignName() {
		return this.campaignName;
	}

	/**
	 * See if use of a rule is referenced by a rule mapping
	 * @param ruleContextId
	 * @return <code>true</code> if referenced, <code>false</code> otherwise
	 */
	 public boolean isRuleReferenced(String ruleContextId) {
		 // Matching is case-insensitive; a mapping with no rule context id never matches.
		 return ((getRuleContextId() != null) && (getRuleContextId().equalsIgnoreCase(ruleContextId)));
	 }

	 /**
	  * Rename a reference
	  * @param oldContextId the old context id
	  * @param newContextId the new context id
	  */
	 public void renameReference(String oldContextId, String newContextId){
		  if (isRuleReferenced(oldContextId))
			setRuleContextId(newContextId);
	 }

	 /**
	  * Called when rule reference is deleted, will set binding context to null
	  * so will be marked as broken
	  * @param ruleContextId
	  */
	  public void deleteReference(String ruleContextId) {
			  // A null rule context id marks the mapping as broken, and from then on
			  // isRuleReferenced never matches it.
			  if (isRuleReferenced(ruleContextId))
				setRuleContextId(null);
	 }

	//Methods for implementing compare
	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object obj1, Object obj2) throws ClassCastException {
		// Casts obj1 only; a non-RuleMapping in either argument throws ClassCastException.
		return ((RuleMapping)obj1).compareTo(obj2);
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	public int compareTo(Object obj) throws ClassCastException {

		int compareVal;
		RuleMapping compareTarget = (RuleMapping) obj;

		//Check for same rule mapping
		if (this.equals(obj)){
			compareVal = 0;
		}
		else {
				//Sort by spot name
				compareVal = this.getSpotSimpleName().compareTo(compareTarget.getSpotSimpleName());
				//Distinct mappings with identical spot names are never reported as equal
				if (compareVal == 0){
					compareVal = this.getRuleMappingId().compareTo(compareTarget.getRuleMappingId());
				}
		}

		return compareVal;
	}

	public boolean equals(Object obj)
	{
		boolean equals = false;				

		if (obj instanceof RuleMapping)
		{			
			//Rule mappings are equal iff have the same id
			if (getRuleMappingId().equals(((RuleMapping)obj).getRuleMappingId()))
				equals = true;
		}				
		
		return equals;
	}
	
	public int hashCode(){
		// Must stay consistent with equals, which compares only the id.
		return getRuleMappingId().hashCode();
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(ruleMappingId=");
		sb.append(getRuleMappingId());
		
		sb.append(",campaignName=");
		sb.append(getCampaignName());
			
		sb.append(",ruleContextId=");
		sb.append(getRuleContextId());
		
		sb.append(",ruleContentTypeName=");
		sb.append(getRuleContentTypeSimpleName());
		
		sb.append(",ruleName=");
		sb.append(getRuleSimpleName());
		
		sb.append(",spotName=");
		sb.append(getSpotSimpleName());
		
		sb.append(",split=");
		sb.append(getSplit());
	
		sb.append(",startDate=");
		sb.append(getStart());
			
		sb.append(",stopDate=");
		sb.append(getStop());
		sb.append(")");

		return  sb.toString();	
	}
}
