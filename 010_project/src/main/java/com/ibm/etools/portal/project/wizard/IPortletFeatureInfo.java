/*
 * Declares keys for a portal version and a project type, two project type values, and a check of
 * whether a feature fits a given web project's info.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.iwt.webproject.WebProjectInfo;

public interface IPortletFeatureInfo {

	public static final String PORTAL_VERSION = "PORTAL-VERSION"; //$NON-NLS-1$

	public static final String PORTAL_PROJECT_TYPE = "PORTAL-PROJECT-TYPE"; //$NON-NLS-1$

	public static final String PORTAL_PROJECT_WP4 = "WP4"; //$NON-NLS-1$

	public static final String PORTAL_PROJECT_JSR168 = "JSR168"; //$NON-NLS-1$

	public abstract boolean isCompatible(WebProjectInfo projectInfo);
}
