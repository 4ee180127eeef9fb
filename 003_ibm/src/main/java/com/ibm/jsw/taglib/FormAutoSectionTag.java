package com.ibm.jsw.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A form section written from a bean class: its converter writes the widgets for the class's
 * properties (see BeanToFormConverter). Subclasses choose the converter before doStartTag runs.
 * The class is loaded through the thread's context class loader, the web application's.
 */
public class FormAutoSectionTag extends TagSupport {

	private BeanToFormConverter converter;
	private String beanClass;
	private String handler;
	private String eventType;
	private String limitKey = "ibmwcp.length";
	private String dbTypeKey = "ibmwcp.dbtype";
	private String defaultFieldSize;

	public void setConverter(BeanToFormConverter converter) {
		this.converter = converter;
	}

	/** The fully qualified name of the bean class. */
	public void setBeanClass(String beanClass) {
		this.beanClass = beanClass;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/** The descriptor value holding a text property's length ("ibmwcp.length" unless set). */
	public void setLimitKey(String limitKey) {
		this.limitKey = limitKey;
	}

	/** The descriptor value holding a property's column type ("ibmwcp.dbtype" unless set). */
	public void setDbTypeKey(String dbTypeKey) {
		this.dbTypeKey = dbTypeKey;
	}

	public void setDefaultFieldSize(String defaultFieldSize) {
		this.defaultFieldSize = defaultFieldSize;
	}

	public int doStartTag() throws JspTagException {
		if (converter == null) {
			throw new JspTagException("No converter for the form section " + getId());
		}
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class type = Class.forName(beanClass, true, (loader == null) ? getClass().getClassLoader() : loader);
			pageContext.getOut().write("<div class=\"jswFormSection\"" + (getId() == null ? "" : " id=\"" + FormWidgetTag.escape(getId()) + "\"") + ">");
			converter.convert(getId(), this, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize, type);
		} catch (ClassNotFoundException e) {
			throw new JspTagException("Bean class not found: " + beanClass);
		} catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspTagException {
		try {
			pageContext.getOut().write("</div>");
		} catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		converter = null;
		beanClass = null;
		handler = null;
		eventType = null;
		limitKey = "ibmwcp.length";
		dbTypeKey = "ibmwcp.dbtype";
		defaultFieldSize = null;
	}
}
