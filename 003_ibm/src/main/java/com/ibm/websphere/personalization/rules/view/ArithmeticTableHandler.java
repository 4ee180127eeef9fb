/*
 * Drives the editable table of arithmetic operands, whose items are ArithmeticDisplayInfo rows.
 * New rows start as integer literals. Validation and submission act only when the request carries
 * an "isInteger" parameter. Attribute operands are rebuilt from the ArithmeticBean stored in the
 * session as "arithmeticBean". getArithmeticBean prepares a copy of the valueBean's arithmetic
 * bean, preselected to match an existing row. Operator labels come from the controller's
 * operations map, converted to pairs once. Messages are localized through the controller, and
 * through a UIUtility set to the context's WCP.LOCALE.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.FormListTableModelHandler;
import com.ibm.jsw.taglib.JswTagConstants;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.ui.util.KeyValuePair;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Form list table model handler for the operand rows of an arithmetic
 * expression table.
 */
public class ArithmeticTableHandler
	extends FormListTableModelHandler
	implements JswTagConstants {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "© Copyright Sample Vendor  2001, 2002";

	public ArithmeticTableHandler(
		AbstractStatementLinkController controller,
		Cmcontext context) {

		this.controller = controller;
		Map opsMap = controller.getArithmeticOperationsMap();
		// The operations map is read once here. Later changes to the controller's map are not
		// reflected in getOperationsInfo.
		this.operationsInfo = KeyValuePair.getPairs(opsMap);
		this.uiUtility = new UIUtility();
		final Locale aLocale = (Locale) context.getPropertyValue("WCP.LOCALE");
		uiUtility.setResourceBundle(aLocale);
	}

	/**
	 * Create a new item, an integer operand by default.
	 * 
	 * @param model
	 * @param request
	 * @return
	 * @throws ModelHandlerException
	 */
	public Object newItem(Object[] model, HttpServletRequest request)
		throws ModelHandlerException {
		ArithmeticDisplayInfo adi =
			new ArithmeticDisplayInfo(this.controller);
		adi.setIsInteger(true);
		return adi;
	}

	public void validateItem(Object item, HttpServletRequest request)
		throws ModelHandlerException {
		ArithmeticDisplayInfo info = (ArithmeticDisplayInfo) item;
		// When the parameter is absent, the item is accepted without checks.
		if (request.getParameter("isInteger") != null) {
			try {
				//do integer check first
				if (info.getIsInteger()) {
					//check if there is a operandInteger
					boolean valid = false;
					try {
						// Any text BigDecimal can parse is accepted, for example "12", "-3.5" or
						// "1E3". Null, "" or "abc" fail with ERR_INVALID_DECIMAL_VALUE.
						if (info.getIntegerOperand() != null
							&& info.getIntegerOperand().length() != 0) {
							//try and make sure is a number
							BigDecimal operandNumber =
								new BigDecimal(info.getIntegerOperand());
							valid = true;
						}
					} catch (NumberFormatException nfe) {
						valid = false;
					}
					if (!valid) {
						PersonalizationException pe =
							new PersonalizationException(
								0,
								"ERR_INVALID_DECIMAL_VALUE");
						throw pe;
					}
				} else {
					//get bean and property and obtain selected attribute
					ArithmeticDisplayInfo selectedInfo =
						this.getSelectedAttribute(
							info.getId(),
							info.getArithmeticOperator(),
							request);
					if (!selectedInfo.isValidOperand()) {
						PersonalizationException pe =
							new PersonalizationException(
								0,
								"ERR_INAVLID_ATTRIBUTE_SELECTION");
						throw pe;
					}
				}
			} catch (PersonalizationException pe) {
				// Errors reach the table as ModelHandlerException, carrying the message localized
				// from the error key and its arguments.
				ModelHandlerException me =
					new ModelHandlerException(
						controller.getLocalizedString(
							pe.getErrorKey(),
							pe.getMessageArgs()));
				throw me;
			}
		}
	}

	public String getConfirmDeleteMsg(String item, HttpServletRequest request) {
		return this.uiUtility.getString("operandDeleted");
	}
	
	public KeyValuePair[] getOperationsInfo(){
		return operationsInfo;
	}
	
	
	private UIUtility uiUtility;
	private Cmcontext context;
	private AbstractStatementLinkController controller;
	private KeyValuePair[] operationsInfo;

	/**
	 * Rows are keyed by ArithmeticDisplayInfo.getId, so ids must stay unique within the table.
	 */
	public String getIdProperty() {
		return "id";
	}

	public void submitItem(Object item, HttpServletRequest request)
		throws ModelHandlerException {

		Enumeration ucParams = request.getParameterNames();
		while (ucParams.hasMoreElements()) {
			String curr = (String) ucParams.nextElement();
		}

		try {
			// For attribute rows, the submitted item is replaced by a new row built from the
			// session selection. That row keeps the old id and operator before the superclass
			// stores it. Integer rows pass through unchanged.
			if (request.getParameter("isInteger") != null
				&& !((ArithmeticDisplayInfo) item).getIsInteger()) {
				ArithmeticDisplayInfo info =
					getSelectedAttribute(
						((ArithmeticDisplayInfo) item).getId(),
						((ArithmeticDisplayInfo) item).getArithmeticOperator(),
						request);
				item = info;
			}
		} catch (PersonalizationException pe) {
			pe.printStackTrace();
			ModelHandlerException me =
				new ModelHandlerException(
					controller.getLocalizedString(
						pe.getErrorKey(),
						pe.getMessageArgs()));
			throw me;
		}

		super.submitItem(item, request);

	}

	/**
	 * Builds an attribute row from the session's "arithmeticBean". The property type comes from
	 * AbstractStatementLinkController.getPropertyType, and the property name from the selected
	 * element's index. currentInstance is true only when the class metadata "current" is
	 * Boolean.TRUE. With no selected element, it throws ERR_INAVLID_ATTRIBUTE_SELECTION.
	 */
	protected ArithmeticDisplayInfo getSelectedAttribute(
		String id,
		String operator,
		HttpServletRequest request)
		throws PersonalizationException {
		ArithmeticBean bean =
			(ArithmeticBean) request.getSession().getAttribute("arithmeticBean");
		IndexedElement selectedElement =
			bean.getSelectedIndexedElement();
		if (selectedElement != null) {
			IResourceClassInfo classInfo =
				bean.getSelectedResourceClassInfo();
			PropertyDescriptor selectedPropertyDescriptor =
				(PropertyDescriptor) selectedElement.getValue();
			String propertyType =
				AbstractStatementLinkController.getPropertyType(classInfo, selectedPropertyDescriptor);
			boolean currentInstance =
				Boolean.TRUE.equals(
					classInfo.getMetadata("current"));
			String beanName = classInfo.getResourceName();
			String propertyName = selectedElement.getIndex();

			ArithmeticDisplayInfo info =
				new ArithmeticDisplayInfo(
					beanName,
					propertyName,
					classInfo.getPznContextId(),
					propertyType,
					currentInstance,
					this.controller);
			info.setArithmeticOperator(operator);
			info.setId(id);
			info.setIsInteger(false);
			return info;

		}
		throw new PersonalizationException(
			0,
			"ERR_INAVLID_ATTRIBUTE_SELECTION");

	}
	
	public ArithmeticBean getArithmeticBean(
		String id,
		HttpServletRequest request)
		throws ModelHandlerException {
		//get the selected resource class info
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getArithmeticBean", id, request.getParameterNames());
		
		ValueBean vBean = (ValueBean) request.getSession().getAttribute("valueBean");
		// Works on a clone, so the selections set below land on the copy's own fields rather than
		// on the valueBean's bean.
		ArithmeticBean bean = (ArithmeticBean) vBean.getArithmeticBean().clone();
		ArithmeticDisplayInfo selectedDisplayInfo = (ArithmeticDisplayInfo) super.getItem(id, request);
		if (selectedDisplayInfo != null) {
			String resourceName =
				selectedDisplayInfo.getBeanName();
			// Integer rows and rows without a bean name return the clone with its selection as
			// copied.
			if (!selectedDisplayInfo.getIsInteger() && resourceName != null && !resourceName.equals("")) {
				String propName =
					selectedDisplayInfo.getPropertyName();
				String propType =
					selectedDisplayInfo.getPropertyType();
				boolean current = selectedDisplayInfo.isCurrentInstance();
				String pznContextId =
					selectedDisplayInfo.getPznContextId();

				IResourceClassInfo[] classInfos = bean.getSortedAvailableResourceClassInfos();
				int selectedIndex = -1;
				for (int i = 0; i < classInfos.length; i++) {
					IResourceClassInfo classInfo = classInfos[i];
					// A class info matches on resource name. A null or empty context id on the row
					// matches any context id. The "current" flag must then agree, so a row with
					// current=true matches only class infos whose "current" metadata is
					// Boolean.TRUE.
					boolean match =
						resourceName.equals(classInfo.getResourceName())
							&& (pznContextId == null
								|| pznContextId.equals("")
								|| pznContextId.equals(classInfo.getPznContextId()));
					if (match) {
						if (current) {
							match =
								Boolean.TRUE.equals(classInfo.getMetadata("current"));
						} else {
							match =
								!Boolean.TRUE.equals(classInfo.getMetadata("current"));
						}
					}
					if (match) {
						selectedIndex = i;
						break;
					}
				}

				// The first match wins. Its position is stored on the row as text, for example
				// index 2 becomes "2", and the row's property is selected in the bean.
				if (selectedIndex != -1) {
					try {
						bean.setSelectedResourceClassInfo(classInfos[selectedIndex]);
						selectedDisplayInfo.setSelectedIndex(new Integer(selectedIndex).toString());
						if (selectedDisplayInfo.getPropertyName() != null) {
							bean.setSelectedIndexedElement(selectedDisplayInfo.getPropertyName());
						}
						
					} catch (Exception e) {
					}
				} else if (classInfos.length > 0) {
					bean.setSelectedResourceClassInfo(classInfos[0]);
				}
			}
		}
		return bean;
	}


}
