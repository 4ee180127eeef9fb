package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;

import java.lang.reflect.Constructor;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Form bean for a decimal value; the class named by className is built reflectively from the
 * entered string through its one-String constructor.
 */
public class DecimalNumberFormBean extends AbstractFormBean {
	protected String reqValue;

	// lazily resolved java.lang.String class, used for the single-String constructor lookup
	static Class stringClass;

	public String getDisplayItem(Object model) {
		return model.toString();
	}

	public String getFormScripts() {
		StringBuffer buff = new StringBuffer();
		buff.append("<SCRIPT>\r\n");
		buff.append("  function getFormFieldValue(fieldName){\r\n");
		// The script answers only for this bean's own field name and scans every form on the page
		// for the first that has that field, returning undefined otherwise.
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
		buff.append("          return myForm." + getRequestParameterName() + ".value;\r\n");
		buff.append("      }\r\n");
		buff.append("    }\r\n");
		buff.append("  }\r\n");
		buff.append("</SCRIPT>\r\n");
		return buff.toString();
	}

	public String getForm(Object model) {
		// A null input value is replaced with an empty string so the VALUE attribute never renders
		// the text "null".
		if (this.getInputValue() == null)
			this.setInputValue(new String());

		StringBuffer form = new StringBuffer();
		form.append(this.getFormScripts());
		form.append(
			"<form name=\"DecimalNumberFormBeanForm\" action=\"javascript:saveValue()\" STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\">");
		form.append("<INPUT NAME=\"" + this.getRequestParameterName() + "\"");
		// The value is escaped so quotes or angle brackets typed by the user cannot close the
		// attribute; for example a"b renders as a&quot;b.
		form.append(" VALUE=\"" + escapeAttribute(String.valueOf(this.getInputValue())) + "\"");
		form.append(
			" ONKEYPRESS=\"onModification()\" SIZE=\"26\" STYLE=\"width:325px;margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\" >");
		form.append("</form>");
		return form.toString();
	}

	/**
	 * Reads the entered value from the request and keeps it as the input value
	 * when present.
	 */
	public void submitInput(HttpServletRequest req) {
		reqValue = req.getParameter(this.getRequestParameterName());
		// Both tests reduce to reqValue != null, so a missing parameter keeps the previous input
		// value while an empty one replaces it.
		if (reqValue != null || !(reqValue == null)) {
			this.setInputValue(reqValue);
		}
	}

	/*
	 * Instantiates an instance of the statementValue from the users form entry. 
	 * This method will be called only if the user did not make any modifications 
	 * to the value in the text area. In other words, this method is called only 
	 * if user chose to preserve the original value of the expression in the 
	 * associated statement.
	 */
	public Object processForm() throws PersonalizationException {
		Object result = null;
		try {
			// Uses reqValue as last set by submitInput; if submitInput has not run, null is passed
			// to the constructor.
			Class aClass = Class.forName(this.className);
			Constructor cns =
				aClass.getConstructor(
					new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
			result = cns.newInstance(new String[] { reqValue });
		} catch (Exception ex) {
			throw new PersonalizationException(
				0,
				"ERR_INVALID_DECIMAL_VALUE");
		}
		return result;
	}

	/*
	 * Instantiates an instance of the statementValue from the users form entry. 
	 * Parameterized version; gets request parameter value.
	 */
	public Object processForm(HttpServletRequest req) throws PersonalizationException {
		String value = req.getParameter(this.getRequestParameterName());
		Object result = null;
		try {
			Class aClass = Class.forName(this.className);
			Constructor cns =
				aClass.getConstructor(
					new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
			result = cns.newInstance(new String[] { value });
		} catch (Exception ex) {
			throw new PersonalizationException(
				0,
				"ERR_INVALID_DECIMAL_VALUE");
		}
		return result;
	}

	/*
	 * Instantiates an instance of the statementValue from the specified string.
	 */
	public Object processForm(Object userEntry) throws PersonalizationException {
		// A non-String entry fails the cast here, outside the try, so it surfaces as
		// ClassCastException rather than the decimal error.
		String value = (String) userEntry;
		Object result = null;
		try {
			Class aClass = Class.forName(this.className);
			Constructor cns =
				aClass.getConstructor(
					new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
			result = cns.newInstance(new String[] { value });
		} catch (Exception ex) {
			throw new PersonalizationException(
				0,
				"ERR_INVALID_DECIMAL_VALUE");
		}
		return result;
	}

	public void validateForm(HttpServletRequest req) throws PersonalizationException {
	}

	public DecimalNumberFormBean() {
	}

	public DecimalNumberFormBean(String className) {
		this.className = className;
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			// A class that cannot be found is turned into an Error, since the only lookup is
			// java.lang.String, which is always present.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	private static String escapeAttribute(String s) {
		// Sized to the input length as a starting capacity; escaped characters grow the buffer
		// past it.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
