/*
 * Stand-in for the commerce server's command CatGroupCatEntryRelAdd
 * (com.ibm.commerce.catalogmanagement.commands): puts a catalog entry into a catalog group of a
 * catalog (a CATGPENREL row).
 */
package com.ibm.commerce.catalogmanagement.commands;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.catalog.objects.CatalogGroupCatalogEntryRelationAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Adds a catalog entry to a catalog group.
 */
public class CatGroupCatEntryRelAddCmdImpl extends ControllerCommandImpl implements CatGroupCatEntryRelAddCmd {

	private Long catalogId;
	private Long catgroupId;
	private Long catentryId;
	private Double sequence;

	public void setCatalogId(Long catalogId) {
		this.catalogId = catalogId;
	}

	public void setCatgroupId(Long catgroupId) {
		this.catgroupId = catgroupId;
	}

	public void setCatentryId(Long catentryId) {
		this.catentryId = catentryId;
	}

	public void setSequence(Double sequence) {
		this.sequence = sequence;
	}

	public void performExecute() throws ECException {
		Map<String, Object> row = new HashMap<>();
		row.put("catalogId", catalogId);
		row.put("catalogGroupId", catgroupId);
		row.put("catalogEntryId", catentryId);
		row.put("sequenceNumber", sequence == null ? Double.valueOf(0) : sequence);
		try {
			AbstractEntityAccessBean.addRow(CatalogGroupCatalogEntryRelationAccessBean.class, row);
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
