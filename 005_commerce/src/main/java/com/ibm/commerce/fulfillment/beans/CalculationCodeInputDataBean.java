package com.ibm.commerce.fulfillment.beans;

/**
 * Inputs of the CalculationCode data bean: the keys that name what it shows.
 */
public interface CalculationCodeInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setDataBeanKeyCalculationCodeId(String calculationCodeId);
}
