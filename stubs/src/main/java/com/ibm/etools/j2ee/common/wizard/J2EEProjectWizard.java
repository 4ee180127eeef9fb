/*
 * Stand-in for the vendor IDE's J2EE tools: the base of wizards that make a J2EE module project.
 */
package com.ibm.etools.j2ee.common.wizard;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public abstract class J2EEProjectWizard extends BasicNewResourceWizard implements IExecutableExtension {

	protected IConfigurationElement configurationElement;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		configurationElement = config;
	}

	/** The name of the module project the wizard makes. */
	public abstract String getModuleProjectName();
}
