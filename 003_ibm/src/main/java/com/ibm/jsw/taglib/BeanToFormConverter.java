package com.ibm.jsw.taglib;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Turns the properties of a bean class into the widget tags of a form. The header comes first;
 * then each property the converter displays is handed, by its type, to the handler of that kind
 * of property, in the order of the class's bean info: enumerated values (the descriptor's
 * "enumerationValues": name, value and Java initializer of each), arrays, booleans, dates and
 * times, then text and numbers. Properties of other types are left out. A handler returning
 * false ends the form.
 */
public abstract class BeanToFormConverter {

	/**
	 * Writes the form for the bean class into the page, under the parent tag.
	 *
	 * @param id the id of the form; the header's widgets are named after it
	 * @param parent the section tag the widgets stand in
	 * @param handler JavaScript event handler bound to each widget
	 * @param eventType the event the handler is called on
	 * @param limitKey the descriptor value holding a text property's length
	 * @param dbTypeKey the descriptor value holding a property's column type
	 * @param defaultFieldSize the width of the fields in characters
	 */
	public void convert(String id, TagSupport parent, String handler, String eventType, PageContext pageContext,
			String limitKey, String dbTypeKey, String defaultFieldSize, Class beanClass) throws JspTagException, IOException {
		BeanInfo info;
		try {
			info = Introspector.getBeanInfo(beanClass);
		} catch (IntrospectionException e) {
			throw new JspTagException(e.getMessage());
		}
		headerTags(id, null, parent, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize, beanClass);
		PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			PropertyDescriptor descriptor = descriptors[i];
			if (!shouldDisplay(descriptor, beanClass) || descriptor.getPropertyType() == null) {
				continue;
			}
			String property = descriptor.getName();
			Class type = descriptor.getPropertyType();
			Object enumValues = descriptor.getValue("enumerationValues");
			boolean next = true;
			if (enumValues instanceof Object[]) {
				handleEnumerationValues(id, property, parent, handler, eventType, pageContext, limitKey, dbTypeKey,
					defaultFieldSize, descriptor, beanClass, (Object[]) enumValues);
			} else if (type.isArray()) {
				handleArray(id, property, parent, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize,
					descriptor, beanClass, null);
			} else if (type == Boolean.class || type == Boolean.TYPE) {
				next = handleBoolean(id, property, parent, handler, eventType, pageContext, limitKey, dbTypeKey,
					defaultFieldSize, descriptor, beanClass);
			} else if (BeanSupport.isDateType(type.getName())) {
				next = handleDate(id, property, parent, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize,
					descriptor, beanClass);
			} else if (BeanSupport.isAlphaNumericType(type.getName())) {
				next = handleAlphaNumeric(id, property, parent, handler, eventType, pageContext, limitKey, dbTypeKey,
					defaultFieldSize, descriptor, beanClass);
			}
			if (!next) {
				break;
			}
		}
	}

	/** Widgets before the properties' ones; none unless a converter writes some. */
	protected void headerTags(String id, String property, TagSupport parent, String handler, String eventType,
			PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize, Class beanClass)
			throws JspTagException, IOException {
	}

	/** Whether the property gets a widget: one that is neither hidden nor without a getter. */
	protected boolean shouldDisplay(PropertyDescriptor propertyDescriptor, Class beanClass) {
		return propertyDescriptor != null && !propertyDescriptor.isHidden() && propertyDescriptor.getReadMethod() != null
			&& !"class".equals(propertyDescriptor.getName());
	}

	protected abstract boolean handleAlphaNumeric(String id, String property, TagSupport parent, String handler,
			String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
			PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException;

	protected abstract boolean handleBoolean(String id, String property, TagSupport parent, String handler,
			String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
			PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException;

	protected abstract boolean handleDate(String id, String property, TagSupport parent, String handler,
			String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
			PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException;

	/** defaultValue: the property's value to start from; a class alone has none (null). */
	protected abstract void handleArray(String id, String property, TagSupport parent, String handler,
			String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
			PropertyDescriptor propertyDescriptor, Class beanClass, Object defaultValue) throws JspTagException,
			IOException;

	protected abstract void handleEnumerationValues(String id, String property, TagSupport parent, String handler,
			String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
			PropertyDescriptor propertyDescriptor, Class beanClass, Object[] enumValues) throws JspTagException,
			IOException;
}
