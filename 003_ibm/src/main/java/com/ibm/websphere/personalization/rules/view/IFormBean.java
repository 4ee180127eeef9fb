package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Defines the interface of the FormBeans, which are used in the HTML
 * generated for the rule writing dialog. In general, the DialogBeans
 * (the beans associated with the rule writing dialogs) provide a number of FormBeans,
 * which are the FormBeans are dialog-independent and thus reuseable. The FormBeans are
 * called to display user data entry forms.
 */
public interface IFormBean {
  
 /** 
  * Return the display item associated with the name that is passed
  * In the case of EnumerationBeans, certain values (strings or numbers) may
  * have a "named" entry, which is term that is more useful to humans.
  * Note - if there is no display item available for the name that is passed,
  * this method returns null. 
  * 
  * @param name the name of the display item whose value should be returned
  * @return the value of the specified display item
  */
  public String getDisplayItem(Object name);

 /** 
  * Returns the html form for this FormBean
  * 
  * @param value the value whose default should be displayed in this form
  * @return html form
  */
  public String getForm(Object value);

 /** 
  * Sets the name associated with the Value
  * 
  * @param className the name of the Value to be associated with this FormBean
  */
  public void setClassName(String className);
    
 /** 
  * Returns the String array to be used for field validation.
  * The array indicates the names of the HTML fields that need to have
  * values entered in order for the user to continue.
  * 
  * @return the array of field names whose values should be validated
  */
  public String [] getRequestParameterNames(); 

 /** 
  * Returns the data bean value corresponding to the value(s) selected/entered by the user. 
  *
  * @return data bean value to be set in LinkPhrase object
  */
  public Object processForm() throws PersonalizationException;

 /** 
  * Returns the data bean value corresponding to the value(s) selected/entered by the user. 
  *
  * @param request the ServletRequest from which this data should be retrieved
  * @return data bean value to be set in LinkPhrase object  
  */
  public Object processForm(HttpServletRequest request) throws PersonalizationException;

 /** 
  * Returns the data bean value corresponding to the value(s) selected/entered by the user. 
  *
  * @param obj is a decorated object from which the client can extract information
  * @return data bean value to be set in LinkPhrase object  
  */
  public Object processForm(Object obj) throws PersonalizationException;
    
 /** 
  * Sets the locale
  * 
  * @param locale the current Locale
  */
  public void setLocale(Locale locale);    
    
 /** 
  * Sets the property type for values in this object
  *
  * @param type Java base property type
  *  
  */
  public void setPropertyTypeJava(String type);

  /** 
  * Stores the value that the user has entered in the object.
  *
  * @param request the current ServletRequest
  */
  public void submitInput(HttpServletRequest request);

  /** 
  * Allows the current value backing the FormBean to be set to a specified value
  * This is typically used for input massaging and is the complementary operation
  * to getInputValue.
  *
  * @param value the new value for the FormBean
  */
  public void setInputValue(Object value);

  /**
  * Allows the value backing the FormBean to be retrieved. This retrieval
  * is often used for input preprocessing
  */
  public Object getInputValue();

}
