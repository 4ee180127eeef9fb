/*
 * Stand-in for the recommendation engine (com.ibm.commerce.rules.likeminds): recommends what other
 * shoppers bought together with what the user bought. The purchases are the ORDERITEMS rows of the
 * ORDERS rows of each member (orders with status other than "P", pending).
 */
package com.ibm.commerce.rules.likeminds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import com.ibm.commerce.command.CommandContext;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Co-purchase recommendations.
 */
public class LMRecommender implements WCSRecommendationServer {

	public Vector getRecommendations(CommandContext context, int maximum, Object candidates, Object exclusions) {
		Map<String, Set<String>> purchases = new HashMap<>();
		for (Map<String, Object> order : AbstractEntityAccessBean.rows("ORDERS", r -> !"P".equals(r.get("status")))) {
			String member = String.valueOf(order.get("memberId"));
			Object orderId = order.get("orderId");
			Set<String> entries = purchases.computeIfAbsent(member, m -> new HashSet<>());
			for (Object entry : AbstractEntityAccessBean.column("ORDERITEMS", "catalogEntryId", r -> AbstractEntityAccessBean.same(r.get("orderId"), orderId))) {
				entries.add(String.valueOf(entry));
			}
		}
		Set<String> mine = purchases.getOrDefault(String.valueOf(context.getUserId()), new HashSet<>());
		Map<String, Integer> scores = new HashMap<>();
		for (Map.Entry<String, Set<String>> other : purchases.entrySet()) {
			if (other.getKey().equals(String.valueOf(context.getUserId())) || !intersects(mine, other.getValue())) {
				continue;
			}
			for (String entry : other.getValue()) {
				if (!mine.contains(entry) && allowed(entry, candidates, exclusions)) {
					scores.merge(entry, 1, Integer::sum);
				}
			}
		}
		List<String> ranked = new ArrayList<>(scores.keySet());
		ranked.sort((a, b) -> scores.get(b) != scores.get(a).intValue() ? scores.get(b) - scores.get(a) : a.compareTo(b));
		Vector<Long> result = new Vector<>();
		for (int i = 0; i < ranked.size() && i < maximum; i++) {
			result.addElement(Long.valueOf(ranked.get(i)));
		}
		return result;
	}

	private static boolean intersects(Set<String> a, Set<String> b) {
		for (String s : a) {
			if (b.contains(s)) {
				return true;
			}
		}
		return false;
	}

	private static boolean allowed(String entry, Object candidates, Object exclusions) {
		return (candidates == null || contains(candidates, entry)) && (exclusions == null || !contains(exclusions, entry));
	}

	private static boolean contains(Object values, String entry) {
		if (values instanceof Collection) {
			for (Object v : (Collection) values) {
				if (entry.equals(String.valueOf(v))) {
					return true;
				}
			}
		}
		return false;
	}
}
