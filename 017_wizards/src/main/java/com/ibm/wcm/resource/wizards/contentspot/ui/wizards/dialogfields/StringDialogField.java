package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog field with a label and a text.
 */
public class StringDialogField extends DialogField {

	private String fText;
	private Text fTextControl;
	private ModifyListener fModifyListener;

	public StringDialogField() {
		super();
		fText = ""; //$NON-NLS-1$
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Control label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Text text = getTextControl(parent);
		text.setLayoutData(gridDataForText(nColumns - 1));
		return new Control[] { label, text };
	}

	protected static GridData gridDataForText(int span) {
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = span;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}

	/** The text control, made into parent the first time (parent may be null after that). */
	public Text getTextControl(Composite parent) {
		if (fTextControl == null) {
			fModifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					doModifyText(e);
				}
			};
			fTextControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
			fTextControl.setText(fText);
			fTextControl.setFont(parent.getFont());
			fTextControl.addModifyListener(fModifyListener);
			fTextControl.setEnabled(isEnabled());
		}
		return fTextControl;
	}

	private void doModifyText(ModifyEvent e) {
		if (isOkToUse(fTextControl))
			fText = fTextControl.getText();
		dialogFieldChanged();
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (isOkToUse(fTextControl))
			fTextControl.setEnabled(isEnabled());
	}

	public String getText() {
		return fText;
	}

	/** Sets the text; the listener hears of it. */
	public void setText(String text) {
		fText = text;
		if (isOkToUse(fTextControl))
			fTextControl.setText(text);
		else
			dialogFieldChanged();
	}

	/** Sets the text without telling the listener. */
	public void setTextWithoutUpdate(String text) {
		fText = text;
		if (isOkToUse(fTextControl)) {
			fTextControl.removeModifyListener(fModifyListener);
			fTextControl.setText(text);
			fTextControl.addModifyListener(fModifyListener);
		}
	}
}
