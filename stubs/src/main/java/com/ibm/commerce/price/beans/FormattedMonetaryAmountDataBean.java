/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.beans): an order or
 * adjustment amount formatted for display.
 */
package com.ibm.commerce.price.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.price.utils.MonetaryAmountDataBean;

/**
 * A formatted amount.
 */
public class FormattedMonetaryAmountDataBean extends MonetaryAmountDataBean {

	private CommandContext commandContext;

	public FormattedMonetaryAmountDataBean(MonetaryAmount amount, StoreAccessBean store, Integer languageId) {
		super(amount, store, languageId);
	}

	/** Sets the context of the request the amount is shown for. */
	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}
}
