/*
 * Stand-in for the vendor IDE's web-project tools: what a feature does when the wizard finishes.
 */
package com.ibm.etools.webtools.webproject;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

import com.ibm.iwt.webproject.IWebProjectWizardInfo;

public interface IWebProjectFeatureOperation extends IRunnableWithProgress {

	void setShell(Shell shell);

	void setWebProjectInfo(IWebProjectWizardInfo info);
}
