/*
 * Stand-in for the vendor IDE's server tools UI: shows an error to the user (or on the error stream when there is no display).
 */
package com.ibm.etools.server.ui.internal;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class EclipseUtil {

	public static void openError(String message) {
		Display display = Display.getCurrent();
		if (display == null) {
			System.err.println("Server: " + message);
			return;
		}
		MessageDialog.openError(display.getActiveShell(), "Server", message);
	}
}
