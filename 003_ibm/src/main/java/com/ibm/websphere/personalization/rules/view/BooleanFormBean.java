/*
 * Renders a boolean as an HTML select form and turns the submitted choice back into a Boolean.
 * getForm emits the helper script, then a select with one option for util's "true" text and one
 * for its "false" text. submitInput copies the request parameter into reqValue and the input
 * value. The no-argument processForm reads that stored reqValue, so submitInput must run before
 * it; the request-taking overload reads the parameter directly instead.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;

import javax.servlet.http.HttpServletRequest;

public class BooleanFormBean extends AbstractFormBean {

    private static final String copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "\u00a9 Copyright Example Corp.  2001, 2002";


    /**
     * Raw parameter text from the last submitInput call; null until one has run.
     */
    protected String reqValue;

    public BooleanFormBean() {
        super();
    }

    /**
     * Expects a Boolean and returns util's text for "true" or "false" to match it.
     */
    public String getDisplayItem(Object value) {
        Boolean bool = (Boolean) value;
        if (bool.booleanValue())
            return util.getString("true");
        else
            return util.getString("false");
    }

    /**
     * The emitted getFormFieldValue finds the first form containing this bean's field and returns
     * its selected option's text; it returns null for any other field name or when no form has the
     * field.
     */
    public String getFormScripts()
    {
        StringBuffer buff = new StringBuffer();

        buff.append("<SCRIPT>\r\n");
        buff.append("  function getFormFieldValue(fieldName)\r\n");
        buff.append("  {\r\n");
        buff.append("    if (fieldName == '" + getRequestParameterName() + "') {\r\n");
        buff.append("      myForm = null;\r\n");

        buff.append("      for (f = 0; f < document.forms.length; f++)\r\n");
        buff.append("      {\r\n");
        buff.append("        if (document.forms[f]." + getRequestParameterName() + " != null) {\r\n");
        buff.append("          myForm = document.forms[f];\r\n");
        buff.append("          break;\r\n");
        buff.append("        }\r\n");
        buff.append("      }\r\n");

        buff.append("      if (myForm != null)\r\n");
        buff.append("      {\r\n");
        buff.append("        var selectField = myForm.elements['" + getRequestParameterName() + "'];\r\n");
        buff.append("        return selectField.options[selectField.selectedIndex].text;\r\n");
        buff.append("      }\r\n");
        buff.append("    }\r\n");
        buff.append("    return null;\r\n");
        buff.append("  }\r\n");

        buff.append("</SCRIPT>\r\n");

        return buff.toString();
    }

    public String getForm(Object value) {
        StringBuffer form = new StringBuffer();
        form.append(getFormScripts());
        form.append( "<form  name=\"BooleanFormBeanForm\" STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\">" );

        // The options carry no VALUE attribute, so a browser submits the option text, which is
        // util's "true" or "false" string that processForm compares against.
        form.append("<SELECT NAME=\"" + getRequestParameterName()
                + "\"  STYLE=\"width:325px;margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\" >");

        // Only the exact input value "true" or the localized "true" string preselects the true
        // option; null or any other value preselects false.
        if ("true".equals(getInputValue()) || util.getString("true").equals(getInputValue())) {
            form.append("<OPTION SELECTED>" + util.getString("true")
                    + "</OPTION>\n");
            form.append("<OPTION>" + util.getString("false")
                    + "</OPTION>\n");
        } else {
            form.append("<OPTION>" + util.getString("true")
                    + "</OPTION>\n");
            form.append("<OPTION SELECTED>"
                + util.getString("false")
                + "</OPTION>\n");
        }

        form.append("</SELECT>");
        form.append("</form>");

        return form.toString();
    }

    public void submitInput(HttpServletRequest request) {
        reqValue = request.getParameter(getRequestParameterName());

        // An absent parameter leaves the previous input value in place rather than clearing it.
        if (reqValue != null)
            setInputValue(reqValue);
    }

    /**
     * Only an exact match with util's "true" text gives TRUE; any other text gives FALSE.
     */
    public Object processForm() throws PersonalizationException {
        if (reqValue.equals(util.getString("true")))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    public Object processForm(HttpServletRequest request) throws PersonalizationException {
        String value = request.getParameter(getRequestParameterName());
        if (value.equals(util.getString("true")))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    /**
     * Returns the given object unchanged, with no conversion.
     */
    public Object processForm(Object obj) throws PersonalizationException {
        return obj;
    }

    public void validateForm(HttpServletRequest request)
        throws PersonalizationException {

    }

}
