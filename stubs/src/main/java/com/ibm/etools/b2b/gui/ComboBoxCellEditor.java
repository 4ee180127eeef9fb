/*
 * Stand-in for the vendor IDE's GUI utilities (com.ibm.etools.b2b.gui): a combo box cell editor
 * whose choices are label/value pairs; it shows the labels, and its value is the chosen pair's
 * value.
 */
package com.ibm.etools.b2b.gui;

import com.ibm.etools.b2b.util.LabelValuePair;

import org.eclipse.swt.widgets.Composite;

public class ComboBoxCellEditor extends org.eclipse.jface.viewers.ComboBoxCellEditor {

	private LabelValuePair[] pairs = new LabelValuePair[0];

	public ComboBoxCellEditor(Composite parent, LabelValuePair[] items) {
		super(parent, labels(items));
		pairs = items;
	}

	public void createItems(LabelValuePair[] items) {
		pairs = items;
		setItems(labels(items));
	}

	private static String[] labels(LabelValuePair[] items) {
		String[] labels = new String[items == null ? 0 : items.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = items[i] == null ? "" : items[i].getLabel(); //$NON-NLS-1$
		return labels;
	}

	protected Object doGetValue() {
		int index = ((Integer) super.doGetValue()).intValue();
		return index >= 0 && index < pairs.length && pairs[index] != null ? pairs[index].getValue() : null;
	}

	/** Takes a pair's value (or an index) and selects that pair. */
	protected void doSetValue(Object value) {
		int index = -1;
		if (value instanceof Integer)
			index = ((Integer) value).intValue();
		else
			for (int i = 0; i < pairs.length; i++)
				if (pairs[i] != null && pairs[i].getValue() != null && pairs[i].getValue().equals(value))
					index = i;
		super.doSetValue(new Integer(index));
	}
}
