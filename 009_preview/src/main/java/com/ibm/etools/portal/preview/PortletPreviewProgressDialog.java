/*
 * Progress monitor dialog that exposes its indicator and task label so callers can drive them
 * directly.
 */
package com.ibm.etools.portal.preview;

import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PortletPreviewProgressDialog extends ProgressMonitorDialog {

    public PortletPreviewProgressDialog(Shell parent) {
        super(parent);
    }

    public ProgressIndicator getIndicator() {
        return super.progressIndicator;
    }

    /**
     * Ignores the message until the dialog area has created the label.
     */
    public void setTaskLabel(String message) {
        if (super.taskLabel != null)
            super.taskLabel.setText(message);
    }

    /**
     * Needs the label to exist, so it is meant for use after the dialog is created.
     */
    public String getTaskLabel() {
        return super.taskLabel.getText();
    }

    protected Control createDialogArea(Composite parent) {
        return (Composite)super.createDialogArea(parent);
    }
}
