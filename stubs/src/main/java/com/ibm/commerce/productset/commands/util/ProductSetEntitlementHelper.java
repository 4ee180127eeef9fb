/*
 * Stand-in for the commerce server's product-set entitlement helper
 * (com.ibm.commerce.productset.commands.util): which catalog entries the trading agreements of a
 * user entitle. The product sets come from ProductSetSelection; an entry belongs to a product set
 * by a row of the table PRODSETREL (productSetId, catalogEntryId).
 */
package com.ibm.commerce.productset.commands.util;

import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.contract.util.ProductSetSelection;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Product-set entitlement.
 */
public class ProductSetEntitlementHelper {

	private final Long[] include;
	private final Long[] exclude;

	public ProductSetEntitlementHelper(TradingAgreementAccessBean[] agreements, Long userId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		ProductSetSelection selection = new ProductSetSelection(agreements, userId);
		include = selection.isEntireMasterCatalogSelected() ? null : (Long[]) selection.getInclusion().toArray(new Long[0]);
		exclude = (Long[]) selection.getExclusion().toArray(new Long[0]);
	}

	/** Returns whether the agreements restrict the catalog at all. */
	public boolean isFilterEnabled() {
		return include != null || exclude.length > 0;
	}

	/** Returns the included product sets, or null when the whole catalog is included. */
	public Long[] getIncludeProductSets() {
		return include;
	}

	public Long[] getExcludeProductSets() {
		return exclude;
	}

	/**
	 * Returns whether the entry is in an included set (or all are included) and in no excluded
	 * set.
	 */
	public boolean checkEntryEntitlement(Long catalogEntryId, Long[] includeSets, Long[] excludeSets) {
		Object[] sets = AbstractEntityAccessBean.column("PRODSETREL", "productSetId", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), catalogEntryId));
		boolean included = includeSets == null;
		for (int i = 0; i < sets.length; i++) {
			if (AbstractEntityAccessBean.in(sets[i], excludeSets)) {
				return false;
			}
			if (AbstractEntityAccessBean.in(sets[i], includeSets)) {
				included = true;
			}
		}
		return included;
	}
}
