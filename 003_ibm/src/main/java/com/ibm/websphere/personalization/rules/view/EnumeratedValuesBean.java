package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * A form bean which provides choices to the user
 * from a list of "enumerated" values defined directly within the
 * context of one of the value definition objects. 
 *
 */
public class EnumeratedValuesBean extends com.ibm.websphere.personalization.rules.view.AbstractFormBean {
  private final static String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Vendor.  2001, 2002";

 protected Hashtable valueMap;
 protected String reqKey;

 /** 
  * Constructor for objects of type EnumeratedValuesBean
  * 
  * @param obj Object that holds the enumerations
  */
 public EnumeratedValuesBean(Object obj) {
     // The argument must be an Object array laid out in triples; only the first two entries of
     // each triple are read and the third is skipped. A length that is not a multiple of three
     // would read past the end.
     Object []enumeratedValues = (Object [])obj;  // note that this is a 1 dimensional array
     valueMap = new Hashtable();

     // entries come in groups of three; the first is the key, the second the mapped value
     for (int i = 0; i < enumeratedValues.length; i+=3) {
         // A repeated key overwrites the earlier entry, so the last occurrence wins. A null key or
         // value would make Hashtable throw.
         valueMap.put((String)enumeratedValues[i] , enumeratedValues[i+1]);               
     }
 }

  /**
  * Returns the name of the Item whose displayed value is passed as the parameter displayValue.
  * For example, there may be an enumeration with an Item key of "Bob" with a value of 5,280.
  * Calling getDisplayItem(5280) on this enumeration would return "Bob".
  * 
  * @param displayValue the displayed value for the Item whose name you are getting
  * @return the name of the Item corresponding to the specified displayValue
  */
 public String getDisplayItem(Object displayValue) {
  // The containsValue check lets a missing value return null without walking the keys. When
  // several keys map to equal values, whichever the Hashtable enumerates first is returned.
  if (valueMap.containsValue(displayValue)) {
      Enumeration keys = valueMap.keys();
      String currentKey;
      while (keys.hasMoreElements()) {
       currentKey = (String)keys.nextElement();
       if (valueMap.get(currentKey).equals(displayValue)) {
           return currentKey;
       }
      }
  } 
  return null;
 }

  /**
  * Since the html form contains a list / select box, the 
  * method getFormScripts returns a script to be used by controller
  * in cases, such as field evaluations, where form values must be
  * programmatically retrieved by the controller.
  * 
  * @return the script used for getting values from a plaintext form
  */
 public String getFormScripts() {
     StringBuffer buff = new StringBuffer();
     buff.append("<SCRIPT>\r\n");
     buff.append("  function getFormFieldValue(fieldName)\r\n");
     buff.append("  {\r\n");
     // The script answers only for this bean's own field name and returns null for every other
     // name. The controller can therefore call one shared getFormFieldValue for each field.
     buff.append("    if (fieldName == '" + getRequestParameterName() + "') {\r\n");
     buff.append("      myForm = null;\r\n");
     buff.append("      for (f = 0; f < document.forms.length; f++)\r\n");
     buff.append("      {\r\n");
     // The first form that has a field with this name is used, so two such forms on one page would
     // shadow each other.
     buff.append("        if (document.forms[f]." + getRequestParameterName() + " != null) {\r\n");
     buff.append("          myForm = document.forms[f];\r\n");
     buff.append("          break;\r\n");
     buff.append("        }\r\n");
     buff.append("      }\r\n");
     buff.append("      if (myForm != null)\r\n");
     buff.append("      {\r\n");
     buff.append("        var selectField = myForm.elements['" + getRequestParameterName() + "'];\r\n");
     buff.append("        return selectField.options[selectField.selectedIndex].value;\r\n");
     buff.append("      }\r\n");
     buff.append("    }\r\n"); 
     buff.append("    return null;\r\n");
     buff.append("  }\r\n");
     buff.append("</SCRIPT>\r\n");
     return buff.toString();
 }

 /** 
  * Returns the html form for this EnumeratedValuesBean.
  * The option matching the current input value is preselected.
  * 
  * @param value not used
  * @return html form
  */
 public String getForm(Object value) {
    StringBuffer form = new StringBuffer();
    form.append(getFormScripts());
    form.append("<form  name=\"EnumeratedValuesBeanForm\" STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\">");
    form.append("<SELECT NAME=\"" + getRequestParameterName() + "\"  STYLE=\"width:325px;margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\" >");
    // Hashtable enumeration order is unspecified, so the options are not sorted and their order
    // may vary.
    Enumeration keys = valueMap.keys();
   String displayString;
   while (keys.hasMoreElements()) {
    String key = (String)keys.nextElement();
    displayString = key;
    // The value is appended in parentheses only when it differs from the key. For example, key
    // "Bob" with value 5280 is shown as "Bob (5280)", while key "red" with value "red" is shown as
    // "red".
    if(!valueMap.get(key).equals(key))
        {
        displayString = key + " (" + valueMap.get(key) + ")";
        }
    // Only an option whose value equals the current input value is preselected; the value
    // parameter is ignored. With no match, the browser selects the first option.
    if (valueMap.get(key).equals(getInputValue())) {        
     form.append("<OPTION value=\"" + valueMap.get(key) + "\" SELECTED>");
    } else {
     form.append("<OPTION value=\"" + valueMap.get(key) + "\">");
    }
    form.append(displayString);
   }
    form.append("</SELECT>");
    form.append("</form>");
    return form.toString();
 }

 /** 
  * Stores the value that the user has entered in the object.
  */
 public void submitInput(HttpServletRequest request) {
   // The submitted option value is stored. A missing parameter leaves the previous input value in
   // place, but reqKey still becomes null.
   reqKey = request.getParameter(getRequestParameterName());
   if (reqKey != null) {
       setInputValue(reqKey);
   }
 }

 /** 
  * Returns the value last submitted by the user. 
  *
  * @return data bean value to be set in LinkPhrase object  
  */
 public Object processForm() throws PersonalizationException {
  return reqKey;
 }
  
 /** 
  * Returns the data bean value corresponding the value is selected/entered by the user. 
  *
  * @param request the ServletRequest associated with this data
  * @return data bean value to be set in LinkPhrase object  
  */
 public Object processForm(HttpServletRequest request) throws PersonalizationException {
   return request.getParameter(getRequestParameterName());
 }  
 
 /** 
  * Returns the passed object as the selected key.
  *
  * @param obj the selected key
  * @return the passed key as a String
  */
  public Object processForm(Object obj) throws PersonalizationException {
   return (String)obj;
 }

 /** 
  * Performs no validation for this bean.
  *
  * @param request the current ServletRequest
  */
 public void validateForm(HttpServletRequest request) throws PersonalizationException {
 }
  
}
