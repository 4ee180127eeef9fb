package com.ibm.commerce.tools.catalog.commands;

/**
 * Command that creates or updates a product attribute and its values.
 */
public interface AttributeCreateControllerCmd extends com.ibm.commerce.command.ControllerCommand {
}
