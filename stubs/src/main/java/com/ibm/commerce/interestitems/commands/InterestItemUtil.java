/*
 * Stand-in for the commerce server's interest list helpers
 * (com.ibm.commerce.interestitems.commands): resolves the interest lists a request names
 * (numeric ids; "." or none: the user's lists, created when asked to) and records each for the
 * access check.
 */
package com.ibm.commerce.interestitems.commands;

import java.util.Hashtable;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.objects.InterestItemListAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Interest list helpers.
 */
public class InterestItemUtil {

	private InterestItemUtil() {
	}

	/**
	 * Returns the interest lists (InterestItemListAccessBean) by list id (Long). Each list is added
	 * to the access vector with the action.
	 */
	public static Hashtable retrieveValidNumericListId(CommandContext context, Integer storeId, String[] listIds, Long userId, boolean create, String access, AccessVector resources, String commandName, String resource) throws ECException {
		Hashtable<Long, InterestItemListAccessBean> lists = new Hashtable<>();
		try {
			if (listIds == null || listIds.length == 0 || (listIds.length == 1 && ".".equals(listIds[0]))) {
				for (Object id : AbstractEntityAccessBean.column("IITEMLIST", "interestListNumber", r -> AbstractEntityAccessBean.same(r.get("memberId"), userId) && AbstractEntityAccessBean.same(r.get("storeId"), storeId))) {
					lists.put(Long.valueOf(id.toString()), list(id.toString()));
				}
				if (lists.isEmpty() && create) {
					Hashtable<String, Object> row = new Hashtable<>();
					row.put("memberId", userId);
					row.put("storeId", storeId);
					row.put("lastChangeTime", new java.sql.Timestamp(System.currentTimeMillis()));
					Object[] key = AbstractEntityAccessBean.addRow(InterestItemListAccessBean.class, row);
					lists.put(Long.valueOf(key[0].toString()), list(key[0].toString()));
				}
			} else {
				for (int i = 0; i < listIds.length; i++) {
					Long id;
					try {
						id = Long.valueOf(listIds[i].trim());
					} catch (NumberFormatException e) {
						throw new ECApplicationException(ECMessage._ERR_CMD_INVALID_PARAM, InterestItemUtil.class.getName(), "retrieveValidNumericListId", new Object[] { "listId", listIds[i] });
					}
					InterestItemListAccessBean list = list(id.toString());
					list.getInterestListNumber();
					lists.put(id, list);
				}
			}
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, InterestItemUtil.class.getName(), "retrieveValidNumericListId", new Object[] { e.toString() }, e);
		}
		for (InterestItemListAccessBean list : lists.values()) {
			resources.addElement(list, access);
		}
		return lists;
	}

	private static InterestItemListAccessBean list(String id) {
		InterestItemListAccessBean list = new InterestItemListAccessBean();
		list.setInitKey_interestListNumber(id);
		return list;
	}
}
