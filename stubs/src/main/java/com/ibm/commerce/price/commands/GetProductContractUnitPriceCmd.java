/*
 * Stand-in for a command interface of the commerce server: the task command
 * GetProductContractUnitPriceCmd (get product contract unit price). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.price.commands;

/**
 * Command interface: get product contract unit price.
 */
public interface GetProductContractUnitPriceCmd extends com.ibm.commerce.command.TaskCommand {

	void setCatEntryId(Long catEntryId);

	void setErrorMode(boolean errorMode);

	com.ibm.commerce.price.utils.MonetaryAmount getPrice();

	com.ibm.commerce.price.utils.MonetaryAmount[] getApplicableTradingUnitPrices();

	Long[] getApplicableTradingIds();
}
