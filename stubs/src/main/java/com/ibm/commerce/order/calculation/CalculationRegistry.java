/*
 * Stand-in for the commerce server's calculation registry (com.ibm.commerce.order.calculation): the
 * command interfaces of the calculation methods (CALMETHOD rows: calMethodId, taskName), the
 * default calculation code of a store and usage (STENCALUSG rows: storeEntityId,
 * calculationUsageId, defaultCalculationCodeId), and the published codes attached to a catalog
 * entry directly or through its catalog groups.
 */
package com.ibm.commerce.order.calculation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The calculation registry.
 */
public class CalculationRegistry implements com.ibm.commerce.registry.Registry {

	private static final CalculationRegistry INSTANCE = new CalculationRegistry();

	public static CalculationRegistry getInstance() throws ECException {
		return INSTANCE;
	}

	/** The registry reads the calculation rows each time it is asked, so it keeps nothing to refresh. */
	public void refresh() {
	}

	/** Returns the command interface of the calculation method, or null. */
	public String getMethod(Integer calMethodId) throws ECException {
		Object[] tasks = AbstractEntityAccessBean.column("CALMETHOD", "taskName", r -> AbstractEntityAccessBean.same(r.get("calMethodId"), calMethodId));
		return tasks.length == 0 ? null : tasks[0].toString();
	}

	/** Returns the default calculation code of the store for the usage, or null. */
	public CalculationCodeAccessBean getDefaultCode(Integer storeId, Integer usageId, Timestamp time) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] codes = AbstractEntityAccessBean.column("STENCALUSG", "defaultCalculationCodeId", r -> AbstractEntityAccessBean.same(r.get("storeEntityId"), storeId) && AbstractEntityAccessBean.same(r.get("calculationUsageId"), usageId));
		if (codes.length == 0 || codes[0] == null) {
			return null;
		}
		CalculationCodeAccessBean code = new CalculationCodeAccessBean();
		code.setInitKey_calculationCodeId(codes[0].toString());
		return code;
	}

	/** Returns the published codes attached to the entry (or its product) directly or through its groups. */
	public CalculationCodeAccessBean[] getIndirectlyAttachedCodes(Long catalogEntryId, Long contractId, Integer storeId, Integer usageId, Timestamp time) throws ECException {
		try {
			Long[] ids = CalculationHelper.getInstance().getProductAndItemIds(catalogEntryId);
			CalculationCodeAccessBean finder = new CalculationCodeAccessBean();
			List<CalculationCodeAccessBean> codes = new ArrayList<>();
			List<Object> seen = new ArrayList<>();
			for (Enumeration e : new Enumeration[] { finder.findByCatalogEntryAttachments(usageId, storeId, contractId, ids), finder.findByCatalogGroupAttachments(usageId, storeId, contractId, ids) }) {
				while (e.hasMoreElements()) {
					CalculationCodeAccessBean code = (CalculationCodeAccessBean) e.nextElement();
					if (CalculationHelper.getInstance().isPublished(code) && !seen.contains(code.getCalculationCodeIdInEJBType())) {
						seen.add(code.getCalculationCodeIdInEJBType());
						codes.add(code);
					}
				}
			}
			return codes.toArray(new CalculationCodeAccessBean[codes.size()]);
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CalculationRegistry.class.getName(), "getIndirectlyAttachedCodes", new Object[] { e.toString() }, e);
		}
	}
}
