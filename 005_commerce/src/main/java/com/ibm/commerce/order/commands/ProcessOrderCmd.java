/*
 * Declares a getter and a setter for each of thirteen inputs, so a caller can set a value and read
 * it back through the same interface.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.TaskCommand;
import java.math.BigDecimal;

/**
 * Command that submits an order: payment, inventory, messages and notification.
 */
public interface ProcessOrderCmd extends TaskCommand {

	/** Notification asked for. */
	Short VAL_NOTIFY_YES = Short.valueOf((short) 1);

	/** Notification not asked for. */
	Short VAL_NOTIFY_NO = Short.valueOf((short) 0);

	String getAvailabilityChangeURL();

	Long getBillToRn();

	Integer getField1();

	BigDecimal getField2();

	String getField3();

	Long getMaxAvailabilityChange();

	String getNoInventoryURL();

	/**
	 * The three notify values are Short, the type of VAL_NOTIFY_YES (1) and VAL_NOTIFY_NO (0).
	 */
	Short getNotifyMerchant();

	Short getNotifyOrderSubmitted();

	Short getNotifyShopper();

	Long getOrderRn();

	String getQuoteExpiredURL();

	String getQuoteExpiryPolicy();

	void setAvailabilityChangeURL(String istrNewAvailabilityChangeURL);

	void setBillToRn(Long inNewBillToRn);

	/**
	 * Field1, field2 and field3 are Integer, BigDecimal and String, the same types that
	 * OrderCopyCmd's setField1, setField2 and setField3 take.
	 */
	void setField1(Integer inNewField1);

	void setField2(BigDecimal idNewField2);

	void setField3(String istrNewField3);

	void setMaxAvailabilityChange(Long inNewMaxAvailabilityChange);

	void setNoInventoryURL(String istrNewNoInventoryURL);

	void setNotifyMerchant(Short inNewNotifyMerchant);

	void setNotifyOrderSubmitted(Short inNewNotifyOrderSubmitted);

	void setNotifyShopper(Short inNewNotifyShopper);

	void setOrderRn(Long inNewOrderRn);

	void setQuoteExpiredURL(String istrNewQuoteExpiredURL);

	void setQuoteExpiryPolicy(String istrNewQuoteExpiryPolicy);
}
