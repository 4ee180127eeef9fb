/*
 * Stand-in for the vendor IDE's GUI utilities (com.ibm.etools.b2b.gui): makes the usual controls
 * of a dialog in a grid layout.
 */
package com.ibm.etools.b2b.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ViewUtility {

	/** Grid data that fills the cell both ways and takes any room left. */
	public static GridData createFill() {
		return new GridData(GridData.FILL_BOTH);
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public static Group createGroup(Composite parent, int numColumns, String text, boolean border) {
		Group group = new Group(parent, border ? SWT.BORDER : SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		return label;
	}

	public static Button createRadioButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		return button;
	}

	public static Combo createComboBox(Composite parent) {
		Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	/** An empty cell spanning that many columns. */
	public static Label createHorizontalFiller(Composite parent, int span) {
		Label label = new Label(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		label.setLayoutData(gd);
		return label;
	}
}
