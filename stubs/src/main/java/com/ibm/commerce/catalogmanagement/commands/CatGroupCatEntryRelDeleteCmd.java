/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatGroupCatEntryRelDeleteCmd (cat group cat entry rel delete). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: cat group cat entry rel delete.
 */
public interface CatGroupCatEntryRelDeleteCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setCatgroupId(Long catgroupId);

	void setCatalogId(Long catalogId);
}
