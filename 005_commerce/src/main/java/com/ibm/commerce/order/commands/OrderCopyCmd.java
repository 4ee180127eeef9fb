/*
 * Receives its input only through setters, one per request value. The per-item values come in as
 * Group objects, while the others apply to the whole copy.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.ControllerCommand;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Command that copies orders and order items into new or existing orders.
 */
public interface OrderCopyCmd extends ControllerCommand {

	void setBillingAddressId(Long newInBillingAddressId);

	void setCopyOrderInfoFrom(String[] newIstrCopyOrderInfoFrom);

	void setCopyPaymentInfoFrom(String[] newIstrCopyPaymentInfoFrom);

	void setDescription(String newIstrDescription);

	void setDisplaySequence(Double newIdDisplaySequence);

	void setField1(Integer newInField1);

	void setField2(BigDecimal newIdField2);

	void setField3(String newIstrField3);

	/**
	 * Each array element carries one "_i" set of item parameters, together with the order items
	 * that set resolves to.
	 */
	void setGroups(Group[] newIGroups);

	void setOutOrderItemNames(String[] newIstrOutOrderItemNames);

	void setOutOrderNames(String[] newIstrOutOrderNames);

	void setPayment(Hashtable newIhshPayment);

	void setStatus(String newIstrStatus);

	void setTcId(Long newInTcId);

	void setToOrderAbbreviations(String[] newIstrToOrderAbbreviations);
}
