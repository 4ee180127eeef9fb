/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatalogGroupDeleteCmd (catalog group delete). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: catalog group delete.
 */
public interface CatalogGroupDeleteCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatgroupId(Long catgroupId);

	void setForce(Integer force);
}
