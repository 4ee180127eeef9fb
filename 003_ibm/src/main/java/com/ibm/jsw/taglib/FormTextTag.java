package com.ibm.jsw.taglib;

import javax.servlet.jsp.JspTagException;

/**
 * A one-line text field, submitted under its id.
 */
public class FormTextTag extends FormWidgetTag {

	private String limit;
	private String initValue;

	/** The most characters the field takes, or null for no limit. */
	public void setLimit(String limit) {
		this.limit = limit;
	}

	/** The text the field starts with. */
	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public int doStartTag() throws JspTagException {
		startField(getId());
		write("<input type=\"text\"" + attribute("id", getId()) + attribute("name", getId())
			+ attribute("value", (initValue == null) ? "" : initValue) + attribute("size", getWidth())
			+ attribute("maxlength", limit) + eventAttribute() + ">");
		endField(getId());
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		limit = null;
		initValue = null;
	}
}
