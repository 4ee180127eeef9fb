/*
 * Stand-in for the vendor IDE's web-tools wizards: saves and restores a check button's state.
 */
package com.ibm.etools.webtools.wizards.util;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Button;

public class DialogSettingsHelper {

	public static void saveButton(Button button, String key, IDialogSettings settings) {
		settings.put(key, button.getSelection());
	}

	public static void restoreButton(Button button, String key, IDialogSettings settings) {
		if (settings.get(key) != null)
			button.setSelection(settings.getBoolean(key));
	}
}
