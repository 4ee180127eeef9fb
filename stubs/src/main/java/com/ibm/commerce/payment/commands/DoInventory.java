/*
 * Stand-in for the commerce server's payment commands (com.ibm.commerce.payment.commands): marks a
 * payment command that also allocates the order's inventory.
 */
package com.ibm.commerce.payment.commands;

/**
 * A payment command that does the inventory too.
 */
public interface DoInventory {
}
