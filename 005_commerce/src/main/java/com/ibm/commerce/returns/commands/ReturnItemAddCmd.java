package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.ControllerCommand;

/**
 * Command that adds items to a return (RMA).
 */
public interface ReturnItemAddCmd extends ControllerCommand {
}
