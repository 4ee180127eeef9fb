package com.ibm.commerce.tools.campaigns;

/**
 * Command that evaluates the campaign initiatives of an e-Marketing Spot.
 */
public interface CampaignInitiativeEvaluateCmd extends com.ibm.commerce.command.TaskCommand {

	com.ibm.commerce.marketing.beans.EMarketingSpot.CatalogEntry[] getCatalogEntries();

	com.ibm.commerce.marketing.beans.EMarketingSpot.Category[] getCategories();

	com.ibm.commerce.marketing.beans.EMarketingSpot.Collateral[] getCollateral();

	Integer getEMarketingSpotId();

	void setEMarketingSpotName(String name);

	void setMaximumNumberOfCatalogEntries(int x);

	void setMaximumNumberOfCategories(int x);

	void setMaximumNumberOfCollateral(int x);
}
