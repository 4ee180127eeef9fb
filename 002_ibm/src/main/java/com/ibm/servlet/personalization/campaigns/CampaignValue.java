/*
 * Holds a serializable copy of one campaign's fields: name, scope id, priority, split, and start
 * and stop times. CampaignsBean.getCampaignValue fills every field through the full constructor,
 * and the publish adapter builds one from a published campaign resource. The two-argument
 * constructor sets only the key pair, yet the result still compares equal to a full instance with
 * the same pair, as when a campaign is removed from a cached list. Identity rests only on
 * campaignName and scopeId, as in CampaignsKey. isValid judges whether the other fields form a
 * usable, unexpired campaign.
 */
package com.ibm.servlet.personalization.campaigns;

import java.io.Serializable;

/**
 * Value object for Campaigns
 */
public class CampaignValue implements ICampaignValue, Serializable {
	/**
	 * With scopeId, these are the only fields equals and hashCode read, so both must be non-null
	 * before either method is called.
	 */
	protected String campaignName;
	protected String scopeId;
	protected int priority;
	protected int campaignSplit;
	protected java.sql.Timestamp campaignStart;
	protected java.sql.Timestamp campaignStop;
/**
 * Creates a fully populated value object.
 */
public CampaignValue(
	String campaignName,
	String scopeId,
	int priority,
	int campaignSplit,
	java.sql.Timestamp campaignStart,
	java.sql.Timestamp campaignStop) {
		this.campaignName = campaignName;
		this.scopeId = scopeId;
		this.priority = priority;
		this.campaignSplit = campaignSplit;
		this.campaignStart = campaignStart;
		this.campaignStop = campaignStop;
}
/**
 * Creates a value object holding only the key fields.
 */
public CampaignValue(
	String campaignName,
	String scopeId) {
		// Leaves the times null and priority and split 0, so isValid returns false for such an
		// instance.
		this.campaignName = campaignName;
		this.scopeId = scopeId;
}
/**
 * Returns the campaignName
 */
public String getCampaignName() {
    return campaignName;
}
/**
 * Returns the scopeId
 */
public String getScopeId() {
    return scopeId;
}
/**
 * Returns the priority
 */
public int getPriority() {
    return priority;
}
/**
 * Sets the priority
 */
public void setPriority(int priority) {
    this.priority =  priority;
}
/**
 * Returns the campaignSplit
 */
public int getCampaignSplit() {
    return campaignSplit;
}
/**
 * Sets the campaignSplit
 */
public void setCampaignSplit(int campaignSplit) {
    this.campaignSplit =  campaignSplit;
}
/**
 * Returns the campaignStart
 */
public java.sql.Timestamp getCampaignStart() {
    return campaignStart;
}
/**
 * Returns the campaignStop
 */
public java.sql.Timestamp getCampaignStop() {
    return campaignStop;
}
/**
 * Returns true if the campaign is valid, i.e. if the name, start and stop
 * are set and the stop date is not before the current date.
 */
public boolean isValid() {
	boolean isValid =	campaignName != null && 
						campaignName.length() > 0 && 
						campaignStart != null && 
						campaignStop != null &&
						!(new java.sql.Timestamp(System.currentTimeMillis())).after(campaignStop);
	return isValid;
}

/**
 * Compares CampaignValues for equality by campaignName and scopeId
 */
public boolean equals(Object obj) {
	boolean equals = false;
	if (obj instanceof CampaignValue) {
		CampaignValue campaignValue = (CampaignValue)obj;
		equals = campaignName.equals(campaignValue.getCampaignName()) && 
			scopeId.equals(campaignValue.getScopeId());
	} else {
		equals = false;
	}
	return equals;
}
/**
 * Returns a hashcode for this campaign
 */
public int hashCode() {
	return campaignName.hashCode() + scopeId.hashCode();
}
/**
 * Returns a description of all fields of this campaign
 */
public String toString() {
	StringBuffer sb = new StringBuffer("CampaignValue:  ");
	sb.append("campaignName=" + campaignName);
	sb.append(", scopeId=" + scopeId);
	sb.append(", priority=" + priority);
	sb.append(", split=" + campaignSplit);
	sb.append(", start=" + campaignStart);
	sb.append(", stop=" + campaignStop);
	return sb.toString();
}
}
