package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Class Name dialog that additionally lets the user enter a display name.
 */
public class ContentSpotRenameDialog extends ClassRenameDialog {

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

	/**
	 * The displayname text field.
	 */
	private Text displayNameTF;

	/**
	 * The displayname.
	 */
	private String displayName;


	/**
	 * Create the rename dialog.
	 * 
	 * @parm parentShell The parent shell
	 * @parm dialogTitle The dialog title
	 * @parm dialogMessage The message to be displayed at the top of the dialog
	 * @parm initialClassName The initial class name
	 * @parm initialDisplayName The initial display name
	 */
	public ContentSpotRenameDialog(
		Shell parentShell,
		String dialogTitle,
		String dialogMessage,
		String initialClassName,
		String initialDisplayName) {
		// Passing true gives the class name row the standard label, to match the display name row
		// added below.
		super(parentShell, dialogTitle, dialogMessage, initialClassName, true);
		if (initialDisplayName == null)
			displayName = "";
		else
			displayName = initialDisplayName;
	}

	/**
	 * Create the controls.
	 * 
	 * @param parent The invariant parent composite.
	 */
	protected Control createDialogArea(Composite parent) {
		// create the composite as a dialog area
		Control control = super.createDialogArea(parent);
		// Adding the label and field to the parent's two-column composite places them as a second
		// row under the class name.
		Composite textAreaComposite = getTextArea();

		Label displayNameTFLabel = new Label(textAreaComposite, SWT.NULL);
		displayNameTFLabel.setText(messages.getString("DISPLAY_NAME_COLON"));
		displayNameTFLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));

		displayNameTF =	new Text(textAreaComposite, SWT.BORDER | SWT.SINGLE);
		// displayName is never null here, because the constructor turns a null into "".
		displayNameTF.setText(displayName);
		displayNameTF.setLayoutData(
			new GridData(GridData.FILL_HORIZONTAL));

		return control;
	}

	protected void buttonPressed(int buttonId) {
		// Read the text before super.buttonPressed closes the dialog and disposes the field. Any
		// other button leaves null, so getDisplayName returns null after a cancel.
		if (buttonId == IDialogConstants.OK_ID)
			displayName = displayNameTF.getText();
		else
			displayName = null;
		super.buttonPressed(buttonId);
	}

	/**
	 * Return the display name.
	 *
	 * @return String The display name.
	 */
	public String getDisplayName() {
		return displayName;
	}
}
