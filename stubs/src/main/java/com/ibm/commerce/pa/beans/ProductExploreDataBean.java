/*
 * Stand-in for the product advisor's data beans (com.ibm.commerce.pa.beans): the product explorer's
 * data bean, with the constraints the shopper has set (com.ibm.commerce.pa.metaphor).
 */
package com.ibm.commerce.pa.beans;

import com.ibm.commerce.pa.metaphor.ConstraintList;

/**
 * The product explorer data bean.
 */
public class ProductExploreDataBean extends DynamicDataBeanImpl {

	private ConstraintList constraintList;

	public ConstraintList getConstraintList() {
		return constraintList;
	}

	public void setConstraintList(ConstraintList constraintList) {
		this.constraintList = constraintList;
	}
}
