package com.ibm.wcm.resource.wizards.template.dialogfields;

/**
 * The template wizard's combo field: the content spot wizard's combo dialog field.
 */
public class ComboDialogField extends com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.ComboDialogField {

	public ComboDialogField(int flags) {
		super(flags);
	}
}
