/*
 * Stand-in for the vendor IDE's server tools: makes a server.
 */
package com.ibm.etools.server.core;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.server.core.model.IServer;

public interface IServerFactory {

	IServer create(IProgressMonitor monitor) throws ServerException;
}
