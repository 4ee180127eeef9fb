/*
 * Builds an SWT text field with an optional label in front of it. The field is a single line, or a
 * wrapping, scrolling area for the "textarea" style. Both widgets are added to the caller's list,
 * and every edit to the field is reported through notifyValueChange.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.controls.ITemplateControl;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TextControl extends InputControlTemplate implements ITemplateControl, ModifyListener {
	
	private Text text = null;
	
	public Composite createControl(Composite parent, String style,
			String textLabel, String id, String defaultValue, int width,
			int height, List controls) {
		init(id, false);
		// Only the exact style "textarea" gives a multi-line field; any other value, including
		// null, gives a single line.
		boolean multiLine = "textarea".equals(style);
		int textStyle = multiLine ? SWT.MULTI|SWT.WRAP|SWT.V_SCROLL
		                          : SWT.SINGLE;
		// The field spans two grid columns when there is no label and one column when a label
		// takes the first.
		int align = 2;
		// An empty label skips the Label widget; textLabel must not be null.
		if (textLabel.length() > 0) {
			Label label = new Label(parent, SWT.NONE);
			label.setText(textLabel);
			align = 1;
			controls.add(label);
		}
		text = new Text(parent, SWT.BORDER|textStyle);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(this);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = align;
		// A non-positive width becomes 300. A non-positive height becomes 60 only for a multi-line
		// field and is otherwise kept as given.
		if (width <= 0) width = 300;
		data.widthHint = width;
		if (multiLine && height <= 0) height = 60; 
		data.heightHint = height;
		text.setLayoutData(data);
		controls.add(text);
		// The modify listener is already attached, so setting the default value here also runs
		// notifyValueChange.
		setValue(defaultValue);
		return null;
	}

	public void modifyText(ModifyEvent e) {
		notifyValueChange();
	}

	public void setValue(String value) {
		// Null becomes an empty string because SWT's Text.setText rejects null; createControl must
		// have run first so that text exists.
		if (value == null) value = "";
		text.setText(value); 
	}

	
	public String getValue() {
		return text.getText();
	}

}
