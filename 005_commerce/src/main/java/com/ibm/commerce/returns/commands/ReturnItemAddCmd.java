package com.ibm.commerce.returns.commands;

/**
 * Command that adds items to a return (RMA).
 */
public interface ReturnItemAddCmd extends com.ibm.commerce.command.ControllerCommand {
}
