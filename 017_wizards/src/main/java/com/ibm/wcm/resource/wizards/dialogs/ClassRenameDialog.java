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
 * This is the Class Name dialog used when adding/editing classes under
 * a parent class.
 */
public class ClassRenameDialog extends Dialog {

	private static final String copyright =
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright IBM Corp.  2001, 2002";

		/**
	 * This is the messages management class
	 */
	private final ResourceBundle messages =
		WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	private String title;

	// message shown above the text field
	private String message;
	/**
	 * Holds the initial name until OK, then the entered text; it becomes null on any other button,
	 * so getClassName returns null after a cancel.
	 */
	private String className;

	/**
	 * Set the OK button.
	 */
	private Button okButton;

	/**
	 * Set up the text field for class names.
	 */
	private Text classNameTF;

	/**
	 * Set up the composite for class names.
	 */
	private Composite textAreaComposite;

	/**
	 * Set up the label for the error message.
	 */
	private Label errorMessageLabel;

	/**
	 * Set up the label for the text field.
	 */
	private String textFieldLabel;

	/**
	 * Create the rename dialog.
	 * 
	 * @parm parentShell The parent shell
	 * @parm dialogTitle The dialog title
	 * @parm dialogMessage The message to be displayed at the top of the dialog
	 * @parm initialClassName The initial class name
	 * @parm useClassNameLabel True if the dialog should use the standard "class name:" label 
	 */
	public ClassRenameDialog(
		Shell parentShell,
		String dialogTitle,
		String dialogMessage,
		String initialClassName,
		boolean useClassNameLabel) {
		super(parentShell);

		title = dialogTitle;
		message = dialogMessage;

		// A null initial name becomes "" so the setText call in createButtonsForButtonBar always
		// gets a string.
		if (initialClassName == null)
			className = "";
		else
			className = initialClassName;

		if (useClassNameLabel)
			textFieldLabel = messages.getString("CLASS_NAME");
		else
			textFieldLabel = "";
	}

	protected void buttonPressed(int buttonId) {
		// Read the text before super.buttonPressed closes the dialog and disposes the field.
		if (buttonId == IDialogConstants.OK_ID)
			className = classNameTF.getText();
		else
			className = null;
		super.buttonPressed(buttonId);
	}

	/**
	 * Set the dialog title on the shell.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);

	}

	/**
	 * Create the necessary buttons.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		okButton =
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(
			parent,
			IDialogConstants.CANCEL_ID,
			IDialogConstants.CANCEL_LABEL,
			false);

		// do this here because setting the text will set enablement on the ok
		// button
		classNameTF.setFocus();
		if (className != null) {
			// setText fires the modify listener, so validateInput runs here; okButton is created
			// above because validateInput enables or disables it.
			classNameTF.setText(className);
			classNameTF.selectAll();
		}
	}

	/**
	 * Create the controls.
	 * 
	 * @param parent The invariant parent composite.
	 */
	protected Control createDialogArea(Composite parent) {
		// create the composite as a dialog area
		Composite composite = (Composite) super.createDialogArea(parent);

		if (message != null) {
			Label label = new Label(composite, SWT.WRAP);
			label.setText(message);
			GridData data =
				new GridData(
					GridData.GRAB_HORIZONTAL
						| GridData.GRAB_VERTICAL
						| GridData.HORIZONTAL_ALIGN_FILL
						| GridData.VERTICAL_ALIGN_CENTER);
			// The width hint of 300 dialog units makes a long message wrap instead of widening the
			// dialog.
			data.widthHint = convertHorizontalDLUsToPixels(300);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}

		textAreaComposite = new Composite(composite, SWT.NULL);
		GridLayout textAreaLayout = new GridLayout();
		// Two columns give one label and field per row; subclasses add more rows through
		// getTextArea.
		textAreaLayout.numColumns = 2;
		textAreaComposite.setLayout(textAreaLayout);
		textAreaComposite.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));

		Label classNameTFLabel = new Label(textAreaComposite, SWT.NULL);
		classNameTFLabel.setText(textFieldLabel);
		classNameTFLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));

		classNameTF =
			new Text(textAreaComposite, SWT.BORDER | SWT.SINGLE);
		classNameTF.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));

		classNameTF.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		});

		errorMessageLabel = new Label(composite, SWT.WRAP);
		errorMessageLabel.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));
		errorMessageLabel.setFont(parent.getFont());
		return composite;
	}

	/**
	 * Makes the error message label available to subclasses.
	 */
	protected Label getErrorMessageLabel() {
		return errorMessageLabel;
	}

	/**
	 * Makes the ok button available to subclasses.
	 */
	protected Button getOkButton() {
		return okButton;
	}

	/**
	 * Makes the class name text field available to subclasses.
	 */
	protected Text getClassNameTF() {
		return classNameTF;
	}

	/**
	 * Make the text field composite available to subclasses.
	 */
	protected Composite getTextArea() {
		return textAreaComposite;
	}

	/**
	 * Return the class name.
	 *
	 * @return String The class name.
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Validates the text input.
	 */
	protected void validateInput() {
		String errorMessage = null;
		String className = classNameTF.getText();

		// validate class name
		if (className.indexOf(".") >= 0) { // all must be java class name
			errorMessage = messages.getString("UI_ER_NAME_MUST_NOT_BE_QUALIFIED");
			okButton.setEnabled(false);
		}
		else {
			IStatus status = JavaConventions.validateJavaTypeName(className);
			if (!status.isOK())
				errorMessage = status.getMessage();
			// Only an ERROR status disables OK. A warning still shows its message but leaves OK
			// enabled.
			okButton.setEnabled(!status.matches(IStatus.ERROR));
		}

		// set error message
		if (errorMessage == null)
			errorMessage = "";
		errorMessageLabel.setText(errorMessage);
		// Forces the parent to repaint now, so the new message shows while the user types.
		errorMessageLabel.getParent().update();
	}
}
