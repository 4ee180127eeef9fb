/*
 * Stand-in for the rule server's data helpers (com.ibm.commerce.rules.objects): the catalog groups
 * a catalog entry is in (CATGPENREL rows), with their names in a language (CATGRPDESC rows), and
 * optionally the groups above them (CATGRPREL rows).
 */
package com.ibm.commerce.rules.objects;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ibm.commerce.rules.helpers.CatalogGroupResultBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Catalog groups of catalog entries.
 */
public class MerchantCenterInfrastructureJDBCHelperAccessBean {

	public CatalogGroupResultBean[] findCatGroupsByCatEntryId(Long catalogEntryId, Long languageId, boolean withParents) {
		Set<String> groups = new LinkedHashSet<>();
		for (Object g : AbstractEntityAccessBean.column("CATGPENREL", "catalogGroupId", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), catalogEntryId))) {
			groups.add(String.valueOf(g));
		}
		if (withParents) {
			List<String> todo = new ArrayList<>(groups);
			while (!todo.isEmpty()) {
				String child = todo.remove(0);
				for (Object p : AbstractEntityAccessBean.column("CATGRPREL", "catalogGroupIdParent", r -> AbstractEntityAccessBean.same(r.get("catalogGroupIdChild"), child))) {
					if (groups.add(String.valueOf(p))) {
						todo.add(String.valueOf(p));
					}
				}
			}
		}
		List<CatalogGroupResultBean> result = new ArrayList<>();
		for (String g : groups) {
			Object[] names = AbstractEntityAccessBean.column("CATGRPDESC", "name", r -> AbstractEntityAccessBean.same(r.get("catalogGroupReferenceNumber"), g) && AbstractEntityAccessBean.same(r.get("language_id"), languageId));
			result.add(new CatalogGroupResultBean(Long.valueOf(g), names.length == 0 ? null : (String) names[0]));
		}
		return result.toArray(new CatalogGroupResultBean[result.size()]);
	}
}
