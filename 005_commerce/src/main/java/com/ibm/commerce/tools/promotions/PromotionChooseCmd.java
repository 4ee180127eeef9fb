package com.ibm.commerce.tools.promotions;

/**
 * Command that attaches a discount calculation code to a product or a category.
 */
public interface PromotionChooseCmd extends com.ibm.commerce.command.ControllerCommand {
}
