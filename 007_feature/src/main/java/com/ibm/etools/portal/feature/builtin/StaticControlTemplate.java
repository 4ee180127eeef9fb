/*
 * No-op base for static controls. It creates no widget, holds no value, id or listener, and
 * reports itself as not boolean. Its getId, notifyValueChange, addValueChangeListener and
 * isBoolean are final, so a subclass such as StaticControl can change only createControl, setValue
 * and getValue.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;
import com.ibm.etools.portal.feature.controls.IValueChangeListener;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Template for static controls.
 */
public class StaticControlTemplate implements ITemplateControl {
	/*
	 * Implements ITemplateControl.createControl
	 */
	public Composite createControl(
			Composite parentComposite,
			String type,
			String label,
			String id,
			String value,
			int widthHint,
			int heightHint,
			List controls) {
		return null;
	}
	
	/*
	 * Implements ITemplateControl.setValue
	 */
	public void setValue(String value) {
	}

	/*
	 * Implements ITemplateControl.getValue
	 */
	public String getValue() {
		return null;
	}
	
	/*
	 * Implements ITemplateControl.getId
	 */
	public final String getId() {
		// No id is stored, and the method is final, so every subclass returns null here.
		return null;
	}
	
	/*
	 * Implements ITemplateControl.notifyValueChange
	 */
	public final void notifyValueChange() {
		// Do nothing.
	}
	
	/*
	 * Implements ITemplateControl.addValueChangeListener
	 */
	public final void addValueChangeListener(IValueChangeListener listener) {
		// Do nothing.
	}

	/*
	 * Implements ITemplateControl.isBoolean
	 */
	public final boolean isBoolean() {
		// Final, so no subclass can report a boolean value.
		return false;
	}
}
