package com.ibm.commerce.tools.promotions;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that attaches a discount calculation code to a product or a category.
 */
public interface PromotionChooseCmd extends ControllerCommand {
}
