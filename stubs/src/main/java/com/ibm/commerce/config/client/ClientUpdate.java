/*
 * Stand-in for the configuration tool's client/server link (com.ibm.commerce.config.client): the
 * server's handle that pushes a changed instance tree to the client.
 */
package com.ibm.commerce.config.client;

import java.rmi.RemoteException;

import com.ibm.commerce.config.server.CMTreeNode;

/**
 * Client update handle.
 */
public class ClientUpdate {

	private CMTreeNode tree;

	/** Gives the client the instance tree as it is now. */
	public synchronized void updateTree(CMTreeNode instanceTree) throws RemoteException {
		tree = instanceTree;
	}
}
