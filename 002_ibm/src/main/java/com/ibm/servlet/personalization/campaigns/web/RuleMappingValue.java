/*
 * Holds a serializable copy of one rule mapping's fields: the key pair, campaign name, spot name,
 * rule context, split, and start and stop times. RuleMappingsBean.getRuleMappingValue fills every
 * field through the full constructor. The two-argument constructor sets only the key pair, yet the
 * result still compares equal to a full instance with the same pair. Identity rests only on
 * ruleMappingId and scopeId, as in RuleMappingsKey. isValid judges whether the other fields form a
 * usable, unexpired mapping.
 */
package com.ibm.servlet.personalization.campaigns.web;

import java.io.Serializable;

/**
 * Value object for RuleMappings
 */
public class RuleMappingValue implements IRuleMappingValue, Serializable {
	/**
	 * With scopeId, these are the only fields equals and hashCode read, so both must be non-null
	 * before either method is called.
	 */
	protected String ruleMappingId;
	protected String campaignName;
	protected String scopeId;
	protected String spotName;
	protected String ruleContextId;
	protected int mappingSplit;
	protected java.sql.Timestamp mappingStart;
	protected java.sql.Timestamp mappingStop;		
/**
 * Creates a fully populated value object.
 */
public RuleMappingValue(
	String ruleMappingId,
	String campaignName,
	String scopeId,
	String spotName,
	String ruleContextId,
	int mappingSplit,
	java.sql.Timestamp mappingStart,
	java.sql.Timestamp mappingStop) {
		this.ruleMappingId = ruleMappingId;
		this.campaignName = campaignName;
		this.scopeId = scopeId;
		this.spotName = spotName;
		this.ruleContextId = ruleContextId;
		this.mappingSplit = mappingSplit;
		this.mappingStart = mappingStart;
		this.mappingStop = mappingStop;
}
/**
 * Creates a value object holding only the key fields.
 */
public RuleMappingValue(
	String ruleMappingId,
	String scopeId) {
		// Leaves the other fields null and mappingSplit 0, so isValid returns false for such an
		// instance.
		this.ruleMappingId = ruleMappingId;
		this.scopeId = scopeId;
}
/**
 * Returns the ruleMappingId
 */
public String getRuleMappingId() {
    return ruleMappingId;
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
 * Returns the spotName
 */
public String getSpotName() {
    return spotName;
}
/**
 * Sets the spotName
 */
public void setSpotName(String spotName) {
    this.spotName =  spotName;
}
/**
 * Returns the ruleContextId
 */
public String getRuleContextId() {
    return ruleContextId;
}
/**
 * Sets the ruleContextId
 */
public void setRuleContextId(String ruleContextId) {
    this.ruleContextId =  ruleContextId;
}
/**
 * Returns the mappingSplit
 */
public int getMappingSplit() {
    return mappingSplit;
}
/**
 * Sets the mappingSplit
 */
public void setMappingSplit(int mappingSplit) {
    this.mappingSplit =  mappingSplit;
}
/**
 * Returns the mappingStart
 */
public java.sql.Timestamp getMappingStart() {
    return mappingStart;
}
/**
 * Sets the mappingStart
 */
public void setMappingStart(java.sql.Timestamp mappingStart) {
    this.mappingStart =  mappingStart;
}
/**
 * Returns the mappingStop
 */
public java.sql.Timestamp getMappingStop() {
    return mappingStop;
}
/**
 * Sets the mappingStop
 */
public void setMappingStop(java.sql.Timestamp mappingStop) {
    this.mappingStop =  mappingStop;
}
/**
 * Returns true if the mapping is valid, i.e. if the rule context, spot,
 * start and stop are set and the stop date is not before the current date.
 */
public boolean isValid() {
	// The null checks come first, so length and after are never reached with a null. Because after
	// is strict, a stop equal to now still passes: a stop one hour ahead is valid, one a
	// millisecond ago is not. mappingStart is only null-checked and is never compared with now.
	boolean isValid =	ruleContextId != null && 
						ruleContextId.length() > 0 && 
						spotName != null &&
						spotName.length() > 0 &&
						mappingStart != null && 
						mappingStop != null &&
						!(new java.sql.Timestamp(System.currentTimeMillis())).after(mappingStop);
	return isValid;
}

/**
 * Compares RuleMappingValues for equality by ruleMappingId and scopeId
 */
public boolean equals(Object obj) {
	boolean equals = false;
	if (obj instanceof RuleMappingValue) {
		RuleMappingValue ruleMappingValue = (RuleMappingValue)obj;
		// Campaign, spot, split and times are ignored, and an object of any other class,
		// RuleMappingsKey included, is never equal.
		equals = ruleMappingId.equals(ruleMappingValue.getRuleMappingId()) && 
			scopeId.equals(ruleMappingValue.getScopeId());
	} else {
		equals = false;
	}
	return equals;
}
/**
 * Returns a hashcode for this rule mapping
 */
public int hashCode() {
	// Summing both hashes gives equal objects equal codes; int overflow only wraps the value.
	return ruleMappingId.hashCode() + scopeId.hashCode();
}
/**
 * Returns a description of all fields of this rule mapping
 */
public String toString() {
	StringBuffer sb = new StringBuffer("RuleMappingValue:  ");
	sb.append("ruleMappingId=" + ruleMappingId);
	sb.append(", scopeId=" + scopeId);
	sb.append(", campaignName=" + campaignName);
	sb.append(", spotName=" + spotName);
	sb.append(", ruleContextId=" + ruleContextId);
	sb.append(", split=" + mappingSplit);
	sb.append(", start=" + mappingStart);
	sb.append(", stop=" + mappingStop);
	return sb.toString();
}
}
