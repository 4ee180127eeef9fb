/*
 * Stand-in for the product advisor's widget beans (com.ibm.commerce.pa.widget.beans): a column of
 * values (elements) of the product explorer, with the URL that undoes its constraint and the text
 * shown for values it ignores.
 */
package com.ibm.commerce.pa.widget.beans;

import java.io.IOException;
import java.util.Vector;

import com.ibm.commerce.pa.beans.DynamicDataBeanImpl;

/**
 * A column of the product explorer.
 */
public class ColumnDataBean extends DynamicDataBeanImpl {

	private final Vector<Object> elements = new Vector<>();
	private String undoURL;
	private String ignoredText;

	/** Adds an element (an ElementDataBean) to the column. */
	public void addElement(Object element) {
		elements.addElement(element);
	}

	public int getSize() {
		return elements.size();
	}

	public Object getElementAt(int index) {
		return elements.elementAt(index);
	}

	/** Returns the data element (DsData) of the element at the index. */
	public Object getDataElementAt(int index) throws IOException {
		return ((com.ibm.commerce.pa.beans.ElementDataBean) elements.elementAt(index)).getDataElement();
	}

	public String getUndoURL() {
		return undoURL;
	}

	public String getIgnoredText() {
		return ignoredText;
	}
}
