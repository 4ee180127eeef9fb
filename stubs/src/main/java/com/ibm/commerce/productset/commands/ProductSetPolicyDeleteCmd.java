/*
 * Stand-in for a command interface of the commerce server: the controller command
 * ProductSetPolicyDeleteCmd (product set policy delete). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.productset.commands;

/**
 * Command interface: product set policy delete.
 */
public interface ProductSetPolicyDeleteCmd extends com.ibm.commerce.command.ControllerCommand {

	void setProductSetId(Integer productSetId);
}
