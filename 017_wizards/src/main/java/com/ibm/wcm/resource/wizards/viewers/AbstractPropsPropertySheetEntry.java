package com.ibm.wcm.resource.wizards.viewers;

import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySheetEntryListener;

/**
 * Base property sheet entry holding a label, an optional cell editor and a value array; most
 * queries return null or empty defaults for subclasses to override.
 */
public class AbstractPropsPropertySheetEntry implements ICellEditorListener, IPropertySheetEntry {
	protected Vector propertySheetEntryListeners;

	/**
	 * The children
	 */
	protected IPropertySheetEntry[] children;

	/**
	 * The value
	 */
	protected Object[] values;

	/**
	 * The editor
	 */
	protected CellEditor cellEditor;

	/**
	 * The label description
	 */
	protected String label;

	public AbstractPropsPropertySheetEntry(String name) {
		super();
		label = name;
	}

	public CellEditor getEditor() {
		return cellEditor;
	}

	/**
	 * Registers this entry as a listener on every call, so repeated calls add it to the same
	 * editor again.
	 */
	public CellEditor getEditor(Composite composite) {
		if (getEditor() != null) {
			cellEditor.getControl();
			getEditor().addListener(this);
		}
		return cellEditor;
	}

	/**
	 * Stores the editor's value and notifies the listeners.
	 */
	public void applyEditorValue() {
		// Only the editor's single value is stored, replacing any earlier array; it must run
		// before listeners are notified so they read the new value.
		setValues(new Object[] { cellEditor.getValue()});
		for (int i = 0; i < getPropertySheetEntryListeners().size(); i++) {
			((IPropertySheetEntryListener) getPropertySheetEntryListeners().get(i)).valueChanged(this);
		}
	}

	/**
	 * Invoked when the editor is cancelled. 
	 */
	public void cancelEditor() {
	}

	/**
	 * The cell editor value has changed.
	 */
	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
	}

	/**
	 * The listener list is created lazily, so adding or removing a listener never meets a null
	 * vector.
	 */
	protected Vector getPropertySheetEntryListeners() {
		if (propertySheetEntryListeners == null) {
			propertySheetEntryListeners = new Vector();
		}
		return propertySheetEntryListeners;
	}

	public void addPropertySheetEntryListener(IPropertySheetEntryListener listener) {
		getPropertySheetEntryListeners().add(listener);
	}

	public void dispose() {
	}

	/**
	 * Returns the category name.
	 */
	public String getCategory() {
		return null;
	}

	/**
	 * Returns the child entries.
	 */
	public IPropertySheetEntry[] getChildEntries() {
		return children;
	}

	/**
	 * Returns a description of this property.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * Returns the name of this property.
	 */
	public String getDisplayName() {
		return label;
	}

	/**
	 * Resets the property value.
	 */
	public void resetPropertyValue() {
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

	public String getErrorText() {
		return null;
	}

	public String[] getFilters() {
		return null;
	}

	public Object getHelpContextIds() {
		return null;
	}

	public Image getImage() {
		return null;
	}

	/**
	 * Returns the first value as a string, or an empty string if there is no value or it is null.
	 */
	public String getValueAsString() {
		// Only the first value is shown; an absent, empty or null first value gives "".
		String result = "";
		if (values != null && values.length > 0) {
			result = values[0] == null ? "" : values[0].toString();
		}
		return result;
	}

	public boolean hasChildEntries() {
		return false;
	}

	public void removePropertySheetEntryListener(IPropertySheetEntryListener listener) {
		getPropertySheetEntryListeners().remove(listener);
	}

	public void setChildEntries(IPropertySheetEntry[] entries) {
		// A null array is ignored, leaving any existing children in place.
		if (entries != null)
			this.children = entries;
	}
}
