package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

/**
 * Built-in function that replaces a character in a string.
 */
public class ReplaceString implements IPortletTemplateAddin {
	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		// Replaces every occurrence of the first character of the second argument with the first
		// character of the third; an empty argument throws.
		if (arguments.length > 2)
			return arguments[0].replace(
					arguments[1].charAt(0),
					arguments[2].charAt(0));
		else
			return arguments[0];
	}
}
