/*
 * Converts the first argument by replacing each character above 0x7F with a backslash-u escape,
 * copying other characters unchanged.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

/**
 * Built-in function that converts non-ASCII characters to Unicode escapes.
 */
public class NativeToAscii implements IPortletTemplateAddin {
	/*
	 * Implements IPortletTemplateAddin.invoke
	 */
	public String invoke(String[] arguments, IPortletTemplate template) {
		if (arguments.length == 0)
			return "";
		String value = arguments[0];
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c > 0x7F) {
				// Prefixing four zeros and keeping the last four digits gives a fixed width, so
				// 0xE9 becomes "00e9"; hex digits come out lower case.
				String unicode  = "0000" + Integer.toHexString((int)c & 0xFFFF);
				buffer.append("\\u" + unicode.substring(unicode.length() - 4));
			}
			else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
