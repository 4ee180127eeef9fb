/*
 * Stand-in for the commerce server's command ResolveOrders (com.ibm.commerce.order.utils): turns
 * the order abbreviations of a request into orders of the member in the store. "**" asks for a
 * new pending order (none is returned; isNewPendingOrder() tells), "*" means all pending orders,
 * "." the current pending order (the newest one; a new one when there is none), "*n" the n-th
 * newest pending order, and a number the order of that id.
 */
package com.ibm.commerce.order.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Resolves order abbreviations.
 */
public class ResolveOrdersCmdImpl extends TaskCommandImpl implements ResolveOrdersCmd {

	private Long memberId;
	private Integer storeId;
	private boolean strict;
	private String[] abbreviations;
	private OrderAccessBean[] orders;
	private boolean newPendingOrder;
	private boolean setToCurrent;

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public void setOrderAbbreviations(String[] orderAbbreviations) {
		abbreviations = orderAbbreviations;
	}

	public OrderAccessBean[] getOrders() {
		return orders;
	}

	public boolean isNewPendingOrder() {
		return newPendingOrder;
	}

	public boolean isSetToCurrent() {
		return setToCurrent;
	}

	public void performExecute() throws ECException {
		orders = resolve(abbreviations, memberId, storeId, strict);
		newPendingOrder = false;
		setToCurrent = false;
		for (int i = 0; abbreviations != null && i < abbreviations.length; i++) {
			if ("**".equals(abbreviations[i]) || (".".equals(abbreviations[i]) && orders.length == 0)) {
				newPendingOrder = true;
				setToCurrent = ".".equals(abbreviations[i]);
			}
		}
	}

	/** Returns the orders the abbreviations name. */
	static OrderAccessBean[] resolve(String[] abbreviations, Long memberId, Integer storeId, boolean strict) throws ECException {
		List<OrderAccessBean> found = new ArrayList<>();
		try {
			List<OrderAccessBean> pending = new ArrayList<>();
			for (Enumeration e = new OrderAccessBean().findByStatusMemberAndStore("P", memberId, storeId); e.hasMoreElements();) {
				pending.add((OrderAccessBean) e.nextElement());
			}
			Collections.reverse(pending);
			for (int i = 0; abbreviations != null && i < abbreviations.length; i++) {
				String a = abbreviations[i].trim();
				if (a.equals("**")) {
					continue;
				} else if (a.equals("*")) {
					found.addAll(pending);
				} else if (a.equals(".")) {
					if (!pending.isEmpty()) {
						found.add(pending.get(0));
					}
				} else if (a.startsWith("*")) {
					int n = Integer.parseInt(a.substring(1));
					if (n >= 1 && n <= pending.size()) {
						found.add(pending.get(n - 1));
					}
				} else {
					OrderAccessBean order = new OrderAccessBean();
					order.setInitKey_orderId(Long.valueOf(a).toString());
					order.refreshCopyHelper();
					if (strict && memberId != null && !memberId.equals(order.getMemberIdInEJBType())) {
						throw new ECApplicationException(ECMessage._ERR_GENERIC, ResolveOrdersCmdImpl.class.getName(), "resolve", new Object[] { "not an order of the member", a });
					}
					found.add(order);
				}
			}
		} catch (ECException e) {
			throw e;
		} catch (NumberFormatException e) {
			throw new ECApplicationException(ECMessage._ERR_GENERIC, ResolveOrdersCmdImpl.class.getName(), "resolve", new Object[] { "bad order abbreviation", e.getMessage() });
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, ResolveOrdersCmdImpl.class.getName(), "resolve", new Object[] { e.toString() }, e);
		}
		return found.toArray(new OrderAccessBean[found.size()]);
	}
}
