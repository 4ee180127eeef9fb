/*
 * Stand-in for the commerce tools' rules-based promotions (com.ibm.commerce.tools.epromotion.databeans):
 * the promotions of the store (RLPROMOTION rows: storeId, calCodeId, startDate, endDate,
 * published).
 */
package com.ibm.commerce.tools.epromotion.databeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.commerce.command.CommandContext;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The store's rules-based promotions.
 */
public class RLPromotionListBean {

	private CommandContext commandContext;
	private List<Map<String, Object>> promotions = new ArrayList<>();

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public void populate() {
		Integer storeId = commandContext == null ? null : commandContext.getStoreId();
		promotions = AbstractEntityAccessBean.rows("RLPROMOTION", r -> AbstractEntityAccessBean.same(r.get("storeId"), storeId));
	}

	public int getLength() {
		return promotions.size();
	}

	public String getCalcode_Id(int index) {
		return text(index, "calCodeId");
	}

	/** Returns the start in JDBC timestamp format. */
	public String getStartDate(int index) {
		return text(index, "startDate");
	}

	/** Returns the end in JDBC timestamp format. */
	public String getEndDate(int index) {
		return text(index, "endDate");
	}

	public int getPublished(int index) {
		return Integer.parseInt(text(index, "published"));
	}

	private String text(int index, String field) {
		Object value = promotions.get(index).get(field);
		return value == null ? null : value.toString();
	}
}
