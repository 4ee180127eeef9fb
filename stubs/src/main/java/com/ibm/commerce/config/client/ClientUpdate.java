/*
 * Stand-in for the Configuration Manager's client/server link (com.ibm.commerce.config.client): the
 * server's handle that pushes a changed instance tree to the client. Its update takes the
 * Configuration Manager's own tree node type (com.ibm.commerce.config.components.CMTreeNode),
 * which comes with that part of the program.
 */
package com.ibm.commerce.config.client;

/**
 * Client update handle.
 */
public class ClientUpdate {
}
