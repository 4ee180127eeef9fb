/*
 * Stand-in for the commerce server's marketing data beans (com.ibm.commerce.marketing.beans): a
 * piece of campaign collateral (a COLLATERAL row) for display.
 */
package com.ibm.commerce.marketing.beans;

import com.ibm.commerce.marketingcenter.campaign.objects.CollateralAccessBean;

/**
 * A collateral data bean.
 */
public class CollateralDataBean extends CollateralAccessBean {

	private Integer languageId;

	/** Names the collateral to show. */
	public void setCollateralID(Long collateralId) {
		setInitKey("collateralId", collateralId);
	}

	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	/** Returns the name of the collateral; null when the collateral does not exist. */
	public String getName() {
		try {
			return getString("name");
		} catch (javax.ejb.FinderException e) {
			return null;
		}
	}

	/** Reads the collateral. */
	public void populate() throws Exception {
		refreshCopyHelper();
	}
}
