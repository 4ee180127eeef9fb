/*
 * Stand-in for the portal server's command framework (com.ibm.wps.command): a command that could
 * not run.
 */
package com.ibm.wps.command;

import com.ibm.portal.WpsException;

public class CommandException extends WpsException {

    public CommandException(String message) {
        super(message);
    }
}
