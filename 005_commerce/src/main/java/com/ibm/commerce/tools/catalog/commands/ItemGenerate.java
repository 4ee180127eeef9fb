package com.ibm.commerce.tools.catalog.commands;

/**
 * Command that generates the items (SKUs) of a product from its attribute values.
 */
public interface ItemGenerate extends com.ibm.commerce.command.ControllerCommand {
}
