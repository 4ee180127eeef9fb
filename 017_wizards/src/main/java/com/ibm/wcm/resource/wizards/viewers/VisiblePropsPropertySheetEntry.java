package com.ibm.wcm.resource.wizards.viewers;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Property sheet entry used to view the value of a resource property.  The editor
 * used to edit the value associated with this entry is a text CellEditor.
 */
public class VisiblePropsPropertySheetEntry extends AbstractPropsPropertySheetEntry {
	protected Text text;
	private boolean enabled = true;

	/**
	 * Create an instance of default property entry using the supplied display name.
	 */
	public VisiblePropsPropertySheetEntry(String theDisplayName) {
		super(theDisplayName);
	}

	/**
	 * Returns a new cell editor parented under the given control.
	 * <p>
	 * The <code>CellEditor</code> is to support "in place" editing of the value of this entry.
	 * </p>
	 *
	 * @param parent the parent control
	 * @return the new cell editor
	 */
	public CellEditor getEditor(Composite parent) {
		// A new text editor is created on each call, and its control is kept so that the current
		// value and enabled state are applied before it is returned.
		super.cellEditor = new TextCellEditor(parent);
		
		setText((Text) super.cellEditor.getControl());
		if (getText() != null) {
			// The field is loaded with the entry's current value every time the editor is created.
			getText().setText(getValueAsString());
			if (isEnabled()) {
				getText().setEnabled(true);
			} else
				getText().setEnabled(false);
		}
		return super.getEditor(parent);
	}
	public Text getText() {
		return text;
	}
	
	public void setText(Text text) {
		this.text = text;
	}
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Only takes effect the next time getEditor is called; an existing text control is not
	 * updated.
	 */
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
}
