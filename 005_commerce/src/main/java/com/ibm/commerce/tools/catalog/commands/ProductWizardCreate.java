package com.ibm.commerce.tools.catalog.commands;

/**
 * Command that creates a product from the product wizard.
 */
public interface ProductWizardCreate extends com.ibm.commerce.command.ControllerCommand {
}
