/*
 * Stand-in for the commerce tools framework (com.ibm.commerce.tools.command): the base of the
 * controller commands behind the business tools' pages.
 */
package com.ibm.commerce.tools.command;

import com.ibm.commerce.command.ControllerCommandImpl;

/**
 * Base of the tools' controller commands. The tools' pages post their data as request properties
 * (the XML of a page already parsed into nested Hashtables under "EC_XMLObject").
 */
public abstract class ToolsControllerCommandImpl extends ControllerCommandImpl {
}
