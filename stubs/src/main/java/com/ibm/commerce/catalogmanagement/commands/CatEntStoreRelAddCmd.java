/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatEntStoreRelAddCmd (cat ent store rel add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: cat ent store rel add.
 */
public interface CatEntStoreRelAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setStoreentId(Integer storeentId);
}
