/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatalogEntryDeleteCmd (catalog entry delete). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: catalog entry delete.
 */
public interface CatalogEntryDeleteCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setForce(Integer force);
}
