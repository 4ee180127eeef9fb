/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.compiler, the server's fork of
 * Jasper): which lines of a generated servlet come from which lines of which JSP files.
 */
package org.apache.jasper.compiler;

import java.util.Vector;

/**
 * Line map of a generated servlet.
 */
public class JspLineMap {

	private final Vector items = new Vector();
	private final Vector fileNames = new Vector();

	public void add(JspLineMapItem item) {
		items.addElement(item);
	}

	public int size() {
		return items.size();
	}

	public JspLineMapItem get(int index) {
		return (JspLineMapItem) items.elementAt(index);
	}

	/** Adds a JSP file name and returns its number, or the number it has already. */
	public int addFileName(String name) {
		int index = fileNames.indexOf(name);
		if (index < 0) {
			fileNames.addElement(name);
			index = fileNames.size() - 1;
		}
		return index;
	}

	public String getFileName(int number) {
		return number >= 0 && number < fileNames.size() ? (String) fileNames.elementAt(number) : null;
	}

	public void clear() {
		items.removeAllElements();
		fileNames.removeAllElements();
	}
}
