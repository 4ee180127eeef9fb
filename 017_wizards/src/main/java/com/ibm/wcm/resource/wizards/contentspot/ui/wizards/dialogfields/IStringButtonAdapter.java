package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

/**
 * Defines the listener interface for <code>StringButtonDialogField</code>.
 * <code>IStringButtonAdapter's</code> are added to instances of 
 * <code>StringButtonDialogField</code> to listen for changes in the button control.
 */
public interface IStringButtonAdapter {
	/**
	 * Method is called when the button in an instance of <code>StringButtonDialogField</code>
	 * is pressed.
	 */
	void changeControlPressed(DialogField field);
}
