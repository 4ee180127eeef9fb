/*
 * Stand-in for the vendor IDE's web-project tools: a wizard that makes or extends a web project.
 */
package com.ibm.etools.webtools.webproject;

import com.ibm.iwt.webproject.IWebProjectWizardInfo;

public interface IWebProjectWizard {

	IWebProjectWizardInfo getWebProjectWizardInfo();

	WebProjectWizardRegistryReader getWebProjectRegistryReader();
}
