/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.fulfillment.beansrc): the
 * base of the calculation code data bean, an access bean of the calculation code entity.
 */
package com.ibm.commerce.fulfillment.beansrc;

/**
 * Base of the calculation code data bean.
 */
public class CalculationCodeDataBeanBase extends com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean {
}
