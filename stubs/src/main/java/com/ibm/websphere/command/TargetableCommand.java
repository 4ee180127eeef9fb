/*
 * Stand-in for the application server's command framework (com.ibm.websphere.command): a command
 * that is made ready, run, and whose results can be copied from another instance of its class.
 */
package com.ibm.websphere.command;

public interface TargetableCommand {

    boolean isReadyToCallExecute();

    void performExecute() throws Exception;

    /** Copies the output properties (the results) of another command of the same class. */
    void setOutputProperties(TargetableCommand fromCommand);
}
