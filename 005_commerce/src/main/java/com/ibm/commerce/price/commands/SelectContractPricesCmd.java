package com.ibm.commerce.price.commands;

/**
 * Command that selects the best offer and contract price of each item.
 */
public interface SelectContractPricesCmd extends com.ibm.commerce.command.TaskCommand {

	com.ibm.commerce.price.commands.ItemPriceInfo[] getItemPriceInfo();

	void setCurrency(String astrCurrency);

	void setErrorMode(boolean aErrorMode);

	void setItemPriceInfo(com.ibm.commerce.price.commands.ItemPriceInfo[] passedItemPriceInfo);

	void setStoreId(Integer aInteger);
}
