/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler.ibmtsx): the parser
 * of the server's JSP dialect with TSX tags; the stand-in parses plain JSP 1.1.
 */
package org.apache.jasper.compiler.ibmtsx;

import org.apache.jasper.compiler.JspParseEventListener;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.Parser;

/**
 * JSP parser with TSX tags.
 */
public class TsxParser extends Parser {

	public TsxParser(JspReader reader, JspParseEventListener listener) {
		super(reader, listener);
	}
}
