package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A dialog field with a label and a combo box of the given SWT style.
 */
public class ComboDialogField extends DialogField {

	private String fText;
	private String[] fItems;
	private Combo fComboControl;
	private int fFlags;

	public ComboDialogField(int flags) {
		super();
		fText = ""; //$NON-NLS-1$
		fItems = new String[0];
		fFlags = flags;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Control label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Combo combo = getComboControl(parent);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = nColumns - 1;
		gd.grabExcessHorizontalSpace = true;
		combo.setLayoutData(gd);
		return new Control[] { label, combo };
	}

	public Combo getComboControl(Composite parent) {
		if (fComboControl == null) {
			fComboControl = new Combo(parent, fFlags);
			fComboControl.setFont(parent.getFont());
			fComboControl.setItems(fItems);
			fComboControl.setText(fText);
			fComboControl.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					fText = fComboControl.getText();
					dialogFieldChanged();
				}
			});
			fComboControl.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					fText = fComboControl.getText();
					dialogFieldChanged();
				}
			});
			fComboControl.setEnabled(isEnabled());
		}
		return fComboControl;
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (isOkToUse(fComboControl))
			fComboControl.setEnabled(isEnabled());
	}

	public String[] getItems() {
		return fItems;
	}

	public void setItems(String[] items) {
		fItems = items;
		if (isOkToUse(fComboControl)) {
			fComboControl.setItems(items);
			fComboControl.setText(fText);
		}
		dialogFieldChanged();
	}

	public String getText() {
		return fText;
	}

	public void setText(String text) {
		fText = text;
		if (isOkToUse(fComboControl))
			fComboControl.setText(text);
		else
			dialogFieldChanged();
	}
}
