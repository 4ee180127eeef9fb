/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): the base of
 * smart data beans, keeping the command context and the request properties.
 */
package com.ibm.commerce.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;

/**
 * Base of smart data beans.
 */
public abstract class SmartDataBeanImpl implements SmartDataBean, InputDataBean {

	protected CommandContext commandContext;
	protected TypedProperty requestProperties;

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	public void setRequestProperties(TypedProperty requestProperties) throws Exception {
		this.requestProperties = requestProperties;
	}

	public TypedProperty getRequestProperties() {
		return requestProperties;
	}

	public void populate() throws Exception {
	}
}
