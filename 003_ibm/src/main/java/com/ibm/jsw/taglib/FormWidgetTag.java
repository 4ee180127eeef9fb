package com.ibm.jsw.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * What the form widget tags share: a label and where it stands, the JavaScript event handler
 * bound to the field, the field's width, and writing HTML to the page.
 * <p>
 * A widget whose parent tag is a no-wrap section is laid out inline, beside the widgets before
 * it; any other widget takes a line of its own. Sections write their opening in doStartTag and
 * their closing in doEndTag, so widgets nested in a section's body stand inside it; widgets a
 * converter writes after a section ended follow it, laid out as its parent's type says.
 */
public abstract class FormWidgetTag extends TagSupport implements JswTagConstants {

	private String label;
	private String labelAlign = ALIGN_LEFT;
	private String labelToFieldAlign = ALIGN_LEFT;
	private String handler;
	private String eventType;
	private String width;

	public void setLabel(String label) {
		this.label = label;
	}

	/** Where the label stands: "left" of the field (default) or on "top" of it. */
	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	/** Which side of a check box or radio button its label stands: "left" (default) or "right". */
	public void setLabelToFieldAlign(String labelToFieldAlign) {
		this.labelToFieldAlign = labelToFieldAlign;
	}

	/** The JavaScript function (a name or an expression) called with the field on the event. */
	public void setHandler(String handler) {
		this.handler = handler;
	}

	/** The event the handler is called on, such as "change" or "onclick". */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/** The width of the field in characters. */
	public void setWidth(String width) {
		this.width = width;
	}

	protected String getLabel() {
		return label;
	}

	protected String getWidth() {
		return width;
	}

	/** Whether the widget is laid out beside the one before it. */
	protected boolean isInline() {
		return getParent() instanceof FormNoWrapSectionTag;
	}

	/** Writes the start of the widget's box and, when it stands before the field, its label. */
	protected void startField(String fieldId) throws JspTagException {
		write(isInline() ? "<span class=\"jswField\" style=\"display:inline-block;vertical-align:bottom\">" : "<div class=\"jswField\">");
		if (label != null && !ALIGN_RIGHT.equals(labelToFieldAlign)) {
			writeLabel(fieldId);
			if (ALIGN_TOP.equals(labelAlign)) {
				write("<br>");
			}
		}
	}

	/** Writes the label when it stands after the field, and the end of the widget's box. */
	protected void endField(String fieldId) throws JspTagException {
		if (label != null && ALIGN_RIGHT.equals(labelToFieldAlign)) {
			writeLabel(fieldId);
		}
		write(isInline() ? "</span>" : "</div>");
	}

	/** The label is HTML (it may be "&amp;nbsp;"), written as it is. */
	protected void writeLabel(String fieldId) throws JspTagException {
		write("<label for=\"" + escape(fieldId) + "\">" + label + "</label>");
	}

	/** The event attribute binding the handler, with a leading space, or "" when none is set. */
	protected String eventAttribute() {
		if (handler == null || handler.length() == 0 || eventType == null || eventType.length() == 0) {
			return "";
		}
		String event = eventType.toLowerCase();
		if (!event.startsWith("on")) {
			event = "on" + event;
		}
		return " " + event + "=\"" + escape(handler) + "(this)\"";
	}

	/** An attribute with a leading space, or "" when the value is null. */
	protected static String attribute(String name, String value) {
		return (value == null) ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	/** The text as HTML attribute or element text. */
	protected static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&' :
					buffer.append("&amp;");
					break;
				case '<' :
					buffer.append("&lt;");
					break;
				case '>' :
					buffer.append("&gt;");
					break;
				case '"' :
					buffer.append("&quot;");
					break;
				default :
					buffer.append(c);
			}
		}
		return buffer.toString();
	}

	protected void write(String html) throws JspTagException {
		try {
			pageContext.getOut().write(html);
		} catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}
	}

	public int doEndTag() throws JspTagException {
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		label = null;
		labelAlign = ALIGN_LEFT;
		labelToFieldAlign = ALIGN_LEFT;
		handler = null;
		eventType = null;
		width = null;
	}
}
