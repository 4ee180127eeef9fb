/*
 * Stand-in for a command interface of the commerce server: the task command
 * GetProductBaseUnitPriceCmd (get product base unit price). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.price.commands;

/**
 * Command interface: get product base unit price.
 */
public interface GetProductBaseUnitPriceCmd extends com.ibm.commerce.command.TaskCommand {

	void setCatEntryId(Long catEntryId);

	com.ibm.commerce.price.utils.MonetaryAmount getPrice();
}
