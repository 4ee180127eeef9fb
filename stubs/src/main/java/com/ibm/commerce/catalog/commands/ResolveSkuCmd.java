/*
 * Stand-in for a command interface of the commerce server: the task command
 * ResolveSkuCmd (resolve sku). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalog.commands;

/**
 * Command interface: resolve sku.
 */
public interface ResolveSkuCmd extends com.ibm.commerce.command.TaskCommand {

	void setAttributeNVPs(java.util.Hashtable attributeNVPs);

	void setProductId(Long productId);

	Long getItemId();

	Long getItemSpecId();
}
