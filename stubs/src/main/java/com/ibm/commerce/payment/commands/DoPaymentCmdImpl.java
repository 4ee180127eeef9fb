/*
 * Stand-in for the commerce server's payment command DoPayment (com.ibm.commerce.payment.commands).
 * There is no payment system: the stand-in never takes a payment. It records the payment request
 * (PAYREQUEST rows: orderId, amount, status) and answers that the order waits for its payment
 * (order state "I"), so no order is ever treated as paid.
 */
package com.ibm.commerce.payment.commands;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Asks for the payment of an order; unpaid.
 */
public class DoPaymentCmdImpl extends TaskCommandImpl implements DoPaymentCmd {

	private Long orderId;
	private BigDecimal totalAmount;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setPaymentAttributes(TypedProperty paymentAttributes) {
	}

	/** The order waits for its payment. */
	public String getOrderState() {
		return "I";
	}

	public String getContentType() {
		return "";
	}

	public byte[] getReturnData() {
		return null;
	}

	public void performExecute() throws ECException {
		Map<String, Object> request = new HashMap<>();
		request.put("orderId", orderId);
		request.put("amount", totalAmount);
		request.put("status", "UNPAID");
		AbstractEntityAccessBean.addRow("PAYREQUEST", request);
	}
}
