/*
 * Stand-in for a command interface of the commerce server: the task command
 * DoPaymentCmd (do payment). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.payment.commands;

/**
 * Command interface: do payment.
 */
public interface DoPaymentCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderId(Long orderId);

	void setTotalAmount(java.math.BigDecimal totalAmount);

	void setPaymentAttributes(com.ibm.commerce.datatype.TypedProperty paymentAttributes);

	String getOrderState();

	String getContentType();

	byte[] getReturnData();
}
