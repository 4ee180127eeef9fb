/*
 * Stand-in for the commerce server's fulfillment data beans (com.ibm.commerce.fulfillment.beans):
 * the description of a calculation code in a language, for display.
 */
package com.ibm.commerce.fulfillment.beans;

import com.ibm.commerce.fulfillment.objects.CalculationCodeDescriptionAccessBean;

/**
 * A calculation code description data bean.
 */
public class CalculationCodeDescriptionDataBean extends CalculationCodeDescriptionAccessBean {

	public void setInitKey_calculationCodeId(String calculationCodeId) {
		setInitKey("calculationCodeId", calculationCodeId);
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}
}
