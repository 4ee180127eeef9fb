/*
 * Base for input controls that keeps a control id, a boolean flag and one value-change listener,
 * while subclasses build the widgets in createControl, call init there and override setValue and
 * getValue.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;
import com.ibm.etools.portal.feature.controls.IValueChangeListener;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Template for input controls.
 */
public class InputControlTemplate implements ITemplateControl {
	// Members
	private String id = null;
	/**
	 * Holds a single listener, so a second addValueChangeListener call replaces the first.
	 */
	private IValueChangeListener listener = null;
	private boolean booleanValue = false;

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
		// Builds nothing and returns null; a subclass such as LocaleControl overrides this.
		return null;
	}
	
	/*
	 * Initializes.
	 */
	protected void init(
			String id,
			boolean booleanValue) {
		this.id = id;
		this.booleanValue = booleanValue;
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
		return id;
	}
	
	/*
	 * Implements ITemplateControl.notifyValueChange
	 */
	public final void notifyValueChange() {
		// Does nothing until a listener has been registered.
		if (listener != null)
			listener.valueChanged(this);
	}
	
	/*
	 * Implements ITemplateControl.addValueChangeListener
	 */
	public final void addValueChangeListener(IValueChangeListener listener) {
		// SWT.error with ERROR_NULL_ARGUMENT throws, so the field is never set to null here.
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		this.listener = listener;
	}

	/*
	 * Implements ITemplateControl.isBoolean
	 */
	public final boolean isBoolean() {
		return booleanValue;
	}
}
