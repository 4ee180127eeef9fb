/*
 * Validates the name in the first argument, picking the check by the second argument, and returns
 * "true", "warning" or "error". Package and class names must pass a character whitelist and then
 * JavaConventions. Portlet-app, portlet-name and english names reject markup characters and warn
 * on non-ASCII. Any other kind only rejects markup characters.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * Built-in function that validates names.
 */
public class NameValidator implements IPortletTemplateAddin {
	// Constants
	public static final String ValidClassChars = "abcdefghijklmnopqrstuvwxyz0123456789_"; //$NON-NLS-1$
	public static final String ValidPackageChars = "abcdefghijklmnopqrstuvwxyz0123456789_."; //$NON-NLS-1$
	/**
	 * Markup characters that validateName rejects for every kind of name.
	 */
	public static final String InvalidNameChars = "<>&\""; //$NON-NLS-1$
	public static final String STR_ERROR = "error"; //$NON-NLS-1$
	public static final String STR_WARNING = "warning"; //$NON-NLS-1$
	public static final String PACKAGE = "package"; //$NON-NLS-1$
	public static final String CLASS = "class"; //$NON-NLS-1$
	public static final String PORTLET_APP = "portlet-app"; //$NON-NLS-1$
	public static final String PORTLET_NAME = "portlet-name"; //$NON-NLS-1$
	public static final String PORTLET_TITLE = "portlet-title"; //$NON-NLS-1$
	public static final String ENGLISH = "english"; //$NON-NLS-1$
	public static final String INTERNATIONAL = "international"; //$NON-NLS-1$

	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {	
		if (arguments.length == 0)
			return STR_ERROR;
		
		// A missing or unrecognised kind, such as portlet-title, falls through to the check
		// without the ASCII warning.
		if (arguments.length > 1) {
			if (PACKAGE.equals(arguments[1])) {
				return validateJavaName(arguments[0], true);
			}
			else if (CLASS.equals(arguments[1])) {
				return validateJavaName(arguments[0], false);
			}
			else if (PORTLET_APP.equals(arguments[1])
					|| PORTLET_NAME.equals(arguments[1])
					|| ENGLISH.equals(arguments[1])) {
				return validateName(arguments[0], true);
			}
		}
		return validateName(arguments[0], false);
	}

	/*
	 * Scans the string for bad characters. Returns proper return for invoke.
	 */
	private static String validateName(
			String name,
			boolean validAscii) {
		String lowerName = name.toLowerCase();
		for (int i = 0; i < lowerName.length(); i++) {
			if (InvalidNameChars.indexOf(lowerName.charAt(i)) != -1)
				return STR_ERROR;
		}
		if (validAscii) {
			for (int i = 0; i < name.length(); i++) {
				// Any char above 0x7F, for example 0xE9, gives a warning rather than an error.
				if (name.charAt(i) > 0x7F)
					return STR_WARNING;
			}
		}
		return "true";
	}
	
	/*
	 * Validates a Java name.
	 */
	private static String validateJavaName(
			String name,
			boolean isPackage) {
		// Check for trivial reject
		String lowerName = name.toLowerCase();
		// Only lower-case letters, digits and underscore pass, plus the dot for packages. The test
		// runs on the lower-cased name, so upper case is allowed: "My.Pkg" passes as a package but
		// fails as a class.
		String validChars = ((isPackage) ? ValidPackageChars : ValidClassChars);
		for (int i = 0; i < lowerName.length(); i++) {
			if (validChars.indexOf(lowerName.charAt(i)) == -1)
				return STR_ERROR;
		}
		
		// Validate it
		IStatus status = (isPackage ? JavaConventions.validatePackageName(name) :
			JavaConventions.validateJavaTypeName(name));
		// WARNING severity maps to "warning" and ERROR to "error"; any other severity yields
		// "true".
		if (status.getSeverity() == IStatus.WARNING)
			return STR_WARNING;
		else if (status.getSeverity() == IStatus.ERROR)
			return STR_ERROR;
		return "true";
	}
}
