package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

import org.eclipse.core.internal.utils.UniversalUniqueIdentifier;

/**
 * Built-in function that generates an ID of limited length.
 */
public class IdGenerator implements IPortletTemplateAddin {
	// Members
	private static int UID_LENGTH = 10;
	/**
	 * One ID per instance, so every shortened value from this object ends with the same 10
	 * characters.
	 */
	private String uid = new UniversalUniqueIdentifier().toString().substring(0, UID_LENGTH); 

	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		String result = "";
		if (arguments.length > 1) {
			// Get replace string and suffix
			String replStr = arguments[0];
			// Arguments are (text, maximum length) or (text, suffix, maximum length); the last
			// argument must parse as an integer.
			String suffix = ((arguments.length == 2) ? "" : arguments[1]);
			
			// See if ID needs to be reduced in size
			int length = Integer.parseInt(arguments[arguments.length - 1]) - suffix.length();
			if ((length > UID_LENGTH) && (replStr.length() > length)) {
				// Example: maximum 30, suffix "Bean" leaves 26; a 40-character text keeps its
				// first 16 characters plus the 10-character ID.
				replStr = replStr.substring(0, length - UID_LENGTH) + uid;
			}
			
			// Return result
			result = replStr + suffix;
		}
		return result;
	}
}
