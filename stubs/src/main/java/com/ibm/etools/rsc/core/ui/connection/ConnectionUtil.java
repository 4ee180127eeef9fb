/*
 * Stand-in for the vendor IDE's data tools user interface plug-in (com.ibm.etools.rsc.core.ui):
 * connecting a connection with progress.
 */
package com.ibm.etools.rsc.core.ui.connection;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBConnection;

import org.eclipse.core.runtime.IProgressMonitor;

public class ConnectionUtil {

	/** Opens the connection (which loads its database), showing the task in the monitor. */
	public static void doConnect(IProgressMonitor monitor, RDBConnection connection, String taskName, boolean filter, boolean prompt)
			throws Exception {
		monitor.beginTask(taskName, 1);
		try {
			RDBConnectionAPI.getInstance().openConnection(connection);
			monitor.worked(1);
		} finally {
			monitor.done();
		}
	}
}
