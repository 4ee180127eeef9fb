/*
 * Stand-in for a command interface of the commerce server: the task command
 * UpdateInventoryForOrderItemsCmd (takes the quantities of order items off the inventory).
 */
package com.ibm.commerce.fulfillment.commands;

/**
 * Command interface: update inventory for order items.
 */
public interface UpdateInventoryForOrderItemsCmd extends UpdateInventoryCmd {
}
