package com.ibm.commerce.order.commands;

/**
 * Command that copies orders and order items into new or existing orders.
 */
public interface OrderCopyCmd extends com.ibm.commerce.command.ControllerCommand {

	void setBillingAddressId(Long newInBillingAddressId);

	void setCopyOrderInfoFrom(String[] newIstrCopyOrderInfoFrom);

	void setCopyPaymentInfoFrom(String[] newIstrCopyPaymentInfoFrom);

	void setDescription(String newIstrDescription);

	void setDisplaySequence(Double newIdDisplaySequence);

	void setField1(Integer newInField1);

	void setField2(java.math.BigDecimal newIdField2);

	void setField3(String newIstrField3);

	void setGroups(Group[] newIGroups);

	void setOutOrderItemNames(String[] newIstrOutOrderItemNames);

	void setOutOrderNames(String[] newIstrOutOrderNames);

	void setPayment(java.util.Hashtable newIhshPayment);

	void setStatus(String newIstrStatus);

	void setTcId(Long newInTcId);

	void setToOrderAbbreviations(String[] newIstrToOrderAbbreviations);
}
