/*
 * Stand-in for the commerce server's return helpers (com.ibm.commerce.returns.commands): finds and
 * checks a return (RMA row), sets its status, finds a return reason (RTNREASON rows: rtnReasonId,
 * code, storeId) and gives the inventory quantity of a returned quantity.
 */
package com.ibm.commerce.returns.commands;

import java.math.BigDecimal;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ordermanagement.objects.ReturnReasonAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Return helpers.
 */
public class Misc {

	public static final BigDecimal BIGDECIMAL_ZERO = new BigDecimal(0);

	private Misc() {
	}

	/** Returns the return with the id, which must belong to the store. */
	public static RMAAccessBean getAndValidateRMA(String rmaId, String className, Integer storeId) throws ECException {
		Object[] stores = AbstractEntityAccessBean.column("RMA", "storeId", r -> AbstractEntityAccessBean.same(r.get("rmaId"), rmaId));
		if (stores.length == 0 || !AbstractEntityAccessBean.same(stores[0], storeId)) {
			throw new ECApplicationException(ECMessage._ERR_CMD_INVALID_PARAM, className, "getAndValidateRMA", new Object[] { "RMAId", rmaId });
		}
		RMAAccessBean rma = new RMAAccessBean();
		rma.setInitKey_rmaId(rmaId);
		return rma;
	}

	/**
	 * Sets the status of the return: a new one is pending ("PND"), a changed one goes back to
	 * pending unless it was closed.
	 */
	public static void setRMAState(RMAAccessBean rma, boolean isNew, String className, int caller) throws ECException {
		try {
			if (isNew || !"CLO".equals(rma.getStatus())) {
				rma.setStatus("PND");
			}
			rma.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, className, "setRMAState", new Object[] { e.toString() }, e);
		}
	}

	/** Returns the return reason with the code in the store. */
	public static ReturnReasonAccessBean getReasonAB(String reasonCode, StoreAccessBean store, boolean forCustomer, String className) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object storeId = store.getStoreEntityIdInEJBType();
		Object[] ids = AbstractEntityAccessBean.column("RTNREASON", "rtnReasonId", r -> reasonCode.equals(r.get("code")) && AbstractEntityAccessBean.same(r.get("storeId"), storeId));
		if (ids.length == 0) {
			throw new InvalidParameterValueException("reason", reasonCode);
		}
		ReturnReasonAccessBean reason = new ReturnReasonAccessBean();
		reason.setInitKey_rtnReasonId(ids[0].toString());
		return reason;
	}

	/**
	 * Returns the quantity to put back into inventory: the returned quantity in whole units,
	 * rounded down.
	 */
	public static Integer calculateInventoryQuantity(Double quantity, Long catalogEntryId, Long itemSpcId, String className) throws ECSystemException {
		return quantity == null ? null : Integer.valueOf((int) Math.floor(quantity.doubleValue()));
	}
}
