/*
 * Stand-in for a command interface of the commerce server: the controller command
 * CatEntryRelAddCmd (cat entry rel add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: cat entry rel add.
 */
public interface CatEntryRelAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryIdParent(Long catentryIdParent);

	void setCatentryIdChild(Long catentryIdChild);

	void setCatreltypeId(String catreltypeId);

	void setSequence(Double sequence);
}
