package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that creates or updates a product attribute and its values.
 */
public interface AttributeCreateControllerCmd extends ControllerCommand {
}
