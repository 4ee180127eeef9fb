/*
 * Stand-in for the commerce server's member management beans (com.ibm.commerce.member.helpers): a
 * user's fields (a USERS row, as kept by UserAccessBean) as named attributes, grouped attributes
 * (field "group.name", one value or a Vector), the organizations above the user (MBRREL rows) and
 * the user's roles (MBRROLE rows: memberId, roleId, orgEntityId; ROLE rows: roleId, name).
 */
package com.ibm.commerce.member.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.ObjectNotFoundException;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A user as attributes, with ancestors and roles.
 */
public class UserManageBean {

	private String userId;
	private Map<String, Object> user;
	private TypedProperty attributes = new TypedProperty();

	/** Names the user (member id). */
	public void setInitKey(String userId) {
		this.userId = userId;
	}

	/** Reads the user. */
	public void refreshCopyHelper() throws Exception {
		List<Map<String, Object>> rows = AbstractEntityAccessBean.rows("USERS", r -> AbstractEntityAccessBean.same(r.get("MemberId"), userId));
		if (rows.isEmpty()) {
			throw new ObjectNotFoundException("no user " + userId);
		}
		user = rows.get(0);
		attributes = new TypedProperty();
		for (Map.Entry<String, Object> e : user.entrySet()) {
			if (e.getValue() != null && !(e.getValue() instanceof Vector)) {
				attributes.put(e.getKey(), e.getValue().toString());
			}
		}
	}

	public String getAttribute(String name) {
		Object value = attributes.get(name);
		return value == null ? null : value.toString();
	}

	/** Returns the values of the attribute in the group, or null. */
	public Vector getAttribute(String name, String group) {
		Object value = user == null ? null : user.get(group + "." + name);
		if (value == null || value instanceof Vector) {
			return (Vector) value;
		}
		Vector<Object> one = new Vector<>();
		one.addElement(value);
		return one;
	}

	public TypedProperty getAttributes() {
		return attributes;
	}

	/** Returns the members above the user, nearest first. */
	public Long[] getAncestors() {
		List<Map<String, Object>> rows = AbstractEntityAccessBean.rows("MBRREL", r -> AbstractEntityAccessBean.same(r.get("descendantId"), userId));
		rows.sort((a, b) -> Integer.compare(sequence(a), sequence(b)));
		Long[] ancestors = new Long[rows.size()];
		for (int i = 0; i < ancestors.length; i++) {
			ancestors[i] = Long.valueOf(rows.get(i).get("ancestorId").toString());
		}
		return ancestors;
	}

	/** Returns the user's roles in any organization. */
	public Integer[] getRoles() {
		return roles(r -> true);
	}

	/** Returns the user's roles in the organization. */
	public Integer[] getRoles(Long orgEntityId) {
		return roles(r -> AbstractEntityAccessBean.same(r.get("orgEntityId"), orgEntityId));
	}

	/** Returns the user's roles in the organization and the organizations above it. */
	public Integer[] getRolesForOrgEntityAndAncestors(Long orgEntityId) {
		List<Object> orgs = new ArrayList<>();
		orgs.add(orgEntityId);
		for (Object a : AbstractEntityAccessBean.column("MBRREL", "ancestorId", r -> AbstractEntityAccessBean.same(r.get("descendantId"), orgEntityId))) {
			orgs.add(a);
		}
		Object[] all = orgs.toArray();
		return roles(r -> AbstractEntityAccessBean.in(r.get("orgEntityId"), all));
	}

	public boolean isMemberInRole(String roleName) {
		return hasRole(roleName, getRoles());
	}

	public boolean isMemberInRole(String roleName, Long orgEntityId) {
		return hasRole(roleName, getRoles(orgEntityId));
	}

	private boolean hasRole(String roleName, Integer[] roles) {
		Object[] ids = AbstractEntityAccessBean.column("ROLE", "roleId", r -> roleName.equals(r.get("name")));
		for (int i = 0; i < roles.length; i++) {
			if (AbstractEntityAccessBean.in(roles[i], ids)) {
				return true;
			}
		}
		return false;
	}

	private Integer[] roles(java.util.function.Predicate<Map<String, Object>> where) {
		Object[] ids = AbstractEntityAccessBean.column("MBRROLE", "roleId", r -> AbstractEntityAccessBean.same(r.get("memberId"), userId) && where.test(r));
		List<Integer> roles = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			Integer role = Integer.valueOf(ids[i].toString());
			if (!roles.contains(role)) {
				roles.add(role);
			}
		}
		return roles.toArray(new Integer[roles.size()]);
	}

	private static int sequence(Map<String, Object> relation) {
		Object s = relation.get("sequence");
		return s == null ? 1 : Integer.parseInt(s.toString());
	}
}
