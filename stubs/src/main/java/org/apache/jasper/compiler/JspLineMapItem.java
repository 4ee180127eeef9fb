/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): lines of a generated servlet that come from lines of a JSP file.
 */
package org.apache.jasper.compiler;

/**
 * One servlet-to-JSP line range.
 */
public class JspLineMapItem {

	private int beginServletLnr;
	private int endServletLnr;
	private int beginJspLnr;
	private int endJspLnr;
	private int startJspFileNr;

	public JspLineMapItem(int beginServletLnr, int endServletLnr, int startJspFileNr, int beginJspLnr, int endJspLnr) {
		this.beginServletLnr = beginServletLnr;
		this.endServletLnr = endServletLnr;
		this.startJspFileNr = startJspFileNr;
		this.beginJspLnr = beginJspLnr;
		this.endJspLnr = endJspLnr;
	}

	public int getBeginServletLnr() {
		return beginServletLnr;
	}

	public int getEndServletLnr() {
		return endServletLnr;
	}

	public int getBeginJspLnr() {
		return beginJspLnr;
	}

	public int getEndJspLnr() {
		return endJspLnr;
	}

	public int getStartJspFileNr() {
		return startJspFileNr;
	}
}
