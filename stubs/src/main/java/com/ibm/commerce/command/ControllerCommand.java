/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): a controller
 * command, run for a URL request with the request properties, answering with response properties.
 */
package com.ibm.commerce.command;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;

/**
 * A controller command.
 */
public interface ControllerCommand extends AccCommand {

	void setRequestProperties(TypedProperty requestProperties) throws ECException;

	TypedProperty getRequestProperties();

	TypedProperty getResponseProperties();

	void setResponseProperties(TypedProperty responseProperties);
}
