package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that creates a product from the product wizard.
 */
public interface ProductWizardCreate extends ControllerCommand {
}
