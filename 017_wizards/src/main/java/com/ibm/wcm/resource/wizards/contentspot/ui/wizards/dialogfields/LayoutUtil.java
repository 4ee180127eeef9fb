package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * Helpers for the grid layout of the dialog fields.
 */
public class LayoutUtil {

	/** Sets the width hint of a control that has grid data. */
	public static void setWidthHint(Control control, int widthHint) {
		Object ld = control.getLayoutData();
		if (ld instanceof GridData)
			((GridData) ld).widthHint = widthHint;
	}
}
