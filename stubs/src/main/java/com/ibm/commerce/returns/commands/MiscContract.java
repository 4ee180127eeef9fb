/*
 * Stand-in for the commerce server's return helpers (com.ibm.commerce.returns.commands): the member
 * on whose behalf a return's policies apply, and the return terms and conditions of a trading
 * agreement (its TERMCOND rows of subtype "ReturnTC").
 */
package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.contract.objects.TermConditionAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;

/**
 * Return contract helpers.
 */
public class MiscContract {

	private MiscContract() {
	}

	/** Returns the member of the return. */
	public static Long getMemberIfForPolicy(RMAAccessBean rma) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return rma.getMemberIdInEJBType();
	}

	public static TermConditionAccessBean[] getReturnTCs(Long tradingId, CommandContext context, Long memberId) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		TradingAgreementAccessBean agreement = new TradingAgreementAccessBean();
		agreement.setInitKey_tradingId(tradingId.toString());
		return agreement.getTCsByTCSubType("ReturnTC", memberId);
	}
}
