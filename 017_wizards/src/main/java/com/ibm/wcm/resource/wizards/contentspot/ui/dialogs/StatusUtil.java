package com.ibm.wcm.resource.wizards.contentspot.ui.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Helpers for the statuses of a wizard page's fields.
 */
public class StatusUtil {

	/**
	 * The status of highest severity; of several with that severity, the first. Null entries are
	 * skipped.
	 */
	public static IStatus getMostSevere(IStatus[] status) {
		IStatus max = null;
		for (int i = 0; i < status.length; i++) {
			IStatus curr = status[i];
			if (curr == null)
				continue;
			if (curr.matches(IStatus.ERROR))
				return curr;
			if (max == null || curr.getSeverity() > max.getSeverity())
				max = curr;
		}
		return max;
	}

	/**
	 * Shows the status on the page: an error as its error message, a warning or information as
	 * its message, OK as none.
	 */
	public static void applyToStatusLine(DialogPage page, IStatus status) {
		String message = status.getMessage();
		switch (status.getSeverity()) {
			case IStatus.OK :
				page.setMessage(message, IMessageProvider.NONE);
				page.setErrorMessage(null);
				break;
			case IStatus.WARNING :
				page.setMessage(message, IMessageProvider.WARNING);
				page.setErrorMessage(null);
				break;
			case IStatus.INFO :
				page.setMessage(message, IMessageProvider.INFORMATION);
				page.setErrorMessage(null);
				break;
			default :
				if (message != null && message.length() == 0)
					message = null;
				page.setMessage(null);
				page.setErrorMessage(message);
				break;
		}
	}
}
