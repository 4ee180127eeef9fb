package com.ibm.jsw.taglib;

import javax.servlet.jsp.JspTagException;

/**
 * A check box submitted under its property's name: its value when checked and, when an
 * unchecked value is set, that value when not checked (a hidden field carries the value the box
 * stands for, kept in step as the box is clicked).
 */
public class FormCheckBoxTag extends FormWidgetTag {

	private String property;
	private String value = "on";
	private String valueUnchecked;
	private boolean selected;

	/** The name the box's value is submitted under. */
	public void setProperty(String property) {
		this.property = property;
	}

	/** The value submitted when the box is checked ("on" unless set). */
	public void setValue(String value) {
		this.value = value;
	}

	/** The value submitted when the box is not checked; unset, nothing is submitted then. */
	public void setValueUnchecked(String valueUnchecked) {
		this.valueUnchecked = valueUnchecked;
	}

	public void setIsSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public int doStartTag() throws JspTagException {
		writeCheckBox();
		return SKIP_BODY;
	}

	/** Writes the box with its label and, with an unchecked value, its hidden field. */
	protected void writeCheckBox() throws JspTagException {
		startField(getId());
		String events = eventAttribute();
		if (valueUnchecked == null) {
			write("<input type=\"checkbox\"" + attribute("id", getId()) + attribute("name", property)
				+ attribute("value", value) + (selected ? " checked" : "") + events + ">");
		} else {
			String hiddenId = getId() + "_value";
			String sync = "document.getElementById('" + script(hiddenId) + "').value=this.checked?'" + script(value)
				+ "':'" + script(valueUnchecked) + "';";
			if (events.startsWith(" onclick=\"")) {
				// the handler bound to the click runs after the hidden field is set
				events = " onclick=\"" + escape(sync) + events.substring(" onclick=\"".length());
			} else {
				events = " onclick=\"" + escape(sync) + "\"" + events;
			}
			write("<input type=\"hidden\"" + attribute("id", hiddenId) + attribute("name", property)
				+ attribute("value", selected ? value : valueUnchecked) + ">");
			write("<input type=\"checkbox\"" + attribute("id", getId()) + (selected ? " checked" : "") + events + ">");
		}
		endField(getId());
	}

	/** The text inside a JavaScript string in single quotes. */
	private static String script(String text) {
		return (text == null) ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
	}

	public void release() {
		super.release();
		property = null;
		value = "on";
		valueUnchecked = null;
		selected = false;
	}
}
