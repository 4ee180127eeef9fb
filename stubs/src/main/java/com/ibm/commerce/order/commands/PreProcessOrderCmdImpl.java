/*
 * Stand-in for the commerce server's command PreProcessOrder (com.ibm.commerce.order.commands):
 * checks an order before it is placed. An order that has no items, or is not pending ("P") or
 * intermediate ("I"), cannot be placed: the response then carries "submitErrorStatus" and the
 * reason. Otherwise the billing address and the order fields are recorded on the order.
 */
package com.ibm.commerce.order.commands;

import java.math.BigDecimal;

import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Checks an order before it is placed.
 */
public class PreProcessOrderCmdImpl extends ControllerCommandImpl implements PreProcessOrderCmd {

	private Long orderRn;
	private Long billToRn;
	private Integer field1;
	private BigDecimal field2;
	private String field3;

	public void setOrderRn(Long orderRn) {
		this.orderRn = orderRn;
	}

	public void setBillToRn(Long billToRn) {
		this.billToRn = billToRn;
	}

	public void setField1(Integer field1) {
		this.field1 = field1;
	}

	public void setField2(BigDecimal field2) {
		this.field2 = field2;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public void setNotifyMerchant(Short notifyMerchant) {
	}

	public void setNotifyShopper(Short notifyShopper) {
	}

	public void setQuoteExpiredURL(String quoteExpiredURL) {
	}

	public void setQuoteExpiryPolicy(String quoteExpiryPolicy) {
	}

	public void setMaxAvailabilityChange(Long maxAvailabilityChange) {
	}

	public void setAvailabilityChangeURL(String availabilityChangeURL) {
	}

	public void setNoInventoryURL(String noInventoryURL) {
	}

	public void setNotifyOrderSubmitted(Short notifyOrderSubmitted) {
	}

	public void performExecute() throws ECException {
		responseProperties = new TypedProperty();
		try {
			OrderAccessBean order = new OrderAccessBean();
			order.setInitKey_orderId(orderRn.toString());
			String status = order.getStatus();
			if (order.getOrderItems().length == 0 || !("P".equals(status) || "I".equals(status))) {
				responseProperties.put("submitErrorStatus", "ERROR");
				responseProperties.put("submitErrorReason", order.getOrderItems().length == 0 ? "no items" : "order status " + status);
				return;
			}
			if (billToRn != null) {
				order.setAddressId(billToRn);
			}
			if (field1 != null) {
				order.setField1(field1);
			}
			if (field2 != null) {
				order.setField2(field2);
			}
			if (field3 != null) {
				order.setField3(field3);
			}
			order.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
