/*
 * Stand-in for the commerce tools framework (com.ibm.commerce.tools.common.ui): the data bean
 * behind a dynamic tree page, giving its nodes, icons and menus.
 */
package com.ibm.commerce.tools.common.ui;

import java.util.Vector;

import com.ibm.commerce.beans.InputDataBean;
import com.ibm.commerce.beans.SmartDataBean;
import com.ibm.commerce.exception.ECSystemException;

/**
 * Data of a dynamic tree.
 */
public interface DynamicTreeUserDataBean extends SmartDataBean, InputDataBean {

	/** Returns the nodes to show (DynamicTreeNode). */
	Vector getNodeInfo() throws ECSystemException;

	Vector getIconInfo() throws ECSystemException;

	Vector getMenuInfo() throws ECSystemException;
}
