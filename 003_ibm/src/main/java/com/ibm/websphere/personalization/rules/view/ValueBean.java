/*
 * Keeps the state of one value choice in a rule dialog: the raw input, the resulting value object
 * and its display text, or else a selected resource attribute, arithmetic bean or profiler, with
 * selectionType naming which one applies. Queries about resource names, indexes, attribute names
 * and quantifiability are answered by reading the selected ResourceAttributeBean. Input handling
 * goes to the form bean, so setFormBean and setRequest must both be called before submitInput.
 * Whether arithmetic or plain values are offered depends on the dialog's controller being an
 * AbstractStatementLinkController.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ValueBean extends RuleDialogBean implements PznConstants, IResourceAttributeBeanContainer {

    private static final String copyright =
    "Licensed Materials - Property of Acme\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Acme Corp.  2001, 2002";

  // The selected value is stored as an object.
  protected java.lang.Object value;

  // the raw input value from the fields
  protected String inputValue;

  // The display text of the selected value.
  protected java.lang.String valueDisplayString;

  // The family type of the property.
  protected java.lang.String propertyType;

  /**
   * Only setCmcontext checks this for null; getFormBean(Locale) and submitInput use it directly
   * and need it set beforehand.
   */
  protected IFormBean formBean;

  // the Java property type
  protected java.lang.String propertyTypeJava;

  // the currently selected resource attribute
  protected ResourceAttributeBean selectedResourceAttribute;

  // the currently selected arithmetic operation
  protected ArithmeticBean selectedArithmetic;

  // the selected profiler
  protected SelectProfilerBean selectedProfiler;

  protected Rule selectedProfilerRule;

  /**
   * Starts at 0 and is only ever increased, by getNextIndex.
   */
  protected int currentIndex;

  /**
   * Holds IndexedElement objects that are told apart by their getIndex() string, which
   * removeIndexedElement compares against.
   */
  protected Vector indexedElements = new Vector();

  protected String targetPropertyTypeJava;
  
  /**
	* The type of selection (one of the *_SELECTION constants).
	*/
  protected String selectionType;
  
  protected ArithmeticDisplayInfo[] arithmeticInfo;
  
  protected SelectItem[] operationsInfo; 
    
  /**
   * HttpServletRequest object whose parameters are submitted to the form bean.
   */
  protected HttpServletRequest request;

  /**
  * Selection type for a value.
  */
  public static final String VALUE_SELECTION = "value";
  
  /**
  * Selection type for a resource attribute.
  */
  public static final String RESOURCE_ATTRIBUTE_SELECTION = "resourceAttribute";
  
  /**
  * Selection type for an arithmetic expression.
  */
  public static final String ARITHMETIC_SELECTION = "arithmetic";
    
  /**
  * Selection type for a specific resource.
  */
  public static final String SPECIFIC_RESOURCE_SELECTION = "specificResource";
  
  /**
  * Selection type for a profile.
  */
  public static final String PROFILE_SELECTION = "profile";
  
  /**
  * Selection type for a profiler.
  */
  public static final String PROFILER_SELECTION = "profiler";  

public void addIndexedElement(IndexedElement indexedElement) {
	indexedElements.add(indexedElement);
  }

  /**
   * Gives text only when the selection type is the resource attribute type and an attribute is
   * set; every other selection type, including a null one, yields an empty string.
   */
  public String getBeanDisplayString(Locale locale) {
  	
  	String display = "";
  	
  	if (RESOURCE_ATTRIBUTE_SELECTION.equals(selectionType) && selectedResourceAttribute != null) {
  		display = selectedResourceAttribute.getBeanDisplayString(locale);
  	}
    	return display;
  }

  public IFormBean getFormBean() {
    return formBean;
  }

  /**
   * Sets the locale on the shared form bean itself, so later calls to getFormBean() see the same
   * locale.
   */
  public IFormBean getFormBean(Locale locale) {
    formBean.setLocale(locale);
    return formBean;
  }
  
  public Vector getIndexedElements() {
    return indexedElements;
  }

  /**
   * The counter is raised before it is formatted, so the first call returns "1" and the second
   * "2"; nothing shown resets it.
   */
  public java.lang.String getNextIndex() {
    currentIndex++;
    return new Integer(currentIndex).toString();
  }

  public String getPropertyType() {
  	return propertyType;
  }
  
  public ResourceAttributeBean getSelectedResourceAttribute() {
  	return selectedResourceAttribute;
  }
  
  public java.lang.String getTargetPropertyTypeJava() {
    return targetPropertyTypeJava;
  }

  public java.lang.Object getValue() {
    return value;
  }

  public String getInputValue() {
  	return inputValue;
  }

  public java.lang.String getValueDisplayString() {
    return valueDisplayString;
  }

  /**
   * Always returns null here.
   */
  public IndentedElement[] getValues() {
    return null;
  }

  /**
   * Every element whose index string equals the given one is a match; an unknown index leaves the
   * vector unchanged.
   */
  public void removeIndexedElement(String index) {
    for (int i = 0; i < indexedElements.size(); i++) {
      if (((IndexedElement)indexedElements.elementAt(i)).getIndex().equals(index)) {
        indexedElements.removeElementAt(i);
      }
    }
  }

  protected void setFormBean(IFormBean formBean) {
    this.formBean = formBean;
  }

  /**
   * The locale is read from the context under the "WCP.LOCALE" key and must be a Locale for the
   * cast; the call does nothing while no form bean is set.
   */
  public void setCmcontext(Cmcontext cmcontext) {
    if(formBean != null)
        formBean.setLocale((Locale)cmcontext.get("WCP.LOCALE"));
    }

  public void setPropertyType(java.lang.String newPropertyType) {
  	propertyType = newPropertyType;
  }

  public void setSelectedResourceAttribute(ResourceAttributeBean newSelectedResourceAttribute) {
  	selectedResourceAttribute = newSelectedResourceAttribute;
  }

  protected void setTargetPropertyTypeJava(java.lang.String newTargetPropertyTypeJava) {
    targetPropertyTypeJava = newTargetPropertyTypeJava;
  }

  public void setValue(java.lang.Object newValue) {
  	value = newValue;
  }

  public void setInputValue(java.lang.String newValue) {
  	inputValue = newValue;
  }

  public void setValueDisplayString(java.lang.String newValueDisplayString) {
  	valueDisplayString = newValueDisplayString;
  }

    /**
   * @return the arithmetic display info for this value
   */
  public ArithmeticDisplayInfo[] getArithmeticInfo() {
    return arithmeticInfo;
  }

  public void setArithmeticInfo(ArithmeticDisplayInfo[] newInfo) {
    arithmeticInfo = newInfo;
  }

  /**
   * A controller of any other type makes the cast throw ClassCastException, which is reported as
   * false, meaning arithmetic is not supported.
   */
  public boolean isArithmeticSupported() {
    try {
      AbstractStatementLinkController controller = (AbstractStatementLinkController)getController();
      return controller.isArithmeticSupported();
    } catch (ClassCastException cce) {
      return false;
    }
  }
  
  /**
   * Same pattern as isArithmeticSupported: any other controller type gives false.
   */
  public boolean isValueSupported() {
    try {
      AbstractStatementLinkController controller = (AbstractStatementLinkController)getController();
      return controller.isValueSupported();
    } catch (ClassCastException cce) {
      return false;
    }
  }  

  public String getSelectionType() {
    return selectionType;
  }

  public void setSelectionType(String selectionType) {
    this.selectionType = selectionType;
  }

  public SelectProfilerBean getSelectedProfiler() {
    return selectedProfiler;
  }

  public void setSelectedProfiler(SelectProfilerBean profileBean) {
    selectedProfiler = profileBean;
  }
  
public Rule getSelectedProfilerRule() {
    return selectedProfilerRule;
  }

  public void setSelectedProfilerRule(Rule rule) {
    selectedProfilerRule = rule;
  } 
  
  protected ArithmeticBean getArithmeticBean() {
    return selectedArithmetic;
  }
  
  protected void setArithmeticBean(ArithmeticBean arithBean) {
    selectedArithmetic = arithBean;
  }
  /**
   * Does nothing when no resource attribute is selected.
   */
  public void setQuantifiable(String param) {
    if (selectedResourceAttribute != null)
         selectedResourceAttribute.setQuantifiable(param);
 }

  /**
   * True only when getQuantifiable returns exactly "true"; the comparison is case-sensitive, so
   * "TRUE" gives false.
   */
  public boolean isQuantifiable() {
    return getQuantifiable().equals(Boolean.TRUE.toString());
  }

  public String getQuantifiable() {
    // Defaults to "false", the value returned when no resource attribute is selected.
    String q = Boolean.FALSE.toString();
    ResourceAttributeBean ra = selectedResourceAttribute;
    if (ra != null) {
      q = ra.getQuantifiable();
    }
    return q;
  }

  /**
   * The setters for resource name, index and attribute name are empty; the matching getters always
   * read from the selected resource attribute.
   */
  public void setSelectedResourceName(String param){
  }

  /* (non-Javadoc)
   * @see com.ibm.websphere.personalization.rules.view.IResourceAttributeBeanContainer#getSelectedResourceName()
   */
  public String getSelectedResourceName() {
    String resourceName = "";
    // A resource attribute must be selected here, since the bean is used without a null check;
    // with no resource class info the name is an empty string.
    ResourceAttributeBean raBean = getSelectedResourceAttribute();
    if (raBean.getSelectedResourceClassInfo() != null) {
      resourceName = raBean.getSelectedResourceClassInfo().getResourceName();
    }
    return resourceName;
  }
  public void setSelectedResourceIndex(String param){
  }
  public String getSelectedResourceIndex() {
    String resourceIndex = "";
    // As in getSelectedResourceName, the selected resource attribute must not be null; the index
    // is the attribute's checked resource index.
    ResourceAttributeBean raBean = getSelectedResourceAttribute();
    
     // Always use the checked one
    resourceIndex = raBean.getCheckedResourceIndex();

    // A missing checked index is returned as an empty string, so callers never get null.
    if (resourceIndex == null) {
      resourceIndex = "";
    }
    return resourceIndex;
  }

  public void setSelectedAttributeName(String param){
  }

  /* (non-Javadoc)
   * @see com.ibm.websphere.personalization.rules.view.IResourceAttributeBeanContainer#getSelectedAttributeName()
   */
  public String getSelectedAttributeName() {
    String attributeName = "";
    // The attribute name is the index string of the selected indexed element; a
    // PersonalizationException is ignored and leaves the result as an empty string.
    try
      {
      ResourceAttributeBean raBean = getSelectedResourceAttribute();
      if (raBean.getSelectedIndexedElement() != null) {
        attributeName = raBean.getSelectedIndexedElement().getIndex();
      }
      }
    catch (PersonalizationException pe)
      {
      }
    return attributeName;
  }

/**
 * @return Returns the request.
 */
public HttpServletRequest getRequest() {
	return request;
}
/**
 * @param req The request to set.
 */
public void setRequest(HttpServletRequest req) {
	this.request = req;
}
/**
 * Passes whatever request was last given to setRequest, so setRequest must be called first for
 * each submission.
 */
public void submitInput()
  {
  formBean.submitInput(request);
  }
}
