/*
 * Edits a resource table definition that the caller passes in. The fields are filled from the
 * table when the dialog area is built, and every edit re-runs validation against the other tables
 * in the resource model. Values are written back to the table only when OK is pressed. JFace
 * builds the dialog area before the button bar, so the first validation runs before the OK button
 * exists; the button bar then enables OK from whatever error text that run left behind.
 */
package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**  
 * This class is a dialog to allow the user to add a resource table definition.
 * The table name, table schema, and table display name can be specified using
 * this dialog.
 * 
 */
public class ResourceTableDialog extends Dialog implements ModifyListener, FocusListener {
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * Each prompt and error text is looked up by key in the plugin descriptor's bundle, and
     * ResourceBundle.getString throws MissingResourceException for an absent key.
     */
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    /**
     * When this is null, configureShell leaves the shell text unchanged.
     */
    private String title;

    private Composite textAreaComposite;

    private Text schemaTF;

    private Text tableTF;

    private Text displayNameTF;

    private Button supportsRuntimeMetadataCB;

    private Button okButton;

    private Label errorMessageLabel;

    /**
     * Only okPressed writes to this object, and it is also the one entry skipped by the
     * duplicate-name check.
     */
    private ResourceTableImpl table;

    /**
     * Supplies the full list of tables that a new table name must not match.
     */
    private IResourceModel resourceModel;

    public ResourceTableDialog(Shell parentShell, ResourceTableImpl table, IResourceModel resourceModel,
            String title) {
        super(parentShell);
        this.title = title;
        this.table = table;
        this.resourceModel = resourceModel;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Labels and text fields are added in pairs, so each prompt sits in the first column of
        // the grid and its field in the second.
        Composite composite = (Composite) super.createDialogArea(parent);

        // Create a composite with a two column grid layout to
        // hold the schema, table, and display name specification
        textAreaComposite = new Composite(composite, SWT.NONE);
        GridLayout textAreaLayout = new GridLayout();
        textAreaLayout.numColumns = 2;
        textAreaComposite.setLayout(textAreaLayout);
        textAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        createLabel(messages.getString("SCHEMA_NAME_PROMPT"), textAreaComposite);
        schemaTF = createTF(textAreaComposite);
        createLabel(messages.getString("TABLE_NAME_PROMPT"), textAreaComposite);
        tableTF = createTF(textAreaComposite);
        // Only the table field gets this focus listener, so focusLost reacts to that field alone.
        tableTF.addFocusListener(this);
        createLabel(messages.getString("DISPLAY_NAME_PROMPT"), textAreaComposite);
        displayNameTF = createTF(textAreaComposite);

        // Create a check box to control whether the table supports
        // runtime metadata
        supportsRuntimeMetadataCB = new Button(textAreaComposite, SWT.CHECK);
        GridData supportsRuntimeMetadataGD = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        // Spanning both columns gives the checkbox a whole row to itself.
        supportsRuntimeMetadataGD.horizontalSpan = 2;
        supportsRuntimeMetadataCB.setLayoutData(supportsRuntimeMetadataGD);
        supportsRuntimeMetadataCB.setText(messages.getString("SUPPORTS_RUNTIME_METADATA_CB"));

        // Add error message label
        errorMessageLabel = new Label(composite, SWT.WRAP);
        errorMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        errorMessageLabel.setFont(parent.getFont());

        // Set the text area fields to their model values
        if (table.getSchemaName() != null) {
            schemaTF.setText(table.getSchemaName());
        }
        if (table.getName(false) != null) {
            tableTF.setText(table.getName(false));
        }
        if (table.getDisplayName() != null) {
            displayNameTF.setText(table.getDisplayName());
        }
        supportsRuntimeMetadataCB.setSelection(table.supportsRuntimeMetadata());
        // Runs validation even if nothing was copied in, so a new empty table shows its error
        // straight away. okButton is still null at this point.
        validateInput();

        // Set focus to table field
        tableTF.setFocus();

        return composite;
    }

    /*
     * @see Dialog#createButtonsForButtonBar(Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Applies the result of the validation already done in createDialogArea: OK is enabled
        // only when no error text is showing.
        if (errorMessageLabel != null) {
            okButton.setEnabled(errorMessageLabel.getText().length() == 0);
        }
    }

    /*
     * @see Dialog#okPressed()
     */
    @Override
    protected void okPressed() {
        // Names not enclosed in double quotes are stored in upper case
        String schemaName = schemaTF.getText();
        // Only a name that both starts and ends with a double quote keeps its case. For example,
        // orders becomes ORDERS, while "orders" in quotes is stored unchanged.
        if (!schemaName.startsWith("\"") || !schemaName.endsWith("\"")) {
            schemaName = schemaName.toUpperCase();
        }
        table.setSchemaName(schemaName);

        String tableName = tableTF.getText();
        if (!tableName.startsWith("\"") || !tableName.endsWith("\"")) {
            tableName = tableName.toUpperCase();
        }
        table.setName(tableName);
        table.setDisplayName(displayNameTF.getText());
        table.setSupportsRuntimeMetadata(supportsRuntimeMetadataCB.getSelection());
        // The superclass closes the dialog with the OK return code once the model has been
        // updated.
        super.okPressed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        // All three text fields share this listener through createTF, so any keystroke in any of
        // them re-checks the whole form.
        validateInput();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
    // Do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        // Copies the table name into an empty display name when the table name is non-empty and
        // indexOf of a dot is at most 0, that is, no dot or a dot only at the start. Leaving
        // ORDERS with an empty display name fills in ORDERS; s.t is not copied. The setText call
        // itself triggers validation.
        if (tableTF.getText().indexOf(".") <= 0 && tableTF.getText().length() > 0
                && displayNameTF.getText().length() == 0) {
            displayNameTF.setText(tableTF.getText());
        }
    }

    protected void validateInput() {
        // Clearing first means that whichever check fails leaves exactly one message.
        setErrorMessage(null);

        // Check for duplicate names
        boolean duplicateFound = false;
        for (int i = 0; i < resourceModel.getResourceTables().length; i++) {
            // The existing name and the typed text are compared ignoring case, so "orders",
            // "Orders" and "ORDERS" all match ORDERS; the table being edited is not a duplicate.
            if (resourceModel.getResourceTables()[i] != table
                    && resourceModel.getResourceTables()[i].getName().equalsIgnoreCase(tableTF.getText())) {
                duplicateFound = true;
                break;
            }
        }
        // The checks run in order and only the first failure is reported. For example, a.b as the
        // table name with an empty display name shows the qualified-name error, not the
        // display-name one.
        if (duplicateFound) {
            setErrorMessage(messages.getString("UI_ER_DUPLICATE_TABLE"));
        }

        // Check for schema name being qualified
        else if (schemaTF.getText().indexOf(".") >= 0) {
            setErrorMessage(messages.getString("UI_ER_SCHEMA_NAME_MUST_BE_UNQUALIFIED"));
        }

        // Check for a table name specified
        else if (tableTF.getText().length() == 0) {
            setErrorMessage(messages.getString("UI_ER_SPECIFY_TABLE_NAME"));
        }

        // Check for table name being qualified
        else if (tableTF.getText().indexOf(".") >= 0) {
            setErrorMessage(messages.getString("UI_ER_TABLE_NAME_UNQUALIFIED"));
        }

        // Check for display name being specified
        else if (displayNameTF.getText().length() == 0) {
            setErrorMessage(messages.getString("UI_ER_SPECIFY_DISPLAY_NAME"));
        }
        else {

            // Runs only after all the earlier checks pass. Any status that is not OK, warnings
            // included, puts its message in the label, and that label text in turn disables OK
            // below.
            IStatus status = JavaConventions.validateJavaTypeName(tableTF.getText());
            if (!status.isOK()) {
                setErrorMessage(status.getMessage());
            }
        }

        // The null check covers the call from createDialogArea, which runs before the buttons are
        // created.
        if (okButton != null) {
            if (errorMessageLabel != null && !errorMessageLabel.getText().equals("")) {
                okButton.setEnabled(false);
            }
            else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * Null is turned into the empty string, which is the text that means "no error" to both
     * OK-enabling checks.
     */
    private void setErrorMessage(String message) {
        if (message == null) {
            message = "";
        }
        errorMessageLabel.setText(message);
        ((Control) errorMessageLabel).getParent().update();
    }

    private Label createLabel(String text, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        return label;
    }

    /**
     * Creates a single-line bordered field that fills its column. The width hint that takes effect
     * is MINIMUM_MESSAGE_AREA_WIDTH converted from dialog units to pixels.
     */
    private Text createTF(Composite parent) {
        Text tf = new Text(parent, SWT.SINGLE | SWT.BORDER);
        GridData tfGD = new GridData(GridData.FILL_HORIZONTAL);
        tfGD.horizontalIndent = 10;
        tfGD.widthHint = 200;
        tfGD.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
        tf.setLayoutData(tfGD);
        // Registering the dialog here is what makes any field edit call modifyText and so
        // validateInput.
        tf.addModifyListener(this);
        return tf;
    }
}
