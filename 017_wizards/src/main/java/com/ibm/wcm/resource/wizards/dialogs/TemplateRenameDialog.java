package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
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
 * This dialog is used to get a new template name from the user when the user is
 * renaming the selected template.
 * 
 */
public class TemplateRenameDialog extends Dialog {
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    // Variables holding dialog title, message, initial template name, and
    // text field label
    private String title;

    private String message;

    private String templateName;

    // OK button
    private Button okButton;

    // Name text field and a composite for handling it
    private Text templateNameTF;

    private Composite textAreaComposite;

    // Label for error message
    private Label errorMessageLabel;

    // Label for text field
    private String textFieldLabel;

    /**
     * Constructor for a new dialog instance.
     * 
     * @param parentShell
     *            the parent shell
     * @param dialogTitle
     *            title for the dialog
     * @param dialogMessage
     *            message to display in the dialog
     * @param initialTemplateName
     *            the initial value for the template input
     */
    public TemplateRenameDialog(Shell parentShell, String dialogTitle, String dialogMessage,
            String initialTemplateName) {
        super(parentShell);
        title = dialogTitle;
        message = dialogMessage;
        // A null initial name is stored as empty text so the text field can always be filled in.
        if (initialTemplateName == null) {
            templateName = "";
        }
        else {
            templateName = initialTemplateName;
        }
        textFieldLabel = "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // The field is read here because the widgets are disposed once the dialog closes;
            // getTemplateName returns this copy afterwards.
            templateName = templateNameTF.getText();
        }
        else {
            // Any button other than OK, Cancel included, leaves getTemplateName returning null.
            templateName = null;
        }
        super.buttonPressed(buttonId);
    }

    /*
     * @see Dialog#configureShell(Shell)
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
    }

    /*
     * @see Dialog#createButtonsForButtonBar(Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Fills the field only after the button bar exists; setText fires validateInput, which
        // uses okButton, so doing this in createDialogArea would fail with a null button.
        templateNameTF.setFocus();
        if (templateName != null) {
            templateNameTF.setText(templateName);
            // Selecting the whole name lets the user replace it by simply typing.
            templateNameTF.selectAll();
        }
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);

        // Display the message, if any, provided as a constructor argument

        if (message != null) {
            Label label = new Label(composite, SWT.WRAP);
            label.setText(message);
            GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                    | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
            label.setFont(parent.getFont());
        }

        // Create a composite with a two column grid layout to hold the name
        textAreaComposite = new Composite(composite, SWT.NONE);
        GridLayout textAreaLayout = new GridLayout();
        textAreaLayout.numColumns = 2;
        textAreaComposite.setLayout(textAreaLayout);
        textAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Create the label for the template name field
        Label classNameTFLabel = new Label(textAreaComposite, SWT.NONE);
        // textFieldLabel is always empty here, so this label takes its column but shows no text.
        classNameTFLabel.setText(textFieldLabel);
        classNameTFLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));

        // Create the template name field and set up the validation listener
        // for it
        templateNameTF = new Text(textAreaComposite, SWT.SINGLE | SWT.BORDER);
        templateNameTF.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        templateNameTF.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateInput();
            }
        });

        // Add error message label
        errorMessageLabel = new Label(composite, SWT.WRAP);
        errorMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        errorMessageLabel.setFont(parent.getFont());

        return composite;
    }

    /**
     * Gets a reference to the error message label.
     * 
     * @return Label - a reference to the label holding the error message
     */
    protected Label getErrorMessageLabel() {
        return errorMessageLabel;
    }

    /**
     * Gets a reference to the OK button.
     * 
     * @return Button - a reference to the OK button
     */
    protected Button getOkButton() {
        return okButton;
    }

    /**
     * Gets a reference to the template name field.
     * 
     * @return Text - a reference to the text field holding the template name
     */
    protected Text getTemplateNameTF() {
        return templateNameTF;
    }

    /**
     * Gets a reference to the text area.
     * 
     * @return Composite - a reference to the composite that is the text area
     */
    protected Composite getTextArea() {
        return textAreaComposite;
    }

    /**
     * Returns the template name that was input by the user.
     * 
     * @return String - the template name
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * Validates the input field.
     */
    protected void validateInput() {
        String errorMessage = null;

        // Check the validity of the input field and set the message in
        // the error message label
        String className = templateNameTF.getText();
        // A dot or space rejects the name outright with its own message before the Java type name
        // rules run.
        if (className.indexOf('.') >= 0) {
            errorMessage = messages.getString("UI_ER_NAME_MUST_NOT_BE_QUALIFIED");
            okButton.setEnabled(false);
        }
        else if (className.indexOf(' ') >= 0) {
            errorMessage = messages.getString("UI_ER_NAME_MUST_NOT_CONTAIN_SPACE");
            okButton.setEnabled(false);
        }
        else {

            IStatus status = JavaConventions.validateJavaTypeName(className);
            if (!status.isOK()) {
                errorMessage = status.getMessage();
            }
            // Unlike the earlier branches, a warning status still shows its message but leaves OK
            // enabled; only an ERROR severity disables it.
            okButton.setEnabled(!status.matches(IStatus.ERROR));
        }

        // An empty string clears any earlier message left from a previous keystroke.
        if (errorMessage == null) {
            errorMessage = "";
        }
        errorMessageLabel.setText(errorMessage);
        errorMessageLabel.getParent().update();
    }

}
