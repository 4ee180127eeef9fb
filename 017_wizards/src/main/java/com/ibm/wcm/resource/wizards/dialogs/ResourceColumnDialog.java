/*
 * Shows a modal dialog that either creates a new column in a resource table or edits an existing
 * one. createDialogArea builds a two-column grid of fields, fills it from the edited column and
 * validates it. After that, each text edit, SQL type change or default-value checkbox toggle runs
 * enableDisableFields and then validateInput. validateInput writes the first problem into
 * errorMessageLabel, and OK is enabled only while that label is empty. On OK, okPressed adds a new
 * column, or builds a renamed replacement and swaps it into the table, key and template model,
 * then copies the field values onto the column.
 */
package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResourceColumnDialog extends Dialog implements ModifyListener, SelectionListener, FocusListener {
    private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";

    /**
     * Every label and error text is looked up by key in this bundle, so an absent key makes
     * getString throw MissingResourceException while the dialog is being built or validated.
     */
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    private String title;

    /**
     * In create mode this comes from the constructor; in edit mode it is the edited column's
     * owning table. Validation checks name uniqueness against it, and okPressed adds columns to
     * it.
     */
    private IResourceTable table;

    /**
     * A null value means create mode, and both validateInput and okPressed branch on that. After
     * OK it refers to the created or replacement column, not necessarily the object passed in.
     */
    private ResourceColumnImpl column;

    private Composite textAreaComposite;

    private Text columnNameTF;

    private Text displayNameTF;

    private Combo sqlTypeCombo;

    private Button defaultValueCB;

    private Text defaultValueTF;

    private Button isNullableRB;

    private Button isNotNullableRB;

    private Text lengthTF;

    private Text precisionTF;

    private Text scaleTF;

    private Button isLazyInitRB;

    private Button isRegularInitRB;

    private Label errorMessageLabel;

    /**
     * Stays null until the button bar exists, which is later than the first validateInput call, so
     * code that touches it checks for null.
     */
    private Button okButton;

    private boolean uiInitialized = false;

    /**
     * Leaves column null, so okPressed will build and add a brand-new column.
     */
    public ResourceColumnDialog(Shell parentShell, IResourceTable table) {
        super(parentShell);
        this.title = messages.getString("CREATE_COLUMN_ACTION");
        this.table = table;
    }

    /**
     * The column must be non-null, because its owning table is read here at once.
     */
    public ResourceColumnDialog(Shell parentShell, ResourceColumnImpl resourceColumnImplementation) {
        super(parentShell);
        this.title = messages.getString("EDIT_COLUMN_ACTION");
        this.column = resourceColumnImplementation;
        this.table = column.getOwningTable();
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null)
            shell.setText(title);
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // JFace creates the dialog area before the button bar, so errorMessageLabel already holds
        // the first validation result. For example, in create mode the empty name leaves OK
        // disabled from the start.
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        if (errorMessageLabel != null)
            okButton.setEnabled(errorMessageLabel.getText().length() == 0);
    }

    /**
     * All widgets must exist before initialize runs, because enableDisableFields and validateInput
     * read every one of them.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        textAreaComposite = new Composite(composite, SWT.NONE);
        GridLayout textAreaLayout = new GridLayout();
        textAreaLayout.numColumns = 2;
        textAreaComposite.setLayout(textAreaLayout);
        textAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        createLabel(messages.getString("COLUMN_NAME_PROMPT"), textAreaComposite);
        columnNameTF = createTF(textAreaComposite);
        // Only the name field gets a focus listener; focusLost uses it to prefill the display
        // name.
        columnNameTF.addFocusListener(this);

        createLabel(messages.getString("DISPLAY_NAME_PROMPT"), textAreaComposite);
        displayNameTF = createTF(textAreaComposite);
        createLabel(messages.getString("SQL_TYPE_PROMPT"), textAreaComposite);
        // Read-only, so the user can pick only a listed type; VARCHAR is preselected.
        sqlTypeCombo = new Combo(textAreaComposite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        GridData sqlTypeGD = new GridData(GridData.FILL_HORIZONTAL);
        sqlTypeGD.horizontalIndent = 10;
        sqlTypeCombo.setLayoutData(sqlTypeGD);
        sqlTypeCombo.add("BIGINT");
        sqlTypeCombo.add("BINARY");
        sqlTypeCombo.add("BIT");
        sqlTypeCombo.add("BLOB");
        sqlTypeCombo.add("CHAR");
        sqlTypeCombo.add("CLOB");
        sqlTypeCombo.add("DATE");
        sqlTypeCombo.add("DECIMAL");
        sqlTypeCombo.add("DOUBLE");
        sqlTypeCombo.add("FLOAT");
        sqlTypeCombo.add("INTEGER");
        sqlTypeCombo.add("LONGVARBINARY");
        sqlTypeCombo.add("LONGVARCHAR");
        sqlTypeCombo.add("NUMERIC");
        sqlTypeCombo.add("REAL");
        sqlTypeCombo.add("SMALLINT");
        sqlTypeCombo.add("TIME");
        sqlTypeCombo.add("TIMESTAMP");
        sqlTypeCombo.add("TINYINT");
        sqlTypeCombo.add("VARBINARY");
        sqlTypeCombo.add("VARCHAR");
        sqlTypeCombo.setText("VARCHAR");
        // Registered after the default is set, so that setText does not run enableDisableFields
        // while lengthTF and the other fields are still null.
        sqlTypeCombo.addModifyListener(this);

        Label defaultValueSep = new Label(textAreaComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData defaultValueSepData = new GridData(GridData.FILL_HORIZONTAL);
        defaultValueSepData.horizontalSpan = 2;
        defaultValueSep.setLayoutData(defaultValueSepData);

        // The two nullability radios sit in their own composite because SWT groups radio buttons
        // by parent. This keeps them separate from the initialization pair.
        Composite nullableComposite = new Composite(textAreaComposite, SWT.NONE);
        GridData nullableGD = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        nullableGD.horizontalSpan = 2;
        nullableComposite.setLayoutData(nullableGD);
        GridLayout nullableLayout = new GridLayout();
        nullableLayout.numColumns = 2;
        nullableComposite.setLayout(nullableLayout);
        isNullableRB = createRB(messages.getString("NULLABLE_RB"), nullableComposite);
        isNotNullableRB = createRB(messages.getString("NOT_NULLABLE_RB"), nullableComposite);
        isNullableRB.setSelection(true);

        defaultValueCB = new Button(textAreaComposite, SWT.CHECK);
        GridData defaultValueGD = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        defaultValueGD.horizontalSpan = 2;
        defaultValueCB.setLayoutData(defaultValueGD);
        defaultValueCB.setText(messages.getString("DEFAULT_VALUE_CB"));
        defaultValueCB.addSelectionListener(this);
        // This field spans both grid columns with no indent, so it sits under the checkbox instead
        // of beside a label.
        defaultValueTF = createTF(textAreaComposite);
        ((GridData) defaultValueTF.getLayoutData()).horizontalSpan = 2;
        ((GridData) defaultValueTF.getLayoutData()).horizontalIndent = 0;

        Label lengthSep = new Label(textAreaComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData lengthSepData = new GridData(GridData.FILL_HORIZONTAL);
        lengthSepData.horizontalSpan = 2;
        lengthSep.setLayoutData(lengthSepData);

        createLabel(messages.getString("LENGTH_PROMPT"), textAreaComposite);
        lengthTF = createTF(textAreaComposite);
        createLabel(messages.getString("PRECISION_PROMPT"), textAreaComposite);
        precisionTF = createTF(textAreaComposite);
        createLabel(messages.getString("SCALE_PROMPT"), textAreaComposite);
        scaleTF = createTF(textAreaComposite);

        Label lazyInitSep = new Label(textAreaComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData lazyInitSepData = new GridData(GridData.FILL_HORIZONTAL);
        lazyInitSepData.horizontalSpan = 2;
        lazyInitSep.setLayoutData(lazyInitSepData);

        // A separate parent, so these two radios form their own exclusive group.
        Composite lazyInitComposite = new Composite(textAreaComposite, SWT.NONE);
        GridData lazyInitGD = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        lazyInitGD.horizontalSpan = 2;
        lazyInitComposite.setLayoutData(lazyInitGD);
        GridLayout lazyInitLayout = new GridLayout();
        lazyInitLayout.numColumns = 2;
        lazyInitComposite.setLayout(lazyInitLayout);
        isRegularInitRB = createRB(messages.getString("REGULAR_INITIALIZATION_RB"), lazyInitComposite);
        isLazyInitRB = createRB(messages.getString("LAZY_INITIALIZATION_RB"), lazyInitComposite);
        isRegularInitRB.setSelection(true);

        // Added to the outer composite, below the grid. An empty text here is the signal that
        // input is valid.
        errorMessageLabel = new Label(composite, SWT.WRAP);
        errorMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // setText calls inside initialize fire the modify listeners and revalidate partly filled
        // fields. The explicit validateInput afterwards sets the final message once every field
        // holds its value.
        initialize(this.column);
        validateInput();
        uiInitialized = true;

        return composite;

    }

    /**
     * With a null column (create mode) the defaults stay and only the enablement is refreshed.
     * Otherwise each field is copied from the column, and a non-null default value ticks the
     * checkbox.
     */
    private void initialize(IResourceColumn column) {
        if (column != null) {
            if (column.getName() != null)
                columnNameTF.setText(column.getName(false, false));
            if (column.getDisplayName() != null)
                displayNameTF.setText(column.getDisplayName());
            String sqlTypeString = column.getSQLTypeString();
            if (sqlTypeString != null && sqlTypeString.length() > 0)
                sqlTypeCombo.setText(sqlTypeString);
            isNullableRB.setSelection(column.isNullable());
            isNotNullableRB.setSelection(!column.isNullable());
            if (column.getDefaultValue() != null) {
                defaultValueCB.setSelection(true);
                defaultValueTF.setText(column.getDefaultValue());
            } else
                defaultValueCB.setSelection(false);
            String length = column.getLength();
            if (length != null)
                lengthTF.setText(length);
            String precision = column.getPrecision();
            if (precision != null)
                precisionTF.setText(precision);
            String scale = column.getScale();
            if (scale != null)
                scaleTF.setText(scale);
            isRegularInitRB.setSelection(!column.isInitializedWhenNeeded());
            isLazyInitRB.setSelection(column.isInitializedWhenNeeded());
        }
        enableDisableFields();
    }

    public void modifyText(ModifyEvent e) {
        enableDisableFields();
        validateInput();
    }

    public void focusGained(FocusEvent e) {
        // do nothing
    }

    /**
     * Copies the name into an empty display name when the name has no dot, or only one at index 0.
     * For example, PRICE fills the display name with PRICE, but T.PRICE does not.
     */
    public void focusLost(FocusEvent e) {
        if (columnNameTF.getText().indexOf(".") <= 0 && columnNameTF.getText().length() > 0)
            if (displayNameTF.getText().length() == 0)
                displayNameTF.setText(columnNameTF.getText());
    }

    /**
     * Fires only for the default-value checkbox, the one widget registered as a selection
     * listener.
     */
    public void widgetSelected(SelectionEvent e) {
        enableDisableFields();
        validateInput();
    }

    /**
     * Recomputed on every change. Length is enabled for BINARY, BLOB, CHAR, CLOB, VARBINARY and
     * VARCHAR; precision and scale only for DECIMAL and NUMERIC. Switching VARCHAR to DECIMAL
     * disables length but keeps its text, and validation and okPressed then skip it.
     */
    private void enableDisableFields() {
        String sqlTypeString = sqlTypeCombo.getText();

        // enable LENGTH
        lengthTF
                .setEnabled(sqlTypeString.equals("BINARY") || sqlTypeString.equals("BLOB")
                        || sqlTypeString.equals("CHAR") || sqlTypeString.equals("CLOB")
                        || sqlTypeString.equals("VARBINARY") || sqlTypeString.equals("VARCHAR"));

        // enable PRECISION
        precisionTF.setEnabled(sqlTypeString.equals("DECIMAL") || sqlTypeString.equals("NUMERIC"));

        // enable SCALE
        scaleTF.setEnabled(sqlTypeString.equals("DECIMAL") || sqlTypeString.equals("NUMERIC"));

        // enable DEFAULT_VALUE
        defaultValueTF.setEnabled(defaultValueCB.getSelection());

        // enable LAZY_INITIALIZATION
        boolean isLazyInitable = sqlTypeCombo.getText().equals("BLOB") || sqlTypeCombo.getText().equals("CLOB");

        // The two radios are enabled together, only for BLOB or CLOB, so the choice is offered as
        // a whole or not at all.
        isLazyInitRB.setEnabled(isLazyInitable);
        isRegularInitRB.setEnabled(isLazyInitable);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        // do nothing
    }

    private void validateInput() {

        // Clearing first means the checks below can test for an empty label to learn that no
        // earlier check failed.
        setErrorMessage(null);

        if (columnNameTF.getText().length() == 0) {
            // An empty name is checked first; a name with a dot falls through to the unqualified
            // error at the end.
            setErrorMessage(messages.getString("UI_ER_SPECIFY_A_COLUMN_NAME"));
        } else if (columnNameTF.getText().indexOf(".") < 0) {

            // make sure the column name is not reserved

            for (int i = 0; i < IResourceColumn.RESERVED_COLUMN_NAMES.length; i++) {
                // Case-insensitive, so typing a reserved name in lower case is still caught.
                if (columnNameTF.getText().equalsIgnoreCase(IResourceColumn.RESERVED_COLUMN_NAMES[i])) {
                    setErrorMessage(messages.getString("UI_ER_RESERVED_COLUMN_NAME"));
                    break;
                }
            }

            //  make sure the column name is unique in the table

            IResourceColumn[] otherColumns = table.getDomainColumns();
            for (int i = 0; i < otherColumns.length; i++) {
                // In edit mode the edited column is skipped, so keeping its current name is not
                // reported as a duplicate; this depends on equals matching the same column.
                if (column == null || !column.equals(otherColumns[i])) { // ignore this column if we are editing
                    if (columnNameTF.getText().equalsIgnoreCase(otherColumns[i].getName(false, false))) {
                        // This check is not guarded by the empty-label test, so its message
                        // replaces a reserved-name message when both apply.
                        setErrorMessage(MessageFormat.format(messages.getString("UI_ER_COLUMN_NAME_IS_NOT_UNIQUE"),
                                new String[] { table.getName(true) }));
                        break;
                    }
                }
            }

            // The display name is required only once the name checks pass, so a name error keeps
            // priority.
            if (errorMessageLabel.getText().length() == 0 && displayNameTF.getText().length() == 0) {
                setErrorMessage(messages.getString("UI_ER_SPECIFY_DISPLAY_NAME"));
            }

            // A blank length is allowed. Otherwise it must parse as an int: "12a" fails, "-5"
            // passes, and a value above the int range fails with the same message.
            if (errorMessageLabel.getText().length() == 0 && lengthTF.isEnabled()) {
                String length = lengthTF.getText();
                if (length.length() > 0) {
                    try {
                        Integer.parseInt(length);
                    } catch (NumberFormatException e) {
                        setErrorMessage(messages.getString("UI_ER_NON_INTEGER_LENGTH"));
                    }
                }
            }

            // Same rule as length, applied only while DECIMAL or NUMERIC is selected.
            if (errorMessageLabel.getText().length() == 0 && precisionTF.isEnabled()) {
                String precision = precisionTF.getText();
                if (precision.length() > 0) {
                    try {
                        Integer.parseInt(precision);
                    } catch (NumberFormatException e) {
                        setErrorMessage(messages.getString("UI_ER_NON_INTEGER_PRECISION"));
                    }
                }
            }

            if (errorMessageLabel.getText().length() == 0 && scaleTF.isEnabled()) {
                String scale = scaleTF.getText();
                if (scale.length() > 0)
                    try {
                        Integer.parseInt(scale);
                    } catch (NumberFormatException e) {
                        setErrorMessage(messages.getString("UI_ER_NON_INTEGER_SCALE"));
                    }
            }

        } else {
            // qualifier, must be UNQUALIFIED
            setErrorMessage(messages.getString("UI_ER_COLUMN_NAME_MUST_BE_UNQUALIFIED"));
        }

        // Null during the first call from createDialogArea; createButtonsForButtonBar then applies
        // the same rule.
        if (okButton != null)
            okButton.setEnabled(errorMessageLabel.getText().length() == 0);
    }

    /**
     * Null becomes the empty string, which the code elsewhere reads as the no-error state. update
     * repaints the parent at once so the message shows during typing.
     */
    private void setErrorMessage(String message) {
        if (message == null) {
            message = "";
        }
        errorMessageLabel.setText(message);
        errorMessageLabel.getParent().update();
    }

    protected void okPressed() {

        // Runs only when OK was enabled, that is, after validateInput found no error.
        if (this.column == null) {

            String columnName = columnNameTF.getText();
            // An unquoted name is uppercased, while a name wrapped in double quotes is kept as
            // typed. For example, price becomes PRICE, but "Price" with its quotes stays
            // unchanged.
            if (!(columnName.startsWith("\"") && columnName.endsWith("\"")))
                columnName = columnName.toUpperCase();
            this.column = new ResourceColumnImpl(columnName, table);
            table.addDomainColumn(this.column);
            table.addResourceColumn(this.column);

        } else if (!columnNameTF.getText().equals(this.column.getName(false, false))) {

            String columnName = columnNameTF.getText();
            if (!(columnName.startsWith("\"") && columnName.endsWith("\"")))
                columnName = columnName.toUpperCase();
            ResourceColumnImpl newColumn = new ResourceColumnImpl(columnName, table);
            // Properties are copied from the old column before it is removed from the table.
            newColumn.setColumnProperties(this.column);
            table.removeResourceColumn(this.column);
            // Read before removeDomainColumn, which also drops the column from the key.
            List primaryKeyColumns = Arrays.asList(table.getResourcePrimaryKeyColumns());
            table.removeDomainColumn(this.column);
            // The key membership read above decides whether the replacement takes the old column's
            // place in the primary key.
            if (primaryKeyColumns.contains(this.column)) {
                table.removeResourcePrimaryKeyColumn(this.column);
                table.addResourcePrimaryKeyColumn(newColumn);
            }

            // replace the old column in the template model properties
            if (table.isTemplateGenerationEnabled()) {
                table.getResourceTemplateModel().replaceVisibleProperty(this.column, newColumn);
                table.getResourceTemplateModel().replaceHiddenProperty(this.column, newColumn);
                table.getResourceTemplateModel().replaceAuthorDataProperty(this.column, newColumn);
                table.getResourceTemplateModel().replaceSummaryProperty(this.column, newColumn);
            }

            // Later setters and callers of this dialog now act on the replacement, not the
            // original column.
            this.column = newColumn;

            table.addDomainColumn(this.column);
            table.addResourceColumn(this.column);
        }

        this.column.setDisplayName(this.displayNameTF.getText());
        this.column.setSQLType(this.sqlTypeCombo.getText());
        // A disabled field means the checkbox is unticked, and the column's default value is then
        // cleared to null.
        if (defaultValueTF.isEnabled())
            this.column.setDefaultValue(defaultValueTF.getText());
        else
            this.column.setDefaultValue((String) null);
        // For BLOB or CLOB the flag is written only when it differs from the selected radio. For
        // any other type it is forced to false.
        if (isLazyInitRB.isEnabled()) {
            if (this.column.isInitializedWhenNeeded() != this.isLazyInitRB.getSelection())
                this.column.setInitializedWhenNeeded(new Boolean(isLazyInitRB.getSelection()));
        } else
            this.column.setInitializedWhenNeeded(new Boolean(false));
        // Written only while enabled. After a type change from VARCHAR to INTEGER, for example,
        // the column keeps its earlier length.
        if (lengthTF.isEnabled())
            this.column.setLength(lengthTF.getText());
        if (precisionTF.isEnabled())
            this.column.setPrecision(precisionTF.getText());
        if (scaleTF.isEnabled())
            this.column.setScale(scaleTF.getText());
        // No code shown here disables the nullable radio, so nullability is written on every OK.
        if (isNullableRB.isEnabled())
            this.column.setNullable(isNullableRB.getSelection());
        // Closes the dialog with the OK return code after the column has been updated.
        super.okPressed();
    }

    /**
     * Labels fill the left grid column, next to the field they describe.
     */
    private Label createLabel(String text, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        return label;
    }

    /**
     * Every text field is registered as a modify listener here, which is why each keystroke reruns
     * enablement and validation. The widthHint of 200 sets the dialog's preferred field width.
     */
    private Text createTF(Composite parent) {
        Text tf = new Text(parent, SWT.SINGLE | SWT.BORDER);
        GridData tfGD = new GridData(GridData.FILL_HORIZONTAL);
        tfGD.horizontalIndent = 10;
        tfGD.widthHint = 200;
        tf.setLayoutData(tfGD);
        tf.addModifyListener(this);
        return tf;
    }

    /**
     * Mutual exclusion comes from the parent composite, not from this helper.
     */
    private Button createRB(String label, Composite parent) {
        Button radioButton = new Button(parent, SWT.RADIO);
        radioButton.setText(label);
        radioButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        return radioButton;
    }

}
