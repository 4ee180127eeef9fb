package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that updates items of a return (RMA).
 */
public interface ReturnItemUpdateCmd extends ControllerCommand {
}
