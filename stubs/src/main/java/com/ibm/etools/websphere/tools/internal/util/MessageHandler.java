/*
 * Stand-in for the vendor IDE's application-server tools utility: the shell message boxes open on.
 */
package com.ibm.etools.websphere.tools.internal.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageHandler {

	/** The active shell of the current display, or null when there is none. */
	public static Shell getParent() {
		Display display = Display.getCurrent();
		if (display == null)
			return null;
		Shell shell = display.getActiveShell();
		if (shell == null) {
			Shell[] shells = display.getShells();
			if (shells.length > 0)
				shell = shells[0];
		}
		return shell;
	}
}
