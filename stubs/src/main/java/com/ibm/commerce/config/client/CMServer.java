/*
 * Stand-in for the configuration tool server's remote object (com.ibm.commerce.config.client):
 * what a configuration component asks the server of the host an instance lives on. The server
 * itself is the host's; a client is given it through its CMRMIConnection.
 */
package com.ibm.commerce.config.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.ibm.commerce.config.components.CMDialog;
import com.ibm.commerce.config.components.CMTopLevelComponent;

/**
 * The configuration tool server of a host.
 */
public interface CMServer extends Remote {

	/** Runs the component's configuration step on the server's host. */
	CMDialog configureComponent(CMTopLevelComponent component) throws RemoteException;

	/** Returns whether the file exists on the server's host and has the access (a bit mask) asked for. */
	boolean checkFileProperties(String fileName, int access) throws RemoteException;

	/** Returns the name of the server host's operating system (os.name). */
	String getOSName() throws RemoteException;

	boolean isOS400() throws RemoteException;

	/** Returns the handle that updates the client's instance tree, or null. */
	ClientUpdate getClient() throws RemoteException;

	String getDB2Path() throws RemoteException;

	String getOraclePath() throws RemoteException;
}
