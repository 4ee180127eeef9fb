/*
 * Stand-in for the commerce server's command CatEntStoreRelAdd (com.ibm.commerce.catalogmanagement
 * .commands): makes a catalog entry part of a store (a STORECENT row).
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.objects.StoreCatalogEntryAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Adds a catalog entry to a store.
 */
public class CatEntStoreRelAddCmdImpl extends ControllerCommandImpl implements CatEntStoreRelAddCmd {

	private Long catentryId;
	private Integer storeentId;

	public void setCatentryId(Long catentryId) {
		this.catentryId = catentryId;
	}

	public void setStoreentId(Integer storeentId) {
		this.storeentId = storeentId;
	}

	public void performExecute() throws ECException {
		try {
			new StoreCatalogEntryAccessBean(catentryId, storeentId);
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
