/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): the contract of
 * every data bean a page activates.
 */
package com.ibm.commerce.beans;

/**
 * A data bean.
 */
public interface DataBean {

	/** The empty string data beans give for "no value". */
	String emptyString = "";
}
