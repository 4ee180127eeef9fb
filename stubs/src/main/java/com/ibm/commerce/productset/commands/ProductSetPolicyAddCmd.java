/*
 * Stand-in for a command interface of the commerce server: the controller command
 * ProductSetPolicyAddCmd (product set policy add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.productset.commands;

/**
 * Command interface: product set policy add.
 */
public interface ProductSetPolicyAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatalogId(Long catalogId);

	void setCatGroupId(Long catGroupId);
}
