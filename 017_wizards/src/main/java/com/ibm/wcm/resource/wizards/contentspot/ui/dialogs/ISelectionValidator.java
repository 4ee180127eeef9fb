package com.ibm.wcm.resource.wizards.contentspot.ui.dialogs;

import org.eclipse.core.runtime.IStatus;

/**
 * A validator to validate the selection of a selection dialog.
 */
public interface ISelectionValidator {
	/**
	 * Validates the given selection. The selection is given by an
	 * array of objects. The method returns a status object describing
	 * the validation result.
	 */
	public IStatus validate(Object[] selection);
}
