package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

/**
 * Built-in function that checks whether a locale name is available.
 */
public class LocaleNameValidator implements IPortletTemplateAddin {
	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		if (arguments.length == 0)
			return "false";
		
		// A throwaway buffer: only the match result is needed.
		boolean valid = LocaleControl.getLocaleInfo(arguments[0], new StringBuffer());
		return (valid ? "true" : "false");
	}
}
