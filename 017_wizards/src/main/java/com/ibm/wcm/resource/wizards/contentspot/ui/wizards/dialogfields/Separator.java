package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A separator line (or empty space) across the grid.
 */
public class Separator extends DialogField {

	private Label fSeparator;
	private int fStyle;

	public Separator(int style) {
		super();
		fStyle = style;
	}

	/** Fills the row with the separator, height pixels high. */
	public Control[] doFillIntoGrid(Composite parent, int nColumns, int height) {
		if (fSeparator == null)
			fSeparator = new Label(parent, fStyle);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = nColumns;
		gd.heightHint = height;
		fSeparator.setLayoutData(gd);
		return new Control[] { fSeparator };
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		return doFillIntoGrid(parent, nColumns, 4);
	}
}
