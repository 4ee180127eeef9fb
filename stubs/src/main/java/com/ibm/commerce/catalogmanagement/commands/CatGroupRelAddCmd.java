/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatGroupRelAddCmd (cat group rel add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: cat group rel add.
 */
public interface CatGroupRelAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatalogId(Long catalogId);

	void setCatgroupIdChild(Long catgroupIdChild);

	void setCatgroupIdParent(Long catgroupIdParent);
}
