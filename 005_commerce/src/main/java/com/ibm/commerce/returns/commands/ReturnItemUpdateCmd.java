package com.ibm.commerce.returns.commands;

/**
 * Command that updates items of a return (RMA).
 */
public interface ReturnItemUpdateCmd extends com.ibm.commerce.command.ControllerCommand {
}
