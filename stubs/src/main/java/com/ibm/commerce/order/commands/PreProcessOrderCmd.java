/*
 * Stand-in for a command interface of the commerce server: the controller command
 * PreProcessOrderCmd (pre process order). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: pre process order.
 */
public interface PreProcessOrderCmd extends com.ibm.commerce.command.ControllerCommand {

	void setOrderRn(Long orderRn);

	void setBillToRn(Long billToRn);

	void setField1(Integer field1);

	void setField2(java.math.BigDecimal field2);

	void setField3(String field3);

	void setNotifyMerchant(Short notifyMerchant);

	void setNotifyShopper(Short notifyShopper);

	void setQuoteExpiredURL(String quoteExpiredURL);

	void setQuoteExpiryPolicy(String quoteExpiryPolicy);

	void setMaxAvailabilityChange(Long maxAvailabilityChange);

	void setAvailabilityChangeURL(String availabilityChangeURL);

	void setNoInventoryURL(String noInventoryURL);

	void setNotifyOrderSubmitted(Short notifyOrderSubmitted);
}
