package com.ibm.jsw.taglib;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspTagException;

/**
 * A drop-down list, submitted under its id. Its entries are the beans of the model, an array or
 * collection kept as a page, request, session or application attribute: each shows its display
 * property and submits its value property; the entries whose id property is among the selected
 * ids (separated by commas) start selected.
 */
public class FormSelectTag extends FormWidgetTag {

	private String model;
	private String idProperty = "id";
	private String valueProperty = "value";
	private String displayProperty = "name";
	private String selectedIds;

	/** The name of the attribute that holds the entries. */
	public void setModel(String model) {
		this.model = model;
	}

	public void setIdProperty(String idProperty) {
		this.idProperty = idProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	public void setDisplayProperty(String displayProperty) {
		this.displayProperty = displayProperty;
	}

	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
	}

	public int doStartTag() throws JspTagException {
		List selected = new ArrayList();
		if (selectedIds != null) {
			StringTokenizer tokens = new StringTokenizer(selectedIds, ",");
			while (tokens.hasMoreTokens()) {
				selected.add(tokens.nextToken().trim());
			}
		}
		String style = (getWidth() == null) ? null : "width:" + getWidth() + "ch";
		startField(getId());
		write("<select" + attribute("id", getId()) + attribute("name", getId()) + attribute("style", style)
			+ eventAttribute() + ">");
		Object[] items = getItems();
		for (int i = 0; i < items.length; i++) {
			String id = property(items[i], idProperty);
			write("<option" + attribute("id", id) + attribute("value", property(items[i], valueProperty))
				+ (selected.contains(id) ? " selected" : "") + ">" + escape(property(items[i], displayProperty))
				+ "</option>");
		}
		write("</select>");
		endField(getId());
		return SKIP_BODY;
	}

	/** The entries of the model; none when the attribute is not set. */
	private Object[] getItems() {
		Object items = (model == null) ? null : pageContext.findAttribute(model);
		if (items instanceof Object[]) {
			return (Object[]) items;
		}
		if (items instanceof Collection) {
			return ((Collection) items).toArray();
		}
		return new Object[0];
	}

	/** A property of an entry as text ("" when the entry has no such property). */
	private static String property(Object item, String name) throws JspTagException {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(item.getClass()).getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				Method read = descriptors[i].getReadMethod();
				if (descriptors[i].getName().equals(name) && read != null) {
					Object value = read.invoke(item, new Object[0]);
					return (value == null) ? "" : value.toString();
				}
			}
			return "";
		} catch (Exception e) {
			throw new JspTagException(e.toString());
		}
	}

	public void release() {
		super.release();
		model = null;
		idProperty = "id";
		valueProperty = "value";
		displayProperty = "name";
		selectedIds = null;
	}
}
