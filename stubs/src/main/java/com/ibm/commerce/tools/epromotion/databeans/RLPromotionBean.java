/*
 * Stand-in for the commerce tools' rules-based promotions (com.ibm.commerce.tools.epromotion.databeans):
 * one promotion, by its calculation code, and the member groups it targets (RLPROMOTIONMG rows:
 * calCodeId, memberGroupName).
 */
package com.ibm.commerce.tools.epromotion.databeans;

import java.util.Vector;

import com.ibm.commerce.command.CommandContext;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A rules-based promotion.
 */
public class RLPromotionBean {

	private CommandContext commandContext;
	private String calCodeId;
	private Vector<Object> memberGroupNames = new Vector<>();

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public void setCalCodeId(String calCodeId) {
		this.calCodeId = calCodeId;
	}

	public void populate() {
		memberGroupNames = new Vector<>();
		for (Object name : AbstractEntityAccessBean.column("RLPROMOTIONMG", "memberGroupName", r -> AbstractEntityAccessBean.same(r.get("calCodeId"), calCodeId))) {
			memberGroupNames.addElement(name);
		}
	}

	/** Returns the names of the targeted member groups. */
	public Vector getMemberGroupName() {
		return memberGroupNames;
	}
}
