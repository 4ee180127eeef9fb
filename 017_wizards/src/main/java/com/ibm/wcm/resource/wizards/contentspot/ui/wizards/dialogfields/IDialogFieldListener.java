package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

/**
 * Defines the listener interface for <code>DialogField</code>. 
 */

public interface IDialogFieldListener {
	
	/**
	 * The method that is called from the dialog field to notify listeners.
	 */
	void dialogFieldChanged(DialogField field);
}
