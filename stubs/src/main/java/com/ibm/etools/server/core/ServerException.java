/*
 * Stand-in for the vendor IDE's server tools: a failure of the server tools.
 */
package com.ibm.etools.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ServerException extends CoreException {
	private static final long serialVersionUID = 1L;

	public ServerException(IStatus status) {
		super(status);
	}
}
