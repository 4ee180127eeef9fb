package com.ibm.commerce.price.commands;

import com.ibm.commerce.command.TaskCommand;

/**
 * Command that selects the best offer and contract price of each item.
 */
public interface SelectContractPricesCmd extends TaskCommand {

	ItemPriceInfo[] getItemPriceInfo();

	void setCurrency(String astrCurrency);

	void setErrorMode(boolean aErrorMode);

	void setItemPriceInfo(ItemPriceInfo[] passedItemPriceInfo);

	void setStoreId(Integer aInteger);
}
