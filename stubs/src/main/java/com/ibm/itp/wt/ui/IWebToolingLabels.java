/*
 * Stand-in for the vendor IDE's web-tools UI: names shared by its wizards.
 */
package com.ibm.itp.wt.ui;

public interface IWebToolingLabels {

	String NEW_PROJECT_PAGE_NAME = "WebProjectWizard";
}
