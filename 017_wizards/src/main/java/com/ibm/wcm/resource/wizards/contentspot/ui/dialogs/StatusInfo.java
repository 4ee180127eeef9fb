package com.ibm.wcm.resource.wizards.contentspot.ui.dialogs;

import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import org.eclipse.core.runtime.IStatus;

/**
 * A status a wizard page sets while it checks its fields: OK until an error or a warning with its
 * message is set.
 */
public class StatusInfo implements IStatus {

	private String fStatusMessage;
	private int fSeverity;

	public StatusInfo() {
		fStatusMessage = null;
		fSeverity = OK;
	}

	public boolean isOK() {
		return fSeverity == IStatus.OK;
	}

	public boolean isError() {
		return fSeverity == IStatus.ERROR;
	}

	public String getMessage() {
		return fStatusMessage;
	}

	public void setError(String errorMessage) {
		fStatusMessage = errorMessage;
		fSeverity = IStatus.ERROR;
	}

	public void setWarning(String warningMessage) {
		fStatusMessage = warningMessage;
		fSeverity = IStatus.WARNING;
	}

	public boolean matches(int severityMask) {
		return (fSeverity & severityMask) != 0;
	}

	public boolean isMultiStatus() {
		return false;
	}

	public int getSeverity() {
		return fSeverity;
	}

	public String getPlugin() {
		return WCMPlugin.getUniqueIdentifier();
	}

	public Throwable getException() {
		return null;
	}

	public int getCode() {
		return fSeverity;
	}

	public IStatus[] getChildren() {
		return new IStatus[0];
	}
}
