/*
 * Stand-in for the commerce server's marketing data beans (com.ibm.commerce.marketing.beans): the
 * results an e-Marketing Spot shows, each remembering the campaign initiative it came from.
 */
package com.ibm.commerce.marketing.beans;

import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.beans.CategoryDataBean;
import com.ibm.commerce.catalog.objects.CatalogGroupAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * An e-Marketing Spot's results.
 */
public class EMarketingSpot {

	/**
	 * A catalog entry shown by the spot.
	 */
	public static class CatalogEntry extends CatalogEntryDataBean {

		private String catalogEntryId;
		private Integer initiativeId;

		public void setCatalogEntryID(String catalogEntryId) {
			this.catalogEntryId = catalogEntryId;
			super.setCatalogEntryID(catalogEntryId);
		}

		public String getCatalogEntryID() {
			return catalogEntryId;
		}

		public void setInitiativeId(Integer initiativeId) {
			this.initiativeId = initiativeId;
		}
	}

	/**
	 * A catalog group shown by the spot.
	 */
	public static class Category extends CategoryDataBean {

		private Integer initiativeId;

		public Category(CatalogGroupAccessBean catalogGroup, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
			super(catalogGroup, context);
		}

		public void setInitiativeId(Integer initiativeId) {
			this.initiativeId = initiativeId;
		}
	}

	/**
	 * A piece of collateral shown by the spot.
	 */
	public static class Collateral extends CollateralDataBean {

		private Integer initiativeId;

		public void setInitiativeId(Integer initiativeId) {
			this.initiativeId = initiativeId;
		}
	}
}
