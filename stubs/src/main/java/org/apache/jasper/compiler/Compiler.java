/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the base of the
 * JSP compilers; finds the encoding a JSP declares for itself.
 */
package org.apache.jasper.compiler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSP compiler base.
 */
public class Compiler {

	private static final Pattern ENCODING = Pattern.compile("<%@\\s*page\\b[^%]*?(?:pageEncoding\\s*=\\s*\"([^\"]+)\"|charset\\s*=\\s*([\\w.:-]+))");

	/** Returns the encoding the JSP's page directive names, or null when it names none. */
	public String changeEncodingIfNecessary(JspReader reader) {
		Matcher m = ENCODING.matcher(reader.getText());
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}
}
