/*
 * Stand-in for the commerce server's command CatEntryRelAdd (com.ibm.commerce.catalogmanagement
 * .commands): relates two catalog entries (a CATENTREL row), such as a product and its item.
 */
package com.ibm.commerce.catalogmanagement.commands;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Adds a catalog entry relation.
 */
public class CatEntryRelAddCmdImpl extends ControllerCommandImpl implements CatEntryRelAddCmd {

	private Long catentryIdParent;
	private Long catentryIdChild;
	private String catreltypeId;
	private Double sequence;

	public void setCatentryIdParent(Long catentryIdParent) {
		this.catentryIdParent = catentryIdParent;
	}

	public void setCatentryIdChild(Long catentryIdChild) {
		this.catentryIdChild = catentryIdChild;
	}

	public void setCatreltypeId(String catreltypeId) {
		this.catreltypeId = catreltypeId;
	}

	public void setSequence(Double sequence) {
		this.sequence = sequence;
	}

	public void performExecute() throws ECException {
		Map<String, Object> row = new HashMap<>();
		row.put("catalogEntryIdParent", catentryIdParent);
		row.put("catalogEntryIdChild", catentryIdChild);
		row.put("catalogRelationTypeId", catreltypeId);
		row.put("sequenceNumber", sequence == null ? Double.valueOf(0) : sequence);
		try {
			AbstractEntityAccessBean.addRow(CatalogEntryRelationAccessBean.class, row);
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
