package com.ibm.jsw.taglib;

import javax.servlet.jsp.JspTagException;

/**
 * A section whose widgets stand on one line, beside each other, under the section's label.
 */
public class FormNoWrapSectionTag extends FormWidgetTag {

	public int doStartTag() throws JspTagException {
		write("<div class=\"jswNoWrapSection\"" + attribute("id", getId()) + eventAttribute() + ">");
		if (getLabel() != null && getLabel().length() > 0) {
			write("<div class=\"jswSectionLabel\">" + getLabel() + "</div>");
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspTagException {
		write("</div>");
		return EVAL_PAGE;
	}
}
