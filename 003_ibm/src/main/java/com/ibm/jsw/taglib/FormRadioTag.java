package com.ibm.jsw.taglib;

import javax.servlet.jsp.JspTagException;

/**
 * A radio button: the buttons of one property form a group, and the chosen one submits its
 * value under the property's name.
 */
public class FormRadioTag extends FormWidgetTag {

	private String property;
	private String value;
	private boolean selected;

	/** The name the group is submitted under. */
	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** "true" when the button starts chosen. */
	public void setIsSelected(String isSelected) {
		this.selected = "true".equalsIgnoreCase(isSelected);
	}

	public int doStartTag() throws JspTagException {
		startField(getId());
		write("<input type=\"radio\"" + attribute("id", getId()) + attribute("name", property) + attribute("value", value)
			+ (selected ? " checked" : "") + eventAttribute() + ">");
		endField(getId());
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		property = null;
		value = null;
		selected = false;
	}
}
