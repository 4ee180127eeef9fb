/*
 * Stand-in for the vendor IDE's web-tools wizards: the dialog settings they share (kept in memory).
 */
package com.ibm.etools.webtools.wizards.util;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

public class WebtoolsWizardsStore {

	private static final IDialogSettings settings = new DialogSettings("WebtoolsWizards");

	public static IDialogSettings getDialogSettings() {
		return settings;
	}
}
