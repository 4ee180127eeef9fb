/*
 * Stand-in for the commerce server's command CalculateReturnItemCreditForCatEntry
 * (com.ibm.commerce.returns.commands): the credit of a catalog entry returned without an order item
 * is the price of its offer of lowest precedence (OFFER and OFFERPRICE rows) times the quantity;
 * zero when it has no offer.
 */
package com.ibm.commerce.returns.commands;

import java.math.BigDecimal;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Works out the credit of a returned catalog entry.
 */
public class CalculateReturnItemCreditForCatEntryCmdImpl extends TaskCommandImpl implements CalculateReturnItemCreditForCatEntryCmd {

	private Long catEntryId;
	private Double quantity;
	private RMAItemAccessBean rmaItem;

	public void setCatEntryId(Long catEntryId) {
		this.catEntryId = catEntryId;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setRMAItemAB(RMAItemAccessBean rmaItemAB) {
		rmaItem = rmaItemAB;
	}

	public void setRMAAB(RMAAccessBean rmaAB) {
	}

	public void performExecute() throws ECException {
		BigDecimal price = BigDecimal.ZERO;
		double precedence = Double.MAX_VALUE;
		for (Map<String, Object> offer : AbstractEntityAccessBean.rows("OFFER", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), catEntryId))) {
			double p = offer.get("precedence") == null ? 0 : Double.parseDouble(offer.get("precedence").toString());
			for (Map<String, Object> offerPrice : AbstractEntityAccessBean.rows("OFFERPRICE", r -> AbstractEntityAccessBean.same(r.get("offerId"), offer.get("offerId")))) {
				if (offerPrice.get("price") != null && p < precedence) {
					precedence = p;
					price = new BigDecimal(offerPrice.get("price").toString());
				}
			}
		}
		try {
			rmaItem.setCreditAmount(price.multiply(BigDecimal.valueOf(quantity.doubleValue())));
			rmaItem.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
