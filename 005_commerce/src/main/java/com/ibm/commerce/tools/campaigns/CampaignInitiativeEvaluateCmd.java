/*
 * Declares a task command's interface: setters for a spot name and for a cap on each kind of
 * result, and getters for the spot id and for the catalog entries, categories and collateral it
 * holds.
 */
package com.ibm.commerce.tools.campaigns;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.marketing.beans.EMarketingSpot;

/**
 * Command that evaluates the campaign initiatives of an e-Marketing Spot.
 */
public interface CampaignInitiativeEvaluateCmd extends TaskCommand {

	EMarketingSpot.CatalogEntry[] getCatalogEntries();

	EMarketingSpot.Category[] getCategories();

	EMarketingSpot.Collateral[] getCollateral();

	Integer getEMarketingSpotId();

	void setEMarketingSpotName(String name);

	void setMaximumNumberOfCatalogEntries(int x);

	void setMaximumNumberOfCategories(int x);

	void setMaximumNumberOfCollateral(int x);
}
