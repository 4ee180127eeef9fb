package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

/**
 * Defines a listener interface for <code>ListDialogField</code>'s. 
 * <code>IListAdapter</code> are added to instances of <code>ListDialogField</code> to listen for 
 * changes in a list control. 
 */
public interface IListAdapter {
	/**
	 * Method is called when a button in an instance of ListDialogField has been pressed
	 * @param field The button's parent <code>ListDialogField</code>.
	 * @param index The index of the button which was pressed
	 */
	void customButtonPressed(DialogField field, int index);

	/**
	 * Method is called when the items in a list have been selected in an instance of ListDialogField
	 */
	void selectionChanged(DialogField field);
}
