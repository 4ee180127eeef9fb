package com.ibm.wcm.resource.wizards.resourcebuilder.views;

import com.ibm.etools.b2b.util.LabelValuePair;

import org.eclipse.jface.viewers.ComboBoxCellEditor;

/**
 * A combo box cell editor whose text can also be typed; its choices are given as label/value
 * pairs and shown by their labels.
 */
public class EditComboBoxCellEditor extends ComboBoxCellEditor {

	/** Shows the labels of the pairs as the choices. */
	public void createItems(LabelValuePair[] items) {
		String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++)
			labels[i] = items[i] == null ? "" : items[i].getLabel(); //$NON-NLS-1$
		setItems(labels);
	}
}
