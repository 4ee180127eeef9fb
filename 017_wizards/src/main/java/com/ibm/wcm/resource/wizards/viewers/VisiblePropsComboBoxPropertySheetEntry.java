package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.b2b.gui.ComboBoxCellEditor;
import com.ibm.etools.b2b.util.LabelValuePair;
import com.ibm.wcm.resource.wizards.WizardEnvironment;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Property sheet entry used to retrieve the set of table values that can be mapped to the set of
 * source data column names.
 */
public class VisiblePropsComboBoxPropertySheetEntry extends AbstractPropsPropertySheetEntry {
	protected LabelValuePair[] choices = null;

	/**
	 * Class constructor.
	 *
	 * @param displayName the display name for this entry
	 * @param choices the list of choices that can be picked
	 */
	public VisiblePropsComboBoxPropertySheetEntry(String displayName,
		LabelValuePair[] choices) {
		super(displayName);
		
		this.choices = choices;

	}
	
	public LabelValuePair[] getChoices() {
		return choices;
	}
	/**
	 * A new combo editor is built on every call and stored in the superclass field before
	 * delegating, so the superclass returns this editor.
	 */
	public CellEditor getEditor(Composite parent) {
		super.cellEditor =
			new PropDefaultValueCellEditor(this, parent, choices);
		return super.getEditor(parent);
	}
	/**
	 * Internal class used to allow tracing of the user setValue() request.
	 */
	static class PropDefaultValueCellEditor extends ComboBoxCellEditor {
		private final VisiblePropsComboBoxPropertySheetEntry entry;

		public PropDefaultValueCellEditor(VisiblePropsComboBoxPropertySheetEntry entry, Composite parent, LabelValuePair[] items) {
			super(parent, items);
			this.entry = entry;
		}

		/**
		 * Only adds tracing around the superclass behaviour; the stored value is unchanged.
		 */
		protected void doSetValue(Object value) {
			WizardEnvironment.traceEntry(this.getClass(), "doSetValue()");

			super.doSetValue(value);

			WizardEnvironment.traceExit(this.getClass(), "doSetValue()");
		}
	} // end class PropDefaultValueCellEditor
	/**
	 * Allows optional customization of the properties used in this property sheet entry.
	 */
	public void setChoices(LabelValuePair[] choices) {
		// Choices replaced here are used only by editors created after this call; an editor that
		// already exists keeps its old items.
		this.choices = choices;

	}

}
