/*
 * Serializable pairing of a scope id with the campaigns in that scope, exposed through plain
 * getters and setters. The constructor and setter store the array reference as passed, without
 * copying it.
 */
package com.ibm.websphere.personalization;

import com.ibm.servlet.personalization.campaigns.ICampaignValue;

import java.io.Serializable;

public class ScopedCampaignList implements Serializable {

	protected String scopeId;
	protected ICampaignValue[] campaigns;
	
	public ScopedCampaignList() {
	}
	
	public ScopedCampaignList(String scopeId, ICampaignValue[] campaigns) {
		super();
		this.scopeId = scopeId;
		this.campaigns = campaigns;
	}
	
	/**
	 * @return Returns the campaigns.
	 */
	public ICampaignValue[] getCampaigns() {
		return campaigns;
	}
	/**
	 * @param campaigns The campaigns to set.
	 */
	public void setCampaigns(ICampaignValue[] campaigns) {
		this.campaigns = campaigns;
	}
	/**
	 * @return Returns the scopeId.
	 */
	public String getScopeId() {
		return scopeId;
	}
	/**
	 * @param scopeId The scopeId to set.
	 */
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
}
