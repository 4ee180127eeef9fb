/*
 * Stand-in for the vendor IDE's cheat-sheet view: the view part that shows a cheat sheet.
 */
package com.ibm.etools.ctc.cheatsheet.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class CheatSheetView extends ViewPart {

	private Label label;

	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.WRAP);
		label.setText(getPartName());
	}

	public void setFocus() {
		label.setFocus();
	}
}
