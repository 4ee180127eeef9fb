/*
 * Stand-in for a command interface of the commerce server: the task command
 * RefreshRegistryCmd (refresh registry). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.scheduler.commands;

/**
 * Command interface: refresh registry.
 */
public interface RefreshRegistryCmd extends com.ibm.commerce.command.TaskCommand {

	void setRegistryName(String registryName);
}
