package com.ibm.commerce.fulfillment.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the CalculationCode data bean: the keys that name what it shows.
 */
public interface CalculationCodeInputDataBean extends InputDataBean {

	void setDataBeanKeyCalculationCodeId(String calculationCodeId);
}
