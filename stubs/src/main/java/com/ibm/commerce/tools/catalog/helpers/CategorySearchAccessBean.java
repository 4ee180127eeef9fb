/*
 * Stand-in for the commerce tools' catalog search (com.ibm.commerce.tools.catalog.helpers): finds
 * catalog groups by the name of their description (CATGRPDESC rows) in a language.
 */
package com.ibm.commerce.tools.catalog.helpers;

import java.util.Vector;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Catalog group search.
 */
public class CategorySearchAccessBean {

	/**
	 * Returns the ids (Long) of the groups whose name in the language is the given name, or
	 * contains it when a part is asked for (ignoring case).
	 */
	public Vector findDistinctCategory(CategorySearchParameters parameters) {
		String name = parameters.getName() == null ? "" : parameters.getName().toLowerCase();
		boolean like = Boolean.TRUE.equals(parameters.getNameLike());
		Vector<Long> ids = new Vector<>();
		for (Object id : AbstractEntityAccessBean.column("CATGRPDESC", "catalogGroupReferenceNumber", r -> {
			String n = r.get("name") == null ? null : r.get("name").toString().toLowerCase();
			return n != null && (parameters.getLangId() == null || AbstractEntityAccessBean.same(r.get("language_id"), parameters.getLangId()))
				&& (like ? n.indexOf(name) >= 0 : n.equals(name));
		})) {
			Long groupId = Long.valueOf(id.toString());
			if (!ids.contains(groupId)) {
				ids.addElement(groupId);
			}
		}
		return ids;
	}
}
