package com.ibm.etools.portal.feature.controls;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * A template input widget whose value can be read, set and observed.
 */
public interface ITemplateControl {

	/**
	 * Create control and return Group controls and Image control. if null, it must be outside of the group.
	 */
	public abstract Composite createControl(Composite parent, String type,
			String textLabel, String id, String defaultValue, int width,
			int height, List controls);

	public abstract void setValue(String value);

	public abstract String getId();

	public abstract String getValue();
	
	public abstract boolean isBoolean();
	
	/**
	 * Listeners registered here are called from notifyValueChange.
	 */
	public abstract void addValueChangeListener(IValueChangeListener listener);
	public abstract void notifyValueChange();
}
