/*
 * Stand-in for the commerce server's contract utilities (com.ibm.commerce.contract.util): the
 * product sets the trading agreements include and exclude. A term and condition (TERMCOND row) of
 * an agreement with tcSubType "InclusionPSetTC" or "ExclusionPSetTC" names a product set in its
 * field productSetId. Without inclusions the whole master catalog is selected.
 */
package com.ibm.commerce.contract.util;

import java.util.Vector;

import com.ibm.commerce.contract.objects.TermConditionAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Product sets selected by trading agreements.
 */
public class ProductSetSelection {

	private final Vector<Long> inclusion = new Vector<>();
	private final Vector<Long> exclusion = new Vector<>();

	public ProductSetSelection(TradingAgreementAccessBean[] agreements, Long userId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		if (agreements != null) {
			for (int i = 0; i < agreements.length; i++) {
				Object tradingId = agreements[i].getTradingIdInEJBType();
				add(inclusion, tradingId, "InclusionPSetTC");
				add(exclusion, tradingId, "ExclusionPSetTC");
			}
		}
	}

	private static void add(Vector<Long> sets, Object tradingId, String subType) {
		Object[] ids = AbstractEntityAccessBean.column("TERMCOND", "productSetId", r -> AbstractEntityAccessBean.same(r.get("tradingId"), tradingId) && subType.equals(r.get("tcSubType")));
		for (int i = 0; i < ids.length; i++) {
			Long id = Long.valueOf(ids[i].toString());
			if (!sets.contains(id)) {
				sets.addElement(id);
			}
		}
	}

	/** Returns the included product sets (Long). */
	public Vector getInclusion() {
		return inclusion;
	}

	/** Returns the excluded product sets (Long). */
	public Vector getExclusion() {
		return exclusion;
	}

	public boolean isEntireMasterCatalogSelected() {
		return inclusion.isEmpty();
	}
}
