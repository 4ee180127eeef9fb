/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): activates a
 * data bean the way a page did, by handing it the request properties and the command context and
 * then calling populate().
 */
package com.ibm.commerce.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Activates data beans.
 */
public class DataBeanManager {

	private DataBeanManager() {
	}

	/**
	 * Gives an input data bean the request properties of the context, gives a smart data bean
	 * the context, then populates it.
	 */
	public static void activate(DataBean bean, CommandContext context) throws ECException {
		try {
			if (bean instanceof InputDataBean && context != null && context.getRequestProperties() != null) {
				((InputDataBean) bean).setRequestProperties(context.getRequestProperties());
			}
			if (bean instanceof SmartDataBean) {
				((SmartDataBean) bean).setCommandContext(context);
				((SmartDataBean) bean).populate();
			}
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, DataBeanManager.class.getName(), "activate", new Object[] { bean.getClass().getName(), e.toString() }, e);
		}
	}
}
