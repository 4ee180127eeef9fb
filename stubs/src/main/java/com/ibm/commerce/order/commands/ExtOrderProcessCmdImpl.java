/*
 * Stand-in for the commerce server's command ExtOrderProcess (com.ibm.commerce.order.commands): the
 * point where a store extends the processing of a placed order; the server's own implementation
 * adds nothing.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.TaskCommandImpl;

/**
 * The extension point of order processing.
 */
public class ExtOrderProcessCmdImpl extends TaskCommandImpl implements ExtOrderProcessCmd {

	public void setOrderRn(Long orderRn) {
	}
}
