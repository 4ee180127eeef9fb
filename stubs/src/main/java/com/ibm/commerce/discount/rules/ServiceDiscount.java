/*
 * Stand-in for the commerce server's discount rules (com.ibm.commerce.discount.rules): a discount
 * on a shipping service that the discount rules grant.
 */
package com.ibm.commerce.discount.rules;

import java.math.BigDecimal;

/**
 * A shipping service discount: the shipping mode it applies to, its mode (DiscountConst) and value.
 */
public class ServiceDiscount {

	private final String serviceName;
	private final Integer shippingMode;
	private final Integer mode;
	private final BigDecimal value;

	public ServiceDiscount(String serviceName, Integer shippingMode, Integer mode, BigDecimal value) {
		this.serviceName = serviceName;
		this.shippingMode = shippingMode;
		this.mode = mode;
		this.value = value;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Integer getShippingMode() {
		return shippingMode;
	}

	public Integer getMode() {
		return mode;
	}

	public BigDecimal getValue() {
		return value;
	}
}
