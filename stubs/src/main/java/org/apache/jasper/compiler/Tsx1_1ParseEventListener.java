/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler): the generator of
 * the server's JSP 1.1 dialect with TSX tags. The stand-in generates plain JSP 1.1; TSX tags are
 * left as template text.
 */
package org.apache.jasper.compiler;

import org.apache.jasper.compiler.ibmtools.JasperUtilContext;

/**
 * JSP 1.1 servlet generator.
 */
public class Tsx1_1ParseEventListener extends JspParseEventListener {

	public Tsx1_1ParseEventListener(JasperUtilContext context) {
		super(context);
	}
}
