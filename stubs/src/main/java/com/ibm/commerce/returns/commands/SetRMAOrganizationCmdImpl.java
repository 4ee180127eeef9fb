/*
 * Stand-in for the commerce server's command SetRMAOrganization (com.ibm.commerce.returns.commands):
 * makes the organization the user buys for (the parent organization of the USERS row,
 * "parentMemberId") the organization of a new return.
 */
package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Sets the organization of a return.
 */
public class SetRMAOrganizationCmdImpl extends TaskCommandImpl implements SetRMAOrganizationCmd {

	private RMAAccessBean rma;

	public void setRMAAB(RMAAccessBean rmaAB) {
		rma = rmaAB;
	}

	public void performExecute() throws ECException {
		Long user = commandContext.getUserId();
		Object[] parents = AbstractEntityAccessBean.column("USERS", "parentMemberId", r -> AbstractEntityAccessBean.same(r.get("MemberId"), user));
		try {
			rma.setOrganizationId(parents.length == 0 || parents[0] == null ? null : Long.valueOf(parents[0].toString()));
			rma.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
