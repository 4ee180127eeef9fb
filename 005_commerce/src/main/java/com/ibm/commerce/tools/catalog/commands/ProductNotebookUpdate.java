package com.ibm.commerce.tools.catalog.commands;

/**
 * Command that updates a product from the product notebook.
 */
public interface ProductNotebookUpdate extends com.ibm.commerce.command.ControllerCommand {
}
