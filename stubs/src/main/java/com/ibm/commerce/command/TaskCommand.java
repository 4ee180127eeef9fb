/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): a task
 * command, one step of business logic that other commands call.
 */
package com.ibm.commerce.command;

/**
 * A task command.
 */
public interface TaskCommand extends AccCommand {
}
