/*
 * Stand-in for the vendor IDE's server tools: a client (such as a browser) that opens a launchable.
 */
package com.ibm.etools.server.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;

public interface ILaunchableClient {

	boolean supports(IServer server, ILaunchable launchable, byte mode);

	IStatus launch(IServer server, ILaunchable launchable, byte mode, ILaunch launch);

	String getLabel();
}
