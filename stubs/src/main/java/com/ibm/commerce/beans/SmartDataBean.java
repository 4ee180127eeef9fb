/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): a data bean
 * that fills itself (populate) from the command context.
 */
package com.ibm.commerce.beans;

import com.ibm.commerce.command.CommandContext;

/**
 * A data bean that populates itself.
 */
public interface SmartDataBean extends DataBean {

	void setCommandContext(CommandContext context);

	CommandContext getCommandContext();

	/** Fills the bean; activation calls it once the context and the inputs are set. */
	void populate() throws Exception;
}
