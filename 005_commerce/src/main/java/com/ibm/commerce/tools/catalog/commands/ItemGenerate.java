package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that generates the items (SKUs) of a product from its attribute values.
 */
public interface ItemGenerate extends ControllerCommand {
}
