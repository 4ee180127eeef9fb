/*
 * Stand-in for a command interface of the commerce server: the task command
 * CreatePersonalizationRuleServiceCommand (create personalization rule service). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.rules.commands;

/**
 * Command interface: create personalization rule service.
 */
public interface CreatePersonalizationRuleServiceCommand extends com.ibm.commerce.command.TaskCommand {

	void setServiceName(String serviceName);

	void setProjectPath(java.io.File projectPath);

	void setAgents(Integer agents);
}
