/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): splits a JSP into
 * template text, comments (<%-- --%>, dropped), directives (<%@ %>), declarations (<%! %>),
 * expressions (<%= %>) and scriptlets (<% %>), and reports them to the listener.
 */
package org.apache.jasper.compiler;

/**
 * JSP parser.
 */
public class Parser {

	private final JspReader reader;
	private final JspParseEventListener listener;

	public Parser(JspReader reader, JspParseEventListener listener) {
		this.reader = reader;
		this.listener = listener;
	}

	public void parse() throws java.io.IOException {
		String text = reader.getText();
		int at = 0;
		// Only directives, declarations, expressions, scriptlets and comments are split out in
		// this stub, so standard actions and custom tags stay in the template text, whereas
		// Jasper's parser reports them as elements of their own.
		while (at < text.length()) {
			int start = text.indexOf("<%", at);
			if (start < 0) {
				listener.handleCharData(text.substring(at));
				return;
			}
			listener.handleCharData(text.substring(at, start));
			if (text.startsWith("<%--", start)) {
				at = end(text, "--%>", start) + 4;
				continue;
			}
			int close = end(text, "%>", start);
			if (text.startsWith("<%@", start)) {
				listener.handleDirective(text.substring(start + 3, close));
			} else if (text.startsWith("<%!", start)) {
				listener.handleDeclaration(text.substring(start + 3, close));
			} else if (text.startsWith("<%=", start)) {
				listener.handleExpression(text.substring(start + 3, close));
			} else {
				listener.handleScriptlet(text.substring(start + 2, close));
			}
			at = close + 2;
		}
	}

	private static int end(String text, String token, int from) throws java.io.IOException {
		int end = text.indexOf(token, from);
		if (end < 0) {
			throw new java.io.IOException("unterminated JSP element at offset " + from);
		}
		return end;
	}
}
