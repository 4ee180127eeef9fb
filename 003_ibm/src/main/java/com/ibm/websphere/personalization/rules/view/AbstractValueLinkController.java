package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public abstract class AbstractValueLinkController
	extends AbstractStatementLinkController {
private static final String copyright = "Licensed Materials - "
		+ "Property of Example Vendor\n" + "\n" + "5724-B88\n" + "\n"
		+ "\u00a9 Copyright Example Vendor  2001, 2002";
	
	ClassLoader loader;
	
public AbstractValueLinkController(AbstractOperands newLeftSide,
		StatementValue newValue, Rule rule, LinkPhrase newLinkPhrase,
		Cmcontext cmcontext) {
	super(newLeftSide, newValue, rule, newLinkPhrase, cmcontext);
	loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
}
public AbstractValueLinkController(StatementValue newValue, Rule rule,
		LinkPhrase newLinkPhrase, Cmcontext cmcontext) {
	this(null, newValue, rule, newLinkPhrase, cmcontext);
}
public void process(Object iRuleDialogBean) throws PersonalizationException {
	ValueBean valueBean = (ValueBean) iRuleDialogBean;
	if (valueBean.getSelectionType().equals("value")) {
		processValue(valueBean, (StatementValue) getTargetValue());
	}
	else {
		super.process(iRuleDialogBean);
	}
}
public boolean isQuantifiableSupported() {
	return super.isQuantifiableSupported()
		&& (getTargetPropertyTypeJava() == null
			|| Operation.isNumericPropertyType(getTargetPropertyTypeJava()));
}
public boolean isArithmeticSupported() {
	return super.isArithmeticSupported()
		&& (getTargetPropertyTypeJava() == null
			|| Operation.isNumericPropertyType(getTargetPropertyTypeJava()));
}
public boolean isValueSupported() {
	return super.isValueSupported()
		&& (getTargetPropertyTypeJava() == null
			|| !Operation.isListPropertyType(getTargetPropertyTypeJava()));
}
protected IAttributeStatement getTargetValue() {
	return super.value;
}
protected void processValue(ValueBean valueBean,
		StatementValue selectedValue) throws PersonalizationException {
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "processValue", new Object[] {valueBean, selectedValue});
	// The value is reset first so that bean or property data left from an earlier attribute choice
	// does not stay with a literal value.
	selectedValue.reset();
	/**
	 * If a date property type,set explicitly for Java date conversion
	 */
	if (valueBean.getValue() instanceof Date)
	{
		selectedValue.setPropertyType("date");
		selectedValue.setPropertyTypeJava(valueBean.getTargetPropertyTypeJava());
	}
	selectedValue.setValue(valueBean.getValue());
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this, "processValue", selectedValue.getValue());
}
/**
 * This is the Window Id of the interface used 
 * for the dialog editor for the value link
 */
public String getDialogWindowId()
{
	return "editValueDialog";
}
/**
 * Deleting a value requires resetting of the values since attribute and resource
 * values also have values associated with them.
 */
public void deleteLink(String linkId) {
	super.value.reset();
}
public boolean isValid(Object iRuleDialogBean) throws PersonalizationException {
	ValueBean vBean = (ValueBean)iRuleDialogBean;
	boolean valid = true;
	if (vBean.getSelectionType().equals("value")) {
		try {
		     vBean.setValue(vBean.getFormBean().processForm());
		}catch (PersonalizationException pe) {
			 valid = false;
			 // Assumes every PersonalizationException here is a WcmException; the error key is
			 // carried into a new exception and valid is never returned false.
			 PersonalizationException  pExp = new PersonalizationException(0, ((WcmException) pe).getErrorKey());
			 throw pExp;
		}
	}
	else if (vBean.getSelectionType().equals("resourceAttribute")) {
		ResourceAttributeBean bean = vBean.getSelectedResourceAttribute();
		IndexedElement ie = bean.getSelectedIndexedElement();
		// A resource attribute selection with no element chosen is rejected with the
		// "specifyAttribute" key.
		if (ie == null){
			PersonalizationException pe = new PersonalizationException(0, "specifyAttribute");
			throw pe;
	    }
	}
	return valid;
}
/**
 * Returns an enumerated values bean if the property has enumeration values,
 * a text form bean if the target class cannot be loaded, and otherwise the
 * form bean for the target class.
 */
public IFormBean getFormBean()
{
	String targetType = getTargetPropertyTypeJava();
	Object[] enumeratedValues = getEnumeratedValues();
	// The enumeration array holds groups of three entries, so at least one full group is needed
	// before the enumerated bean is used.
	if (enumeratedValues != null && enumeratedValues.length >= 3) {
		return new com.ibm.websphere.personalization.rules.view.EnumeratedValuesBean(enumeratedValues);
	}
   Class c = null;
	try
	{
		// A class that cannot be loaded through the project loader falls back to a plain text
		// form, as does a null targetType.
		if (targetType == null)
			return new com.ibm.websphere.personalization.rules.view.TextFormBean();
		c = Class.forName(targetType, false, loader);
	}
	catch (ClassNotFoundException cfne)
	{
		return new com.ibm.websphere.personalization.rules.view.TextFormBean();
	}
	  IFormBean formBean = AbstractFormBean.getFormBean(c);
	if ( formBean != null)
		formBean.setPropertyTypeJava(targetType);
	return formBean;

}
public IRuleDialogBean createIRuleDialogBean()
	throws PersonalizationException
{
	ValueBean rDBean = (ValueBean) super.createIRuleDialogBean();
	// A value already bound to a bean property, or a target that does not allow literal values,
	// opens the dialog on the resource attribute choice.
	if ( (super.value != null && super.value.isBeanPropertyValid()) ||
		  rDBean.isValueSupported() == false )
	{
		rDBean.setSelectionType("resourceAttribute");
	}
	else
	{
		rDBean.setSelectionType("value");
	}
	// The value bean is set up before its form bean's locale is set, since initializeValueBean
	// creates that form bean.
	initializeValueBean(rDBean);
	initializeResourceAttributeBean(rDBean.getSelectedResourceAttribute());
	if ( rDBean.getFormBean() != null)
		rDBean.getFormBean().setLocale((Locale) cmcontext.getPropertyValue("WCP.LOCALE"));
	return rDBean;
}
public abstract String getTargetPropertyTypeJava();
/**
 * This method is responsible for initializing the value bean with any information necessary
 * to display its starting state when needed.
 */
protected void initializeValueBean(ValueBean valueBean) throws PersonalizationException
{
	if (value != null && value.isValid())
	{
		valueBean.setValue( ((StatementValue) value).getValue());
	}
	valueBean.setTargetPropertyTypeJava(getTargetPropertyTypeJava());
	IFormBean fBean = getFormBean();
	if (fBean != null)
	{
		fBean.setInputValue( valueBean.getValue());
		valueBean.setFormBean(fBean);
	}

}
protected abstract Vector getFilteredPropertyTypesJava();
protected String getEmptyDisplayKey()
{
	return  "CLASSIFIER_VALUE";
}
/**
 * The descriptors used for a tree of properties are filterable.  This method implements
 * the correct re-use for the descriptors for the standard comparative if statement.
 */
public PropertyDescriptor[] getFilteredPropertyDescriptors(
	IResourceClassInfo classInfo) throws PersonalizationException {
PropertyDescriptor[] descriptors =
	super.getFilteredPropertyDescriptors(classInfo);
ArrayList newDescriptors = new ArrayList();
Vector availableTypes = getFilteredPropertyTypesJava();
for (int i = 0; i < descriptors.length; i++) {
	// Descriptors are compared by their property type's fully qualified class name.
	if (availableTypes.contains(descriptors[i].getPropertyType().getName())) {
		newDescriptors.add(descriptors[i]);
	}
}
return (PropertyDescriptor[]) newDescriptors.toArray(new PropertyDescriptor[0]);
}
abstract protected IAttributeStatement getSourceValue();
public String[] getFilteredPropertyTypes(
	IResourceClassInfo classInfo,
	boolean isQ,
	boolean isA) {
	List allPropertyTypes = this.getAvailablePropertyTypes(classInfo);
	List filteredPropertyTypes = new ArrayList();
	if (isQ)
	{
		// if quantifiable
		//	filter only quantifiable property
		//
		if (allPropertyTypes.contains("java.util.Vector"))
		filteredPropertyTypes.add("java.util.Vector");
	} else
	{
		if (!isA)
		{
		//	if this is not arithmetic
		//		add only filtered types
		//
		//
		// Start with all generated and filtered property types and then remove
		// based upon each link that is being configured
		//	
			filteredPropertyTypes = allPropertyTypes;
			Iterator it = filteredPropertyTypes.iterator();
			while (it.hasNext())
			{
				if (!(getFilteredPropertyTypesJava().contains(it.next())))
					it.remove();
			}
		} else if (allPropertyTypes.contains("java.lang.Integer") ||
				allPropertyTypes.contains("java.lang.Float") )
		{
			// if ( this is arithmetic and number )
			//		allow Integer or Float
			if (allPropertyTypes.contains("java.lang.Integer"))
				filteredPropertyTypes.add("java.lang.Integer");
			if (allPropertyTypes.contains("java.lang.Float"))
				filteredPropertyTypes.add("java.lang.Float");
		}
	}
	return (String[]) filteredPropertyTypes.toArray(new String[0]);
}
protected AbstractOperands getLeftOperands() {
	return null;
}
protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
	// no resource class infos by default
	return null;
}
/**
 * Get a human readable form of the value itself.
 */
protected String getValueDisplay(StatementValue theValue)
{
	// if this is a property based value then use the
	// method defined in the super class.
	//
	String propertyDisplay = null;
	if (theValue.isBeanPropertyValid() ||
		"date".equals(theValue.getPropertyType()) ||
		theValue.getValue() == null ||
		"".equals(theValue.getValue()) )
	{
		propertyDisplay = super.getValueDisplay(theValue);
	}
	else
	{
		Object[] enumeratedValues = getEnumeratedValues();
		String rawValueString = theValue.getValueString();
		propertyDisplay = rawValueString;
		if (enumeratedValues != null)
		{
			// Steps through groups of three: entry i is the display text and entry i+1 the stored
			// value. With a length that is not a multiple of three, i+1 can go past the end.
			for (int i = 0; i < enumeratedValues.length; i+=3)
			{
				if ( rawValueString.equals(enumeratedValues[i+1]))
					propertyDisplay = (String) enumeratedValues[i];

			}
		}
	}
	return propertyDisplay;
}
/**
 * Returns the enumerated values for the value
 */
protected Object[] getEnumeratedValues()
{
	Object[] val = null;
	AbstractOperands leftSide = getLeftOperands();
	String beanName = null;
	String propertyName = null;
	String propertyType = null;
	String propertyTypeJava = getTargetPropertyTypeJava();
	// With arithmetic on the left side no bean or property name is read, so the null checks below
	// return null.
	boolean aritOperation = leftSide != null &&
		!leftSide.getArithmetic().equals("none");

	if (!aritOperation)
	{
		IAttributeStatement leftValue = getSourceValue();
		beanName = leftValue.getBeanName();
		propertyName = leftValue.getPropertyName();
		propertyType = leftValue.getPropertyType();
	}

	// Dynamic properties, missing names and list-type targets have no enumeration.
	if ("dynamic".equals(propertyType) ||
		 beanName == null || propertyName == null ||
		 "TYPE_VECTOR".equals(PznUtility.getPropertyDisplayTypeKey(
						 propertyTypeJava, loader))
	)
  {
		// no enumerated values for dynamic properties
		return null;
	}

	// Otherwise attempt to get the enumeration values for this
	// objects property type.
	try
	{
	  	Class beanClass = Class.forName(beanName, false, loader);
		BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
		PropertyDescriptorTree pDT = new PropertyDescriptorTree(descriptors, true, loader);
		pDT.makeVisible(propertyName);
	   	pDT.getAllVisibleElements();
	   	IndexedElement ie = pDT.findElement(propertyName);
	   	if (ie != null)
	   	{
	   		PropertyDescriptorTree selectedPDESelectedChild = ((PropertyDescriptorTree) ie.getValue());
	   		PropertyDescriptor selectedPD = selectedPDESelectedChild.getNodeValue();
	   		// Reads the "enumerationValues" attribute from the property's descriptor; null when it
	   		// is not set. Load and introspection failures also give null.
	   		val = (Object[]) selectedPD.getValue("enumerationValues");
		}
	}
	catch (ClassNotFoundException cfne)
	{ }
	catch (IntrospectionException ie)
	{ }
	catch (PersonalizationException pe)
	{ }
	return val;
}
}
