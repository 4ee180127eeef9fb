package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This is a JavaBean class for acting as a FormBean for a simple text field.
 */
public class TextFormBean extends AbstractFormBean {
    
    private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    
    /**
     * Set by submitInput; the processForm methods read this field.
     */
    protected String reqValue; 
    //stored here as well so processForm() can use it.


/**
 * Formats an object to be displayed in a textual form.
 *
 * @return java.lang.String
 */
public String getDisplayItem(Object value) {
    // Fails with NullPointerException on a null value.
    return value.toString();
}
/**
 * Returns a string of scripts used by this FormBean.
 *
 * @return java.lang.String
 */
public String getFormScripts() {
    
    StringBuffer buff = new StringBuffer();
    
    buff.append("<SCRIPT>\r\n");
    buff.append("  function getFormFieldValue(fieldName)\r\n");
    buff.append("  {\r\n");
    // The field name goes into the script unescaped, so it must be a valid JavaScript identifier.
    buff.append("    if (fieldName == '" + this.getRequestParameterName() + "') {\r\n");
    buff.append("      myForm = null;\r\n");
    buff.append("      for (f = 0; f < document.forms.length; f++)\r\n");
    buff.append("      {\r\n");
    buff.append("        if (document.forms[f]." + this.getRequestParameterName() + " != null) {\r\n");
    buff.append("          myForm = document.forms[f];\r\n");
    buff.append("          break;\r\n");
    buff.append("        }\r\n");
    buff.append("      }\r\n");
    buff.append("      if (myForm != null)\r\n");
    buff.append("      {\r\n");
    buff.append("        return myForm." + this.getRequestParameterName() + ".value;\r\n");
    buff.append("      }\r\n");
    buff.append("    }\r\n");
    buff.append("  }\r\n");
    buff.append("</SCRIPT>\r\n");
    
    return buff.toString();
}
/**
 * Returns form that corresponds to this FormBean.  
 *
 * @return java.lang.String
 */
public String getForm(Object value) {

    UIUtility uiUtility = new UIUtility();
    
    //make sure there is an inputValue for this request
    if (getInputValue()==null) {
        // An empty input value means the field renders blank rather than failing.
        setInputValue(new String());
    }
    
    //The text field must be named <code> getRequestParameterName() </code> 
    //in order for it to be processed.
    
    StringBuffer form = new StringBuffer();
    form.append(getFormScripts());
    form.append("<form  name=\"TextFormBeanForm\" action=\"javascript:saveValue()\" STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\">");
    form.append(" <INPUT NAME=\"" + this.getRequestParameterName() + "\"");
   
    form.append(" VALUE=\"");
    // The stored input value is shown only when a value is passed in; otherwise the field renders
    // empty.
    if (value != null) 
        form.append(AbstractUIUtility.htmlEncode((String) this.getInputValue()));
    form.append("\"  "); 
    form.append(" ONKEYPRESS=\"onModification()\" SIZE=\"26\" STYLE=\"width:325px;margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\" >");
    form.append("</form>");
    return form.toString();
}

/*
 * Reads the submitted value of this form's field from the request.
 */
public void submitInput(HttpServletRequest req) {
    
    // A missing parameter leaves the previous input value in place.
    reqValue = req.getParameter(this.getRequestParameterName());
    if (reqValue!=null)
        this.setInputValue(reqValue);
}
/**
 * Returns the submitted value, or throws an exception if there is none.
 *
 * @return java.lang.Object
 */
public Object processForm() throws PersonalizationException {

    if (reqValue==null || reqValue.length()==0) {
        PersonalizationException ex = new PersonalizationException(0,"ERR_NO_VALUE");
        throw ex;
    }    
    return reqValue;
}

public Object processForm(HttpServletRequest req) throws PersonalizationException {

    // The request argument is not read; the value saved by submitInput is used.
    String value = reqValue;
   
    if (value==null || value.length()==0) {
        PersonalizationException ex = new PersonalizationException(0,"ERR_NO_VALUE");
        throw ex;
    }    
    return value;
}

/**
 * Validates the user submitted response for this form.
 *
 * @param req javax.servlet.http.HttpServletRequest
 */
public void validateForm(HttpServletRequest req) throws PersonalizationException{

}

public Object processForm(Object o) throws PersonalizationException {
	   
    // A non-String argument fails with ClassCastException.
    String value = (String) o;
   
    if (value==null || value.length()==0) {
        PersonalizationException ex = new PersonalizationException(0,"ERR_NO_VALUE");
        throw ex;
    }    
    return value;
}
}
