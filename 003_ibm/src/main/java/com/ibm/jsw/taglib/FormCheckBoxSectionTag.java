package com.ibm.jsw.taglib;

import javax.servlet.jsp.JspTagException;

/**
 * A section headed by a check box: the box says whether the widgets of the section count (a
 * search by a date range, for instance), and is submitted like a FormCheckBoxTag.
 */
public class FormCheckBoxSectionTag extends FormCheckBoxTag {

	private boolean boldLabel;

	public void setBoldLabel(boolean boldLabel) {
		this.boldLabel = boldLabel;
	}

	public int doStartTag() throws JspTagException {
		write("<div class=\"jswCheckBoxSection\"" + attribute("id", getId() + "_section") + ">");
		writeCheckBox();
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspTagException {
		write("</div>");
		return EVAL_PAGE;
	}

	protected void writeLabel(String fieldId) throws JspTagException {
		write("<label for=\"" + escape(fieldId) + "\">" + (boldLabel ? "<b>" + getLabel() + "</b>" : getLabel()) + "</label>");
	}

	public void release() {
		super.release();
		boldLabel = false;
	}
}
