/*
 * Primary key for a campaign entity: the pair campaignName and scopeId, compared and hashed
 * together.
 */
package com.ibm.servlet.personalization.campaigns;

import java.io.Serializable;

/**
 * Key object for Campaigns
 */
public class CampaignsKey implements Serializable {
public String campaignName;
public String scopeId;
private static final long serialVersionUID = 3206093459760846163L;
/**
 * Leaves the fields null, so they must be set before equals or hashCode is called.
 */
public CampaignsKey() {
	super();
}
/**
 * PK class constructor.
 */
public CampaignsKey(String argCampaignName, String argScopeId) {
	campaignName = argCampaignName;
	scopeId = argScopeId;
}
/**
 * Returns true if the key hold by this object and the passed object together
 * identify the same Campaigns bean.
 * @return boolean
 * @param o java.lang.Object
 */
public boolean equals(Object o) {
	if (o instanceof CampaignsKey) {
		CampaignsKey otherKey = (CampaignsKey) o;
		return (this.campaignName.equals(otherKey.campaignName) &&
				this.scopeId.equals(otherKey.scopeId));
	}
	else
		return false;
}
/**
 * Returns a hash value for this Campaigns primary key.
 * @return int
 */
public int hashCode() {
	return campaignName.hashCode() + scopeId.hashCode();
}
}
