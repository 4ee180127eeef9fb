/*
 * Stand-in for a command interface of the commerce server: the task command
 * InvokePersonalizationRuleServiceCommand (invoke personalization rule service). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.rules.commands;

/**
 * Command interface: invoke personalization rule service.
 */
public interface InvokePersonalizationRuleServiceCommand extends com.ibm.commerce.command.TaskCommand {

	void setServiceName(String serviceName);

	void setInvocationContext(Object invocationContext);
}
