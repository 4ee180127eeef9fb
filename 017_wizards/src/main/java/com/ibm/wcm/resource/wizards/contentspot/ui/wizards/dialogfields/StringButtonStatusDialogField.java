package com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog field with a label, a text, a status label after the text and a button that lets the
 * user choose the value (the adapter is told when it is pressed).
 */
public class StringButtonStatusDialogField extends StringDialogField {

	private IStringButtonAdapter fStringButtonAdapter;
	private Button fBrowseButton;
	private String fBrowseButtonLabel;
	private boolean fButtonEnabled;
	private Label fStatusLabelControl;
	private String fStatus;
	private String fWidthHintString;

	public StringButtonStatusDialogField(IStringButtonAdapter adapter) {
		super();
		fStringButtonAdapter = adapter;
		fBrowseButtonLabel = "!Browse...!"; //$NON-NLS-1$
		fButtonEnabled = true;
		fStatus = ""; //$NON-NLS-1$
	}

	public void setButtonLabel(String label) {
		fBrowseButtonLabel = label;
	}

	/** Sets the text of the status label. */
	public void setStatus(String status) {
		fStatus = status;
		if (isOkToUse(fStatusLabelControl))
			fStatusLabelControl.setText(status);
	}

	/** The status label is made wide enough for this text. */
	public void setStatusWidthHint(String widthHintString) {
		fWidthHintString = widthHintString;
	}

	public void enableButton(boolean enable) {
		if (isOkToUse(fBrowseButton))
			fBrowseButton.setEnabled(isEnabled() && enable);
		fButtonEnabled = enable;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Control label = getLabelControl(parent);
		label.setLayoutData(gridDataForLabel(1));
		Text text = getTextControl(parent);
		text.setLayoutData(gridDataForText(nColumns - 3));
		Label status = getStatusLabelControl(parent);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		if (fWidthHintString != null) {
			GC gc = new GC(parent);
			gc.setFont(parent.getFont());
			gd.widthHint = gc.textExtent(fWidthHintString).x;
			gc.dispose();
		}
		status.setLayoutData(gd);
		Button button = getChangeControl(parent);
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		return new Control[] { label, text, status, button };
	}

	public Label getStatusLabelControl(Composite parent) {
		if (fStatusLabelControl == null) {
			fStatusLabelControl = new Label(parent, SWT.LEFT);
			fStatusLabelControl.setFont(parent.getFont());
			fStatusLabelControl.setEnabled(isEnabled());
			fStatusLabelControl.setText(fStatus);
		}
		return fStatusLabelControl;
	}

	public Button getChangeControl(Composite parent) {
		if (fBrowseButton == null) {
			fBrowseButton = new Button(parent, SWT.PUSH);
			fBrowseButton.setFont(parent.getFont());
			fBrowseButton.setText(fBrowseButtonLabel);
			fBrowseButton.setEnabled(isEnabled() && fButtonEnabled);
			fBrowseButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					fStringButtonAdapter.changeControlPressed(StringButtonStatusDialogField.this);
				}
			});
		}
		return fBrowseButton;
	}

	protected void updateEnableState() {
		super.updateEnableState();
		if (isOkToUse(fBrowseButton))
			fBrowseButton.setEnabled(isEnabled() && fButtonEnabled);
		if (isOkToUse(fStatusLabelControl))
			fStatusLabelControl.setEnabled(isEnabled());
	}
}
