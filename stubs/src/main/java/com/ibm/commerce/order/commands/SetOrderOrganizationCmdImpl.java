/*
 * Stand-in for the commerce server's command SetOrderOrganization (com.ibm.commerce.order.commands):
 * makes the organization the user buys for (the parent organization of the USERS row,
 * "parentMemberId") the buyer organization of the order.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Sets the buyer organization of an order.
 */
public class SetOrderOrganizationCmdImpl extends TaskCommandImpl implements SetOrderOrganizationCmd {

	private OrderAccessBean order;

	public void setOrder(OrderAccessBean order) {
		this.order = order;
	}

	public void performExecute() throws ECException {
		Long user = commandContext.getUserId();
		Object[] parents = AbstractEntityAccessBean.column("USERS", "parentMemberId", r -> AbstractEntityAccessBean.same(r.get("MemberId"), user));
		try {
			order.setOrganizationId(parents.length == 0 || parents[0] == null ? null : Long.valueOf(parents[0].toString()));
			order.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
