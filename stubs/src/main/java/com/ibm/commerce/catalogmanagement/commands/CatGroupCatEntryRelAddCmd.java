/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatGroupCatEntryRelAddCmd (cat group cat entry rel add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: cat group cat entry rel add.
 */
public interface CatGroupCatEntryRelAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatalogId(Long catalogId);

	void setCatgroupId(Long catgroupId);

	void setCatentryId(Long catentryId);

	void setSequence(Double sequence);
}
