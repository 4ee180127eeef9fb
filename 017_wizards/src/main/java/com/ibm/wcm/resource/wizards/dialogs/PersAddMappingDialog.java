package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.etools.emf.edit.provider.ItemProvider;
import com.ibm.etools.rdbschema.impl.RDBColumnImpl;
import com.ibm.wcm.resource.wizards.PersWizardNotebookPage;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * The PersAddMappingDialog shell class provides a way for users to add new name/value pairs
 * to the list of mappings in the Personalization wizard.
 *
 * A ModifyListener is hooked to the value and description input fields to
 * check on text modification for validation
*/
public class PersAddMappingDialog extends SelectionDialog implements ModifyListener {

	/* The parent wizard notebook page. */
	PersWizardNotebookPage notebookPage;

	/* The list (JFace Viewer) */
	TreeViewer treeViewer = null;

	/* The dialog title*/
	String title = PluginMessages.getString("PersAddMappingDialog.title");

	/* The parent model */
	IResourceModel resourceModel = null;

	/* The adapter factory ItemProvider */
	ItemProvider itemProvider = null;

	/* Text field to enter new value */
	Text valuesTextField = null;

	/* Text field to enter new description */
	Text descriptionTextField = null;

	/* Pushbutton for the value */
	Button addValuePB = null;

	/* Pushbutton for the description */
	Button addDescriptionPB = null;

	/* Value label */
	Label valuesLabel = null;

	/* Description label */
	Label descriptionLabel = null;

	/* The tree view dialog */
	PersMappingTreeViewDialog treeViewDialog;

	/* The hashtable used to check for duplicate keys */
	OrderedHashtable addHashtable = null;

	/* The Value RDBColumnImpl object */
	protected RDBColumnImpl valueColumnObject = null;

	/* The Description RDBColumnImpl object */
	protected RDBColumnImpl descriptionColumnObject = null;

	/* The selected RDBColumnImpl object */
	protected RDBColumnImpl selectedColumnObject = null;

	/* The dialog close return code */
	protected int retval = Window.CANCEL;

	/* The value entered when OK was pressed */
	protected String valueString = null;

	/* The description entered when OK was pressed */
	protected String descriptionString = null;

	/*
	 * Creates the dialog as a system modal, resizable shell.
	 * 
	 * @param shell The active Shell
	 */
	public PersAddMappingDialog(Shell shell) {
		super(shell);
		// System modal, so input to other windows is blocked while it is open. Resizable, with a
		// title bar and a close box.
		setShellStyle(SWT.SYSTEM_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
	}

	/*
	 * The method is called when the dialog buttons are selected.
	 */
	protected void buttonPressed(int buttonId) {

		// super.buttonPressed is not called, so Window's return code is never set; retval and
		// getReturnCode replace it. Read both fields here, before close disposes them.
		if (buttonId == IDialogConstants.OK_ID) {
			retval = Window.OK;
			valueString = valuesTextField.getText();
			descriptionString = descriptionTextField.getText();
		}
		else
			retval = Window.CANCEL;

		close();
	}

	/*
	 * The method returns the dialog return code.
	 */
	public int getReturnCode() {
		// Returns retval, which buttonPressed sets, because the inherited return code is not
		// updated in this dialog.
		return retval;
	}

	/**
	 * The configureShell method sets the dialog title on the shell.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);

	}

	/**
	 * The createDialogArea method creates the dialog input entry fields for Wizard input
	 * 
	 * @param parent The invariant parent composite.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridData gridData = null;

		// Now add the input fields

		Composite valueComposite = new Composite(composite, SWT.NULL);
		valueComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout valueGridLayout = new GridLayout();
		// Five columns: each label takes one cell and its text field spans the other four.
		valueGridLayout.numColumns = 5;
		valueGridLayout.horizontalSpacing = 5;
		valueGridLayout.verticalSpacing = 5;
		valueGridLayout.marginWidth = 0;
		valueGridLayout.marginHeight = 0;
		valueComposite.setLayout(valueGridLayout);

		gridData = new GridData();
		descriptionLabel = new Label(valueComposite, SWT.NULL);
		gridData.horizontalIndent = 5;
		descriptionLabel.setLayoutData(gridData);
		descriptionLabel.setText(PluginMessages.getString("PersAddMappingDialog.description"));

		descriptionTextField = new Text(valueComposite, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 4;
		gridData.widthHint = 300;
		gridData.grabExcessHorizontalSpace = true;
		descriptionTextField.setLayoutData(gridData);
		descriptionTextField.setEditable(true);
		// A null background gives the text field the system default colour.
		descriptionTextField.setBackground(null);
		descriptionTextField.addModifyListener(this);

		gridData = new GridData();
		valuesLabel = new Label(valueComposite, SWT.NULL);
		gridData.horizontalIndent = 5;
		valuesLabel.setLayoutData(gridData);
		valuesLabel.setText(PluginMessages.getString("PersAddMappingDialog.value"));

		valuesTextField = new Text(valueComposite, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 4;
		gridData.widthHint = 300;
		gridData.grabExcessHorizontalSpace = true;
		valuesTextField.setLayoutData(gridData);
		valuesTextField.setEditable(true);
		valuesTextField.setBackground(null);
		valuesTextField.addModifyListener(this);

		// This runs before the button bar is created, so there is no OK button yet and the call
		// changes nothing. Both fields are empty at this point, so addHashtable is not read.
		setOkEnabled();

		return composite;
	}

	/**
	 * Enables OK only when both fields are filled in and the description is not already mapped.
	 */
	protected void setOkEnabled() {
		// OK is disabled first and enabled only if every check below passes, so a failed check
		// never leaves it enabled.
		Button okButton = getOkButton();
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(false);

		if (valuesTextField != null && descriptionTextField != null)
			if ((valuesTextField.getText().length() > 0) && (descriptionTextField.getText().length() > 0)) {

				// The description is the key used for the duplicate check. addHashtable must have
				// been set by initialize before both fields hold text, or this throws a
				// NullPointerException. Example: if the table already holds key "Gold", typing
				// "Gold" as the description keeps OK disabled.
				String testString = (String) addHashtable.get(descriptionTextField.getText());
				if (testString == null)
					if (okButton != null && !okButton.isDisposed())
						okButton.setEnabled(true);
			}
	}

	/**
	 * Initialization is required to set up the parent controlling state before
	 * being able to set up the model.
	 */
	public void initialize(OrderedHashtable mappingsHashtable) {
		addHashtable = mappingsHashtable;
		// Safe to call before the controls exist, because the null checks in setOkEnabled skip the
		// text fields and the button.
		setOkEnabled();
	}

	/**
	 * The modifyText method in the modify listener sets the OK button
	 * after a text value was typed in any of the input fields.
	 */
	public void modifyText(ModifyEvent e) {
		setOkEnabled();
	}

	/**
	 * The clearDialogValues() is used to clear the dialog input values for
	 * a new entry.
	 */
	public void clearDialogValues() {
		// Each setText fires modifyText, so OK ends up disabled because the fields are empty.
		valuesTextField.setText("");
		descriptionTextField.setText("");

		valueColumnObject = null;
		descriptionColumnObject = null;
	}

	/**
	 * We don't use this for anything.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * This returns the value string entered.
	 */
	public String getValueString() {
		return valueString;
	}

	/**
	 * This returns the description string entered.
	 */
	public String getDescriptionString() {
		return descriptionString;
	}

}
