/*
 * Stand-in for the commerce server's member data beans (com.ibm.commerce.user.beans): an
 * organization entity (organization "O" or organizational unit "OU", an ORGENTITY row) with its
 * organization and its child entities, from the member relationships (MBRREL rows: ancestorId,
 * descendantId, sequence; sequence 1 is the parent).
 */
package com.ibm.commerce.user.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.commerce.beans.SmartDataBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * An organization entity data bean.
 */
public class OrgEntityDataBean implements SmartDataBean {

	private CommandContext commandContext;
	private String orgEntityId;
	private Map<String, Object> orgEntity;
	private Map<String, Object> organization;

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	/** Names the organization entity (its member id). */
	public void setDataBeanKeyMemberId(String memberId) {
		orgEntityId = memberId;
	}

	public void setOrgEntityId(String orgEntityId) throws ECException {
		this.orgEntityId = orgEntityId;
	}

	/** Reads the entity and the organization it is in (itself, or its nearest "O" ancestor). */
	public void populate() throws Exception {
		orgEntity = entity(orgEntityId);
		if (orgEntity == null) {
			throw new javax.ejb.ObjectNotFoundException("no organization entity " + orgEntityId);
		}
		organization = orgEntity;
		if (!"O".equals(orgEntity.get("orgEntityType"))) {
			List<Map<String, Object>> ancestors = AbstractEntityAccessBean.rows("MBRREL", r -> AbstractEntityAccessBean.same(r.get("descendantId"), orgEntityId));
			ancestors.sort((a, b) -> Integer.compare(sequence(a), sequence(b)));
			for (Map<String, Object> a : ancestors) {
				Map<String, Object> e = entity(String.valueOf(a.get("ancestorId")));
				if (e != null && "O".equals(e.get("orgEntityType"))) {
					organization = e;
					break;
				}
			}
		}
	}

	public String getOrgEntityId() {
		return orgEntityId;
	}

	public String getOrgEntityName() {
		return orgEntity == null ? null : (String) orgEntity.get("orgEntityName");
	}

	public String getOrganizationId() {
		return organization == null ? null : String.valueOf(organization.get("MemberId"));
	}

	public String getOrganizationName() {
		return organization == null ? null : (String) organization.get("orgEntityName");
	}

	/** Returns the organization entities whose parent this entity is. */
	public Long[] getChildOrgEntities() throws ECException {
		List<Long> children = new ArrayList<>();
		for (Map<String, Object> r : AbstractEntityAccessBean.rows("MBRREL", r -> AbstractEntityAccessBean.same(r.get("ancestorId"), orgEntityId) && sequence(r) == 1)) {
			if (entity(String.valueOf(r.get("descendantId"))) != null) {
				children.add(Long.valueOf(String.valueOf(r.get("descendantId"))));
			}
		}
		return children.toArray(new Long[children.size()]);
	}

	private static Map<String, Object> entity(String memberId) {
		List<Map<String, Object>> rows = AbstractEntityAccessBean.rows("ORGENTITY", r -> AbstractEntityAccessBean.same(r.get("MemberId"), memberId));
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static int sequence(Map<String, Object> relation) {
		Object s = relation.get("sequence");
		return s == null ? 1 : Integer.parseInt(s.toString());
	}
}
