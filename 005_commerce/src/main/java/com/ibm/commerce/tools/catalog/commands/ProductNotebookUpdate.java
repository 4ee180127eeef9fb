package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that updates a product from the product notebook.
 */
public interface ProductNotebookUpdate extends ControllerCommand {
}
